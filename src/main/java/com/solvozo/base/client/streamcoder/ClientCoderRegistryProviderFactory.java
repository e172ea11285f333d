package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.ProviderFactory;

public final class ClientCoderRegistryProviderFactory {

    private ClientCoderRegistryProviderFactory() {
    }

    /**
     * @param id <code>null</code> for the {@link DefaultClientCoderRegistryProvider}, else the name of the provider's class
     */
    public static IClientCoderRegistryProvider createCoderRegistryProvider(String id) {
        // An id naming no class, or a class not implementing the interface, gives
        // IllegalArgumentException.
        return ProviderFactory.create(id, IClientCoderRegistryProvider.class, DefaultClientCoderRegistryProvider::new);
    }

}
