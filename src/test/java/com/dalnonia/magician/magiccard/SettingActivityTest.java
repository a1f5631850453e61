package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnonia.magician.magiccard.util.IabHelper;
import com.dalnonia.magician.magiccard.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final SharedPreference preferences = new SharedPreference(RuntimeEnvironment.getApplication());

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static int visibility(SettingActivity settings, int id) {
        return settings.findViewById(id).getVisibility();
    }

    @Test
    public void aChosenResultIsMarkedAndStoredOnceTheAdIsClosed() {
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, visibility(settings, R.id.iv_check_nomal));
        assertEquals("Light: 3 free uses", text(settings, R.id.tv_number_swipe));

        int[] rows = {R.id.rl_swipe, R.id.rl_shake, R.id.rl_normal};
        int[] ticks = {R.id.iv_check_swipe, R.id.iv_check_shake, R.id.iv_check_nomal};
        String[] stored = {"2", "3", "1"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(View.GONE, visibility(settings, ticks[i]));
            idle();
            assertEquals(View.VISIBLE, visibility(settings, ticks[i]));
            assertEquals(R.drawable.shadow_setting,
                    shadowOf(settings.findViewById(rows[i]).getBackground()).getCreatedFromResId());
            assertEquals(stored[i], preferences.getTypeResult());
        }
        assertEquals(View.GONE, visibility(settings, R.id.iv_check_swipe));
    }

    @Test
    public void aResultWithNoUsesLeftIsFreedByWatchingAnAd() {
        preferences.setNumberSwipe("0");
        SettingActivity settings = open();
        assertFalse(settings.findViewById(R.id.rl_swipe).isEnabled());
        assertTrue(settings.findViewById(R.id.rl_shake).isEnabled());

        settings.findViewById(R.id.tv_free1_swipe).performClick();
        idle();
        assertEquals("1", preferences.getNumberSwipe());
        assertEquals("Light: 1 free uses", text(settings, R.id.tv_number_swipe));
        assertTrue(settings.findViewById(R.id.rl_swipe).isEnabled());
    }

    @Test
    public void withNoNetworkNoAdIsOffered() {
        SettingActivity settings = open();
        ConnectivityManager connectivity =
                (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.findViewById(R.id.tv_free1_shake).performClick();
        idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("3", preferences.getNumberShake());
    }

    @Test
    public void buyingAnswersUnpaidUnlessTheStoreRecordedThePurchase() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_buy_shake).performClick();
        assertFalse(preferences.getBuyShake());
        assertEquals("Shake: 3 free uses", text(settings, R.id.tv_number_shake));
        assertEquals(View.VISIBLE, visibility(settings, R.id.tv_buy_shake));

        IabHelper.recordPurchase(settings, "item.shake");
        settings.findViewById(R.id.tv_buy_shake).performClick();
        assertTrue(preferences.getBuyShake());
        assertEquals("Shake: unlimited", text(settings, R.id.tv_number_shake));
        assertEquals("9999", preferences.getNumberShake());
        assertEquals(View.GONE, visibility(settings, R.id.tv_buy_shake));
        assertEquals(View.GONE, visibility(settings, R.id.tv_free1_shake));
        assertEquals("Light: 3 free uses", text(settings, R.id.tv_number_swipe));
    }

    @Test
    public void aReviewPlaysOverTheScreenAndBackClosesItFirst() {
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, visibility(settings, R.id.adView));
        settings.findViewById(R.id.tv_review_swipe).performClick();
        assertEquals(View.VISIBLE, visibility(settings, R.id.rl_content_video));
        assertEquals("Light", text(settings, R.id.tv_title));
        assertEquals("review_light (playing)", text(settings, R.id.vv_video));
        assertEquals(View.GONE, visibility(settings, R.id.adView));

        settings.onBackPressed();
        assertEquals(View.GONE, visibility(settings, R.id.rl_content_video));
        assertEquals("review_light (cued)", text(settings, R.id.vv_video));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.tv_review_normal).performClick();
        settings.findViewById(R.id.iv_close_dialog).performClick();
        assertEquals(View.GONE, visibility(settings, R.id.rl_content_video));
        assertEquals(View.VISIBLE, visibility(settings, R.id.adView));

        settings.findViewById(R.id.iv_close).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aReviewOpenedOrClosedBeforeThePlayerIsInitializedAgainWaitsForTheResume() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.tv_review_swipe).performClick();
        // back from the background: started again, not yet resumed, so the player is not set
        controller.pause().stop().restart();
        settings.onBackPressed();
        assertEquals(View.GONE, visibility(settings, R.id.rl_content_video));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.tv_review_shake).performClick();
        assertEquals(View.VISIBLE, visibility(settings, R.id.rl_content_video));
        assertEquals("Shake", text(settings, R.id.tv_title));
        settings.findViewById(R.id.iv_close_dialog).performClick();
        assertEquals(View.GONE, visibility(settings, R.id.rl_content_video));

        controller.resume();
        settings.findViewById(R.id.tv_review_shake).performClick();
        assertEquals("review_shake (playing)", text(settings, R.id.vv_video));
    }

    @Test
    public void theRemoveAdsControlOpensTheInformationPage() {
        SettingActivity settings = open();
        settings.findViewById(R.id.tv_go_remove).performClick();
        assertEquals(InformationActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
