package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnonia.magician.magiccard.utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

    @Test
    public void valuesWrittenByOneScreenAreReadByAnotherAndUnsavedOnesReadEmpty() {
        SharedPreference menu = new SharedPreference(Robolectric.buildActivity(ModeActivity.class).setup().get());
        SharedPreference game = new SharedPreference(Robolectric.buildActivity(GameTrumpActivity.class).setup().get());
        assertEquals("", game.getTypeResult());
        assertEquals("", game.getNumberShake());
        assertFalse(game.getRemoveAds());
        assertFalse(game.getBuySwipe());

        menu.setTypeResult("3");
        menu.setNumberShake("2");
        menu.setBuySwipe(true);
        assertEquals("3", game.getTypeResult());
        assertEquals("2", game.getNumberShake());
        assertTrue(game.getBuySwipe());

        menu.removeValue(SharedPreference.BUY_SWIPE);
        assertFalse(game.getBuySwipe());
    }
}
