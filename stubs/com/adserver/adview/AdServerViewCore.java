// Stand-in for the Mojiva ad view base: shows nothing, fetches nothing (server URL and settings are ignored);
// once created it reports a begun and finished download to its OnAdDownload listener on the main thread.
package com.adserver.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class AdServerViewCore extends View {

    private OnAdDownload onAdDownload;

    protected AdServerViewCore(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onAdDownload != null) {
                    onAdDownload.begin((AdServerView) AdServerViewCore.this);
                    onAdDownload.end((AdServerView) AdServerViewCore.this);
                }
            }
        });
    }

    public void setAdserverURL(String adserverURL) {
    }

    public void setOnAdDownload(OnAdDownload onAdDownload) {
        this.onAdDownload = onAdDownload;
    }

    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
    }

    public void setMaxSizeY(Integer maxSizeY) {
    }

    public void setUpdateTime(Integer updateTime) {
    }

    public void setTest(Boolean test) {
    }

    public void setLogLevel(int logLevel) {
    }

    public interface OnAdDownload {

        void begin(AdServerView sender);

        void end(AdServerView sender);

        void error(AdServerView sender, String error);
    }

    public interface OnAdClickListener {

        void click(AdServerView sender, String url);
    }
}
