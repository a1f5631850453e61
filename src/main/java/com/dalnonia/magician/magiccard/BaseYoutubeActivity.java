package com.dalnonia.magician.magiccard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnonia.magician.magiccard.utils.FontUtils;
import com.dalnonia.magician.magiccard.utils.SharedPreference;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;

/**
 * Base of the screens with a video player. It offers what BaseActivity offers, plus the
 * interstitial that the subclasses create, the device language check and the banner ad.
 */
public class BaseYoutubeActivity extends YouTubeBaseActivity {

	protected SharedPreference mSharedPreference;
	protected InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreference = new SharedPreference(this);
	}

	public void goToIntent(Class<?> screen) {
		startActivity(new Intent(this, screen));
	}

	public void setFontText(View view) {
		FontUtils.loadFont(this, FontUtils.APP_FONT);
		FontUtils.setFont(view);
	}

	/**
	 * True when the device language is Vietnamese; the tutorials then cue their _vn videos.
	 */
	public boolean checkVi() {
		return "vi".equals(getResources().getConfiguration().locale.getLanguage());
	}

	public void showAdsBanner() {
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void hideAdsBanner() {
		findViewById(R.id.adView).setVisibility(View.GONE);
	}
}
