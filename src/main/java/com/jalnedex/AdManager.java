/*
 * Shows banner and interstitial ads, with static entry points that callers on any thread can use.
 * initBannerAndInterstitial on the singleton must run first. It attaches a bottom-centred banner
 * container to the Activity, builds the interstitial and creates the Handler that the static
 * methods post to. Each static method checks that the ad flag is 1 and then sends a message id,
 * which AdHandler maps to showBannar, showInsert or closeBanner on the handler's thread. Native
 * and video requests are served by the interstitial, which loads and then shows itself from its
 * receive callback.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广告管理类
 */
public class AdManager {
    public static final String TAG = "ADManager";

    // 单例模式
    private static AdManager adsManager;
    /**
     * Shared by all static show and close methods. It is null until initBannerAndInterstitial
     * runs, and it is bound to the Looper of the thread that made that call, so messages are
     * handled on that thread.
     */
    private static Handler handler;
    /**
     * Context saved at init. AdHandler and showVideo pass it on, and the init methods cast it to
     * Activity.
     */
    private Context ctx;

    // 展示banner广告
    private static final int SHOW_BANNER = 1009;
    // 展示插屏广告
    private static final int SHOW_INTERSTITIAL = 1010;
    // 关闭banner广告
    private static final int CLOSE_BANNER = 1011;
    // 展示原生广告
    private static final int SHOW_NATIVEAD = 1013;
    // 展示广告
    private static final int SHOW_VIDEOAD = 1015;
    // 广告容器
    private FrameLayout bannerContainer;
    private UnifiedBannerView banner;
    private UnifiedInterstitialAD interstitial;
    // 展示原生广告，大厅
    private static final int SHOW_NATIVEAD_HALL = 1014;

