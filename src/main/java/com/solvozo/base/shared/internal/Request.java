package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

/**
 * A request to the server, or a response from it: one object, its content.
 */
public class Request {

    private final Object content;

    public Request(Object content) {
        this.content = content;
    }

    public Object getContent() {
        return content;
    }

    /**
     * Writes the number of requests, then the content of each.
     */
    public static void writeRequests(Request[] requests, IObjectOutputStream out) throws IOException {
        // The count comes first so the reader can size its array; an empty array writes just 0.
        out.writeInt(requests.length);
        for (Request request : requests) {
            out.writeObject(request.getContent());
        }
    }

    public static Request[] readRequests(IObjectInputStream in) throws IOException {
        Request[] requests = new Request[in.readInt()];
        for (int i = 0; i < requests.length; i++) {
            // Null contents are allowed; the object stream writes them as a null class name.
            requests[i] = new Request(in.readObject());
        }
        return requests;
    }

}
