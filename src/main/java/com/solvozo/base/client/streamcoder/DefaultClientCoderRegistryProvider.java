package com.solvozo.base.client.streamcoder;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.streamcoder.StringCoder;

/**
 * Gives a new registry with the default coders: Strings, which carry the session ids and the unique ids.
 */
public class DefaultClientCoderRegistryProvider implements IClientCoderRegistryProvider {

    public CoderRegistry getCoderRegistry() {
        // A new registry on each call, so coders one caller registers never reach another caller's
        // registry.
        CoderRegistry registry = new CoderRegistry();
        registry.registerCoder(String.class.getName(), new StringCoder());
        return registry;
    }

}
