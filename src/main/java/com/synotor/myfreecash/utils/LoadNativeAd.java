/*
 * Fetches a native ad as XML over HTTP on a background thread, flattens the needed fields into a
 * JSONObject and keeps it in static state for any caller to read. loadNativeAd starts a RequestAd
 * task only when no ad is held or the held one was marked displayed through setDisplayed, so
 * repeated calls reuse one ad until it is shown. The task builds the request URL from the manifest
 * SDK key, package name and device data, and readJsonFromUrl parses the reply, warms Glide's cache
 * with the images and stores the result. A separate path fills static Google native ad fields
 * through AdLoader callbacks.
 */
package com.synotor.myfreecash.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LoadNativeAd {

    /**
     * Gates only the detailed warnings for non-200 replies; the info line and the error logs are
     * written regardless.
     */
    public static boolean LOG = false;
    /**
     * Last ad parsed by readJsonFromUrl, with the keys title, icon_url, description,
     * main_image_url, cta, rating, click_url and imp_url; static, so every instance and caller
     * sees the same ad, and it stays null until the first successful parse.
     */
    private static JSONObject nativeAd;
    private Context mContext;
    /**
     * Set by setDisplayed and cleared when a new ad is stored; together with nativeAd it decides
     * in loadAlNativeAd whether a new request is sent.
     */
    private static boolean wasDisplayed = false;
    private static String TAG = LoadNativeAd.class.getCanonicalName();

    /**
     * Filled by the AdLoader callbacks in loadGoogleAd; static, so a load started by one instance
     * is visible through the static getters.
     */
    private static NativeContentAd mContentAd;
    private static NativeAppInstallAd mAppInstallAd;

    private Runnable mOnAdClickedListener;

    public LoadNativeAd(Context context, Runnable onAdClickListener) {
        mContext = context;
        mOnAdClickedListener = onAdClickListener;
    }

    /**
     * Returns the shared ad without clearing it; null until a fetch succeeds, and still the
     * previous ad if a later fetch fails.
     */
    public static JSONObject getNativeAd() {
        return nativeAd;
    }

    public static NativeContentAd getGoogleNativeContentAd() {
        return mContentAd;
    }

    /**
     * Hands the app install ad out once: the field is cleared, so a second call returns null until
     * the next onAppInstallAdLoaded, unlike getGoogleNativeContentAd, which keeps returning the
     * same ad.
     */
    public static NativeAppInstallAd getGoogleNativeAppInstallAd() {
        NativeAppInstallAd returnAd = mAppInstallAd;
        mAppInstallAd = null;
        return returnAd;
    }

    /**
     * Marks the current ad as used so the next loadNativeAd call requests a replacement; the old
     * ad stays readable until the new one is parsed.
     */
    public static void setDisplayed() {
        wasDisplayed = true;
    }

    /**
     * Returns null when the package lookup fails, and also when the manifest declares no
     * application meta-data.
     */
    private static Bundle retrieveMetadata(Context context) {
        Bundle metaData = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to retrieve application metadata", e);
        }
        return metaData;
    }

    /**
     * Three outcomes: null when no metadata bundle is available, an empty string when the bundle
     * lacks the key, otherwise the key itself.
     */
    public static String retrieveSdkKey(Context context) {
        String sdkKey = null;

        Bundle metaData = retrieveMetadata(context);
        if (metaData != null) {
            sdkKey = metaData.getString("applovin.sdk.key");
            if (sdkKey == null) {
                Log.w(TAG, "Was not able to retrieve sdk key from AndroidManifest. Make sure you added your AppLovin sdk key to the AndroidManifest.");
            }
            sdkKey = (sdkKey != null) ? sdkKey : "";
        }

        return sdkKey;
    }

    /**
     * Copies the reader one char at a time until -1; the BufferedReader passed in keeps this from
     * reaching the stream per character.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * Throws on malformed input, and on a DOCTYPE when the parser honours the disallow feature;
     * readJsonFromUrl catches this and leaves nativeAd unchanged.
     */
    public static Document loadXMLFromString(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // the XML comes from the network, so keep entities and DTDs out of the parse
        factory.setExpandEntityReferences(false);
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml));
        return builder.parse(is);
    }

    /**
     * Returns at once, since any fetch runs on an AsyncTask.
     */
    public void loadNativeAd() {
        loadAlNativeAd();
    }

    /**
     * Runs on the RequestAd background thread and does blocking network I/O. Any status other than
     * 200 is logged and gives null. On 200 the ad is published through nativeAd; the returned
     * object is the empty one created below, or null if reading the body fails.
     */
    public JSONObject readJsonFromUrl(String url) {
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) (new URL(url).openConnection());
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != 200) {
                Log.i(TAG, "AppLovin Native Ads could not be loaded.");
                // 204 is reported as no fill and 500 or above as a server error; every other
                // non-200 code, such as 404, falls to the unspecified branch.
                if (responseCode == 204) {
                    if (LOG) Log.w(TAG, "AppLovin Native Ad no fill");
                } else if (responseCode >= 500) {
                    if (LOG) Log.w(TAG, "AppLovin Native Ad Server error response code");
                } else {
                    if (LOG) Log.w(TAG, "AppLovin Native Ad Unspecified error");
                }
            } else {
                InputStream is = urlConnection.getInputStream();
                JSONObject json = new JSONObject();
                try {
                    // Decoded as UTF-8 regardless of any charset the response declares.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                    String xmlText = readAll(rd);
                    try {
                        Document xmlDoc = loadXMLFromString(xmlText);
                        // parse xml
                        String imageUrl = "";
                        String iconUrl = "";
                        String title = "";
                        String description = "";
                        String cta = "";
                        String rating = "";
                        String clickUrl = "";
                        String impUrl = "";

                        // Each loop below scans every element of one tag, checks its type
                        // attribute and takes the element's first child only if it is text or
                        // CDATA; a later match overwrites an earlier one. For example, <Image
                        // type="icon">u</Image> sets iconUrl to u, and a second icon element would
                        // replace it.
                        NodeList nListImage = xmlDoc.getElementsByTagName("Image");
                        for (int temp = 0; temp < nListImage.getLength(); temp++) {
                            Node nNode = nListImage.item(temp);
                            NamedNodeMap attributes = nNode.getAttributes();
                            for (int i = 0; i < attributes.getLength(); i++) {
                                Node attr = attributes.item(i);
                                if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("icon")) {
                                    // item(0) is null for an empty element and instanceof on null
                                    // is false, so the empty default is kept; a first child that
                                    // is an element is skipped the same way.
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        iconUrl = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                                else if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("main")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        imageUrl = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                            }
                        }

                        // Text elements carry four fields chosen by type: headline, main, cta and
                        // rating; rating is kept as the raw string.
                        NodeList nListText = xmlDoc.getElementsByTagName("Text");
                        for (int temp = 0; temp < nListText.getLength(); temp++) {
                            Node nNode = nListText.item(temp);
                            NamedNodeMap attributes = nNode.getAttributes();
                            for (int i = 0; i < attributes.getLength(); i++) {
                                Node attr = attributes.item(i);
                                if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("headline")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        title = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                                else if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("main")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        description = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                                else if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("cta")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        cta = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                                else if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("rating")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        rating = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                            }
                        }

                        // Only the click action is read; other Action types are ignored.
                        NodeList nListAction = xmlDoc.getElementsByTagName("Action");
                        for (int temp = 0; temp < nListAction.getLength(); temp++) {
                            Node nNode = nListAction.item(temp);
                            NamedNodeMap attributes = nNode.getAttributes();
                            for (int i = 0; i < attributes.getLength(); i++) {
                                Node attr = attributes.item(i);
                                if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("click")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        clickUrl = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                            }
                        }

                        // Only the impression tracker URL is kept; this class stores it and does
                        // not request it.
                        NodeList nListTracker = xmlDoc.getElementsByTagName("Tracker");
                        for (int temp = 0; temp < nListTracker.getLength(); temp++) {
                            Node nNode = nListTracker.item(temp);
                            NamedNodeMap attributes = nNode.getAttributes();
                            for (int i = 0; i < attributes.getLength(); i++) {
                                Node attr = attributes.item(i);
                                if (attr.getNodeName().equals("type") && attr.getNodeValue().equals("impression")) {
                                    if(nNode.getChildNodes().item(0) instanceof CharacterData) {
                                        impUrl = ((CharacterData) nNode.getChildNodes().item(0)).getData();
                                    }
                                }
                            }
                        }

                        JSONObject tempAd = new JSONObject();
                        tempAd.put("title", title);
                        tempAd.put("icon_url", iconUrl);
                        tempAd.put("description", description);
                        tempAd.put("main_image_url", imageUrl);
                        tempAd.put("cta", cta);
                        tempAd.put("rating", rating);
                        tempAd.put("click_url", clickUrl);
                        tempAd.put("imp_url", impUrl);

                        // precache the images into Glide's disk cache
                        Glide.with(mContext).downloadOnly().load(iconUrl).submit();
                        Glide.with(mContext).downloadOnly().load(imageUrl).submit();
                        // Stored only after every field is read, so readers never see a partly
                        // built ad; clearing wasDisplayed stops loadNativeAd from fetching again
                        // until the new ad is marked shown.
                        nativeAd = tempAd;
                        wasDisplayed = false;
                    }
                    catch(Exception e){
                        // A parse or JSON failure lands here and keeps the previous nativeAd; json
                        // is still returned as the empty object.
                        Log.e("JSON exception", e.getMessage());
                        e.printStackTrace();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    json = null;
                }
                finally{
                    // Closed whether or not parsing succeeded; the connection itself is
                    // disconnected by the outer finally.
                    is.close();
                }
                return json;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, e.getLocalizedMessage());
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }
        // Reached on any non-200 code or on an exception from opening or reading the connection.
        return null;
    }

    private void loadGoogleAd() {
        // Registers handlers for both the app install and content formats; whichever format is
        // returned fills its own static field, and a failure is only logged.
        AdLoader adLoader = new AdLoader.Builder(mContext, "ca-app-pub-0000000000000000/0000000000")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        mAppInstallAd = appInstallAd;
                        Log.i("test_admob", "admob appInstallAd loaded");
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd contentAd) {
                        mContentAd = contentAd;
                        Log.i("test_admob", "admob contentAd loaded");
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("test_admob", "admob onAdFailedToLoad, with errorCode:" + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        // Asynchronous: the listeners above run later, so the getters return nothing new right
        // after this call.
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }

    private void loadAlNativeAd() {
        // The if has no braces and governs only the execute call: a request goes out when no ad is
        // held or the held one was displayed. Two calls before the first task finishes each start
        // a task, since nativeAd is set only once a reply is parsed.
        if (nativeAd == null || wasDisplayed)
        new RequestAd().execute();
    }

    private void precacheImage() {
    }

    /**
     * Inner class so the task can use mContext and readJsonFromUrl of the instance that started
     * it.
     */
    private class RequestAd extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject json = null;
            try {
                String baseUrl = "https://a.applovin.com/ad";
                // The query carries the SDK key, package name, the cached user GUID as idfa, and
                // the device model, OS release and manufacturer; format and size are fixed values.
                Uri.Builder postbackBuilder = Uri.parse(baseUrl).buildUpon()
                        .appendQueryParameter("sdk_key", retrieveSdkKey(mContext))
                        .appendQueryParameter("package_name", mContext.getPackageName())
                        .appendQueryParameter("idfa", AppCache.defaultCache().getUserGuid())
                        .appendQueryParameter("platform", "android")
                        .appendQueryParameter("format", "nast")
                        .appendQueryParameter("size","NATIVE")
                        .appendQueryParameter("model",android.os.Build.MODEL)
                        .appendQueryParameter("os",android.os.Build.VERSION.RELEASE)
                        .appendQueryParameter("brand",android.os.Build.MANUFACTURER);

                Uri postbackUri = postbackBuilder.build();
                json = readJsonFromUrl(postbackUri.toString());
            }
            catch (Exception e) {
                e.printStackTrace();
                // Reached mainly from building the URL, since readJsonFromUrl catches its own
                // exceptions; clearing nativeAd makes the next loadNativeAd call request again.
                nativeAd = null;
            }
            return json;
        }

        /**
         * Nothing is done with the result on the main thread; callers pick the ad up later through
         * getNativeAd.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
        }
    }

}
