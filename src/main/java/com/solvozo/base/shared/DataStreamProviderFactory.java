package com.solvozo.base.shared;

public final class DataStreamProviderFactory {

    private DataStreamProviderFactory() {
    }

    /**
     * @param id <code>null</code> for the {@link DefaultDataStreamProvider}, else the name of the provider's class
     */
    public static IDataStreamProvider createDataStreamProvider(String id) {
        // Writer and reader must use the same provider, or the bytes are misread.
        return ProviderFactory.create(id, IDataStreamProvider.class, DefaultDataStreamProvider::new);
    }

}
