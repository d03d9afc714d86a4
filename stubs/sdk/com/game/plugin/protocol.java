// Stand-in for the maker's protocol plug-in (not served): it only logs.
package com.game.plugin;

import android.app.Activity;
import android.util.Log;

public class protocol {
    public static void r(Activity activity) {
        Log.i("protocol", "r " + activity);
    }
}
