package de.qualavan.android.libs.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;

import de.qualavan.android.libs.AdUtils;
import de.qualavan.android.libs.ads.AdListener2;
import de.qualavan.android.libs.ads.model.AdBannerEntry;
import de.qualavan.android.libs.ads.model.AdBannerRequest;
import de.qualavan.android.libs.external.graphics.DisplayUtils;

import org.galderio.JsonArray;
import org.galderio.JsonException;
import org.galderio.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Client for hosting banner ads on the host device. Helper for in-house ads.
 */
public class InhouseBanner extends AdBannerBase {
    /**
     * Network tag for requests
     */
    private static final String tag = AdUtils.getBannerBaseUrl();
    /**
     * For getting Display Metrics
     */
    private DisplayMetrics metrics;
    /**
     * AQuery for image loading
     */
    private AQuery query;
    /**
     * Image loading pane
     */
    private ImageView imageView;
    /**
     * Hosting activity
     */
    Context context;

    /**
     * Keeps the given list itself. load must run before renderAd, because load sets context,
     * metrics, query and imageView.
     */
    public InhouseBanner(List<AdListener2> listeners) {

        this.listeners = listeners;
    }


    /**
     * Renders an ImageView with banner data
     *
     * @param entry , the advert Data
     * @return imageView, the loaded View.
     */
    ImageView renderAd(final AdBannerEntry entry) {

        // AQuery loads the image into imageView asynchronously, with memory and file caching
        // enabled.
        query.id(imageView).image(entry.getBannerUrl(), true, true);

        // Minimum size is 320x50 dp in pixels. For example, at 480 dpi that is 960x150 px.
        imageView.setMinimumWidth(DisplayUtils.dpToPx(320, metrics));
        imageView.setMinimumHeight(DisplayUtils.dpToPx(50, metrics));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners hear about the click before the market link is opened.
                for (AdListener2 listener : listeners) {
                    listener.onAdClick();
                }
                // Opens the market URL with whatever app handles ACTION_VIEW for it, started from
                // the hosting context.
                Intent openAdLink = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getMarketUrl
                        ()));
                context.startActivity(openAdLink);
            }
        });
        return imageView;
    }

    /**
     * Parses a JsonObject with ad data into a usable form.
     *
     * @param jsonObject the ad data holding one entry or an array of entries
     * @return the parsed banner entries
     * @throws JsonException
     */
    List<AdBannerEntry> parseAds(JsonObject jsonObject) throws JsonException {
        // Capacity 0 is only a starting size; the list grows as entries are added.
        List<AdBannerEntry> ads = new ArrayList<AdBannerEntry>(0);
        String adVersion = (String) jsonObject.get("adVersion");
        AdBannerEntry ad;
        // "entries" may be a single object or an array. Anything that is not an array is read as
        // one object.
        if (!(jsonObject.get("entries") instanceof JsonArray)) {
            JsonObject entryObj = jsonObject.getJsonObject("entries");
            ad = new AdBannerEntry();
            ad.setBannerUrl((String) entryObj.get("bannerUrl"));
            ad.setMarketUrl((String) entryObj.get("marketUrl"));
            ads.add(ad);
        } else {
            JsonArray array = jsonObject.getJsonArray("entries");
            JsonObject entryObj;
            // An empty array gives an empty list, so callers must handle having no entry.
            for (int i = 0; i < array.length(); i++) {
                entryObj = (JsonObject) array.get(i);
                ad = new AdBannerEntry();
                ad.setBannerUrl((String) entryObj.get("bannerUrl"));
                ad.setMarketUrl((String) entryObj.get("marketUrl"));
                ads.add(ad);
            }
        }

        return ads;
    }

    /**
     * Initiates Ad fetching.
     *
     * @param context the hosting activity
     */
    public void load(Activity context) {
        // Sets every field renderAd depends on, before the fetch is started.
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
        imageView = new ImageView(context);
        // Same id that AdBanner gives its AdView.
        imageView.setId(99910);
        query = new AQuery(context, imageView);
        AdBannerRequest request = new AdBannerRequest();

        request.setPackageName(AdUtils.getAppPackageName(context));
        // The ad version sent is always "1".
        request.setAdVersion("1");
        new InhouseFetchTask(this, tag, request).execute();
    }


}
