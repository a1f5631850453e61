/*
 * Shows the information page with the app font and two back controls, and sells the remove-ads
 * item through the billing helper. The helper is set up asynchronously in onCreate; when setup
 * succeeds it queries the inventory, so an item bought earlier hides the button again. Tapping the
 * button launches the purchase flow, whose result returns through onActivityResult to the helper
 * and then to the purchase listener. Both listeners end in removeAds, which stores the flag and
 * hides the button. onDestroy disposes of the helper and sets it to null, and every callback
 * checks for null first.
 */
package com.dalnonia.magician.magiccard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnonia.magician.magiccard.util.IabHelper;
import com.dalnonia.magician.magiccard.util.IabResult;
import com.dalnonia.magician.magiccard.util.Inventory;
import com.dalnonia.magician.magiccard.util.Purchase;
import com.dalnonia.magician.magiccard.utils.ViewUtils;

/**
 * Information page: what the app is and how its tricks are used, and the purchase that removes the
 * ads, bought through the billing helper the same way SettingActivity buys its items.
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One tag for every billing log line on this screen.
     */
    private static final String TAG = "inappbilling";
    /**
     * Compared with the SKU of a finished purchase and looked up in the inventory, so both paths
     * must use this same string.
     */
    static final String ITEM_SKU_REMOVE_ADS = "item.remove_ads";

    /**
     * Hidden in onCreate when the flag is already stored, or later by removeAds.
     */
    private TextView tv_remove_ads;

    /**
     * Null before onCreate assigns it and after onDestroy clears it; the callbacks and
     * onActivityResult return early when it is null.
     */
    IabHelper mHelper;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Failure is tested first, so the purchase's SKU is read only after a successful
            // result; a success for any other SKU is ignored.
            if (result.isFailure()) {
                Log.d(TAG, "Billing failed: " + result);
            } else if (purchase.getSku().equals(ITEM_SKU_REMOVE_ADS)) {
                Log.d(TAG, "Billing remove ads success: " + result);
                removeAds();
            }
        }
    };
    /**
     * A failed query is only logged, which leaves the button as the stored flag set it.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                Log.d(TAG, "ReceivedInventoryListener failed: " + result);
            } else if (inventory.getPurchase(ITEM_SKU_REMOVE_ADS) != null) {
                // an item bought earlier is restored
                removeAds();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Applies the font to every TextView under ll_content, however deeply nested.
        setFontText(findViewById(R.id.ll_content));

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        // Only the image gets press feedback; the text back control just shares the click
        // handling.
        ViewUtils.onTouchEvent(iv_back);
        iv_back.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_remove_ads = (TextView) findViewById(R.id.tv_remove_ads);
        tv_remove_ads.setOnClickListener(this);
        // Read before billing starts, so a stored purchase hides the button without waiting for
        // the inventory query.
        if (mSharedPreference.getRemoveAds()) {
            tv_remove_ads.setVisibility(View.GONE);
        }

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // Without a working setup there is no inventory query, and the button stays as the
                // flag left it.
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                // The helper runs one asynchronous operation at a time; if another is running,
                // this query is only logged and never retried.
                try {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG, "Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_remove_ads:
                try {
                    // 10003 is the request code under which the purchase result comes back to
                    // onActivityResult; a tap while another operation runs does nothing beyond a
                    // log line.
                    mHelper.launchPurchaseFlow(this, ITEM_SKU_REMOVE_ADS, 10003,
                            mPurchaseFinishedListener, "mypurchasetoken");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.d(TAG, "Error launching purchase flow. Another async operation in progress.");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The flag is stored first, so it lasts beyond this screen; hiding the button only affects the
     * page that is showing.
     */
    private void removeAds() {
        mSharedPreference.setRemoveAds(true);
        tv_remove_ads.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return;
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Results the helper does not claim as its own fall through to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null afterwards makes each later callback and onActivityResult
        // return at once.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }
}
