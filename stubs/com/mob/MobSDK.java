// Stand-in for MobTech's MobSDK, which no registry serves: init keeps the application context
// that the ShareSDK stand-in (cn.sharesdk.*) shares with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
