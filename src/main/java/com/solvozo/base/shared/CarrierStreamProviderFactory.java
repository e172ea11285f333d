package com.solvozo.base.shared;

public final class CarrierStreamProviderFactory {

    private CarrierStreamProviderFactory() {
    }

    /**
     * @param id <code>null</code> for the {@link DefaultCarrierStreamProvider}, else the name of the provider's class
     */
    public static ICarrierStreamProvider createCarrierStreamProvider(String id) {
        // A class that cannot be created or is no ICarrierStreamProvider gives
        // IllegalArgumentException.
        return ProviderFactory.create(id, ICarrierStreamProvider.class, DefaultCarrierStreamProvider::new);
    }

}
