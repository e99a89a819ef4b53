// Stand-in for the Madvertise banner view: shows nothing, fetches nothing; once created it reports a loaded
// ad to its callback listener on the main thread, unless its request thread was stopped first.
package de.madvertise.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MadvertiseView extends View {

    private MadvertiseViewCallbackListener listener;
    private boolean stopped;

    public MadvertiseView(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !stopped) {
                    listener.onLoaded(true, MadvertiseView.this);
                }
            }
        });
    }

    public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
        this.listener = listener;
    }

    public void stopRequestThread() {
        stopped = true;
    }

    public interface MadvertiseViewCallbackListener {

        void onLoaded(boolean succeed, MadvertiseView madView);

        void onError(Exception exception);

        void onIllegalHttpStatusCode(int statusCode, String message);

        void onAdClicked();

        void onApplicationPause();

        void onApplicationResume();
    }
}
