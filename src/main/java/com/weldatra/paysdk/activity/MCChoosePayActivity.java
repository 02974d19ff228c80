/*
 * Shows the payment-method screen. It inflates the named layout, then hands the activity and its
 * content root to a new ChoosePayModel that is not kept in any field.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;

import com.weldatra.paysdk.choosepay.ChoosePayModel;

public class MCChoosePayActivity extends MCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("mch_activity_choose_pay"));
        new ChoosePayModel(this, findViewById(android.R.id.content));
    }
}
