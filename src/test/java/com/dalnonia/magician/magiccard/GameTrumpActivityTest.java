/*
 * Drives GameTrumpActivity with fake sensors from Robolectric's sensor manager shadow. Each test
 * writes the result type and use counts, adds only the sensors it wants, builds the activity and
 * then sends readings. It advances the main looper or sleeps, and checks which card image shows by
 * its alpha and which counters were spent. The cases cover the normal, light ("2") and shake ("3")
 * result types, the two-second delay before the light or gyroscope listener is registered, pausing
 * within that delay, and the double-tap header. Native graphics give real bitmap pixels to
 * compare.
 */
package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalnonia.magician.magiccard.utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTrumpActivityTest {

    /**
     * Tests write the result type and use counts here before calling play(), so they are in place
     * when the game starts.
     */
    private SharedPreference preferences;
    private ShadowSensorManager sensors;
    private ActivityController<GameTrumpActivity> controller;
    private GameTrumpActivity game;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        preferences = new SharedPreference(context);
        // Each test adds its sensors to this shadow before play(), so the activity is built with
        // exactly those sensors present.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
    }

    private Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void play() {
        // setup() takes the activity through create, start and resume; the controller is kept so a
        // test can pause and resume it.
        controller = Robolectric.buildActivity(GameTrumpActivity.class).setup();
        game = controller.get();
    }

    /**
     * Each reading is stamped with the current SystemClock time.
     */
    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Accelerometer readings count only when they come more than 130 ms apart. */
    private void sendLater(Sensor accelerometer, float... values) throws InterruptedException {
        // This is a real sleep rather than idle(), and 140 ms clears the 130 ms gap by 10 ms.
        Thread.sleep(140);
        send(accelerometer, values);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * An alpha of 1 means the image is showing and 0 means it is hidden; the tests use this to
     * tell which face or back is visible.
     */
    private float alpha(int id) {
        return game.findViewById(id).getAlpha();
    }

    @Test
    public void normalResultShowsTheFaceAtOnceAndTheEndOpensTheRetryDialog() throws InterruptedException {
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        play();
        // The first reading is the starting position, and the tilted second reading picks a card:
        // (0, 5) gives the top card, (3, 0) the left, (0, -3) the bottom and (-3, 0) the right.
        send(accelerometer, 0, 0, -9.8f);
        sendLater(accelerometer, 0, 5, -8);
        // In the normal result the picked face shows at once and the back stays hidden.
        assertEquals(1f, alpha(R.id.img_top), 0);
        assertEquals(0f, alpha(R.id.img_back), 0);

        View end = game.findViewById(R.id.end);
        assertEquals(View.GONE, end.getVisibility());
        // The end overlay appears only after a second of looper time.
        idle(1000);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the chosen suit, blurred, stands behind the dialog
        int spade = ((BitmapDrawable) game.getResources().getDrawable(R.mipmap.spade)).getBitmap().getPixel(5, 5);
        assertEquals(spade, ((BitmapDrawable) ((ImageView) end).getDrawable()).getBitmap().getPixel(5, 5));

        // Retry finishes this game and starts a fresh GameTrumpActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_retry).performClick();
        assertTrue(game.isFinishing());
        assertEquals(GameTrumpActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /** Plays in the light result until a face is picked by tilting; returns the light sensor. */
    private Sensor pickInLightResult(String uses, float x, float y) throws InterruptedException {
        // Use counts are stored as strings, just like the result type.
        preferences.setTypeResult("2");
        preferences.setNumberSwipe(uses);
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        Sensor light = add(Sensor.TYPE_LIGHT);
        play();
        send(accelerometer, 0, 0, -9.8f);
        sendLater(accelerometer, x, y, -8);
        return light;
    }

    @Test
    public void lightResultShowsTheBackUntilTheLightIsCoveredAndSpendsAUse() throws InterruptedException {
        Sensor light = pickInLightResult("3", 3, 0);
        assertEquals(1f, alpha(R.id.img_back), 0);
        // Right after the pick, the light listener is not registered; it appears only once two
        // seconds of looper time have passed.
        assertFalse(sensors.hasListener(game, light));
        idle(2000);
        assertTrue(sensors.hasListener(game, light));

        // A reading of 100 leaves the card hidden, while 5 counts as covered: the face shows, the
        // count drops from "3" to "2", and the type stays "2".
        send(light, 100);
        assertEquals(0f, alpha(R.id.img_left), 0);
        send(light, 5);
        assertEquals(1f, alpha(R.id.img_left), 0);
        assertEquals(0f, alpha(R.id.img_back), 0);
        assertEquals("2", preferences.getNumberSwipe());
        assertEquals("2", preferences.getTypeResult());
    }

    @Test
    public void theLastLightUseReturnsTheResultToNormal() throws InterruptedException {
        // With one use left, covering the light spends it ("1" to "0") and sets the result type
        // back to "1", the normal result.
        Sensor light = pickInLightResult("1", 0, -3);
        idle(2000);
        send(light, 0);
        assertEquals(1f, alpha(R.id.img_bottom), 0);
        assertEquals("0", preferences.getNumberSwipe());
        assertEquals("1", preferences.getTypeResult());
    }

    @Test
    public void shakeResultShowsTheFaceAfterFourStrongShakes() throws InterruptedException {
        preferences.setTypeResult("3");
        Sensor accelerometer = add(Sensor.TYPE_ACCELEROMETER);
        play();
        send(accelerometer, 0, 0, -9.8f);
        sendLater(accelerometer, -3, 0, -8);
        assertEquals(1f, alpha(R.id.img_back), 0);
        // Each strong reading of 12 on x comes more than 130 ms after the last; the card stays
        // hidden through three shakes and shows after the fourth.
        for (int shake = 1; shake <= 4; shake++) {
            assertEquals(0f, alpha(R.id.img_right), 0);
            sendLater(accelerometer, 12, 0, 0);
        }
        assertEquals(1f, alpha(R.id.img_right), 0);
        assertEquals(0f, alpha(R.id.img_back), 0);
    }

    @Test
    public void withGravityAndGyroscopeTheShakeResultCountsRotationsAndSpendsAUse() {
        preferences.setTypeResult("3");
        preferences.setNumberShake("3");
        // Gravity and gyroscope take the place of the accelerometer here.
        Sensor gravity = add(Sensor.TYPE_GRAVITY);
        Sensor gyroscope = add(Sensor.TYPE_GYROSCOPE);
        play();
        // face down from the second reading on
        send(gravity, 0, 0, -9.8f);
        // The first tilted reading after the opening one picks nothing; the pick comes with the
        // second pair.
        send(gravity, 0, 5, -8);
        assertEquals(0f, alpha(R.id.img_back), 0);
        send(gravity, 0, 0, -9.8f);
        send(gravity, 0, 5, -8);
        assertEquals(1f, alpha(R.id.img_back), 0);
        idle(2000);
        assertTrue(sensors.hasListener(game, gyroscope));

        // Three gyroscope readings of 10 on x reveal the top card, and the stored shake count
        // drops from "3" to "2".
        send(gyroscope, 10, 0, 0);
        send(gyroscope, 10, 0, 0);
        assertEquals(0f, alpha(R.id.img_top), 0);
        send(gyroscope, 10, 0, 0);
        assertEquals(1f, alpha(R.id.img_top), 0);
        assertEquals("2", preferences.getNumberShake());
    }

    @Test
    public void aScreenLeftWithinTheDelayAfterAPickRegistersNoSensorUntilAPickAfterItsReturn() {
        preferences.setTypeResult("2");
        Sensor gravity = add(Sensor.TYPE_GRAVITY);
        add(Sensor.TYPE_GYROSCOPE);
        Sensor light = add(Sensor.TYPE_LIGHT);
        play();
        send(gravity, 0, 0, -9.8f);
        send(gravity, 0, 0, -9.8f);
        send(gravity, 5, 0, -8);
        // Pausing within the delay after a pick means no light listener is registered, even after
        // two seconds.
        controller.pause();
        idle(2000);
        assertFalse(sensors.hasListener(game, light));

        controller.resume();
        // After resume, a new pick is needed before the light listener is registered.
        send(gravity, 0, 0, -9.8f);
        send(gravity, 0, 0, -9.8f);
        send(gravity, 5, 0, -8);
        idle(2000);
        assertTrue(sensors.hasListener(game, light));
    }

    @Test
    public void aDoubleTapOpensTheHeaderWithHowToAndSettings() {
        add(Sensor.TYPE_ACCELEROMETER);
        play();
        long now = SystemClock.uptimeMillis();
        // Four events at one point, 100 ms apart, form a double tap.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            game.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, actions[i], 100, 100, 0));
        }
        // The header shows at once, while the trans overlay appears only after 400 ms.
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_header).getVisibility());
        idle(400);
        assertEquals(View.VISIBLE, game.findViewById(R.id.trans).getVisibility());

        // The how-to dialog opens from iv_how and closes with iv_close.
        game.findViewById(R.id.iv_how).performClick();
        Dialog how = ShadowDialog.getLatestDialog();
        assertTrue(how.isShowing());
        how.findViewById(R.id.iv_close).performClick();
        assertFalse(how.isShowing());

        game.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Tapping the trans overlay closes the header.
        game.findViewById(R.id.trans).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.layout_header).getVisibility());
    }
}
