// Part of the ad network SDK stand-in (the SDK is not served, and no ad is fetched): the plain
// placeholder that stands where an ad would show, and the error for an empty position id.
package com.qq.e.comm;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public final class PlaceholderAd {
    public static final int NO_AD = 5004;

    private PlaceholderAd() {
    }

    public static TextView create(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    public static AdError noAd(String posId) {
        return new AdError(NO_AD, "no ad for position id '" + posId + "'");
    }
}
