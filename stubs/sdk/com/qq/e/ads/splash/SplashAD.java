// Stand-in for the ad network SDK's splash ad (an ad service: not rebuilt, no network). A non-empty
// position id puts a placeholder in the container, presents it, counts down and dismisses it; an
// empty one fails with onNoAD. Listeners are called on the main looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.PlaceholderAd;

public class SplashAD {
    private static final long COUNTDOWN_MS = 3000;
    private static final long TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * appId is ignored in this stub. The real SDK uses it to identify the app.
     */
    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId,
            final SplashADListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.length() == 0) {
                    listener.onNoAD(PlaceholderAd.noAd(posId));
                    return;
                }
                container.addView(PlaceholderAd.create(activity, "开屏广告", 0xFF6A1B9A),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                tick(listener, COUNTDOWN_MS);
            }
        });
    }

    private void tick(final SplashADListener listener, final long left) {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(listener, left - TICK_MS);
            }
        }, TICK_MS);
    }
}
