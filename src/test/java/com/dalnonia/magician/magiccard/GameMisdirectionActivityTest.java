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

    /** Touches go to the activity's window at window coordinates, as a finger's would. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_UP, at[0], at[1]);
        idle(0);
    }

    /**
     * A point of a view, as fractions of its unrotated width and height, in window coordinates; a
     * card turns about its centre, so its centre stays where it is.
     */
    private float[] point(int id, float across, float down) {
        idle(20);
        View view = game.findViewById(id);
        int[] at = new int[2];
        ((View) view.getParent()).getLocationInWindow(at);
        return new float[] {at[0] + view.getLeft() + view.getWidth() * across,
                at[1] + view.getTop() + view.getHeight() * down};
    }

    private float[] centre(int id) {
        return point(id, 0.5f, 0.5f);
    }

    /** Below the lower row of cards, clear of every card and of the header. */
    private float[] emptyTable() {
        return point(R.id.layout_parent, 0.5f, 0.97f);
    }

    private void turnAllFaceDown() {
        for (int face : FACES) {
            tap(centre(face));
        }
        idle(700);
    }

    private void drag(int card, int byX) {
        float[] at = centre(card);
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, at[0] + byX, at[1]);
        touch(MotionEvent.ACTION_UP, at[0] + byX, at[1]);
    }

    private static int left(View card) {
        return ((RelativeLayout.LayoutParams) card.getLayoutParams()).leftMargin;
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
        int home = left(card1);
        for (int i = 0; i < 5; i++) {
            tilt(-9, 0, 0);
        }
        assertTrue(left(card1) > home);
        Thread.sleep(150);
        tilt(200, 200, 200);
        boolean turned = false;
        for (int back : BACKS) {
            turned |= game.findViewById(back).getRotation() != 0;
        }
        assertTrue(turned);

        // a card follows the finger and stays where it is dropped (card 3 lies above cards 1 and 2,
        // which the tilt piled under it)
        View card3 = game.findViewById(R.id.back3b);
        int drifted = left(card3);
        drag(R.id.back3b, -40);
        assertEquals(drifted - 40, left(card3));

        // a double tap on the table opens the header and pauses the drift; a tap below closes it
        tap(emptyTable());
        tap(emptyTable());
        idle(400);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_header).getVisibility());
        assertFalse(sensors.hasListener(game));
        tap(emptyTable());
        assertEquals(View.GONE, game.findViewById(R.id.layout_header).getVisibility());
        assertTrue(sensors.hasListener(game, accelerometer));

        // a card dragged off the table is thrown and the drift ends
        drag(R.id.back3b, 1000);
        assertEquals(View.GONE, card3.getVisibility());
        assertFalse(sensors.hasListener(game));
        idle(300);

        // a single tap on the table (not part of a double tap) gathers the other five into the
        // first five slots, showing the partners
        Thread.sleep(350);
        tap(emptyTable());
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
            tap(centre(BACKS[i]));
        }
        idle(700);
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, game.findViewById(FACES[i]).getVisibility());
            assertEquals(View.GONE, game.findViewById(BACKS[i]).getVisibility());
        }
        View end = game.findViewById(R.id.end);
        assertEquals(View.VISIBLE, end.getVisibility());
        tap(centre(R.id.end));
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
    public void theHeaderLeadsBack() {
        turnAllFaceDown();
        tap(emptyTable());
        tap(emptyTable());
        idle(400);
        tap(centre(R.id.layout_hackermode_back));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theGatherWaitsForAThrow() {
        turnAllFaceDown();
        tap(emptyTable());
        idle(1300);
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_root6).getVisibility());
        assertNotEquals(View.VISIBLE, game.findViewById(R.id.end).getVisibility());
    }
}
