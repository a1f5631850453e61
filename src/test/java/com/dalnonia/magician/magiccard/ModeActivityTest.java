package com.dalnonia.magician.magiccard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
}
