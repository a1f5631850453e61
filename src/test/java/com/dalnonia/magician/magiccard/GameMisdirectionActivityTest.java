package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameMisdirectionActivityTest {

    private static final int[] ROOTS = {R.id.layout_root1, R.id.layout_root2, R.id.layout_root3,
            R.id.layout_root4, R.id.layout_root5, R.id.layout_root6};
    private static final int[] FACES = {R.id.back1, R.id.back2, R.id.back3, R.id.back4, R.id.back5, R.id.back6};
    private static final int[] BACKS = {R.id.back1b, R.id.back2b, R.id.back3b, R.id.back4b, R.id.back5b, R.id.back6b};

    private Sensor accelerometer;
    private ShadowSensorManager sensors;
    private GameMisdirectionActivity game;
    private long sensorTime;

    @Before
    public void deal() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        game = Robolectric.buildActivity(GameMisdirectionActivity.class,
                new Intent(context, GameMisdirectionActivity.class)).setup().get();
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tilt(float x, float y, float z) {
        sensorTime += 100_000_000L;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, z}).setTimestamp(sensorTime).build());
    }

    private String face(int id) {
        int res = shadowOf(((ImageView) game.findViewById(id)).getDrawable()).getCreatedFromResId();
        return game.getResources().getResourceEntryName(res);
    }

    /** The other card of a face's pair: spade and club, dia and heart, of the same rank. */
    private static String partner(String face) {
        String[] suitRank = face.split("_");
        String other = suitRank[0].equals("spade") ? "club" : suitRank[0].equals("club") ? "spade"
                : suitRank[0].equals("dia") ? "heart" : "dia";
        return other + "_" + suitRank[1];
    }

    private void turnAllFaceDown() {
        for (int root : ROOTS) {
            game.findViewById(root).performClick();
        }
        idle(700);
    }

    private static void drag(View card, int fromX, int toX) {
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void aWholeRound() throws InterruptedException {
        // six distinct faces, one of each pair
        Set<String> dealt = new HashSet<>();
        for (int face : FACES) {
            dealt.add(face(face));
        }
        assertEquals(6, dealt.size());
        for (String face : dealt) {
            assertFalse(dealt.contains(partner(face)));
        }

        // turned face down, the cards drift with the tilt and turn with a shake
        turnAllFaceDown();
        for (int i = 0; i < 6; i++) {
            assertEquals(View.GONE, game.findViewById(FACES[i]).getVisibility());
            assertEquals(View.VISIBLE, game.findViewById(BACKS[i]).getVisibility());
        }
        assertTrue(sensors.hasListener(game, accelerometer));
        View card1 = game.findViewById(R.id.back1b);
        int home = ((RelativeLayout.LayoutParams) card1.getLayoutParams()).leftMargin;
        for (int i = 0; i < 5; i++) {
            tilt(-9, 0, 0);
        }
        assertTrue(((RelativeLayout.LayoutParams) card1.getLayoutParams()).leftMargin > home);
        Thread.sleep(150);
        tilt(200, 200, 200);
        boolean turned = false;
        for (int back : BACKS) {
            turned |= game.findViewById(back).getRotation() != 0;
        }
        assertTrue(turned);

        // a card dragged off the table is thrown and the drift ends
        drag(card1, 50, 1000);
        assertEquals(View.GONE, card1.getVisibility());
        assertFalse(sensors.hasListener(game));
        idle(300);

        // a tap on the table gathers the other five into the first five slots, showing the partners
        game.findViewById(R.id.layout_parent).performClick();
        idle(1300);
        assertEquals(View.GONE, game.findViewById(R.id.layout_root6).getVisibility());
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, game.findViewById(BACKS[i]).getVisibility());
            String shown = face(FACES[i]);
            assertFalse(dealt.contains(shown));
            assertTrue(dealt.contains(partner(shown)));
        }

        // the five are revealed, then the end overlay leads to the retry dialog
        for (int i = 0; i < 5; i++) {
            game.findViewById(BACKS[i]).performClick();
        }
        idle(700);
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, game.findViewById(FACES[i]).getVisibility());
            assertEquals(View.GONE, game.findViewById(BACKS[i]).getVisibility());
        }
        View end = game.findViewById(R.id.end);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.performClick();
        idle(100);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertTrue(game.findViewById(R.id.layout_parent).getBackground() instanceof BitmapDrawable);

        // menu leaves; retry deals again
        retry.findViewById(R.id.layout_menu).performClick();
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).peekNextStartedActivity());
        retry.findViewById(R.id.layout_retry).performClick();
        assertEquals(GameMisdirectionActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDoubleTapOpensTheHeaderWhichPausesTheDrift() {
        turnAllFaceDown();
        View table = game.findViewById(R.id.layout_parent);
        table.performClick();
        table.performClick();
        idle(400);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_header).getVisibility());
        assertFalse(sensors.hasListener(game));

        game.findViewById(R.id.trans).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.layout_header).getVisibility());
        assertTrue(sensors.hasListener(game, accelerometer));

        game.findViewById(R.id.layout_hackermode_back).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theGatherWaitsForAThrow() {
        turnAllFaceDown();
        game.findViewById(R.id.layout_parent).performClick();
        idle(1300);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_root6).getVisibility());
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.end).getVisibility());
    }
}
