/*
 * Shows the agreement page in a web view. The page URL is the agreementUrl field of the init
 * response saved in SdkPrefs, and the confirm button just closes the screen.
 */
package com.weltenor.sdk.gamesdk.module.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.common.web.WebViewBase;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ResourceUtil.inflate(this,"weltenor_agreement_activity");
        setContentView(view);

        View confirm = view.findViewById(ResourceUtil.getResourceId("weltenor_agreen_confirm","id",this));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebViewBase) view.findViewById(ResourceUtil.getResourceId("weltenor_agreen_webview","id",this));
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // If no init response was ever stored, the activity closes before anything is loaded, even
        // though the layout is already shown.
        String responseJson = SdkPrefs.getInitSuccessData(this);
        if (TextUtils.isEmpty(responseJson)) {
            finish();
            return;
        }
        // Only unparseable JSON closes the screen here; a missing agreementUrl field does not.
        try {
            JSONObject object = new JSONObject(responseJson);
            webView.loadUrl(object.optString("agreementUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }
}
