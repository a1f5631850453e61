/*
 * Robolectric tests for the card-disappear tutorial, opened the way a user opens it: the first
 * game tile on ModeActivity is clicked, and the intent the menu started is used to build the
 * screen. The tests check which video is cued or playing for each tab and for a Vietnamese locale,
 * which tab background is selected, and how Play reaches GameMisdirectionActivity. With ads it
 * waits for queued main-looper work; with ads removed it opens at once.
 */
package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalnonia.magician.magiccard.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CardDisapperActivityTest {

    /**
     * Building the tutorial from the recorded intent carries over anything the menu puts on it.
     */
    private CardDisapperActivity openFromMenu() {
        ModeActivity menu = Robolectric.buildActivity(ModeActivity.class).setup().get();
        menu.findViewById(R.id.iv_game1).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(CardDisapperActivity.class, intent).setup().get();
    }

    /**
     * In these tests the player view is read as a TextView whose text gives the video name and its
     * state, such as "how_disapper (playing)".
     */
    private static String video(CardDisapperActivity tutorial) {
        return ((TextView) tutorial.findViewById(R.id.vv_video)).getText().toString();
    }

    /**
     * The resource the background drawable was created from tells the selected "_on" tab image
     * apart from the plain one.
     */
    private static int background(CardDisapperActivity tutorial, int id) {
        return shadowOf(tutorial.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void cuesTheWhatVideoAndTheHowTabCuesTheHowVideo() {
        CardDisapperActivity tutorial = openFromMenu();
        // On open the first tab's video is only cued; playback starts only when a tab is clicked.
        assertEquals("what_disapper (cued)", video(tutorial));
        assertEquals(R.mipmap.what_bg_on, background(tutorial, R.id.ll_what));

        // Switching tabs plays the other video and swaps the two tab backgrounds.
        tutorial.findViewById(R.id.ll_how).performClick();
        assertEquals("how_disapper (playing)", video(tutorial));
        assertEquals(R.mipmap.what_bg, background(tutorial, R.id.ll_what));
        assertEquals(R.mipmap.how_bg_on, background(tutorial, R.id.ll_how));

        tutorial.findViewById(R.id.ll_what).performClick();
        assertEquals("what_disapper (playing)", video(tutorial));
        assertEquals(R.mipmap.how_bg, background(tutorial, R.id.ll_how));
    }

    @Test
    @Config(qualifiers = "vi")
    public void aVietnameseDeviceCuesTheVietnameseVideos() {
        CardDisapperActivity tutorial = openFromMenu();
        assertEquals("what_disapper_vn (cued)", video(tutorial));
        tutorial.findViewById(R.id.ll_how).performClick();
        assertEquals("how_disapper_vn (playing)", video(tutorial));
    }

    @Test
    public void playOpensTheGameOnceTheAdIsClosed() {
        CardDisapperActivity tutorial = openFromMenu();
        tutorial.findViewById(R.id.ll_play_game).performClick();
        // With ads on, the click starts nothing by itself; the game starts from work posted to the
        // main looper, which idle() then runs.
        assertNull(shadowOf(tutorial).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameMisdirectionActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withAdsRemovedPlayOpensTheGameAtOnceAndBackCloses() {
        // Stored before the tutorial is built, so the screen starts with ads off.
        new SharedPreference(RuntimeEnvironment.getApplication()).setRemoveAds(true);
        CardDisapperActivity tutorial = openFromMenu();
        tutorial.findViewById(R.id.ll_play_game).performClick();
        assertEquals(GameMisdirectionActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // The back arrow finishes the tutorial instead of starting another screen.
        tutorial.findViewById(R.id.iv_back).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
