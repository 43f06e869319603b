/*
 * Tests LoadNativeAd against a local JDK HTTP server and checks that the SDK key is read from the
 * manifest. The server answers /ad with an XML ad whose links point back at itself, and any other
 * path with 204 and no body. readJsonFromUrl runs on another thread and is awaited there. The test
 * then reads the result through the static getNativeAd, so the load and the read share state only
 * through that static.
 */
package com.synotor.myfreecash.utils;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class LoadNativeAdTest {
    /**
     * Every %1$s is filled with the server's base URL.
     */
    private static final String AD = "<ad><Image type=\"icon\">%1$s/i.png</Image><Image type=\"main\">%1$s/m.png</Image>"
            + "<Text type=\"headline\">Title</Text><Text type=\"main\">Desc</Text><Text type=\"cta\">Get</Text>"
            + "<Text type=\"rating\">4.5</Text><Action type=\"click\">%1$s/click</Action>"
            + "<Tracker type=\"impression\">%1$s/imp</Tracker></ad>";

    @Test
    public void readsNativeAdAnswerOffTheMainThread() throws Exception {
        // Port 0 lets the system choose a free port, which is read back once the socket is bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", ex -> {
            byte[] body = String.format(AD, url).getBytes("UTF-8");
            boolean fill = ex.getRequestURI().getPath().equals("/ad");
            // A length of -1 sends the 204 with no body at all.
            ex.sendResponseHeaders(fill ? 200 : 204, fill ? body.length : -1);
            if (fill) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            LoadNativeAd loader = new LoadNativeAd(RuntimeEnvironment.getApplication(), null);
            inBackground(() -> loader.readJsonFromUrl(url + "/ad"));
            JSONObject ad = LoadNativeAd.getNativeAd();
            assertNotNull(ad);
            // slashes that org.json escapes as \/ are turned back into plain slashes before the
            // compare.
            assertEquals("{\"title\":\"Title\",\"icon_url\":\"" + url + "/i.png\",\"description\":\"Desc\","
                    + "\"main_image_url\":\"" + url + "/m.png\",\"cta\":\"Get\",\"rating\":\"4.5\","
                    + "\"click_url\":\"" + url + "/click\",\"imp_url\":\"" + url + "/imp\"}",
                    ad.toString().replace("\\/", "/"));
            inBackground(() -> loader.readJsonFromUrl(url + "/none"));
            // An empty 204 answer must leave the earlier ad in place as the very same object.
            assertSame(ad, LoadNativeAd.getNativeAd());
        } finally {
            server.stop(0);
        }
    }

    private static void inBackground(Runnable r) throws Exception {
        // get() blocks until the task ends and rethrows any failure in it as an
        // ExecutionException, so an error on the background thread fails the test.
        Executors.newSingleThreadExecutor().submit(r).get();
    }

    @Test
    public void retrieveSdkKeyReadsManifestMetaData() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected value is the placeholder meta-data from the manifest that the tests build
        // with.
        assertEquals("YOUR_APPLOVIN_SDK_KEY", LoadNativeAd.retrieveSdkKey(context));
    }
}
