package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalnonia.magician.magiccard.util.IabHelper;
import com.dalnonia.magician.magiccard.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    private InformationActivity openFromMenu() {
        ModeActivity menu = Robolectric.buildActivity(ModeActivity.class).setup().get();
        menu.findViewById(R.id.iv_info).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
    }

    @Test
    public void showsAndItsBackControlClosesIt() {
        InformationActivity info = openFromMenu();
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_remove_ads).getVisibility());
        info.findViewById(R.id.tv_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void removeAdsAnswersUnpaidAndTheAdsStay() {
        InformationActivity info = openFromMenu();
        info.findViewById(R.id.tv_remove_ads).performClick();
        assertFalse(new SharedPreference(info).getRemoveAds());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_remove_ads).getVisibility());
    }

    @Test
    public void aRecordedPurchaseRemovesTheAdsBeforeAGame() {
        InformationActivity info = openFromMenu();
        IabHelper.recordPurchase(info, InformationActivity.ITEM_SKU_REMOVE_ADS);
        info.findViewById(R.id.tv_remove_ads).performClick();
        assertTrue(new SharedPreference(info).getRemoveAds());
        assertEquals(View.GONE, info.findViewById(R.id.tv_remove_ads).getVisibility());

        CardDisapperActivity tutorial = Robolectric.buildActivity(CardDisapperActivity.class).setup().get();
        tutorial.findViewById(R.id.ll_play_game).performClick();
        assertEquals(GameMisdirectionActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anItemBoughtEarlierIsRestoredOnOpening() {
        IabHelper.recordPurchase(RuntimeEnvironment.getApplication(), InformationActivity.ITEM_SKU_REMOVE_ADS);
        InformationActivity info = openFromMenu();
        assertTrue(new SharedPreference(info).getRemoveAds());
        assertEquals(View.GONE, info.findViewById(R.id.tv_remove_ads).getVisibility());
    }
}
