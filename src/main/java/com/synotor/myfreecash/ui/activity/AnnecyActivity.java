/*
 * Shows an external offer wall inside a WebView, with a progress dialog covering the first load.
 * onCreate sets the layout before BaseActivity's onCreate so its view binding can find the views.
 * It then configures the WebView and loads the wall URL, built from the default locale and the
 * cached user guid. The WebViewClient hides the dialog when a page finishes, shows load errors as
 * toasts, and opens https links through an ACTION_VIEW intent instead of inside the view.
 */
package com.synotor.myfreecash.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;
import com.synotor.myfreecash.utils.AppCache;

import java.util.Locale;

public class AnnecyActivity  extends BaseActivity {

    @BindView(R.id.root) protected LinearLayout rootView;

    /**
     * Appended as the token parameter of the wall URL.
     */
    static String ANNECY_TOKEN = "YOUR_ANNECY_TOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must exist before super.onCreate, because BaseActivity binds the required
        // balance view there and the lookup would fail on an empty window.
        setContentView(R.layout.activity_annecy);
        super.onCreate(savedInstanceState);
        AppCache.instantiate(this);
        // The dialog stays up until onPageFinished hides it.
        ProgressIndicatorDialog.showDialog(this, true);

        ButterKnife.bind(this);
        showAnnecyOfferWall();
    }

    private void showAnnecyOfferWall() {
        final String lang = Locale.getDefault().getLanguage();
        final String country = Locale.getDefault().getCountry();

        WebView mAnnecyWebView = findViewById(R.id.web_view);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAnnecyWebView.setLayoutParams(param);
        mAnnecyWebView.getSettings().setJavaScriptEnabled(true);
        mAnnecyWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressIndicatorDialog.hideDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(AnnecyActivity.this, description, Toast.LENGTH_SHORT).show();

            }
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError rerr) {
                // On API 23 and later this request-based callback fires; it forwards to the older
                // overload so both paths show the same toast.
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An https URL is handed to an external ACTION_VIEW handler, and returning true
                // stops the WebView from loading it. Any other scheme, or a null URL, returns
                // false and loads inside the WebView.
                if (url != null && url.startsWith("https://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

        });

        // setMixedContentMode exists only from Lollipop. Compatibility mode lets some http
        // subresources load on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAnnecyWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The same cached guid fills both the device-id and user_id parameters. Country and
        // language come from the default locale; for example, a US English device sends country=US
        // and language=en.
        mAnnecyWebView.loadUrl("https://offerwall.annecy.media?country=" + country + "&language=" + lang + "&idfa_gaid=" + AppCache.defaultCache().getUserGuid() + "&token=" + ANNECY_TOKEN + "&user_id=" + AppCache.defaultCache().getUserGuid() + "&platform=android");

    }

}
