/*
 * A WebView that shows ad HTML and reports load, click and error events to an AdCallbackListener.
 * Until the first touch, navigation follows the WebView's default handling. The first ACTION_DOWN
 * reports a click and sets mLoadLandingPage; after that, every navigation and every resource
 * request is sent to an external ACTION_VIEW intent instead of loading in place. Scroll bars and
 * JavaScript are off and the background is transparent.
 */
package de.qualavan.android.libs.ads.networks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdView extends WebView {

    private static final String TAG = "AdView";

    private AdCallbackListener mCallback;

    /**
     * Set on the first touch and never cleared, so opening links externally lasts for the rest of
     * the view's life.
     */
    private boolean mLoadLandingPage;

    public AdView(final Context context, final AdCallbackListener callback) {
        super(context);

        mCallback = callback;
        mLoadLandingPage = false;

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        getSettings().setJavaScriptEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for every page that finishes, so the callback may hear of the same view
                // more than once. A null callback is skipped.
                if (callback != null) {
                    callback.onAdReceived(view);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean blockUri;
                if (mLoadLandingPage == true) {
                    startAdActivity(url);
                    // Returning true keeps the WebView from loading the url itself.
                    blockUri = true;
                } else {
                    blockUri = super.shouldOverrideUrlLoading(view, url);
                }
                return blockUri;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (mLoadLandingPage) {
                    startAdActivity(url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            // start a new activity (the browser) and load the given url
            private void startAdActivity(String url) {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the context is not an
                    // Activity. Any failure, such as no app handling the url, is reported as an ad
                    // error.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(i);
                } catch (Exception e) {
                    // WebView cannot load landing pages
                    mCallback.onAdError();
                }
            }

        };
        setWebViewClient(webViewClient);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mCallback.onAdClicked();
            mLoadLandingPage = true;
        }
        // The event still reaches the WebView, so the tap is handled normally after being
        // recorded.
        return super.dispatchTouchEvent(ev);
    }

}
