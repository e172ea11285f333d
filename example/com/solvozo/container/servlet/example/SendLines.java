package com.solvozo.container.servlet.example;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.container.servlet.client.CookieRequestPropertyStore;
import com.solvozo.container.servlet.client.ServletConnector;
import com.valnevo.common.DefaultLineFilter;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.Line;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * The library's example: sends each line of a text file ('#' comments and blank lines dropped) as a request to the
 * server and prints the responses. Arguments: the server's URL and the file.
 */
public class SendLines {

    /**
     * args[0] is the server URL and args[1] the file; a missing argument throws
     * ArrayIndexOutOfBoundsException before anything is sent.
     */
    public static void main(String[] args) throws IOException, ConnectorException {
        URL url = new URL(args[0]);
        List<Line> lines = IOUtilities.toLineList(new FileInputStream(args[1]), "UTF-8", new DefaultLineFilter());
        Request[] requests = new Request[lines.size()];
        for (int i = 0; i < requests.length; i++) {
            // Each request carries a String, which the default client registry can encode without
            // extra coders.
            requests[i] = new Request(lines.get(i).getText());
        }

        ServletConnector connector = new ServletConnector(new CookieRequestPropertyStore(url), url, 30);
        // The session must be started before requests are sent and stopped after.
        connector.start();
        for (Request response : connector.sendRequests(requests)) {
            System.out.println(response.getContent());
        }
        connector.stop();
    }

}
