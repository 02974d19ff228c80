/*
 * Base activity that resolves layouts, view ids and drawables by their string names through
 * ResUtil at runtime. Subclasses pass names such as "mch_activity_choose_pay" and get resource ids
 * back.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;

import com.weldatra.paysdk.utils.ResUtil;

public class MCBaseActivity extends Activity {

    protected int getLayoutId(String name) {
        return ResUtil.getIdentifier(this, "layout", name);
    }

    protected int getViewId(String name) {
        return ResUtil.getIdentifier(this, "id", name);
    }

    protected int getDrawableId(String name) {
        return ResUtil.getDrawable(this, name);
    }
}
