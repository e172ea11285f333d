package com.solvozo.base.shared;

import java.util.function.Supplier;

/**
 * Creates the provider that an id names: <code>null</code> gives the default provider, any other id is the name of
 * the provider's class, which is created through its public constructor without arguments.
 */
public final class ProviderFactory {

    private ProviderFactory() {
    }

    /**
     * Exceptions thrown by the constructor arrive as InvocationTargetException and are wrapped as
     * well.
     */
    public static <T> T create(String id, Class<T> type, Supplier<? extends T> defaultProvider) {
        if (id == null) {
            return defaultProvider.get();
        }
        try {
            // The cast fails for a class that does not implement type, such as String for
            // IDataStreamProvider.
            return type.cast(Class.forName(id).getConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("cannot create " + type.getName() + " " + id, e);
        }
    }

}
