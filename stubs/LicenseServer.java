/*
 * Stand-in for the vendor's licence server, which can't be had here. It is not the real server:
 * it answers "black" to every registration check on /SealMakerBackend/black, so it always refuses.
 * Start it with `java stubs/LicenseServer.java PORT` and point the program at it with the JVM's
 * proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class LicenseServer
{
    public static void main(String[] args) throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);

        server.createContext("/SealMakerBackend/black", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException
            {
                byte[] answer = "black".getBytes("UTF-8");

                exchange.sendResponseHeaders(200, answer.length);

                try (OutputStream body = exchange.getResponseBody())
                {
                    body.write(answer);
                }
            }
        });

        server.start();
        System.out.println("Licence server stand-in refusing every key on port " + args[0]);
    }
}
