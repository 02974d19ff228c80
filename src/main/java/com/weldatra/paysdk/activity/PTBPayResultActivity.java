/*
 * Builds a platform-coin payment success screen in code. It shows the price, product name and
 * trade number taken from intent extras, and has a button that finishes the activity. Creating the
 * screen also reports "0" to the game's PayCallback held by PayManager.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.paysdk.choosepay.PayManager;

public class PTBPayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32px of padding on every
        // side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        addText(root, "支付成功").setTextSize(20);
        addText(root, "支付金额:" + getIntent().getStringExtra("price"));
        addText(root, "商品名称:" + getIntent().getStringExtra("productname"));
        addText(root, "订单号:" + getIntent().getStringExtra("tradeno"));

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
        // 平台币支付成功：告知游戏
        PayManager.getInstance().getPayCallback().callback("0");
    }

    /**
     * Returns the new TextView so the caller can style it further, as the title does with its text
     * size.
     */
    private TextView addText(LinearLayout root, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        root.addView(view);
        return view;
    }
}
