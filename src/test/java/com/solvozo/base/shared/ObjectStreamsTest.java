/*
 * Tests the layered streams end to end: object streams over data streams over carrier streams,
 * writing into a byte array. The registry comes from a ServletConnector built with an extra
 * Integer coder. The tests cover a round trip of String, null and Integer requests through
 * compression, the refusal of a class without a coder, and creating providers by class name.
 */
package com.solvozo.base.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;
import com.solvozo.base.shared.streamcoder.IStreamCoder;
import com.solvozo.container.servlet.client.ServletConnector;
import com.solvozo.container.servlet.client.SimpleRequestPropertyStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import org.junit.Test;

public class ObjectStreamsTest {

    /**
     * Writes an Integer as a plain int; readInt autoboxes it back to an Integer, so 42 compares
     * equal after the round trip.
     */
    private static final IStreamCoder INTEGER_CODER = new IStreamCoder() {
        public void writeObject(IObjectOutputStream out, Object object) throws IOException {
            out.writeInt((Integer) object);
        }

        public Object readObject(IObjectInputStream in) throws IOException {
            return in.readInt();
        }
    };

    /**
     * Null ids select the default providers.
     */
    private final IDataStreamProvider data = DataStreamProviderFactory.createDataStreamProvider(null);
    private final ICarrierStreamProvider carrier = CarrierStreamProviderFactory.createCarrierStreamProvider(null);
    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with an empty
     * buffer.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private CoderRegistry connectorRegistry() throws IOException {
        IClientConfiguration configuration = () -> new CoderConfiguration[] {new CoderConfiguration(Integer.class.getName(), INTEGER_CODER)};
        // Only the registry is used; the connector is never started.
        return new ServletConnector(new SimpleRequestPropertyStore(), new URL("http://localhost/app"), 0, null, null, null, configuration)
                .getClientCoderRegistry();
    }

    @Test
    public void requestsRoundTripCompressed() throws IOException {
        CoderRegistry registry = connectorRegistry();
        IObjectOutputStream out = new UlcObjectOutputStream(data.getDataOutputStream(carrier.getCarrierOutputStream(bytes)), registry);
        Request.writeRequests(new Request[] {new Request("grüße"), new Request(null), new Request(42)}, out);
        // Close flushes the buffered data and finishes the deflater. Without it the bytes would be
        // incomplete and inflating would fail.
        out.close();
        // 0x78 is the first byte of a zlib header, which shows the output really is compressed.
        assertEquals(0x78, bytes.toByteArray()[0]);

        IObjectInputStream in = new UlcObjectInputStream(
                data.getDataInputStream(carrier.getCarrierInputStream(new ByteArrayInputStream(bytes.toByteArray()))), registry);
        Request[] read = Request.readRequests(in);
        assertEquals(3, read.length);
        assertEquals("grüße", read[0].getContent());
        assertNull(read[1].getContent());
        assertEquals(42, read[2].getContent());
    }

    @Test
    public void objectOfAClassWithoutCoderIsRefused() throws IOException {
        // No carrier stream is used here, so the data stream writes straight into bytes.
        IObjectOutputStream out = new UlcObjectOutputStream(data.getDataOutputStream(bytes), connectorRegistry());
        // getCoder throws before anything is written, and its message names the refused class.
        IOException refused = assertThrows(IOException.class, () -> out.writeObject(Boolean.TRUE));
        assertTrue(refused.getMessage().contains("java.lang.Boolean"));
    }

    @Test
    public void providerIsCreatedFromItsClassName() {
        assertTrue(CarrierStreamProviderFactory.createCarrierStreamProvider(DefaultCarrierStreamProvider.class.getName())
                instanceof DefaultCarrierStreamProvider);
        // String has a public no-argument constructor, so an instance is created, but the cast to
        // IDataStreamProvider fails and ProviderFactory turns that into IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> DataStreamProviderFactory.createDataStreamProvider(String.class.getName()));
    }

}
