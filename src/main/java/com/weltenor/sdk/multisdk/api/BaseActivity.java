/*
 * Activity subclass that only forwards onCreate and onStop to the platform and adds no behaviour
 * of its own.
 */
package com.weltenor.sdk.multisdk.api;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
