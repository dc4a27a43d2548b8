/*
 * Stand-in for the drone's HTTP side (port 80 on loopback), started and stopped with DroneStandIn.
 * The folder named by the drone.card property (default target/drone/card) stands for its SD card and the
 * file named by drone.ssid (default target/drone/ssid.txt) holds its Wi-Fi name.
 *   GET /card            "name TAB size" lines, one a card file
 *   GET, DELETE /card/N  send or delete card file N
 *   GET /ssid            the name its Wi-Fi runs under
 *   PUT /ssid            store a new name (the body), used from the next reset
 *   POST /reset          restart: the Wi-Fi runs under the stored name
 */
package drone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class DroneHttp {
    private static HttpServer server;
    private static String runningSsid;

    static synchronized void start() throws IOException {
        final File card = new File(System.getProperty("drone.card", "target/drone/card"));
        final File ssid = new File(System.getProperty("drone.ssid", "target/drone/ssid.txt"));
        card.mkdirs();
        ssid.getAbsoluteFile().getParentFile().mkdirs();
        if (!ssid.exists()) {
            Files.write(ssid.toPath(), "FPV-DRONE".getBytes(StandardCharsets.UTF_8));
        }
        runningSsid = read(ssid);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/card", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/card".length()).replaceFirst("^/", "");
                File file = new File(card, name);
                String method = exchange.getRequestMethod();
                if (name.isEmpty() && method.equals("GET")) {
                    StringBuilder list = new StringBuilder();
                    File[] files = card.listFiles();
                    Arrays.sort(files);
                    for (File each : files) {
                        list.append(each.getName()).append('\t').append(each.length()).append('\n');
                    }
                    answer(exchange, 200, list.toString().getBytes(StandardCharsets.UTF_8));
                } else if (name.contains("/") || !file.isFile()) {
                    answer(exchange, 404, new byte[0]);
                } else if (method.equals("GET")) {
                    answer(exchange, 200, Files.readAllBytes(file.toPath()));
                } else if (method.equals("DELETE")) {
                    answer(exchange, file.delete() ? 200 : 500, new byte[0]);
                    System.out.println("drone: card file deleted: " + name);
                } else {
                    answer(exchange, 405, new byte[0]);
                }
            }
        });
        server.createContext("/ssid", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestMethod().equals("PUT")) {
                    byte[] name = exchange.getRequestBody().readAllBytes();
                    Files.write(ssid.toPath(), name);
                    System.out.println("drone: Wi-Fi name stored: " + new String(name, StandardCharsets.UTF_8));
                    answer(exchange, 200, new byte[0]);
                } else {
                    answer(exchange, 200, runningSsid.getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.createContext("/reset", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                runningSsid = read(ssid);
                System.out.println("drone: reset, Wi-Fi runs as " + runningSsid);
                answer(exchange, 200, new byte[0]);
            }
        });
        server.start();
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
