package registration;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the registration server that GcmHelper posts the app's name to, which cannot be
 * had here. It listens on this machine's loopback address, takes the form post at the path of
 * GcmHelper's URL, records and prints each "appname" it receives, one line each, and answers 200.
 * Point the URL's host at 127.0.0.1 (the tests use -Djdk.net.hosts.file) and start it with
 * {@code java stubs/registration/RegistrationServer.java [port]}; the port is 80 by default, the
 * URL's own.
 */
public class RegistrationServer {
    public static final String PATH = "/GCM/customegcmusers1.php";

    public final List<String> appNames = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public RegistrationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String field : form.split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("appname")) {
                        String appName = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                        appNames.add(appName);
                        System.out.println(appName);
                    }
                }
            }
            exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("Listening for registrations at " + PATH);
    }
}
