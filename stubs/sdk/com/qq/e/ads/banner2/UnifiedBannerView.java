// Stand-in for the ad network SDK's banner view (an ad service: not rebuilt, no network). loadAD
// shows a placeholder for a non-empty position id, or fails with onNoAD; destroy clears it.
// Listeners are called on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.PlaceholderAd;

public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    /**
     * appId is ignored in this stub. The real SDK uses it to identify the app to the ad network.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.length() == 0) {
                    listener.onNoAD(PlaceholderAd.noAd(posId));
                    return;
                }
                removeAllViews();
                addView(PlaceholderAd.create(getContext(), "横幅广告", 0xFF1565C0));
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
