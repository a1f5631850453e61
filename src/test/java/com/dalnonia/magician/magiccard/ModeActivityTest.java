package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {

    @Test
    public void eachTrickAndTheInformationOpenTheirScreen() {
        ModeActivity menu = Robolectric.buildActivity(ModeActivity.class).setup().get();
        int[] controls = {R.id.iv_game1, R.id.iv_play_game1, R.id.tv_title_game1,
                R.id.iv_game2, R.id.iv_play_game2, R.id.tv_title_game2, R.id.iv_info, R.id.rl_header};
        Class<?>[] screens = {CardDisapperActivity.class, CardDisapperActivity.class, CardDisapperActivity.class,
                SuggestionActivity.class, SuggestionActivity.class, SuggestionActivity.class,
                InformationActivity.class, InformationActivity.class};
        for (int i = 0; i < controls.length; i++) {
            menu.findViewById(controls[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void aTouchedControlLooksPressedAndItsTouchStillOpensTheTrick() {
        ModeActivity menu = Robolectric.buildActivity(ModeActivity.class).setup().get();
        View picture = menu.findViewById(R.id.iv_game2);
        touch(picture, MotionEvent.ACTION_DOWN);
        assertNotEquals(1f, picture.getAlpha(), 0);
        touch(picture, MotionEvent.ACTION_UP);
        assertEquals(1f, picture.getAlpha(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SuggestionActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        TextView title = (TextView) menu.findViewById(R.id.tv_title_game1);
        int colour = title.getCurrentTextColor();
        touch(title, MotionEvent.ACTION_DOWN);
        assertNotEquals(colour, title.getCurrentTextColor());
        touch(title, MotionEvent.ACTION_CANCEL);
        assertEquals(colour, title.getCurrentTextColor());
    }
}
