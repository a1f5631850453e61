/*
 * Lets the user pick one of three result modes (normal, swipe, shake), watch a YouTube review clip
 * for each, and unlock swipe and shake through in-app purchases or through extra free uses earned
 * by watching interstitial ads. onCreate wires every clickable view to onClick, restores the
 * chosen mode and purchase flags from mSharedPreference, and then starts billing setup. The setup
 * callback registers the purchase-update receiver and queries the inventory, and both the
 * inventory and purchase callbacks redraw counters and enablement through showTrialSwipe and
 * showTrialShake. The YouTube player is initialized in onResume, stored on success, and released
 * and nulled in onStop and onSaveInstanceState, so every use checks it for null. onDestroy
 * disposes the billing helper and nulls mHelper, which pending billing callbacks test before
 * touching the UI.
 */
package com.dalnonia.magician.magiccard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnonia.magician.magiccard.util.IabBroadcastReceiver;
import com.dalnonia.magician.magiccard.util.IabHelper;
import com.dalnonia.magician.magiccard.util.IabResult;
import com.dalnonia.magician.magiccard.util.Inventory;
import com.dalnonia.magician.magiccard.util.Purchase;
import com.dalnonia.magician.magiccard.utils.FontUtils;
import com.dalnonia.magician.magiccard.utils.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Acts as its own click listener, YouTube initialization listener and billing broadcast listener,
 * so each of those events arrives in a method of this class.
 */
public class SettingActivity extends BaseYoutubeActivity implements View.OnClickListener, YouTubePlayer.OnInitializedListener, IabBroadcastReceiver.IabBroadcastListener {
    private TextView tv_review_normal;
    private TextView tv_review_swipe;
    private TextView tv_review_shake;
    private TextView tv_buy_swipe;
    private TextView tv_buy_shake;
    /**
     * Shows the remaining free swipe uses, or a pro label once swipe is bought; written by
     * showTrialSwipe and by the free-use ad callback in onClick.
     */
    private TextView tv_number_swipe;
    private TextView tv_number_shake;
    /**
     * Tapping it plays an interstitial ad that grants one extra free swipe use; showTrialSwipe
     * hides it once swipe is bought.
     */
    private TextView tv_free1_swipe;
    private TextView tv_free1_shake;

    private RelativeLayout rl_content_video;
    private RelativeLayout content;

    /**
     * After any show* call exactly one of these three is visible, and onClick reads their
     * visibility to tell whether a tapped row is already the selected mode.
     */
    private ImageView iv_check_nomal;
    private ImageView iv_check_swipe;
    private ImageView iv_check_shake;

    private RelativeLayout rl_normal;
    private RelativeLayout rl_swipe;
    private RelativeLayout rl_shake;
    private TextView tv_go_remove;
    
    /**
     * Null until onInitializationSuccess, and null again after onStop or onSaveInstanceState
     * release it.
     */
    private YouTubePlayer youTubeplayer;

    /**
     * Video id for the next showReview call; onClick sets it just before showReview reads it.
     */
    private String id_video;

    private ImageView iv_close;

