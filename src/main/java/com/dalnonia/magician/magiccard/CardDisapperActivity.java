/*
 * Runs a trick screen with an embedded YouTube player that switches between a "what" clip and a
 * "how" clip, plus a button that opens GameMisdirectionActivity, sometimes after an interstitial
 * ad. onCreate prepares the ad only while ad removal is off, and routes every tappable view to
 * onClick. onResume starts player initialization each time, and onInitializationSuccess stores the
 * player in youTubeplayer. Clicks cue videos only while that field is set. onSaveInstanceState and
 * onStop release the player and clear the field, so the next onResume builds a new one.
 */
package com.dalnonia.magician.magiccard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonia.magician.magiccard.utils.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

public class CardDisapperActivity extends BaseYoutubeActivity implements OnInitializedListener, OnClickListener {

	private LinearLayout ll_what, ll_how, ll_play_game;
	private RelativeLayout ll_content;
	private ImageView iv_back, iv_info;
	private TextView tv_back;
	private YouTubePlayer youTubeplayer;
	/**
	 * Registered on each new player in onInitializationSuccess; every callback is empty, so
	 * playback events trigger no action here.
	 */
	private PlaybackEventListener playbackEventListener = new PlaybackEventListener() {

		@Override
		public void onStopped() {
			
		}

		@Override
		public void onSeekTo(int time) {
			
		}

		@Override
		public void onPlaying() {
			
		}

		@Override
		public void onPaused() {
			
		}

		@Override
		public void onBuffering(boolean arg0) {

		}
	};

	/**
	 * Also registered on each new player; all its callbacks are empty, so load, ad, start, end and
	 * error events are ignored.
	 */
	private PlayerStateChangeListener playerStateChangeListener = new PlayerStateChangeListener() {
		@Override
		public void onError(ErrorReason arg0) {

		}

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onLoaded(String arg0) {
			
		}

		public void onLoading() {
			
		}

		public void onVideoEnded() {
			
		}

		public void onVideoStarted() {
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_disapper);
		// Keeps the screen awake while this window is shown, and the orientation is locked to
		// portrait.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The interstitial is created and its first load requested only when the remove-ads
		// preference is off; the play-game branch guards against the ad being absent.
		if(!mSharedPreference.getRemoveAds()){
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
			requestNewInterstitial();
		}
		
		ll_content = (RelativeLayout) findViewById(R.id.ll_content);
		ll_what = (LinearLayout) findViewById(R.id.ll_what);
		ll_how = (LinearLayout) findViewById(R.id.ll_how);
		ll_play_game = (LinearLayout) findViewById(R.id.ll_play_game);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		iv_info = (ImageView) findViewById(R.id.iv_info);
		ViewUtils.onTouchEvent(iv_info);
		// set font text
		setFontText(ll_content);

		ll_what.setOnClickListener(this);
		ll_how.setOnClickListener(this);
		ll_play_game.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		iv_info.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-initializing on every resume is needed because onStop released the previous player;
		// the result arrives through this activity's two OnInitializedListener callbacks.
		YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.vv_video);
		youTubePlayerView.initialize(getString(R.string.api_youtube), this);
		// Resets the tab highlight to "what", matching the clip cued on first initialization.
		ll_what.setBackground(getResources().getDrawable(R.mipmap.what_bg_on));
		ll_how.setBackground(getResources().getDrawable(R.mipmap.how_bg));
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onInitializationSuccess(Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		player.setPlayerStateChangeListener(playerStateChangeListener);
		player.setPlaybackEventListener(playbackEventListener);
		// A restored player keeps its previous video and position, so a clip is cued only for a
		// fresh player; checkVi() picks the _vn id when true.
		if (!wasRestored) {
			player.cueVideo(checkVi() ? getString(R.string.id_what_disapper_vn) : getString(R.string.id_what_disapper));
		}
		// From here on, clicks on the two tabs can cue and play videos.
		youTubeplayer = player;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.ll_what:
			// the player is only set once initialization has succeeded
			if (youTubeplayer != null) {
				youTubeplayer.cueVideo(checkVi() ? getString(R.string.id_what_disapper_vn) : getString(R.string.id_what_disapper));
				youTubeplayer.play();
			}
			ll_what.setBackground(getResources().getDrawable(R.mipmap.what_bg_on));
			ll_how.setBackground(getResources().getDrawable(R.mipmap.how_bg));
			break;
		case R.id.ll_how:
			if (youTubeplayer != null) {
				youTubeplayer.cueVideo(checkVi() ? getString(R.string.id_how_disapper_vn) : getString(R.string.id_how_disapper));
				youTubeplayer.play();
			}
			// Highlight is swapped so only the tapped tab shows its "on" background.
			ll_what.setBackground(getResources().getDrawable(R.mipmap.what_bg));
			ll_how.setBackground(getResources().getDrawable(R.mipmap.how_bg_on));
			break;
		case R.id.ll_play_game:
			// The ad is shown only if it exists, has finished loading and ads are still enabled;
			// in any other case the game opens at once.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded() && !mSharedPreference.getRemoveAds()) {
				mInterstitialAd.show();
				// After the user closes the ad, a fresh ad is loaded for the next tap and only
				// then does the game screen open.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						goToIntent(GameMisdirectionActivity.class);
					}
				});
			} else {
				goToIntent(GameMisdirectionActivity.class);
			}
			break;
		case R.id.iv_info:
			goToIntent(InformationActivity.class);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Releasing here and nulling the field means tab clicks do nothing to video until onResume
		// initializes a new player.
		if (youTubeplayer != null) {
			youTubeplayer.release();
		}
		youTubeplayer = null;
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStop() {
		// The same release runs on stop, covering the case where no state is saved first.
		if (youTubeplayer != null) {
			youTubeplayer.release();
		}
		youTubeplayer = null;
		super.onStop();
	}
	
}
