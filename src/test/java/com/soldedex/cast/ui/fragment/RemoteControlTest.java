/*
 * Tests each remote-control mode against a local TvBox server with the SODP and remote handlers
 * installed, judging every control by the lines the box records. setUp starts the box, clears the
 * device name and stores the TV's address and the four is_first_* flags. open stores the remote
 * mode, starts MainActivity, waits for the SODP login, records a mark in the received list and
 * opens the remote. expect then waits for given line prefixes, in order, among the lines after the
 * mark and moves the mark to the end, so each check sees only new traffic. The touch helpers build
 * MotionEvents at fractions of a view or at pixels; tearDown stops the box.
 */
package com.soldedex.cast.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.soldedex.cast.R;
import com.soldedex.cast.control.RemoteKeyHandler;
import com.soldedex.cast.ui.activity.InputTestActivity;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.view.FlyAdjustView;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.tv.TvBox;
import standin.tv.TvRemote;
import standin.tv.TvSodp;

/**
 * The remote against the stand-in TV: the app joins the TV it remembers on its heartbeat, the remote
 * opens from the main screen's button in the saved mode, and what each control sends is read from what the TV
 * received (SODP "ir ..." lines, HTTP paths).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private TvBox box;
    private TvRemote tv;
    private MainActivity activity;
    /**
     * Index into box.received where the next expect starts looking; open sets it after login and
     * expect moves it to the end after every match.
     */
    private int mark;

    /**
     * Polls for up to 15 s of wall-clock time (15_000_000_000 ns). Each round advances the main
     * looper 20 ms and sleeps 20 ms, so both posted main-thread work and replies handled on other
     * threads get to run.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        box = new TvBox("127.0.0.1").start();
        tv = TvRemote.install(box, TvSodp.install(box));
        MainActivity.setDeviceName("");
        // The phone remembers this TV: the main screen logs in again on the TV's heartbeat.
        PreferenceHelper.getEditor().putString("lastip", "127.0.0.1").putBoolean("is_first_simulate", false)
                .putBoolean("is_first_gesture", false).putBoolean("is_first_fly", false)
                .putBoolean("is_first_game", false).commit();
    }

    @After
    public void tearDown() {
        box.stop();
    }

    private void open(int mode) {
        // 0 to 3 select the button remote, the touchpad, the air mouse and the game pad, as the
        // fragments each test then finds show.
        PreferenceHelper.getEditor().putInt("REMOTE_MODE", mode).commit();
        activity = RemoteModeTest.startMain();
        // Both a matching device name and a received "sodp login" line are required, so the remote
        // opens with a logged-in TV to send to.
        waitFor(() -> MainActivity.getDeviceName().equals(box.name) && box.received.stream().anyMatch(l -> l.startsWith("sodp login")));
        activity.onMuteState(true);
        // Login traffic stays before the mark, so expect sees only what the remote sends.
        mark = box.received.size();
        RemoteModeTest.openRemote(activity);
    }

    /** Waits until the TV received these lines, in this order, since the last check. */
    private void expect(String... lines) {
        try {
            expectLines(lines);
        } catch (AssertionError e) {
            // On timeout the message lists the wanted prefixes and every line received since the
            // mark.
            throw new AssertionError("expected " + java.util.Arrays.toString(lines) + " in "
                    + new java.util.ArrayList<>(box.received).subList(mark, box.received.size()));
        }
        // The mark moves to the end of the list, not just past the last match, so lines between
        // matches are skipped by the next check too.
        mark = box.received.size();
    }

    /**
     * Subsequence match: one walk over the new lines advances i on a line that starts with the
     * next wanted prefix, so other lines may sit between. Example: wanted [a, b] with got [a, x,
     * b] reaches i = 2 and succeeds; got [b, a] reaches i = 1 and keeps waiting.
     */
    private void expectLines(String... lines) {
        waitFor(() -> {
            // Copied each round, so the walk runs on a snapshot of the received list.
            List<String> all = new java.util.ArrayList<>(box.received);
            List<String> got = all.subList(mark, all.size());
            int i = 0;
            for (String l : got) {
                if (i < lines.length && l.startsWith(lines[i])) {
                    i++;
                }
            }
            return i == lines.length;
        });
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, y) in the view's own coordinates, with event time equal to
        // down time.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * fx and fy are fractions of the view's size: (.5, .5) is the centre and (.5, .15) is near the
     * top middle.
     */
    private static void pressAt(View v, float fx, float fy) {
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * fx, v.getHeight() * fy);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() * fx, v.getHeight() * fy);
    }

    private View find(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * The remote's parts sit in the platform fragment manager under their simple class names,
     * which this looks up; it is null when that part is not shown.
     */
    private Fragment area(Class<?> c) {
        return activity.getFragmentManager().findFragmentByTag(c.getSimpleName());
    }

    @Test
    public void buttonRemoteSendsKeysAndPowerGoesThroughOtherRequest() {
        open(0);
        Fragment remote = area(SimulateRemoteFragment.class);
        pressAt(find(remote, R.id.number_1), .5f, .5f);
        // Number 1 goes out as key=8, a down with value 1 followed by an up with value 0.
        expect("ir down key=8 value=1", "ir up key=8 value=0");
        pressAt(find(remote, R.id.innerButton), .5f, .5f);
        // The outer ring is pressed near its top middle and then near its left middle, giving
        // key=0 and key=2 in the lines expected below.
        pressAt(find(remote, R.id.outerButton), .5f, .15f);
        pressAt(find(remote, R.id.outerButton), .15f, .5f);
        // One view holds both volume sides: a press at 80% of its width sends key=18 and one at
        // 20% sends key=19.
        pressAt(find(remote, R.id.volume_decrease), .8f, .5f);
        pressAt(find(remote, R.id.volume_decrease), .2f, .5f);
        pressAt(find(remote, R.id.backButton), .5f, .5f);
        pressAt(find(remote, R.id.homeButton), .5f, .5f);
        pressAt(find(remote, R.id.mogicButton), .5f, .5f);
        // 800 ms after the last release the remote sends its sync key.
        ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
        // In press order: centre 4, ring 0 and 2, volume 18 and 19, back 5, home 21, then
        // mogicButton as a plain key=22 line without down, and last the sync key 999.
        expect("ir down key=4", "ir down key=0", "ir down key=2", "ir down key=18", "ir down key=19",
                "ir down key=5", "ir down key=21", "ir key=22", "ir down key=999 value=1");
        // Power asks the TV over HTTP first; its answer (the chip model) makes the phone send the power key.
        pressAt(find(remote, R.id.switchButton), .5f, .5f);
        expect("/otherRequest {order=requestPowerTv}", "ir down key=7 value=1");
    }

    @Test
    public void numberPadSendsTheDigitsAndShowsTheLastEight() {
        open(1);
        pressAt(find(area(GuestureRemoteFragment.class), R.id.changeButton), .5f, .5f);
        ShadowLooper.idleMainLooper();
        Fragment pad = area(NumberKeyboardFragment.class);
        for (int id : new int[] {R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5,
                R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9}) {
            pressAt(find(pad, id), .5f, .5f);
        }
        // Digits 1 to 9 go out as keys 8 to 16, so digit d is key 7 + d.
        expect("ir key=8", "ir key=9", "ir key=10", "ir key=11", "ir key=12", "ir key=13", "ir key=14", "ir key=15",
                "ir key=16");
        TextView display = (TextView) find(pad, R.id.editText);
        // Nine digits were pressed but the display keeps the last eight, so 123456789 shows as
        // 23456789.
        assertEquals("23456789", display.getText().toString());
        ShadowLooper.idleMainLooper(2600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After 2600 ms of looper time with no input the display is empty again.
        assertEquals("", display.getText().toString());
        // The change button brings the touchpad back.
        pressAt(find(area(GuestureRemoteFragment.class), R.id.changeButton), .5f, .5f);
        ShadowLooper.idleMainLooper();
        assertNotNull(area(MotionKeyboardFragment.class));
    }

    /**
     * A down, four moves 10 ms apart at quarter steps along the line, and an up at 50 ms. Example:
     * from (150, 250) to (160, 60) the moves pass (152.5, 202.5), (155, 155), (157.5, 107.5) and
     * (160, 60).
     */
    private void swipe(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void touchpadSwipesAndTapsBecomeKeysAndTheVolumeBarSteps() {
        open(1);
        View surface = find(area(MotionKeyboardFragment.class), R.id.gestureView);
        // The first swipe is mostly upward (dy -190, dx 10) and sends key=0; the second is mostly
        // leftward (dx -190, dy 20) and sends key=2.
        swipe(surface, 150, 250, 160, 60);
        swipe(surface, 250, 150, 60, 170);
        expect("ir key=0", "ir key=2");
        // A swipe straight along an axis counts too.
        swipe(surface, 250, 150, 60, 150);
        expect("ir key=2");
        pressAt(surface, .5f, .5f);
        // The tap's key=4 is expected only once 400 ms of looper time has passed.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        expect("ir key=4");
        View volume = find(area(GuestureRemoteFragment.class), R.id.volumeBar);
        // Dragging up the volume bar sends key=18 and dragging down sends key=19, the same keys as
        // the button remote's volume sides.
        swipe(volume, 20, 200, 20, 100);
        swipe(volume, 20, 100, 20, 200);
        pressAt(find(area(GuestureRemoteFragment.class), R.id.backButton), .5f, .5f);
        expect("ir key=18", "ir key=19", "ir key=5");
    }

    @Test
    public void airMouseSendsTouchAndDragAndKeepsTheSensitivity() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is registered before the remote opens, so the air-mouse mode finds a
        // sensor to listen to.
        shadowSensors.addSensor(gyroscope);
        open(2);
        // Flying starts: the TV is told the reference size, then each turn of the phone moves its pointer.
        expect("/touch");
        assertEquals(1, tv.touchMode);
        // The listener measures the turn over the wall-clock time between readings.
        for (int i = 0; i < 3; i++) {
            // Three readings 30 ms apart on the wall clock, turning on the first and third axes,
            // to give the listener measurable turns.
            shadowSensors.sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(gyroscope, new float[] {-0.5f, 0f, -1f}).build());
            sleep(30);
        }
        // touchMode 2 and a positive pointer position show the readings reached the TV as pointer
        // moves.
        waitFor(() -> tv.touchMode == 2 && tv.pointerX > 0 && tv.pointerY > 0);
        // Holding the pad drags: moves then go out as /drag too.
        Fragment pad = area(MotionFlyingFragment.class);
        touch(find(pad, R.id.fly_touch), MotionEvent.ACTION_DOWN, 10, 10);
        // 400 ms of looper time with the pad held down passes before the next reading is sent.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        sleep(30);
        shadowSensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[] {0f, 0f, -1f}).build());
        waitFor(() -> box.received.stream().anyMatch(l -> l.startsWith("/drag") && l.contains("touchMode=0"))
                && box.received.stream().anyMatch(l -> l.startsWith("/drag") && l.contains("isTouch=2")));
        touch(find(pad, R.id.fly_touch), MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, FlyingRemoteFragment.flyMode);

        // Sliding the sensitivity to its left end keeps the lowest rate for the next time.
        FlyAdjustView adjust = (FlyAdjustView) find(pad, R.id.fly_adjust_view);
        touch(adjust, MotionEvent.ACTION_DOWN, 0, 5);
        touch(adjust, MotionEvent.ACTION_UP, 0, 5);
        // A press at x = 0 sets the lowest rate, 1.3. The preference read uses the default 0, so
        // only a stored value passes.
        assertEquals(1.3f, adjust.getRate(), 0.001f);
        assertEquals(1.3f, activity.getSharedPreferences("rate_data", Context.MODE_PRIVATE).getFloat("rate", 0), 0.001f);
        // Leaving the remote stops flying.
        activity.findViewById(R.id.navIcon).performClick();
        waitFor(() -> tv.touchMode == 0);
    }

    @Test
    public void gamePadSendsKeysDirectionsAndJoystickMoves() {
        open(3);
        Fragment game = area(SimulateGameFragment.class);
        pressAt(find(game, R.id.game_a_key), .5f, .5f);
        pressAt(find(game, R.id.game_start_key), .5f, .5f);
        // The A key sends key=6 and start sends key=9, each as a down followed by an up.
        expect("ir down key=6 value=1", "ir up key=6 value=0", "ir down key=9", "ir up key=9");
        View pad = find(game, R.id.direction_keys);
        // A press at 75% across and 55% down falls in the direction-pad sector that sends key=0.
        pressAt(pad, .75f, .55f);
        expect("ir down key=0 value=1", "ir up key=0 value=0");
        // Sliding straight up into the next sector lets the first key go before the next one goes down.
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * .75f, pad.getHeight() * .5f);
        touch(pad, MotionEvent.ACTION_MOVE, pad.getWidth() * .5f, pad.getHeight() * .2f);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * .5f, pad.getHeight() * .2f);
        expect("ir down key=0 value=1", "ir up key=0 value=0", "ir down key=2 value=1", "ir up key=2 value=0");
        View stick = find(game, R.id.joystick_roll_1);
        // The stick is pressed at its centre, moved straight to its top edge and released there.
        touch(stick, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, stick.getHeight() / 2f);
        touch(stick, MotionEvent.ACTION_MOVE, stick.getWidth() / 2f, 0);
        touch(stick, MotionEvent.ACTION_UP, stick.getWidth() / 2f, 0);
        // The pad is held sideways: pushing the stick to the screen's top is a full push on the second axis.
        expect("ir move x=17 y=0 z=-32767 mode=1", "ir move x=17 y=0 z=0 mode=0");
    }

    /**
     * Stores the phrase that the recognizer will report. It then long-presses home to start
     * listening and releases, and 700 ms of looper time lets the result reach the remote.
     */
    private void speak(String phrase) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SpeechRecognizer.PREFS, Context.MODE_PRIVATE).edit()
                .putString(SpeechRecognizer.KEY_HEARD, phrase).commit();
        View home = find(area(GuestureRemoteFragment.class), R.id.homeButton);
        touch(home, MotionEvent.ACTION_DOWN, 10, 10);
        home.performLongClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        touch(home, MotionEvent.ACTION_UP, 10, 10);
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void voiceCommandsBecomeKeysOrAChannelNumber() {
        open(1);
        GuestureRemoteFragment gesture = (GuestureRemoteFragment) area(GuestureRemoteFragment.class);
        speak("Up");
        expect("ir key=0");
        assertEquals("Up", gesture.iatText.getText().toString());
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        speak("twenty five");
        // "twenty five" becomes the digits 2 and 5, sent as key=9 and key=12 by the number pad's 7
        // + d rule.
        expect("ir key=9", "ir key=12");
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A negative number's sign is dropped, not turned into a digit.
        int before = mark;
        speak("negative five");
        expect("ir key=12");
        assertFalse(new java.util.ArrayList<>(box.received).subList(before, mark).stream().anyMatch(l -> l.startsWith("ir key=8")));
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A phrase that is no command says so and sends nothing; silence says nothing was heard.
        speak("hello");
        assertTrue(gesture.iatText.getText().toString().endsWith(activity.getString(R.string.voice_not_todo)));
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        speak("");
        assertEquals(activity.getString(R.string.voice_nothing_said), gesture.iatText.getText().toString());
        // The mark has not moved since the last expect, so neither "hello" nor silence sent
        // anything.
        assertEquals(mark, box.received.size());
        // handleKey returns false for a sentence that is no command.
        assertFalse(RemoteKeyHandler.handleKey("What a nice day"));
    }

    @Test
    public void textInputOpensOnTheTvsAskSendsTextGetsItBackAndCloses() throws Exception {
        Robolectric.buildService(DlnaSearchService.class).create();
        open(0);
        waitFor(() -> {
            try {
                // The TV raises its keyboard with the hint "Search"; an IOException counts as not
                // ready, so this retries until the phone answers 200.
                return tv.keyboardUp("Search", 3, false) == 200;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InputTestActivity.class.getName(), intent.getComponent().getClassName());
        // The activity the phone asked to start is built here from that same intent, as the system
        // would.
        InputTestActivity input = Robolectric.buildActivity(InputTestActivity.class, intent).setup().get();
        EditText field = (EditText) input.findViewById(R.id.input_text);
        assertEquals("Search", field.getText().toString());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        field.setText("star");
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Text typed into the field reaches the TV's text.
        waitFor(() -> tv.text.equals("star"));
        // The TV's own text comes back into the field.
        waitFor(() -> {
            try {
                // %20 is an encoded space, so the TV's text is "star wars".
                return callPhone("/textchange?changetext=star%20wars") == 200;
            } catch (java.io.IOException e) {
                return false;
            }
        });
        waitFor(() -> field.getText().toString().equals("star wars"));
        // The TV closes its keyboard: the input screen closes.
        tv.keyboardDown();
        waitFor(input::isFinishing);
    }

    private static int callPhone(String path) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8087" + path).openConnection();
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }
}
