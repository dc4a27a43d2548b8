/*
 * Keeps one static UDP socket to the drone, and queues every open, send and close on a single
 * worker thread, so they run in call order. Because of that order, a send queued after connect()
 * sees the socket that connect opened, and a send queued after disconnect() is dropped. The socket
 * field is volatile because the worker writes it while isConnected() reads it from any thread.
 */
package com.norveria.utils;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends control frames to the drone as UDP datagrams on its port 7070. Opening, sending and
 * closing run in order on one background thread, so no caller blocks on the network.
 * The drone is 192.168.1.1 unless the system property device.host names another host.
 */
public class CMDSendUtil {
    private static final String TAG = "CMDSendUtil";
    private static final int PORT = 7070;

    /**
     * A null value means not yet opened, failed to open, or closed.
     */
    private static volatile DatagramSocket socket;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "cmd send");
            // A daemon thread does not keep the JVM from exiting, for example at the end of a test
            // run.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Starts opening the link in the background and returns whether it is already open.
     */
    public static boolean connect() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Calling connect again while a socket is open does nothing, so no second socket
                // is made.
                if (socket != null) {
                    return;
                }
                try {
                    DatagramSocket s = new DatagramSocket();
                    // Connecting a UDP socket only fixes its peer address and exchanges no packet,
                    // so success does not show that the drone is reachable. The host property is
                    // read on each open.
                    s.connect(new InetSocketAddress(System.getProperty("device.host", "192.168.1.1"), PORT));
                    socket = s;
                } catch (IOException e) {
                    Log.e(TAG, "connect failed", e);
                }
            }
        });
        // The open is only queued at this point, so a first call usually returns false, and true
        // only once an earlier open has finished.
        return isConnected();
    }

    public static boolean isConnected() {
        DatagramSocket s = socket;
        return s != null && s.isConnected();
    }

    /**
     * Sends each value as one byte, all in one datagram; dropped while not connected.
     */
    public static void send(int[] data) {
        // The frame is copied on the caller's thread, so later changes to data do not reach the
        // datagram. Each cast keeps only the low 8 bits, so 200 becomes byte -56 and 256 becomes
        // 0.
        final byte[] buffer = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            buffer[i] = (byte) data[i];
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The field is read once, so a disconnect cannot null it between the check and the
                // send.
                DatagramSocket s = socket;
                if (s == null) {
                    return;
                }
                try {
                    s.send(new DatagramPacket(buffer, buffer.length));
                } catch (IOException e) {
                    // A failed send is logged and its frame lost, but the socket stays open for
                    // the next one.
                    Log.w(TAG, "send failed: " + e);
                }
            }
        });
    }

    public static void disconnect() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                DatagramSocket s = socket;
                // The field is cleared before the close, so sends queued later see null and are
                // dropped.
                socket = null;
                if (s != null) {
                    s.close();
                }
            }
        });
    }
}
