/*
 * Carries one in-house banner request through an AsyncTask. The background step yields a
 * JsonObject. On the main thread, onPostExecute has the owning InhouseBanner parse it into
 * entries, picks one at random and renders it, then passes the view to every listener as an
 * INHOUSE ad.
 */
package de.qualavan.android.libs.ads.banner;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.AdNetwork;
import de.qualavan.android.libs.ads.model.AdBannerEntry;
import de.qualavan.android.libs.ads.model.AdBannerRequest;

import org.galderio.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * Async Task that renders banner ad data for the host app.
 */
public class InhouseFetchTask extends AsyncTask<Void, Void, JsonObject> {
    final InhouseBanner owner;
    private final AdBannerRequest request;
    private String requestTag;

    public InhouseFetchTask(InhouseBanner owner, String requestTag, AdBannerRequest request) {

        this.owner = owner;
        this.requestTag = requestTag;
        this.request = request;
    }

    @Override
    protected JsonObject doInBackground(Void... params) {
        // Whatever is returned here reaches onPostExecute; null makes it skip rendering and notify
        // nobody.
        return null;
    }

    @Override
    protected void onPostExecute(JsonObject jsonObject) {
        if (jsonObject != null) {
            try {
                List<AdBannerEntry> entries = owner.parseAds(jsonObject);
                // Shuffling and then taking index 0 picks one entry at random. On an empty list
                // get(0) throws, and the catch logs it, so no listener is called.
                Collections.shuffle(entries);
                AdBannerEntry entry = entries.get(0);
                ImageView view = owner.renderAd(entry);
                for (AdListener2 listener : owner.listeners) {
                    listener.onAdLoaded(view, AdNetwork.INHOUSE);
                }
            } catch (Exception e) {
                Log.e("AppsBackendImpl", "error occured while onPostExecute", e);
            }

        }
        super.onPostExecute(jsonObject);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