    // Transaction code
    IabHelper mHelper;
    private static final String TAG = "inappbilling";
    /**
     * In-memory purchase flags. onCreate seeds them from preferences, the inventory query and the
     * purchase callback overwrite them, and showTrialSwipe and showTrialShake read them.
     */
    Boolean isBuySwipe = false;
    Boolean isBuyShake = false;
    /**
     * The same product ids launch purchases and look purchases up in the inventory, so both paths
     * match on these strings.
     */
    static final String ITEM_SKU_SWIPE = "item.swipe";
    static final String ITEM_SKU_SHAKE = "item.shake";
    /**
     * Runs when a purchase flow started by buySwipeClick or buyShakeClick completes. Failures and
     * rejected payloads only log, leaving the flags and the UI unchanged.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.d(TAG,"Billing failed: " +result);
            } else if (!verifyDeveloperPayload(purchase)) {
                Log.d(TAG,"Error purchasing. Authenticity verification failed.");
            } else {
                Log.d(TAG,"Purchase successful.");
                // On success the flag is persisted, so the next onCreate starts in the bought
                // state even before the inventory query returns; showTrialSwipe then switches the
                // counter to the pro label.
                if (purchase.getSku().equals( ITEM_SKU_SWIPE)) {
                    Log.d(TAG,"Billing swipe success: "+result);
                    tv_buy_swipe.setVisibility(View.GONE);
                    isBuySwipe = true;
                    mSharedPreference.setBuySwipe(true);
                    showTrialSwipe();

                } else if (purchase.getSku().equals(ITEM_SKU_SHAKE)) {
                    Log.d(TAG,"Billing shake success: " + result);

                    tv_buy_shake.setVisibility(View.GONE);
                   	isBuyShake = true;
                    showTrialShake();
                    mSharedPreference.setBuyShake(true);

                }
            }
        }
    };
    IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Handles the inventory query started after billing setup and after each purchase-update
     * broadcast.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // On failure the flags keep whatever onCreate loaded from preferences, so the redraw
            // below reflects the last stored purchase state.
            if (mHelper == null){Log.d(TAG,"Billing mHelper == null");} else if (result.isFailure()) {
                Log.d(TAG,"ReceivedInventoryListener failed: "+result);
                showTrialSwipe();
                showTrialShake();
            } else {
                Log.d(TAG,"Query inventory was successful.");

                Purchase buySwipe = inventory.getPurchase( ITEM_SKU_SWIPE );
                // A purchase counts only if it is present and passes verifyDeveloperPayload.
                // Unlike the purchase callback, this result is kept in memory only and is not
                // written to preferences.
                isBuySwipe = (buySwipe != null && verifyDeveloperPayload(buySwipe));
                Log.d(TAG, "buySwipe: " + isBuySwipe);
                showTrialSwipe();

                Purchase buyShake = inventory.getPurchase( ITEM_SKU_SHAKE );
                isBuyShake = (buyShake != null && verifyDeveloperPayload(buyShake));
                Log.d(TAG, "buyShake: " + isBuyShake);
                showTrialShake();
            }

        }
    };
    /**
     * This listener and the state listener below are attached in onInitializationSuccess, and
     * every event they receive is ignored.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean isBuff) {

        }
        @Override
        public void onPaused() {

        }
        @Override
        public void onPlaying() {

        }

        @Override
        public void onSeekTo(int arg0) {

        }
        @Override
        public void onStopped() {

        }
    };
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onAdStarted() {

        }
        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {

        }
        @Override
        public void onLoaded(String value) {

        }
        @Override
        public void onLoading() {

        }
        @Override
        public void onVideoEnded() {

        }
        @Override
        public void onVideoStarted() {

        }
    };

    /**
     * Views must be bound before the listeners and show* calls below use them, and the purchase
     * flags must be read before showTrialSwipe and showTrialShake, which depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in pair for entering; onBackPressed plays the reverse pair when leaving.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        setContentView(R.layout.activity_setting);
        content = (RelativeLayout) findViewById(R.id.content);

        rl_normal = (RelativeLayout) findViewById(R.id.rl_normal);
        rl_swipe = (RelativeLayout) findViewById(R.id.rl_swipe);
        rl_shake = (RelativeLayout) findViewById(R.id.rl_shake);
        rl_content_video = (RelativeLayout) findViewById(R.id.rl_content_video);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_check_nomal = (ImageView) findViewById(R.id.iv_check_nomal);
        iv_check_swipe = (ImageView) findViewById(R.id.iv_check_swipe);
        iv_check_shake = (ImageView) findViewById(R.id.iv_check_shake);
        tv_review_normal = (TextView) findViewById(R.id.tv_review_normal);
        tv_review_swipe = (TextView) findViewById(R.id.tv_review_swipe);
        tv_review_shake = (TextView) findViewById(R.id.tv_review_shake);
        tv_buy_swipe = (TextView) findViewById(R.id.tv_buy_swipe);
        tv_buy_shake = (TextView) findViewById(R.id.tv_buy_shake);
        tv_number_swipe = (TextView) findViewById(R.id.tv_number_swipe);
        tv_number_shake = (TextView) findViewById(R.id.tv_number_shake);
        tv_go_remove = (TextView) findViewById(R.id.tv_go_remove);
        tv_free1_shake = (TextView) findViewById(R.id.tv_free1_shake);
        tv_free1_swipe = (TextView) findViewById(R.id.tv_free1_swipe);

        FontUtils.loadFont(getApplicationContext(), "CABEC.TTF");
        FontUtils.setFont(content);

        ViewUtils.onTouchEvent(iv_close);
        iv_close.setOnClickListener(this);
        rl_normal.setOnClickListener(this);
        rl_swipe.setOnClickListener(this);
        rl_shake.setOnClickListener(this);
        tv_review_normal.setOnClickListener(this);
        tv_review_swipe.setOnClickListener(this);
        tv_review_shake.setOnClickListener(this);
        tv_buy_swipe.setOnClickListener(this);
        tv_buy_shake.setOnClickListener(this);
        tv_go_remove.setOnClickListener(this);
        tv_free1_shake.setOnClickListener(this);
        tv_free1_swipe.setOnClickListener(this);

        // Starting from the stored flag shows the bought state at once, before the asynchronous
        // billing setup and inventory query finish.
        isBuySwipe = mSharedPreference.getBuySwipe();
        showTrialSwipe();

        isBuyShake = mSharedPreference.getBuyShake();
        showTrialShake();

        // The interstitial is created and first loaded only when ads are not removed; otherwise
        // this method leaves mInterstitialAd untouched, which is why the mode rows in onClick
        // check it for null.
        if (!mSharedPreference.getRemoveAds()) {
            showAdsBanner();
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            requestNewInterstitial();
        }

        //show setting 
        switch (mSharedPreference.getTypeResult()) {
            // Stored mode codes: an empty value (nothing saved yet) and "1" select normal, "2"
            // selects swipe and "3" selects shake; any other value leaves all three rows as the
            // layout defines them.
            case "":
                showNormal();
                break;
            case "1":
                showNormal();
                break;
            case "2":
                showSwipe();
                break;
            case "3":
                showShake();
                break;
            default:
                break;
        }

        
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Setup below reports through a callback, so everything billing-related after this point
        // happens asynchronously, after onCreate has returned.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG,"Setup finished.");

                // On failure no receiver is registered and mBroadcastReceiver stays null, which
                // onDestroy checks before unregistering.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG,"Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                // The receiver is registered only after a successful setup, so receivedBroadcast,
                // which reruns the same inventory query, runs against a set-up helper.
                mBroadcastReceiver = new IabBroadcastReceiver(SettingActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                SettingActivity.this.registerReceiver(mBroadcastReceiver, broadcastFilter);
                
                Log.d(TAG,"Setup successful. Querying inventory.");
                try {
                    // Only one asynchronous helper operation may run at a time; if one is already
                    // running, the query is skipped and only logged.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG,"Error querying inventory. Another async operation in progress.");
                }
            }
        });
        
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Initialized on every resume because onStop releases the player and clears youTubeplayer;
        // the result arrives in onInitializationSuccess or onInitializationFailure.
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.vv_video);
        youTubePlayerView.initialize(getString(R.string.api_youtube), this);


    }

    /**
     * Loads a fresh ad into mInterstitialAd. It is called at startup and after each ad closes, so
     * another ad is loading for the next tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        // close the review video first if it is showing
        if (rl_content_video.getVisibility() == View.VISIBLE) {
            rl_content_video.setVisibility(View.GONE);

            // Pauses only a player that exists and is playing; before initialization or after
            // onStop the field is null.
            if (youTubeplayer != null && youTubeplayer.isPlaying()) {
                youTubeplayer.pause();
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_top);
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            // Tapping the already-selected row only redraws it. Tapping another row first shows a
            // loaded interstitial (unless ads are removed) and applies and saves mode code "1"
            // when that ad closes, or applies and saves it at once if no ad can be shown.
            case R.id.rl_normal:
                if (iv_check_nomal.getVisibility() == View.GONE) {
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded() && !mSharedPreference.getRemoveAds()) {
                            mInterstitialAd.show();
                            // Setting the listener replaces any earlier one, so the mode from the
                            // latest tap is applied when the ad closes; it can be set after show
                            // because closing happens later, on user action.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Code to be executed when the interstitial ad is closed.
                                    requestNewInterstitial();
                                    showNormal();
                                    mSharedPreference.setTypeResult("1");
                                }
                            });
                        } else {
                            showNormal();
                            mSharedPreference.setTypeResult("1");
                        }
                    } else {
                        showNormal();
                        mSharedPreference.setTypeResult("1");
                    }
                } else {
                    showNormal();
                }

                break;

            // Same flow as the normal row, with mode code "2". showTrialSwipe disables this row
            // when no free uses remain, and a disabled row gets no clicks.
            case R.id.rl_swipe:
                if (iv_check_swipe.getVisibility() == View.GONE) {
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded() && !mSharedPreference.getRemoveAds()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Code to be executed when the interstitial ad is closed.
                                    requestNewInterstitial();
                                    showSwipe();
                                    mSharedPreference.setTypeResult("2");
                                }
                            });
                        } else {
                            showSwipe();
                            mSharedPreference.setTypeResult("2");
                        }
                    } else {
                        showSwipe();
                        mSharedPreference.setTypeResult("2");
                    }
                } else {
                    showSwipe();
                }

                break;

            // Same flow again, with mode code "3".
            case R.id.rl_shake:
                if (iv_check_shake.getVisibility() == View.GONE) {
                    if (mInterstitialAd != null) {
                        if (mInterstitialAd.isLoaded() && !mSharedPreference.getRemoveAds()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Code to be executed when the interstitial ad is closed.
                                    requestNewInterstitial();
                                    showShake();
                                    mSharedPreference.setTypeResult("3");
                                }
                            });
                        } else {
                            showShake();
                            mSharedPreference.setTypeResult("3");
                        }
                    } else {
                        showShake();
                        mSharedPreference.setTypeResult("3");
                    }
                } else {
                    showShake();
                }

                break;

            // Each review button sets id_video before showReview, which cues that id; the string
            // passed in becomes the overlay title.
            case R.id.tv_review_normal:
                id_video = getString(R.string.id_review_nomal);
                showReview(getString(R.string.normal_setting));
                break;

            case R.id.tv_review_swipe:
                id_video = getString(R.string.id_review_swipe);
                showReview(getString(R.string.light_setting));
                break;

            case R.id.tv_review_shake:
                id_video = getString(R.string.id_review_shake);
                showReview(getString(R.string.shake_setting));
                break;

            case R.id.tv_buy_swipe:
                buySwipeClick();
                break;

            case R.id.tv_buy_shake:
                buyShakeClick();
                break;

            case R.id.tv_go_remove:
                goToIntent(InformationActivity.class);
                break;

            // Checks only for a network before showing the ad. The extra use is granted in
            // onAdClosed, when the ad closes, not when it starts.
            case R.id.tv_free1_swipe:
                if (isNetworkConnected()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the interstitial ad is closed.
                            requestNewInterstitial();
                            // Adds one to the count, which is stored as a string: for example, "0"
                            // becomes "1". Integer.parseInt throws NumberFormatException if the
                            // stored value is not numeric.
                            mSharedPreference.setNumberSwipe(Integer.parseInt(mSharedPreference.getNumberSwipe()) + 1 + "");
                            tv_number_swipe.setText(getString(R.string.light_text) + " " + mSharedPreference.getNumberSwipe() + " " + getString(R.string.free));
                            // Re-enables the row that showTrialSwipe disables when the count
                            // reached "0".
                            rl_swipe.setEnabled(true);
                        }
                    });
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tv_free1_shake:

                if (isNetworkConnected()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the interstitial ad is closed.
                            requestNewInterstitial();
                            // Same increment for shake (for example, "2" becomes "3"), after which
                            // the label and the row are refreshed.
                            mSharedPreference.setNumberShake(Integer.parseInt(mSharedPreference.getNumberShake()) + 1 + "");
                            tv_number_shake.setText(getString(R.string.shake_text) + " " + mSharedPreference.getNumberShake() + " " + getString(R.string.free));
                            rl_shake.setEnabled(true);
                        }
                    });
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here; a
     * network that is still connecting counts as connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Highlights the normal row and shows only its check icon. Together the three show* methods
     * keep exactly one row highlighted, which onClick relies on.
     */
    private void showNormal() {
        rl_normal.setBackground(getResources().getDrawable(R.drawable.shadow_setting));
        rl_swipe.setBackground(getResources().getDrawable(R.drawable.shadow_non_setting));
        rl_shake.setBackground(getResources().getDrawable(R.drawable.shadow_non_setting));

        iv_check_nomal.setVisibility(View.VISIBLE);
        iv_check_swipe.setVisibility(View.GONE);
        iv_check_shake.setVisibility(View.GONE);
    }

