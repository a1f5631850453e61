/*
 * Acts as the mode menu, sending each tap to one of three screens. The info icon and header open
 * InformationActivity, any of game 1's image, play button or title opens CardDisapperActivity, and
 * game 2's equivalents open SuggestionActivity. onCreate applies fonts, adds press feedback
 * through ViewUtils, and makes this activity the click listener that onClick's switch dispatches
 * on.
 */
package com.dalnonia.magician.magiccard;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonia.magician.magiccard.utils.ViewUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ModeActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_game1, iv_game2,iv_info,iv_play_game1,iv_play_game2;
	private RelativeLayout content_mode,rl_header;
	
	private TextView tv_game1, tv_game2;

	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
		content_mode = (RelativeLayout) findViewById(R.id.content_mode);
		rl_header = (RelativeLayout) findViewById(R.id.rl_header);
		iv_game1 = (ImageView) findViewById(R.id.iv_game1);
		iv_game2 = (ImageView) findViewById(R.id.iv_game2);
		iv_info = (ImageView) findViewById(R.id.iv_info);
		iv_play_game1 = (ImageView) findViewById(R.id.iv_play_game1);
		iv_play_game2 = (ImageView) findViewById(R.id.iv_play_game2);
		tv_game1 = (TextView) findViewById(R.id.tv_title_game1);
		tv_game2 = (TextView) findViewById(R.id.tv_title_game2);

		// set font text
		setFontText(content_mode);
		
		// set event touch
		ViewUtils.onTouchEvent(iv_game1);
		ViewUtils.onTouchEvent(iv_game2);
		ViewUtils.onTouchEvent(iv_play_game1);
		ViewUtils.onTouchEvent(iv_play_game2);
		ViewUtils.onTouchEvent(iv_info);
		// Text views pass their current color, read after setFontText has run, so the touch
		// feedback starts from the displayed color.
		ViewUtils.onTouchEvent(tv_game1, tv_game1.getCurrentTextColor());
		ViewUtils.onTouchEvent(tv_game2, tv_game2.getCurrentTextColor());
		
		iv_game1.setOnClickListener(this);
		iv_game2.setOnClickListener(this);
		tv_game1.setOnClickListener(this);
		tv_game2.setOnClickListener(this);
		iv_play_game1.setOnClickListener(this);
		iv_play_game2.setOnClickListener(this);
		iv_info.setOnClickListener(this);
		rl_header.setOnClickListener(this);
	}

	/**
	 * Each lifecycle hook forwards to the banner only when mAdView is non-null; pausing happens
	 * before super.onPause and resuming after super.onResume.
	 */
	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Several views share one case, so tapping any of them opens the same screen; unknown ids
		// fall through to default and do nothing.
		switch (view.getId()) {
			case R.id.iv_info:
			case R.id.rl_header:
				goToIntent(InformationActivity.class);
				break;
			case R.id.iv_game1:
			case R.id.iv_play_game1:
			case R.id.tv_title_game1:
				goToIntent(CardDisapperActivity.class);
				break;
			case R.id.iv_game2:
			case R.id.iv_play_game2:
			case R.id.tv_title_game2:
				goToIntent(SuggestionActivity.class);
				break;
			default:
				break;
		}
	}
}
