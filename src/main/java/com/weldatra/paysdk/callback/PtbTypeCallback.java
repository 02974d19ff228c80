/*
 * Told which button was tapped in SelectPTBTypeDialog; isBound is true for the bound option.
 */
package com.weldatra.paysdk.callback;

import android.view.View;

public interface PtbTypeCallback {
    void onSelect(View view, boolean isBound);
}
