package com.norveria.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/** device.host=127.0.0.1 comes from surefire's argLine. */
public class CMDSendUtilTest {

    @Test
    public void framesReachTheDronePortAsBytesUntilDisconnected() throws Exception {
        try (DatagramSocket drone = new DatagramSocket(7070, InetAddress.getByName("127.0.0.1"))) {
            drone.setSoTimeout(2000);
            // Disconnects first, so the test starts from a fresh connection whatever earlier tests
            // left.
            CMDSendUtil.disconnect();
            CMDSendUtil.connect();
            CMDSendUtil.send(new int[]{255, 2, 64, 127, 0});
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            drone.receive(packet);
            byte[] got = new byte[packet.getLength()];
            System.arraycopy(packet.getData(), 0, got, 0, got.length);
            // 255 narrows to the byte 0xFF; only the received length is compared, not the whole
            // 64-byte buffer.
            assertArrayEquals(new byte[]{(byte) 0xFF, 2, 64, 127, 0}, got);
            assertTrue(CMDSendUtil.isConnected());

            CMDSendUtil.disconnect();
            CMDSendUtil.send(new int[]{255, 1});
            // Allows isConnected up to about a second to turn false after disconnect.
            for (int i = 0; i < 100 && CMDSendUtil.isConnected(); i++) {
                Thread.sleep(10);
            }
            assertFalse(CMDSendUtil.isConnected());
            drone.setSoTimeout(300);
            try {
                drone.receive(packet);
                // A receive timeout is the passing path; this AssertionError is not caught by the
                // handler below.
                throw new AssertionError("sent after disconnect");
            } catch (SocketTimeoutException expected) {
            }
        }
    }
}
