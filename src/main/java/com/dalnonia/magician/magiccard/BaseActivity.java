package com.dalnonia.magician.magiccard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnonia.magician.magiccard.utils.FontUtils;
import com.dalnonia.magician.magiccard.utils.SharedPreference;

/**
 * Base of the screens without a video player: stored preferences, opening another screen, and the
 * app font.
 */
public class BaseActivity extends Activity {

	protected SharedPreference mSharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreference = new SharedPreference(this);
	}

	public void goToIntent(Class<?> screen) {
		startActivity(new Intent(this, screen));
	}

	/**
	 * Puts the app font on a TextView, or on every TextView inside a ViewGroup.
	 */
	public void setFontText(View view) {
		FontUtils.loadFont(this, FontUtils.APP_FONT);
		FontUtils.setFont(view);
	}
}
