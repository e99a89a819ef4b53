/*
 * Checks that AdBanner, after loadBanner on a running activity, hands its own adView and the ADMOB
 * network to a listener. ShadowPausedAsyncTask gets an executor that runs each task at once on the
 * calling thread. Idling the main looper then delivers what the task posts, so the listener has
 * been called before the assertions run.
 */
package de.qualavan.android.libs.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void loadedBannerIsHandedToListenersAsAdMob() {
        // The listener adds the view, then the network, so index 0 and 1 can be checked, and size
        // 2 proves a single call.
        final List<Object> loaded = new ArrayList<Object>();
        List<AdListener2> listeners = new ArrayList<AdListener2>();
        listeners.add(new AdListener2() {
            @Override
            public void onAdLoaded(View view, AdNetwork network) {
                loaded.add(view);
                loaded.add(network);
            }

            @Override
            public void onAdClick() {
            }
        });
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Running inline keeps the background work on the test thread, so no wait is
                // needed after loadBanner.
                command.run();
            }
        });
        AdBanner banner = new AdBanner("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", listeners);

        banner.loadBanner(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, loaded.size());
        // assertSame requires the listener to receive the banner's own adView object, not an equal
        // one.
        assertSame(banner.adView, loaded.get(0));
        assertEquals(AdNetwork.ADMOB, loaded.get(1));
    }
}
