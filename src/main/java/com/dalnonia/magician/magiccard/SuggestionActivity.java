/*
 * Shows a screen with an embedded YouTube player that switches between two suggestion videos, plus
 * controls that go back or open settings, info or the game screen, where an interstitial ad may be
 * shown first. onCreate prepares the ad unless ads were removed and routes every clickable view to
 * onClick. onResume initializes the player and resets the tab highlight to the "what" tab. The
 * player reference exists only between a successful initialization and onSaveInstanceState or
 * onStop, so every use checks it for null; mInterstitialAd and mSharedPreference are inherited
 * from the base class.
 */
package com.dalnonia.magician.magiccard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonia.magician.magiccard.utils.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class SuggestionActivity extends BaseYoutubeActivity implements YouTubePlayer.OnInitializedListener,
        View.OnClickListener {
    private LinearLayout ll_content;
    private LinearLayout ll_what;
    private LinearLayout ll_how;
    private LinearLayout ll_setting;
    private LinearLayout ll_play_game;
    private ImageView iv_back;
    private TextView tv_back;
    private ImageView iv_info;

    private YouTubePlayer youTubeplayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // Keeps the display awake while the activity is shown so a playing video is not cut off by
        // the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When ads are removed no ad object is made here, and the play-game branch of onClick then
        // goes straight to the game.
        if (!mSharedPreference.getRemoveAds()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            // Starts loading the first ad at once so it has time to be ready before the user taps
            // play game.
            requestNewInterstitial();
        }
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_what = (LinearLayout) findViewById(R.id.ll_what);
        ll_how = (LinearLayout) findViewById(R.id.ll_how);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
        ll_play_game = (LinearLayout) findViewById(R.id.ll_play_game);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_info = (ImageView) findViewById(R.id.iv_info);

        ViewUtils.onTouchEvent(iv_info);
        setFontText(ll_content);

        ll_what.setOnClickListener(this);
        ll_how.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_play_game.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_info.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initialization runs on every resume because onStop releases the player; the result
        // arrives in onInitializationSuccess or onInitializationFailure of this activity.
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.vv_video);
        youTubePlayerView.initialize(getString(R.string.api_youtube), this);
        // Resets the highlight to the "what" tab to match the video a fresh initialization cues.
        ll_what.setBackground(getResources().getDrawable(R.mipmap.what_bg_on));
        ll_how.setBackground(getResources().getDrawable(R.mipmap.how_bg));
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // The player field stays null after a failure, so tab clicks then only change the
        // backgrounds.
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        // A restored player keeps its own state, so the default "what" video is cued only on a
        // fresh start; cueVideo loads it without playing.
        if (!wasRestored) {
            player.cueVideo(checkVi() ? getString(R.string.id_what_suggestion_vn) :
                    getString(R.string.id_what_suggestion));
        }
        // From here on onClick can switch videos through this reference.
        youTubeplayer = player;
    }

    /**
     * Empty callbacks: playback events are received but not acted on.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    };

    /**
     * Empty callbacks: player state changes and errors are received but not acted on.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_what:
                // The player is only available once initialization has succeeded
                if (youTubeplayer != null) {
                    // Cue followed by play starts the chosen video at once, unlike the first cue,
                    // which waits for the user.
                    youTubeplayer.cueVideo(checkVi() ? getString(R.string.id_what_suggestion_vn) :
                            getString(R.string.id_what_suggestion));
                    youTubeplayer.play();
                }
                // The highlight changes even when there is no player yet.
                ll_what.setBackground(getResources().getDrawable(R.mipmap.what_bg_on));
                ll_how.setBackground(getResources().getDrawable(R.mipmap.how_bg));
                break;
            case R.id.ll_how:
                if (youTubeplayer != null) {
                    youTubeplayer.cueVideo(checkVi() ? getString(R.string.id_how_suggestion_vn) :
                            getString(R.string.id_how_suggestion));
                    youTubeplayer.play();
                }
                ll_what.setBackground(getResources().getDrawable(R.mipmap.what_bg));
                ll_how.setBackground(getResources().getDrawable(R.mipmap.how_bg_on));
                break;
            case R.id.ll_play_game:
                // The ad is shown only when it exists, has loaded and ads are not removed; any
                // other case opens the game directly, so an ad still loading (isLoaded false)
                // never delays the tap.
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        if (!mSharedPreference.getRemoveAds()) {
                            mInterstitialAd.show();
                            // Navigation waits for the ad to be dismissed; on close a new ad is
                            // requested for the next tap and then the game opens.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    requestNewInterstitial();
                                    goToIntent(GameTrumpActivity.class);
                                }
                            });
                        } else {
                            goToIntent(GameTrumpActivity.class);
                        }
                    } else {
                        goToIntent(GameTrumpActivity.class);
                    }
                } else {
                    goToIntent(GameTrumpActivity.class);
                }
                break;
            case R.id.ll_setting:
                goToIntent(SettingActivity.class);
                break;
            case R.id.iv_back:
                // Both back controls share the system back behaviour.
                onBackPressed();
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.iv_info:
                goToIntent(InformationActivity.class);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Releasing and nulling the player here and in onStop makes later clicks skip player calls
        // until onResume initializes it again.
        if (youTubeplayer != null) {
            youTubeplayer.release();
        }
        youTubeplayer = null;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        if (youTubeplayer != null) {
            youTubeplayer.release();
        }
        youTubeplayer = null;
        super.onStop();
    }
}