    //获取广告管理类单例实例
    public static AdManager getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (adsManager == null) {
            adsManager = new AdManager();
        }
        return adsManager;
    }

    //****************************静态方法区**********************************
    //显示Banner
    public static void showBannerStatic() {
        // Common.getAdFlag returns AD_FLAG when it is positive and the default 1 otherwise, so
        // with AD_FLAG at -1 ads still go out; a positive value other than 1, such as 2, drops the
        // request before any message is sent.
        if (Common.getAdFlag() != 1) return;
        Message msg = new Message();
        msg.what = SHOW_BANNER;
        // Requires initBannerAndInterstitial to have run, since that is where handler is created.
        handler.sendMessage(msg);
    }

    //显示插屏
    public static void showInsertStatic() {
        if (Common.getAdFlag() != 1) return;
        Message msg = new Message();
        msg.what = SHOW_INTERSTITIAL;
        handler.sendMessage(msg);
    }

    //显示原生广告
    public static void showNativeStatic() {
        if (Common.getAdFlag() != 1) return;
        Message msg = new Message();
        msg.what = SHOW_NATIVEAD;
        handler.sendMessage(msg);
    }

    //显示原生广告，大厅
    public static void showNativeStaticHall() {
        if (Common.getAdFlag() != 1) return;
        Message msg = new Message();
        msg.what = SHOW_NATIVEAD_HALL;
        handler.sendMessage(msg);
    }

    //显示视频广告
    public static void showVideoStatic() {
        if (Common.getAdFlag() != 1) return;
        Message msg = new Message();
        msg.what = SHOW_VIDEOAD;
        handler.sendMessage(msg);
    }

    // 关闭banner
    public static void closeBannerStatic() {
        if (Common.getAdFlag() != 1) return;
        Message msg = new Message();
        msg.what = CLOSE_BANNER;
        handler.sendMessage(msg);
    }


    //初始化banner和interstitial
    public void initBannerAndInterstitial(Context ctx) {
        // The views are built before the handler is created, so any message the handler later
        // receives finds banner and interstitial already set.
        this.ctx = ctx;
        initBannar(ctx);
        initInsert(ctx);
        // A Handler built with the no-argument constructor uses the calling thread's Looper, so
        // this must run on a thread that has one, such as the main thread.
        handler = new AdHandler();
    }

    //初始化banner广告
    public void initBannar(Context ctx) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The container is layered over the Activity's existing content by addContentView, which
        // requires ctx to be an Activity; the banner view is added into it at the end of this
        // method.
        bannerContainer = new FrameLayout(ctx);
        ((Activity) ctx).addContentView(bannerContainer, params);
        banner = new UnifiedBannerView((Activity) ctx, Common.PLATFORM_AD_ID, Common.BANNER_ID, new UnifiedBannerADListener() {
            // 失败的时候调用
            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "BannerNoADCode=" + adError.getErrorCode());
            }

            // 成功的时候调用
            @Override
            public void onADReceive() {
                Log.i(TAG, "BannerAD onADReceive");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "BannerAD onADExposure");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "BannerAD onADClosed");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "BannerAD onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "BannerAD onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.i(TAG, "BannerAD onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Log.i(TAG, "BannerAD onADCloseOverlay");
            }
        });
        bannerContainer.addView(banner);
    }

    //初始化插屏广告
    public void initInsert(Context ctx) {
        // The listener calls show in onADReceive, so showInsert only has to start a load, and each
        // load that succeeds ends in the ad being shown.
        interstitial = new UnifiedInterstitialAD((Activity) ctx, Common.PLATFORM_AD_ID, Common.INTERSTITIAL_ID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // 广告加载成功时调用，可以在此方法内弹出插屏
                interstitial.show();
                Log.i(TAG, "InsertAd onADReceive");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, "InsertNoADCode=" + adError.getErrorCode());
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "InsertAd onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "InsertAd onADExposure");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "InsertAd onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "InsertAd onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "InsertAd onADClosed");
            }
        });
    }

    //关闭广告
    public void closeBanner() {
        Log.d(TAG, "on close banner");
        if (null != bannerContainer) {
            // INVISIBLE hides the banner but keeps its layout space, and the banner view is not
            // destroyed, so showBannar can reuse it.
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    //展示广告
    public void showBannar(Context context) {
        Log.d(TAG, "on show banner");
        // Null only before initBannar has run, in which case the request is just logged.
        if (bannerContainer == null) {
            Log.d(TAG, "on show banner bannerContainer is null");
            return;
        }
        bannerContainer.setVisibility(View.VISIBLE);
        // Each call makes the container visible again and requests a fresh ad, so repeated calls
        // trigger repeated loads.
        banner.loadAD();
        Log.d(TAG, "on show banner end");
    }

    //展示插屏
    public void showInsert(Context ctx) {
        Log.d(TAG, "on show insert");
        interstitial.loadAD();
    }
    //显示视频广告
    public void showVideo() {
        // Video requests are served by the interstitial, using the ctx saved at init.
        showInsert(ctx);
    }

    //广告销毁
    public void onDestroy() {
        // The null checks let onDestroy run even if init never happened.
        if (banner != null) {
            banner.destroy();
        }
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    // 处理广告事件
    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Unknown ids match no case and are ignored. SHOW_NATIVEAD and SHOW_NATIVEAD_HALL both
            // load the interstitial, and SHOW_VIDEOAD does the same through showVideo.
            switch (msg.what) {
                case SHOW_BANNER:  // 显示banner广告
                    showBannar(ctx);
                    break;
                case SHOW_INTERSTITIAL: // 显示插屏
                    showInsert(ctx);
                    break;
                case CLOSE_BANNER: // 关闭Banner
                    closeBanner();
                    break;
                case SHOW_NATIVEAD: // 显示插屏
                    showInsert(ctx);
                    break;
                case SHOW_NATIVEAD_HALL: // 显示插屏
                    showInsert(ctx);
                    break;
                case SHOW_VIDEOAD: // 显示插屏
                    showVideo();
                    break;
            }
        }

    }
}
