/*
 * A Robolectric test runs a TvBox on loopback with TvSodp installed, logs in through a
 * P2pRemoteControl and checks what an IrClient's callback receives, keyed by data type. The test
 * first waits for the IR entry list, then sends the mute key and waits for the mute state.
 * tearDown logs out the shared SodpClient and stops the box.
 */
package com.soldedex.mutilscreen.remote.ir;

import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.mutilscreen.remote.P2pRemoteControl;
import com.soldedex.mutilscreen.sodp.HeartBeatClient;
import com.soldedex.mutilscreen.sodp.SodpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.tv.TvBox;
import standin.tv.TvSodp;

import static com.soldedex.mutilscreen.sodp.SodpClientTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After login the TV's EVENT points at its data port; the entry list (several DATA packets) and the mute state arrive. */
@RunWith(RobolectricTestRunner.class)
public class IrClientTest {
    /**
     * Kept as a field so tearDown stops the same box the test started.
     */
    private TvBox box;

    @After
    public void tearDown() throws Exception {
        SodpClient.getInstance().logout();
        box.stop();
    }

    @Test
    public void entryListAndMuteStateArriveThroughTheDataChannel() throws Exception {
        box = new TvBox("127.0.0.1").start();
        TvSodp tv = TvSodp.install(box);
        // Clears what earlier tests left on the shared singletons: the heartbeat callback and any
        // open session.
        HeartBeatClient.getInstance().setCallback(null);
        SodpClient.getInstance().logout();
        // The callback writes this map and await polls it, so it is a concurrent map.
        final Map<Integer, Object> received = new ConcurrentHashMap<>();
        P2pRemoteControl control = new P2pRemoteControl();
        IrClient ir = new IrClient();
        ir.setCallback(new IrCallback() {
            @Override
            public void onDataReceived(Object result, int dataType) {
                received.put(dataType, result);
            }

            @Override
            public void onStatusChanged(int status) {
            }
        });
        control.start();
        // Here 1 is the result taken as a connected login.
        assertEquals(1, control.connectAndWait("127.0.0.1"));
        // The entry list comes in as data type 1.
        await("key 1 answered", () -> received.containsKey(1));
        List<?> entries = (List<?>) received.get(1);
        assertEquals(tv.irEntries.size(), entries.size());
        // The box logs each data event with its packet count; this list took three packets.
        assertTrue(box.received.contains("sodp data event=1 packets=3"));
        for (Object item : entries) {
            IrEntry entry = (IrEntry) item;
            // Each entry's code looks up the value bytes the TV holds for it.
            assertArrayEquals(tv.irEntries.get(entry.getCode()), entry.getValue());
        }

        ir.sendIrKey(RemoteKey.APP_KEY_MUTE.getValue());
        await("key 8 answered", () -> received.containsKey(8));
        // After the mute key, data type 8 reports 1 and the TV's mute flag is set.
        assertEquals(1, received.get(8));
        assertTrue(tv.mute);
    }
}
