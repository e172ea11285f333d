/*
 * Wraps raw byte streams in buffered Java data streams and exposes them through the protocol's int
 * and string interfaces. Each side keeps one private data stream, so all writes and reads go
 * through the same buffer in order.
 */
package com.solvozo.base.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Binary data streams: an int in four bytes, big-endian; a string as the length of its UTF-8 bytes (-1 for
 * <code>null</code>), then the bytes.
 */
public class DefaultDataStreamProvider implements IDataStreamProvider {

    public IDataOutputStream getDataOutputStream(OutputStream out) {
        // Because of the buffer, nothing reaches out until the buffer fills or close flushes it,
        // so callers must close the stream to send everything.
        final DataOutputStream data = new DataOutputStream(new BufferedOutputStream(out));
        return new IDataOutputStream() {
            public void writeInt(int value) throws IOException {
                data.writeInt(value);
            }

            public void writeString(String value) throws IOException {
                // Null goes out as length -1 with no bytes. An empty string writes length 0, so
                // null and "" stay distinct on the wire.
                if (value == null) {
                    data.writeInt(-1);
                    return;
                }
                // The length counts UTF-8 bytes, not characters: "grüße" has 5 characters but 7
                // bytes, because ü and ß take two bytes each.
                byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
                data.writeInt(bytes.length);
                data.write(bytes);
            }

            public void close() throws IOException {
                data.close();
            }
        };
    }

    public IDataInputStream getDataInputStream(InputStream in) {
        final DataInputStream data = new DataInputStream(new BufferedInputStream(in));
        return new IDataInputStream() {
            public int readInt() throws IOException {
                return data.readInt();
            }

            public String readString() throws IOException {
                int length = data.readInt();
                // Any negative length, not only -1, is read back as null.
                if (length < 0) {
                    return null;
                }
                byte[] bytes = new byte[length];
                // readFully waits for all length bytes and throws EOFException if the stream ends
                // before them.
                data.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }

            public void close() throws IOException {
                data.close();
            }
        };
    }

}
