package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

    private SuggestionActivity openFromMenu() {
        ModeActivity menu = Robolectric.buildActivity(ModeActivity.class).setup().get();
        menu.findViewById(R.id.iv_game2).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
    }

    private static String video(SuggestionActivity tutorial) {
        return ((TextView) tutorial.findViewById(R.id.vv_video)).getText().toString();
    }

    private static String next(SuggestionActivity tutorial) {
        return shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cuesItsVideosAndMovesTheHighlight() {
        SuggestionActivity tutorial = openFromMenu();
        assertEquals("what_suggestion (cued)", video(tutorial));
        tutorial.findViewById(R.id.ll_how).performClick();
        assertEquals("how_suggestion (playing)", video(tutorial));
        assertEquals(R.mipmap.how_bg_on,
                shadowOf(tutorial.findViewById(R.id.ll_how).getBackground()).getCreatedFromResId());
        tutorial.findViewById(R.id.ll_what).performClick();
        assertEquals("what_suggestion (playing)", video(tutorial));
        assertEquals(R.mipmap.what_bg_on,
                shadowOf(tutorial.findViewById(R.id.ll_what).getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "vi")
    public void aVietnameseDeviceCuesTheVietnameseVideos() {
        SuggestionActivity tutorial = openFromMenu();
        assertEquals("what_suggestion_vn (cued)", video(tutorial));
        tutorial.findViewById(R.id.ll_how).performClick();
        assertEquals("how_suggestion_vn (playing)", video(tutorial));
    }

    @Test
    public void settingsAndPlayOpenTheirScreensAndBackCloses() {
        SuggestionActivity tutorial = openFromMenu();
        tutorial.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(tutorial));

        tutorial.findViewById(R.id.ll_play_game).performClick();
        assertNull(shadowOf(tutorial).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameTrumpActivity.class.getName(), next(tutorial));

        tutorial.findViewById(R.id.tv_back).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
