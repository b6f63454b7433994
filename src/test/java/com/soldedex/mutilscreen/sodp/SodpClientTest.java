/*
 * The SODP client is tested against a TvBox on loopback with TvSodp installed, and the tests
 * assert on the box's received log of text lines. setUp starts the box under a fixed name and
 * clears what the shared HeartBeatClient and SodpClient singletons kept from earlier tests;
 * tearDown logs out and stops the box. One test drives a whole P2pRemoteControl session from
 * discovery to logout. The other checks refusals and the parsing of Packet and DeviceInfo. await
 * is public and static so IrClientTest polls the same way.
 */
package com.soldedex.mutilscreen.sodp;

import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.mutilscreen.net.sodp.SodpTypes.ActionType;
import com.soldedex.mutilscreen.remote.P2pRemoteControl;
import com.soldedex.mutilscreen.remote.ir.IrMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import standin.tv.TvBox;
import standin.tv.TvSodp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** SODP against the stand-in TV on loopback: heartbeat discovery, login/session/logout, and the wire format's errors. */
@RunWith(RobolectricTestRunner.class)
public class SodpClientTest {
    private TvBox box;
    private TvSodp tv;

    @Before
    public void setUp() throws Exception {
        box = new TvBox("127.0.0.1").start();
        // Both discovery checks below expect this exact name.
        box.name = "Living Room TV";
        tv = TvSodp.install(box);
        // no screen of an earlier test answers the TV's heartbeat, and no session is left over
        HeartBeatClient.getInstance().setCallback(null);
        SodpClient.getInstance().logout();
    }

    @After
    public void tearDown() throws Exception {
        SodpClient.getInstance().logout();
        box.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, which is about 5 s, then asserts the condition once more
     * with the given message. A condition that is already true returns without sleeping.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** On the wire: the TV is heard by name, connect + login gets a session, keys need it, logout ends it. */
    @Test
    public void discoversLogsInSendsKeysAndLogsOut() throws Exception {
        P2pRemoteControl control = new P2pRemoteControl();
        control.start();
        await("heartbeat lists the TV", () -> !control.getDeviceList().isEmpty()
                && "Living Room TV".equals(control.getDeviceList().get(0).getDeviceName()));
        // getDeviceNames is keyed by the address string.
        await("scan answer names the TV", () -> "Living Room TV".equals(control.getDeviceNames().get("127.0.0.1")));

        // No session exists yet, so the key must leave no "ir key=" line in the box's log.
        control.sendIrKey(RemoteKey.APP_KEY_OK.getValue());
        assertFalse("no key before login", box.received.toString().contains("ir key="));

        assertEquals(1, control.connectAndWait("127.0.0.1"));
        assertTrue(control.isConnected());
        // The session id read from the singleton must match the one the box logged at login.
        long session = SodpClient.getInstance().getSessionId();
        assertTrue(box.received.contains("sodp login session=" + session));
        control.sendIrKey(RemoteKey.APP_KEY_OK.getValue());
        // Expected log lines: OK gives "ir key=4", UP with value 1 gives "ir down key=0 value=1",
        // and the move gives its x, y, z and mode.
        control.sendIrKeyCode(RemoteKey.APP_KEY_UP.getValue(), (short) 1);
        control.sendMoveAction(17, 300, -200, (short) 1);
        // Only the move, sent last, is awaited; the two key lines are then checked directly, on
        // the view that they were logged before it.
        await("keys logged", () -> box.received.contains("ir move x=17 y=300 z=-200 mode=1"));
        assertTrue(box.received.contains("ir key=4"));
        assertTrue(box.received.contains("ir down key=0 value=1"));

        // Stopping the control logs out with the same session, after which the singleton reports
        // -1.
        control.stop();
        await("logout", () -> box.received.contains("sodp logout session=" + session));
        assertFalse(control.isConnected());
        assertEquals(-1L, SodpClient.getInstance().getSessionId());
    }

    /** A stale session is refused by the TV; no TV answering a login is an error; bad headers are not packets. */
    @Test
    public void wireFormatErrors() throws Exception {
        IrMessage key = new IrMessage();
        key.setCommand((short) 3);
        key.setKey(RemoteKey.APP_KEY_MENU.getValue());
        try {
            // setUp logged out, so sendCommand has no session and throws IllegalStateException.
            SodpClient.getInstance().sendCommand(key);
            fail("command without session");
        } catch (IllegalStateException expected) {
        }
        // A raw socket goes around SodpClient, so a made-up session 99 reaches the TV's control
        // port.
        try (DatagramSocket raw = new DatagramSocket()) {
            key.setSessionId(99);
            byte[] bytes = key.toBytes();
            InetSocketAddress tvAddress = new InetSocketAddress("127.0.0.1", Constants.CONTROL_PORT);
            raw.send(new DatagramPacket(bytes, bytes.length, tvAddress));
            // Dropping the last byte gives a packet the box must log as invalid.
            byte[] truncated = java.util.Arrays.copyOf(bytes, bytes.length - 1);
            raw.send(new DatagramPacket(truncated, truncated.length, tvAddress));
            await("stale session refused", () -> box.received.contains("sodp refused session=99"));
            await("truncated packet rejected", () -> box.received.contains("sodp invalid packet"));
        }
        // Neither raw packet may have been turned into a key line.
        assertFalse(box.received.contains("ir key=6"));

        // With the box stopped nothing answers, so login after startWork and connectDevice must
        // throw IOException.
        box.stop();
        SodpClient.getInstance().startWork();
        SodpClient.getInstance().connectDevice("127.0.0.1");
        try {
            SodpClient.getInstance().login();
            fail("login without a TV");
        } catch (java.io.IOException expected) {
        }

        // Round trip: an EVENT packet with 3 content bytes is valid, and fromBytes gives the same
        // content back.
        Packet packet = new Packet();
        packet.setAction(ActionType.SODP_ACTION_EVENT_TYPE.toByte());
        packet.setData(new byte[] {1, 2, 3}, 3);
        byte[] good = packet.toBytes();
        assertTrue(Packet.isValid(good));
        Packet back = new Packet();
        back.fromBytes(good);
        assertArrayEquals(new byte[] {1, 2, 3}, back.getContent());
        // Fewer bytes than a header are not a packet.
        assertFalse(Packet.isValid(java.util.Arrays.copyOf(good, Constants.HEADER_LENGTH - 1)));
        byte[] badMagic = good.clone();
        // Flipping the low bit of byte 0 changes the magic.
        badMagic[0] ^= 0x01;
        assertFalse(Packet.isValid(badMagic));
        byte[] badVersion = good.clone();
        // Version 9 in byte 2 is refused.
        badVersion[2] = 9;
        assertFalse(Packet.isValid(badVersion));
        byte[] negative = good.clone();
        // Setting the high bit of the byte at HEADER_LENGTH - 4 must make the packet invalid.
        negative[Constants.HEADER_LENGTH - 4] = (byte) 0x80;
        assertFalse(Packet.isValid(negative));
        try {
            // Three bytes are too few for a DeviceInfo, and the constructor throws
            // IllegalArgumentException.
            new DeviceInfo(new byte[] {127, 0, 0});
            fail("heartbeat without address");
        } catch (IllegalArgumentException expected) {
        }
    }
}
