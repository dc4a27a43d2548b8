/*
 * Stand-in for the native video player widget and the drone camera link behind it (a renderer and
 * a device, not available here). It shows a plain placeholder picture, keeps the player's
 * render/aspect/VR/rotation state and reports prepared after start(). The link is UDP to the
 * drone's port named in the stream address (7070) on the host of the system property device.host
 * (else the address's own host): opening it sends an empty RTCP receiver report, again after each
 * second without a datagram from the drone, each sendRtcpRrData payload goes out as one datagram, and
 * each datagram from the drone is handed to the listeners on the UI thread: 02 alone (another phone
 * holds the camera) as device connected, those that begin 0F 5A 1E 69 as RTCP sender-report data, the
 * others as plain data. When nothing answers at the drone's port (port unreachable) it reports an
 * error. The HUD table shows the link: the drone's address and port, datagrams sent and received.
 * takePicture writes a JPEG of the picture shown; a recording is a Motion-JPEG .avi of the picture
 * shown, 10 frames a second.
 */
package com.norveria.activity.fpv.gosky.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class IjkVideoView extends View {

    public interface IVideoView {
        interface OnPreparedListener {
            void onPrepared(IjkVideoView view);
        }

        interface OnErrorListener {
            /** True when the error is handled. */
            boolean onError(IjkVideoView view, int what, int extra);
        }

        interface OnReceivedRtcpSrDataListener {
            void onReceivedRtcpSrData(IjkVideoView view, byte[] data);
        }

        interface OnReceivedDataListener {
            void onReceivedData(IjkVideoView view, byte[] data);
        }

        /** 1 = shutter, 0 = saved at path, below 0 = failed. */
        interface OnTookPictureListener {
            void onTookPicture(IjkVideoView view, int resultCode, String path);
        }

        /** 0 = started writing path, above 0 = finished path, below 0 = failed. */
        interface OnRecordVideoListener {
            void onRecordVideo(IjkVideoView view, int resultCode, String path);
        }

        interface OnDeviceConnectedListener {
            void onDeviceConnected(IjkVideoView view);
        }

        interface OnCompletionListener {
            void onCompletion(IjkVideoView view);
        }
    }

    private static final String DEFAULT_HOST = "192.168.1.1";
    private static final int DEFAULT_PORT = 7070;
    private static final int NATIVE_WIDTH = 640;
    private static final int NATIVE_HEIGHT = 480;
    private static final int RECORD_FPS = 10;
    private static final int ASPECT_RATIO_COUNT = 6;
    private static final byte[] RTCP_SR_SIGNATURE = {0x0F, 0x5A, 0x1E, 0x69};
    private static final byte[] IN_USE_PACKET = {2};
    /** RTCP receiver report, version 2, no report blocks. */
    private static final byte[] RECEIVER_REPORT = {(byte) 0x80, (byte) 0xC9, 0, 1, 0, 0, 0, 0};
    private static final int QUIET_MILLIS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private IVideoView.OnPreparedListener onPreparedListener;
    private IVideoView.OnErrorListener onErrorListener;
    private IVideoView.OnReceivedRtcpSrDataListener onReceivedRtcpSrDataListener;
    private IVideoView.OnReceivedDataListener onReceivedDataListener;
    private IVideoView.OnTookPictureListener onTookPictureListener;
    private IVideoView.OnRecordVideoListener onRecordVideoListener;
    private IVideoView.OnDeviceConnectedListener onDeviceConnectedListener;
    private IVideoView.OnCompletionListener onCompletionListener;

    private String videoPath;
    private int rtpJpegParsePacketMethod;
    private int render;
    private int aspectRatio;
    private boolean vrMode;
    private boolean rotation180;
    private boolean playing;
    private volatile TableLayout hudView;
    private final TextView[] hudRows = new TextView[3];
    private final AtomicInteger sent = new AtomicInteger();
    private final AtomicInteger received = new AtomicInteger();

    private volatile DatagramSocket socket;
    private volatile InetSocketAddress droneAddress;

    private AviWriter recorder;
    private int recordWidth;
    private int recordHeight;
    private final Runnable recordFrame = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            try {
                recorder.addFrame(jpeg(recordWidth, recordHeight));
                mainHandler.postDelayed(this, 1000 / RECORD_FPS);
            } catch (IOException e) {
                String path = recorder.file.getAbsolutePath();
                recorder.abandon();
                recorder = null;
                reportRecordVideo(-1, path);
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IVideoView.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(IVideoView.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnReceivedRtcpSrDataListener(IVideoView.OnReceivedRtcpSrDataListener l) {
        onReceivedRtcpSrDataListener = l;
    }

    public void setOnReceivedDataListener(IVideoView.OnReceivedDataListener l) {
        onReceivedDataListener = l;
    }

    public void setOnTookPictureListener(IVideoView.OnTookPictureListener l) {
        onTookPictureListener = l;
    }

    public void setOnRecordVideoListener(IVideoView.OnRecordVideoListener l) {
        onRecordVideoListener = l;
    }

    /** Called when the drone says that another phone holds its camera. */
    public void setOnDeviceConnectedListener(IVideoView.OnDeviceConnectedListener l) {
        onDeviceConnectedListener = l;
    }

    /** Kept for the screens; a live stream never completes. */
    public void setOnCompletionListener(IVideoView.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setRtpJpegParsePacketMethod(int method) {
        rtpJpegParsePacketMethod = method;
    }

    public void setRender(int render) {
        this.render = render;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** Steps to the next of the aspect modes 0..5 and returns it. */
    public int toggleAspectRatio() {
        setAspectRatio((aspectRatio + 1) % ASPECT_RATIO_COUNT);
        return aspectRatio;
    }

    /** The table gets rows about the link: the drone's address and port, datagrams sent and received. */
    public void setHudView(TableLayout hudView) {
        this.hudView = hudView;
        for (int i = 0; i < hudRows.length; i++) {
            hudRows[i] = new TextView(getContext());
            hudRows[i].setTextColor(Color.WHITE);
        }
    }

    public boolean isVrMode() {
        return vrMode;
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
        invalidate();
    }

    public boolean isRotation180() {
        return rotation180;
    }

    public void setRotation180(boolean rotation180) {
        this.rotation180 = rotation180;
        invalidate();
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Opens the link to the drone and reports prepared. */
    public void start() {
        if (playing) {
            return;
        }
        try {
            openLink();
        } catch (IOException | IllegalArgumentException e) {
            reportError();
            return;
        }
        playing = true;
        invalidate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
            }
        });
    }

    public void stopPlayback() {
        stopRecordVideo();
        playing = false;
        closeLink();
        invalidate();
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        if (clearTargetState) {
            videoPath = null;
        }
    }

    /** The stand-in has no background player. */
    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    /** The stand-in has no background player: the link stays as it is. */
    public void enterBackground() {
    }

    /** The stand-in has no background player: nothing to stop. */
    public void stopBackgroundPlay() {
    }

    /** Sends the payload to the drone as one datagram while the stream is open; dropped otherwise. */
    public void sendRtcpRrData(byte[] data) throws IOException {
        DatagramSocket link = socket;
        if (link != null) {
            send(link, data);
        }
    }

    /**
     * Writes dirPath/fileName.jpg, a JPEG of the picture shown, width x height (the view's size
     * when either is -1). The last argument is not used by the stand-in.
     */
    public void takePicture(String dirPath, String fileName, int width, int height, int type) {
        reportTookPicture(1, null);
        File file = new File(dirPath, fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            int[] size = pictureSize(width, height);
            out.write(jpeg(size[0], size[1]));
            reportTookPicture(0, file.getAbsolutePath());
        } catch (IOException e) {
            reportTookPicture(-1, null);
        }
    }

    /** Starts writing dirPath/fileName.avi, width x height (the view's size when either is -1). */
    public void startRecordVideo(String dirPath, String fileName, int width, int height) {
        if (recorder != null) {
            return;
        }
        File file = new File(dirPath, fileName + ".avi");
        int[] size = pictureSize(width, height);
        try {
            recorder = new AviWriter(file, size[0], size[1]);
        } catch (IOException e) {
            reportRecordVideo(-1, file.getAbsolutePath());
            return;
        }
        recordWidth = size[0];
        recordHeight = size[1];
        reportRecordVideo(0, file.getAbsolutePath());
        recordFrame.run();
    }

    public void stopRecordVideo() {
        if (recorder == null) {
            return;
        }
        mainHandler.removeCallbacks(recordFrame);
        AviWriter finished = recorder;
        recorder = null;
        try {
            finished.addFrame(jpeg(recordWidth, recordHeight));
            finished.close();
            reportRecordVideo(1, finished.file.getAbsolutePath());
        } catch (IOException e) {
            finished.abandon();
            reportRecordVideo(-1, finished.file.getAbsolutePath());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paintPicture(canvas, getWidth(), getHeight());
    }

    /** The placeholder picture: sky and ground, the link's state as a word, split in VR mode. */
    private void paintPicture(Canvas canvas, int width, int height) {
        canvas.save();
        if (rotation180) {
            canvas.rotate(180, width / 2f, height / 2f);
        }
        int parts = vrMode ? 2 : 1;
        String word = playing ? "LIVE " + droneAddress.getHostString() : "NO VIDEO";
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12, height / 12f));
        for (int i = 0; i < parts; i++) {
            float left = width * i / (float) parts;
            float right = width * (i + 1) / (float) parts;
            paint.setColor(playing ? Color.rgb(40, 90, 140) : Color.DKGRAY);
            canvas.drawRect(left, 0, right, height, paint);
            paint.setColor(playing ? Color.rgb(50, 120, 50) : Color.GRAY);
            canvas.drawRect(left, height * 2 / 3f, right, height, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(word, (left + right) / 2, height / 3f, paint);
        }
        canvas.restore();
    }

    private int[] pictureSize(int width, int height) {
        if (width > 0 && height > 0) {
            return new int[]{width, height};
        }
        if (getWidth() > 0 && getHeight() > 0) {
            return new int[]{getWidth(), getHeight()};
        }
        return new int[]{NATIVE_WIDTH, NATIVE_HEIGHT};
    }

    private byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        paintPicture(new Canvas(bitmap), width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private void openLink() throws IOException {
        URI uri = URI.create(videoPath == null ? "" : videoPath);
        String host = System.getProperty("device.host", uri.getHost() == null ? DEFAULT_HOST : uri.getHost());
        int port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
        final DatagramSocket link = new DatagramSocket();
        droneAddress = new InetSocketAddress(host, port);
        socket = link;
        // Connected, the socket gets the port-unreachable error when nothing answers at the drone's port.
        link.connect(droneAddress);
        link.setSoTimeout(QUIET_MILLIS);
        sent.set(0);
        received.set(0);
        Thread receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                while (!link.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        try {
                            link.receive(packet);
                        } catch (SocketTimeoutException e) {
                            // A quiet second: it reports again, so a drone that is gone shows as unreachable.
                            send(link, RECEIVER_REPORT);
                            continue;
                        }
                    } catch (IOException e) {
                        if (!link.isClosed()) {
                            reportError();
                        }
                        return;
                    }
                    final byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchFromDrone(data);
                        }
                    });
                }
            }
        }, "IjkVideoView link");
        receiver.setDaemon(true);
        receiver.start();
        // Like a player opening its stream, it makes itself known to the drone, which can then
        // send its button packets to a screen that sends no control.
        try {
            send(link, RECEIVER_REPORT);
        } catch (IOException ignored) {
        }
    }

    private void closeLink() {
        DatagramSocket link = socket;
        socket = null;
        if (link != null) {
            link.close();
        }
    }

    private void send(DatagramSocket link, byte[] data) throws IOException {
        link.send(new DatagramPacket(data, data.length));
        sent.incrementAndGet();
        showHud();
    }

    private void dispatchFromDrone(byte[] data) {
        received.incrementAndGet();
        showHud();
        boolean rtcpSr = data.length >= RTCP_SR_SIGNATURE.length
                && Arrays.equals(Arrays.copyOf(data, RTCP_SR_SIGNATURE.length), RTCP_SR_SIGNATURE);
        if (Arrays.equals(data, IN_USE_PACKET)) {
            if (onDeviceConnectedListener != null) {
                onDeviceConnectedListener.onDeviceConnected(this);
            }
        } else if (rtcpSr && onReceivedRtcpSrDataListener != null) {
            onReceivedRtcpSrDataListener.onReceivedRtcpSrData(this, data);
        } else if (!rtcpSr && onReceivedDataListener != null) {
            onReceivedDataListener.onReceivedData(this, data);
        }
    }

    /** Puts this link's rows in the HUD table (Mon's two widgets share one) and shows their values. */
    private void showHud() {
        if (hudView == null) {
            return;
        }
        final InetSocketAddress to = droneAddress;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (hudRows[0].getParent() != hudView) {
                    hudView.removeAllViews();
                    for (TextView row : hudRows) {
                        hudView.addView(row);
                    }
                }
                hudRows[0].setText("drone " + to.getHostString() + ":" + to.getPort());
                hudRows[1].setText("datagrams sent " + sent.get());
                hudRows[2].setText("datagrams received " + received.get());
            }
        });
    }

    private void reportError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(IjkVideoView.this, -1, 0);
                }
            }
        });
    }

    private void reportTookPicture(final int resultCode, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onTookPictureListener != null) {
                    onTookPictureListener.onTookPicture(IjkVideoView.this, resultCode, path);
                }
            }
        });
    }

    private void reportRecordVideo(final int resultCode, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onRecordVideoListener != null) {
                    onRecordVideoListener.onRecordVideo(IjkVideoView.this, resultCode, path);
                }
            }
        });
    }

    /** A Motion-JPEG AVI file: header, one '00dc' chunk a frame, then the 'idx1' index. */
    private static final class AviWriter {
        private static final int HEADER_SIZE = 224;
        private static final int MOVI_FOURCC_OFFSET = 220;

        final File file;
        private final RandomAccessFile out;
        private final int width;
        private final int height;
        private final ByteArrayOutputStream index = new ByteArrayOutputStream();
        private int frames;
        private int largestFrame;

        AviWriter(File file, int width, int height) throws IOException {
            this.file = file;
            this.width = width;
            this.height = height;
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(header(HEADER_SIZE, HEADER_SIZE));
        }

        void addFrame(byte[] jpeg) throws IOException {
            long position = out.length();
            ByteBuffer chunk = littleEndian(8 + jpeg.length + (jpeg.length & 1));
            chunk.put(fourCc("00dc")).putInt(jpeg.length).put(jpeg);
            out.seek(position);
            out.write(chunk.array());
            ByteBuffer entry = littleEndian(16);
            entry.put(fourCc("00dc")).putInt(0x10).putInt((int) (position - MOVI_FOURCC_OFFSET)).putInt(jpeg.length);
            index.write(entry.array());
            frames++;
            largestFrame = Math.max(largestFrame, jpeg.length);
        }

        void close() throws IOException {
            long moviEnd = out.length();
            ByteBuffer idx1 = littleEndian(8 + index.size());
            idx1.put(fourCc("idx1")).putInt(index.size()).put(index.toByteArray());
            out.seek(moviEnd);
            out.write(idx1.array());
            out.seek(0);
            out.write(header(out.length(), moviEnd));
            out.close();
        }

        void abandon() {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }

        private byte[] header(long fileLength, long moviEnd) {
            ByteBuffer b = littleEndian(HEADER_SIZE);
            b.put(fourCc("RIFF")).putInt((int) (fileLength - 8)).put(fourCc("AVI "));
            b.put(fourCc("LIST")).putInt(192).put(fourCc("hdrl"));
            b.put(fourCc("avih")).putInt(56).putInt(1000000 / RECORD_FPS).putInt(largestFrame * RECORD_FPS)
                    .putInt(0).putInt(0x10).putInt(frames).putInt(0).putInt(1).putInt(largestFrame)
                    .putInt(width).putInt(height).putInt(0).putInt(0).putInt(0).putInt(0);
            b.put(fourCc("LIST")).putInt(116).put(fourCc("strl"));
            b.put(fourCc("strh")).putInt(56).put(fourCc("vids")).put(fourCc("MJPG")).putInt(0)
                    .putShort((short) 0).putShort((short) 0).putInt(0).putInt(1).putInt(RECORD_FPS)
                    .putInt(0).putInt(frames).putInt(largestFrame).putInt(-1).putInt(0)
                    .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
            b.put(fourCc("strf")).putInt(40).putInt(40).putInt(width).putInt(height)
                    .putShort((short) 1).putShort((short) 24).put(fourCc("MJPG")).putInt(width * height * 3)
                    .putInt(0).putInt(0).putInt(0).putInt(0);
            b.put(fourCc("LIST")).putInt((int) (moviEnd - MOVI_FOURCC_OFFSET)).put(fourCc("movi"));
            return b.array();
        }

        private static ByteBuffer littleEndian(int size) {
            return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        }

        private static byte[] fourCc(String code) {
            return code.getBytes(StandardCharsets.US_ASCII);
        }
    }
}
