/*
 * Screen with one image button that opens the full-version store page. getFullVersionIntent is
 * static, so the Buy dialog in BaseActivity uses it too. It picks a store intent from the
 * curr_app_store_type string resource and falls back to the Google Play intent for any value it
 * does not handle. That includes the BLACKBERRY and SAMSUNG constants, which no case matches.
 */
package com.dravafen.sas;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class GetfullVersion extends BaseActivity {

    private ImageButton imggetfullversion;
    static final String NOOK = "nook";
    static final String BLACKBERRY = "blackberry";
    static final String KINDLE = "kindle";
    static final String PLAY = "play";
    static final String SAMSUNG = "samsung";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getfullversion);
        mContext = this;
        imggetfullversion = (ImageButton) findViewById(R.id.imgbtnfullver);
        imggetfullversion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception from starting the intent, such as no app being able to handle
                    // it, is swallowed and nothing is shown.
                    startActivity(getFullVersionIntent(GetfullVersion.this));
                } catch (Exception e) {
                }
            }
        });
    }

    public static Intent getFullVersionIntent(Context context) {

        String currAppStoreType = context.getResources().getString(R.string.curr_app_store_type);
        // The value must match a constant exactly, so "Play" with a capital letter goes to the
        // default branch.
        switch (currAppStoreType) {
            case PLAY:
                return getGooglePlayIntent();
            case NOOK:
                return getNookIntent();
            case KINDLE:
                return getAmazonIntent();
            default:
                return getGooglePlayIntent();
        }
    }

    /**
     * Uses an action and extra understood only by that store's app.
     */
    private static Intent getNookIntent() {

        Intent intent = new Intent();
        intent.setAction("com.bn.sdk.shop.details");
        intent.putExtra("product_details_ean", "2940043936486");
        return intent;
    }

    private static Intent getGooglePlayIntent() {

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dravafen.sas"));
        return intent;
    }

    private static Intent getAmazonIntent() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.dravafen.sas"));
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly and skips BaseActivity.onBackPressed, so the database is not closed
        // here.
        finish();
    }
}
