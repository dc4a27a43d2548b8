/*
 * Stand-in for the drone (a device, not available here), on loopback only. It receives the control
 * datagrams on UDP 7070, prints each 14-value control frame decoded (sticks, trims, the flag bits
 * by their ControlUtil names, checksum good or bad) and keeps the frames, and it can send back to
 * the last sender the hardware photo and record packets, the capture-size data packet and the busy
 * packet (another phone holds the camera).
 * In-process: new DroneStandIn().start() ... stop(). Alone: java -cp target/classes drone.DroneStandIn
 * (then type photo, record, busy, size W H or quit).
 */
package drone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class DroneStandIn {
    public static final int CONTROL_PORT = 7070;
    public static final int FRAME_LENGTH = 14;

    /** Bit n of CONTROL_FLAG, CONTROL_FLAG2 and CONTROL_FLAG3 by the ControlUtil setter that writes it. */
    private static final String[][] FLAG_BIT_NAMES = {
            {"Hight", "FlyNoHead", "Speed", "Fly360Roll", "EngineStart", "FlyDown", "FlyUp", null},
            {"FlyBack", "Stop", "MiddleSpeed", "Up", "ControlType", "ProductType1", "ProductType2", null},
            {"Light", "GyroCalibrate", null, null, null, null, null, null}};

    private static final byte[] HW_SIGNATURE = {0x0F, 0x5A, 0x1E, 0x69};
    private static final int HW_CLASS_TAKE_PHOTO = 0;
    private static final int HW_CLASS_RECORD_VIDEO = 1;
    private static final int HW_COMMAND = 1;
    private static final int CAPTURE_SIZE_MARK = 1;
    private static final int BUSY_MARK = 2;

    private final int port;
    private final List<int[]> frames = new ArrayList<>();
    private DatagramSocket socket;
    private volatile SocketAddress lastSender;

    public DroneStandIn() {
        this(CONTROL_PORT);
    }

    public DroneStandIn(int port) {
        this.port = port;
    }

    /** Listens on 127.0.0.1 at the control port; returns this. */
    public synchronized DroneStandIn start() throws IOException {
        final DatagramSocket listening = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        socket = listening;
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!listening.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        listening.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    lastSender = packet.getSocketAddress();
                    received(packet.getData(), packet.getLength());
                }
            }
        }, "drone stand-in UDP " + port);
        receiver.setDaemon(true);
        receiver.start();
        // The drone's HTTP side (card files, SSID) starts here; without it UDP is released again.
        try {
            DroneHttp.start();
        } catch (IOException e) {
            listening.close();
            socket = null;
            throw e;
        }
        return this;
    }

    public synchronized void stop() {
        // The drone's HTTP side (card files, SSID) stops here.
        DroneHttp.stop();
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Every control frame received so far, each as 14 values 0..255. */
    public List<int[]> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** The last control frame received, or null. */
    public int[] lastFrame() {
        synchronized (frames) {
            return frames.isEmpty() ? null : frames.get(frames.size() - 1);
        }
    }

    /** Waits for the next control frame received after this call; null when none came in time. */
    public int[] awaitFrame(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (frames) {
            int seen = frames.size();
            while (frames.size() == seen) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                frames.wait(left);
            }
            return frames.get(frames.size() - 1);
        }
    }

    /** The hardware photo button: 0F 5A 1E 69, class 0, length 7, command 1. */
    public boolean sendPhotoPacket() throws IOException {
        return sendHardwareAction(HW_CLASS_TAKE_PHOTO);
    }

    /** The hardware record button: 0F 5A 1E 69, class 1, length 7, command 1. */
    public boolean sendRecordPacket() throws IOException {
        return sendHardwareAction(HW_CLASS_RECORD_VIDEO);
    }

    /** The capture size: 01, width and height as 16-bit big-endian. */
    public boolean sendCaptureSize(int width, int height) throws IOException {
        return send(new byte[]{CAPTURE_SIZE_MARK, (byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height});
    }

    /** Another phone holds the camera: 02. */
    public boolean sendBusyPacket() throws IOException {
        return send(new byte[]{BUSY_MARK});
    }

    private boolean sendHardwareAction(int actionClass) throws IOException {
        byte[] packet = {HW_SIGNATURE[0], HW_SIGNATURE[1], HW_SIGNATURE[2], HW_SIGNATURE[3], (byte) actionClass, 7, HW_COMMAND};
        return send(packet);
    }

    /** Sends to the last sender; false when nothing has been received yet or the stand-in is stopped. */
    private synchronized boolean send(byte[] data) throws IOException {
        SocketAddress to = lastSender;
        if (socket == null || to == null) {
            return false;
        }
        socket.send(new DatagramPacket(data, data.length, to));
        return true;
    }

    private void received(byte[] data, int length) {
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = data[i] & 0xFF;
        }
        if (length != FRAME_LENGTH || values[0] != 255 || values[1] != 2) {
            StringBuilder hex = new StringBuilder();
            for (int value : values) {
                hex.append(String.format(" %02X", value));
            }
            System.out.println("drone: other datagram (" + length + " bytes):" + hex);
            return;
        }
        System.out.println("drone: " + decode(values));
        synchronized (frames) {
            frames.add(values);
            frames.notifyAll();
        }
    }

    /** One control frame in words: 255, 2, THR, RUDD, ELE, AIL, 32, trims AIL ELE RUDD, three flag bytes, checksum. */
    public static String decode(int[] frame) {
        int sum = 0;
        for (int i = 1; i <= 12; i++) {
            sum += frame[i];
        }
        StringBuilder flags = new StringBuilder();
        for (int flag = 0; flag < 3; flag++) {
            for (int bit = 0; bit < 8; bit++) {
                if ((frame[10 + flag] >> bit & 1) == 1) {
                    String name = FLAG_BIT_NAMES[flag][bit];
                    String flagName = flag == 0 ? "CONTROL_FLAG" : "CONTROL_FLAG" + (flag + 1);
                    flags.append(' ').append(name != null ? name : flagName + ".bit" + bit);
                }
            }
        }
        return "THR " + frame[2] + " RUDD " + frame[3] + " ELE " + frame[4] + " AIL " + frame[5]
                + " | trim AIL " + frame[7] + " ELE " + frame[8] + " RUDD " + frame[9]
                + " | flags" + (flags.length() == 0 ? " none" : flags)
                + " | checksum " + ((sum & 0x7F) == frame[13] ? "good" : "bad");
    }

    public static void main(String[] args) throws Exception {
        DroneStandIn drone = new DroneStandIn().start();
        System.out.println("drone stand-in on 127.0.0.1:" + drone.port + " (UDP); commands: photo, record, busy, size W H, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            boolean sent;
            if (words[0].equals("photo")) {
                sent = drone.sendPhotoPacket();
            } else if (words[0].equals("record")) {
                sent = drone.sendRecordPacket();
            } else if (words[0].equals("busy")) {
                sent = drone.sendBusyPacket();
            } else if (words[0].equals("size") && words.length == 3) {
                sent = drone.sendCaptureSize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            } else if (words[0].equals("quit")) {
                drone.stop();
                return;
            } else {
                System.out.println("commands: photo, record, busy, size W H, quit");
                continue;
            }
            System.out.println(sent ? "sent" : "nobody to send to yet");
        }
        // Without a console it runs until the process is ended.
        Thread.currentThread().join();
    }
}
