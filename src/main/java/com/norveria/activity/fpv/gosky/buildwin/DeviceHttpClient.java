/*
 * Every public call goes through send, which opens one connection, writes the body when there is
 * one and checks the status before anything is read. request then buffers the whole answer in
 * memory, while downloadCardFile streams it into a file instead. Nothing is kept between calls, so
 * each call uses its own connection and the methods can be called in any order.
 */
package com.norveria.activity.fpv.gosky.buildwin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * Plain HTTP to the drone, port 80 of its address (192.168.1.1, or the device.host setting): the
 * files on its card and the name of its Wi-Fi. Each call blocks, so screens call it off the main
 * thread; any answer but 200 is an IOException.
 *
 * GET /card lists "name TAB size" lines, GET and DELETE /card/NAME fetch and remove one file,
 * GET and PUT /ssid read and set the Wi-Fi name, POST /reset restarts the drone.
 */
public class DeviceHttpClient {
    private static final int TIMEOUT_MS = 5000;

    /** The card's file names, in the drone's order, with their sizes in bytes. */
    public static LinkedHashMap<String, Long> listCardFiles() throws IOException {
        LinkedHashMap<String, Long> files = new LinkedHashMap<>();
        for (String line : new String(request("GET", "/card", null), "UTF-8").split("\n")) {
            // The last tab splits the line, so a name that holds a tab stays whole. A line with no
            // tab (-1), or one that starts with it (0), such as an empty last line, is skipped.
            // For example, "clip 1.mp4 TAB 2048" maps "clip 1.mp4" to 2048. A repeated name takes
            // the later size but keeps its first position. A size that is not a number throws
            // NumberFormatException.
            int tab = line.lastIndexOf('\t');
            if (tab > 0) {
                files.put(line.substring(0, tab), Long.parseLong(line.substring(tab + 1).trim()));
            }
        }
        return files;
    }

    public static void downloadCardFile(String name, File target) throws IOException {
        HttpURLConnection connection = send("GET", cardPath(name), null);
        // send has already checked the status, so only a 200 answer reaches the file.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read or write that fails midway removes the partial file before the error is
            // passed on.
            target.delete();
            throw e;
        }
    }

    public static void deleteCardFile(String name) throws IOException {
        request("DELETE", cardPath(name), null);
    }

    public static String getSsid() throws IOException {
        return new String(request("GET", "/ssid", null), "UTF-8").trim();
    }

    public static void setSsid(String ssid) throws IOException {
        request("PUT", "/ssid", ssid.getBytes("UTF-8"));
    }

    public static void reset() throws IOException {
        // An empty body, not null, makes send turn output on and write zero bytes.
        request("POST", "/reset", new byte[0]);
    }

    private static String cardPath(String name) throws IOException {
        // URLEncoder writes a space as '+', which a path would take literally, so spaces become
        // %20. A real '+' in the name was already encoded as %2B and is left alone. For example,
        // "my clip+1.mp4" becomes "my%20clip%2B1.mp4".
        return "/card/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    private static byte[] request(String method, String path, byte[] body) throws IOException {
        try (InputStream in = send(method, path, body).getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            return answer.toByteArray();
        }
    }

    private static HttpURLConnection send(String method, String path, byte[] body) throws IOException {
        // The device.host system property can replace the host; the port is always 80.
        URL url = new URL("http", System.getProperty("device.host", "192.168.1.1"), 80, path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(method);
        if (body != null) {
            // Output is turned on only when there is a body, so GET and DELETE send none.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        // Reading the response code completes the request, so this comes after the body is
        // written.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(method + " " + path + ": " + connection.getResponseCode());
        }
        return connection;
    }
}