    private void showSwipe() {
        rl_normal.setBackground(getResources().getDrawable(R.drawable.shadow_non_setting));
        rl_swipe.setBackground(getResources().getDrawable(R.drawable.shadow_setting));
        rl_shake.setBackground(getResources().getDrawable(R.drawable.shadow_non_setting));

        iv_check_nomal.setVisibility(View.GONE);
        iv_check_swipe.setVisibility(View.VISIBLE);
        iv_check_shake.setVisibility(View.GONE);
    }

    private void showShake() {
        rl_normal.setBackground(getResources().getDrawable(R.drawable.shadow_non_setting));
        rl_swipe.setBackground(getResources().getDrawable(R.drawable.shadow_non_setting));
        rl_shake.setBackground(getResources().getDrawable(R.drawable.shadow_setting));

        iv_check_nomal.setVisibility(View.GONE);
        iv_check_swipe.setVisibility(View.GONE);
        iv_check_shake.setVisibility(View.VISIBLE);
    }



    /**
     * Request code 10001 lets onActivityResult route the result back through mHelper; shake uses
     * 10002. The fixed string is sent as the developer payload that verifyDeveloperPayload later
     * reads.
     */
    private void buySwipeClick() {
        try {
            mHelper.launchPurchaseFlow(this, ITEM_SKU_SWIPE, 10001,
                    mPurchaseFinishedListener, "mypurchasetoken");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG,"Error launching purchase flow. Another async operation in progress.");
        }
    }

    private void buyShakeClick() {
        try {
            mHelper.launchPurchaseFlow(this, ITEM_SKU_SHAKE, 10002,
                    mPurchaseFinishedListener, "mypurchasetoken");
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG,"Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * mHelper consumes results of its own purchase flows, and anything else falls through to
     * normal handling. If the helper has already been disposed, results are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // purchasing)
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }


    // the payload is read but every purchase is accepted
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }
    
    /**
     * For a buyer, sets the count to "9999", shows the pro label and hides the buy and free-use
     * buttons. Otherwise an empty count is seeded with "3", a count of "0" disables the row, and a
     * count of "3" displays as light_text + " 3 " + free. A row disabled here is re-enabled only
     * by a purchase or by the free-use ad.
     */
    private void showTrialSwipe() {
        if (isBuySwipe) {
            rl_swipe.setEnabled(true);
            mSharedPreference.setNumberSwipe("9999");
            tv_number_swipe.setText(getString(R.string.light_text_pro));
            tv_buy_swipe.setVisibility(View.GONE);
            tv_free1_swipe.setVisibility(View.GONE);
        } else {

            if (mSharedPreference.getNumberSwipe().equals("")) {
                mSharedPreference.setNumberSwipe("3");
            }

            // no free swipe uses left, so disable it
            if (mSharedPreference.getNumberSwipe().equals("0")) {
                rl_swipe.setEnabled(false);
            }

            tv_number_swipe.setText(getString(R.string.light_text) + " " + mSharedPreference.getNumberSwipe() + " " + getString(R.string.free));
        }
    }

    /**
     * Mirror of showTrialSwipe for shake, using the same "9999", "3" and "0" values.
     */
    private void showTrialShake() {
        if (isBuyShake) {
            rl_shake.setEnabled(true);
            mSharedPreference.setNumberShake("9999");
            tv_number_shake.setText(getString(R.string.shake_text_pro));
            tv_buy_shake.setVisibility(View.GONE);
            tv_free1_shake.setVisibility(View.GONE);

        } else {

            if (mSharedPreference.getNumberShake().equals("")) {
                mSharedPreference.setNumberShake("3");
            }

            // no free shake uses left, so disable it
            if (mSharedPreference.getNumberShake().equals("0")) {
                rl_shake.setEnabled(false);
            }

            tv_number_shake.setText(getString(R.string.shake_text) + " " + mSharedPreference.getNumberShake() + " " + getString(R.string.free));
        }
    }

    /**
     * Each call reinstalls the close listener, replacing the previous one. The clip is cued and
     * played only if the player is already initialized. The banner is hidden while the overlay
     * shows and restored on close unless ads are removed.
     */
    private void showReview(String value) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(value);
        //show review video
        findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youTubeplayer != null) {
                    youTubeplayer.pause();
                }
                rl_content_video.setVisibility(View.GONE);

                /*ads show*/
                if (!mSharedPreference.getRemoveAds()) {
                    showAdsBanner();
                }
            }
        });

        rl_content_video.setVisibility(View.VISIBLE);
        // the player is only set once initialization has succeeded, and onStop clears it
        if (youTubeplayer != null) {
            youTubeplayer.cueVideo(id_video);
            youTubeplayer.play();
        }
        /*ads hiden*/
        hideAdsBanner();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps the player for showReview and onBackPressed and attaches the two no-op listeners;
     * wasRestored is not used.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        youTubeplayer = player;
    }


    /**
     * Unregisters the receiver only if setup got far enough to create it. Nulling mHelper after
     * disposeWhenFinished makes late purchase and inventory callbacks and onActivityResult return
     * early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }


    }



    /**
     * Releases the player before state is saved and clears the field, so onResume must initialize
     * a new one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (youTubeplayer != null) {
            youTubeplayer.release();
        }
        youTubeplayer = null;
        super.onSaveInstanceState(outState);
    }

    /**
     * Same release as onSaveInstanceState; onResume reinitializes the player when the activity
     * comes back.
     */
    @Override
    public void onStop() {
        if (youTubeplayer != null) {
            youTubeplayer.release();
        }
        youTubeplayer = null;
        super.onStop();
    }

    /**
     * Called by mBroadcastReceiver when purchases change outside this screen's own flow. It reruns
     * the inventory query, which is skipped with a log if another helper operation is running.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.d(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }
}
