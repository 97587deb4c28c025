/*
 * Stand-in for Play Billing's ProxyBillingActivity (a host service that cannot run here), which
 * hosts the Play Store's purchase screen. The stand-in's store has already answered the buy intent
 * (BillingClientImpl.buyIntent), so this screen closes at once.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
