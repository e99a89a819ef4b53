/*
 * Fetches a SponsorMob ad over HTTP and shows it in an AdView, reporting the result to the
 * SaMeAdListener list. loadStandardAd collects OS version, device model, a hashed device id and
 * locale, picks a zone from the connection type, then starts two tasks: a 7-second timeout and the
 * HTTP request. The returned HTML is loaded into mAd. When the page finishes, AdView calls
 * onAdReceived, which cancels the timeout and reports the view after a further four seconds. A
 * timeout, an empty request result or a failed landing-page launch all end in onAdError, which
 * cancels both tasks and reports failure.
 */
package de.qualavan.android.libs.ads.networks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SponsorMobImpl extends AdNetwork implements AdCallbackListener {

    private static final String TAG = "SponsorMobImpl";

    /**
     * Request parameters filled in by loadStandardAd and read by TaskRequestAd on its background
     * thread.
     */
    private String sysVer;
    private String devModel;
    private String userHash;
    private String locale;

    /**
     * The constructor does not set mZone; loadStandardAd sets it to 857 or 858 before the request
     * reads it.
     */
    private Integer mPublisher;
    private Integer mZone;
    private Integer mAdRefresh;

    private SharedPreferences mSharedPreferences;
    private TaskRequestAd mTaskRequestAd;
    private TaskTimeout mTasktimeout;
    private TaskWaitBeforeAdImpression mTaskWaitBeforeAdImpression;
    private AdView mAd;

    public SponsorMobImpl(Integer setPublisher, Integer setAdRefresh, List<SaMeAdListener> listeners) {
        mPublisher = setPublisher;
        mAdRefresh = setAdRefresh;
        mAdListeners = listeners;
    }

    @Override
    public void loadStandardAd(Activity activity) {
        // Example: on SDK level 8 this yields the release string, such as "2.2"; on level 3 it
        // yields "sdk3".
        sysVer = getVersion(is4plus());
        // Gives for example "Maker|Model"; blank or unreadable parts are dropped.
        devModel = buildString("|",
                new String[] { getFieldRefl("MANUFACTURER", Build.class), getFieldRefl("MODEL", Build.class) });
        userHash = getUserHash(activity);
        // For example "de_DE"; an empty country gives "de_".
        locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        // zone depends on the connection type: mobile or other
        if (isMobileConnection(activity)) {
            mZone = 857;
        } else {
            mZone = 858;
        }

        mSharedPreferences = activity.getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
                Context.MODE_PRIVATE);

        // start a timeout thread
        mTasktimeout = new TaskTimeout();
        // Build.VERSION.SDK is a string, so it is parsed. From Honeycomb on, execute runs tasks
        // one at a time, so the busy-waiting timeout goes to the thread pool; otherwise it would
        // hold up TaskRequestAd and TaskWaitBeforeAdImpression until it ended.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            mTasktimeout.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mTasktimeout.execute();
        }

        // create an empty ad, initialize it and finally load the ad
        mAd = new AdView(activity, this);
        // mAd must exist before the request task starts, since that task's onPostExecute loads
        // HTML into it. This object is the view's callback.
        mAd.setId(10);

        // start loading ad data
        mTaskRequestAd = new TaskRequestAd();
        // Assigned here, long before the 7-second timeout can call onAdError, so that call finds
        // the task to cancel.
        mTaskRequestAd.execute();
    }

    @Override
    public void onAdClicked() {
        for (SaMeAdListener listener : mAdListeners) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdReceived(View adView) {
        // A finished page stops the timeout so it cannot report an error later. Example: the page
        // finishes at 2 s, so listeners hear of the ad at about 6 s.
        mTasktimeout.cancel(true);
        // AdView passes itself from onPageFinished, so the cast holds.
        mAd = (AdView) adView;

        mTaskWaitBeforeAdImpression = new TaskWaitBeforeAdImpression();
        mTaskWaitBeforeAdImpression.execute();
    }

    @Override
    public void onAdError() {
        // Reached from the timeout, from a request that returned no content, and from AdView when
        // a landing page cannot be opened. Cancelling TaskRequestAd keeps its onPostExecute from
        // loading or reporting as well.
        mTasktimeout.cancel(true);
        mTaskRequestAd.cancel(true);
        for (SaMeAdListener listener : mAdListeners) {
            listener.onAdLoadFailed();
        }
    }

    private boolean isMobileConnection(Context ctx) {
        boolean result = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            // Any other type, such as Wi-Fi, leaves the result false, which selects zone 858.
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                result = true;
            }

        } catch (Exception e) {
            // no active network => not mobile
        }

        return result;
    }

    /*
     * Util stuff
     */
    private static String buildString(String delim, String[] parms) {
        StringBuffer sb = new StringBuffer();
        for (String s : parms) {
            // Null or blank parts are skipped and the rest are trimmed. Each kept part is preceded
            // by delim, so the leading one is cut below. Example: ("|", {" A ", null, "B"}) builds
            // "|A|B" and returns "A|B"; no kept parts returns "".
            if (s != null && s.trim().length() > 0) {
                sb.append(delim).append(s.trim());
            }
        }

        if (sb.length() > 0)
            sb.delete(0, delim.length());

        return sb.toString();
    }

    private static String getFieldRefl(String name, Class<?> cls) {
        String result = null;
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            // For a static field, the object argument is ignored. A missing field or a null value
            // ends in the catch, so the method returns null.
            result = field.get(cls).toString();
        } catch (Exception e) {
            // field not readable => null
        }

        return result;
    }

    private static String getVersion(boolean is4Plus) {
        return is4Plus ? getFieldRefl("RELEASE", Build.VERSION.class) : "sdk" + getFieldRefl("SDK", Build.VERSION.class);
    }

    private static String getUserHash(Activity activity) {
        UUID uuid;
        TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (is4plus()) {
            // "" + null gives "null", so a missing value still hashes as a fixed string.
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The android id hash forms the high 64 bits, sign-extended. The device id hash fills
            // the upper half of the low 64 bits, and the SIM serial hash is OR-ed into them. Only
            // these hashes leave the method, as the UUID string.
            uuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        } else {
            final String androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // On SDK level 3 only the android id is used, and the low 64 bits are zero.
            uuid = new UUID(androidId.hashCode(), 0);
        }

        return uuid.toString();
    }

    private static boolean is4plus() {
        // true on every SDK level except 3
        return !"3".equals(Build.VERSION.SDK);
    }

    /**
     * Converts data of given input stream to String
     * 
     * @param stream
     * @return the lines of the stream joined without line breaks
     * @throws Exception
     */
    private String convertStream2String(InputStream stream) throws Exception {
        String line;
        StringBuilder result = new StringBuilder();
        // Uses the platform default charset. The caller closes the stream.
        BufferedReader in = new BufferedReader(new InputStreamReader(stream));
        while ((line = in.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    /*
     * Tasks
     */
    private class TaskTimeout extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Polls the clock and the cancel flag without sleeping, so it keeps a pool thread busy
            // for up to TIMEOUT, which is 7000 ms.
            long starttime = System.currentTimeMillis();
            long currenttime = starttime;
            try {
                while (TIMEOUT + starttime > currenttime) {
                    if (isCancelled()) {
                        /*
                         * task has been canceled through a successfully loaded ad -> we dont need to finish waiting
                         */
                        break;
                    }
                    currenttime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                Log.e("SponsorMobImpl.Tasktimeout", "error during doInBackground", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A cancelled AsyncTask does not run onPostExecute, so this check is a second guard.
            // Arriving here uncancelled means 7 seconds passed with no page loaded.
            if (!isCancelled()) {
                /*
                 * task hasn`t been canceled and wasn`t finished in time -> tell error
                 */
                onAdError();
            }
        }

    }

    private class TaskWaitBeforeAdImpression extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            for (SaMeAdListener listener : mAdListeners) {
                // mAd is the view stored by onAdReceived.
                listener.onAdLoaded(mAd, Networks.SPONSORMOB);
            }
        }

    }

    private class TaskRequestAd extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String content = null;

            // collect request parameters (datatype in comment)
            List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
            // Width 300 and height 50 are fixed. v, m, c and l come from the fields set in
            // loadStandardAd.
            parameterList.add(new BasicNameValuePair("os", "Android")); // string
            parameterList.add(new BasicNameValuePair("p", Integer.toString(mPublisher))); // int
            parameterList.add(new BasicNameValuePair("z", Integer.toString(mZone))); // int
            parameterList.add(new BasicNameValuePair("w", "300")); // int
            parameterList.add(new BasicNameValuePair("h", "50")); // int

            parameterList.add(new BasicNameValuePair("v", sysVer));
            parameterList.add(new BasicNameValuePair("m", devModel));
            parameterList.add(new BasicNameValuePair("c", userHash));
            parameterList.add(new BasicNameValuePair("l", locale));

            InputStream response = null;
            try {
                // create url with encoded parms
                URI uri = URIUtils.createURI("http", "sdk.sponsormob.com", -1, "/",
                        URLEncodedUtils.format(parameterList, "UTF-8"), null);
                HttpGet getRequest = new HttpGet(uri);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = httpclient.execute(getRequest);
                int responseCode = httpResponse.getStatusLine().getStatusCode();
                HttpEntity resEntity = httpResponse.getEntity();

                // Only a 200 with a body counts. Anything else is thrown and caught just below,
                // leaving content null.
                if (responseCode == 200 && resEntity != null) {
                    // responsecode 200 - get the response
                    response = resEntity.getContent();
                    content = convertStream2String(response);
                } else {
                    throw new Exception("request failure response code=" + responseCode);
                }
            } catch (Exception e) {
            } finally {
                // The stream is closed whether or not reading succeeded, and close errors are
                // ignored.
                try {
                    if (response != null)
                        response.close();
                } catch (IOException e) {
                }
            }

            // A null result tells onPostExecute the request failed.
            return content;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // With a null base URL, the finished load triggers AdView's onPageFinished and so
                // onAdReceived.
                mAd.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
            } else {
                onAdError();
            }
        }

    }

}
