/*
 * Looks up resource ids by name in the app's own package.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

/** 按名称查找资源 id */
public class ResUtil {

    public static int getIdentifier(Context context, String type, String name) {
        // Resources takes the name first and the type second; a name that does not exist gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }
}
