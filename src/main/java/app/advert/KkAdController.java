/*
 * Decides whether to show a splash advert through the KkAdManager SDK and then shows it, based on
 * two flags saved in the "kk" preferences store. getInstance creates one shared controller on
 * first use. The constructor reads both flags once, and initSplashAd reads them again before each
 * attempt. initSplashAd sets initState, starts the SDK, and on success posts creation and display
 * of the splash container to the main thread. Every failure it reports reaches the listener as
 * onFailed with a new NullPointerException, never the underlying exception.
 */
package app.advert;

import android.content.Context;
import android.os.Build;

import core.common.app.util.MainThreadExecutor;
import app.util.Preferences;

import com.kukan.advertsdk.KkAdManager;
import com.kukan.advertsdk.core.external.IAdContainer;
import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;
import com.kukan.advertsdk.core.external.listener.SdkInitListener;
import com.kukan.advertsdk.utils.KKLog;

public class KkAdController {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a partly
     * built controller.
     */
    public static volatile KkAdController instance = null;

    /**
     * The context is used only by the call that creates the instance; later calls ignore it and
     * return the existing controller.
     */
    public static KkAdController getInstance(Context context) {
        if (instance == null) {
            synchronized (KkAdController.class) {
                if (instance == null) {
                    instance = new KkAdController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Mirrors the "kkSwitch" preference and is checked before the SDK is started.
     */
    public boolean switchOn = false;

    /**
     * Mirrors the "kkStart" preference and is checked only after the SDK reports successful
     * initialisation.
     */
    public boolean startEnabled = false;

    public Preferences prefs;

    public KkAdController(Context context) {
        prefs = new Preferences(context, "kk");
        switchOn = prefs.getBoolean("kkSwitch", false);
        startEnabled = prefs.getBoolean("kkStart", false);
    }

    /**
     *            1       初始化成功
     *            0       初始化中
     *            -1      未初始化
     */
    public static int initState = -1;
    public static boolean sdkReady;

    public void initSplashAd(final Context context, final OnAdStatusListener listener, String publisherId) {
        // Set before every early return, so a refused or failed attempt leaves initState at 0;
        // only the success path moves it to 1.
        initState = 0;
        if (Build.VERSION.SDK_INT < 19) {
            if(listener != null){
                listener.onFailed(new NullPointerException());
            }
            return;
        }
        // Rereading picks up flag changes saved after construction; if a read throws, the previous
        // field values stay in effect.
        try {
            switchOn = prefs.getBoolean("kkSwitch", false);
            startEnabled = prefs.getBoolean("kkStart", false);
        } catch (Exception e) {
        }
        if (!switchOn) {
            if(listener != null){
                listener.onFailed(new NullPointerException());
            }
            return;
        }
        KKLog.setDebug(false);

        KkAdManager.getInstance().init(context, publisherId, new SdkInitListener() {
            @Override
            public void onInitSuccess() {
                if (!startEnabled) {
                    if (listener != null) {
                        listener.onFailed(new NullPointerException());
                    }
                    return;
                }
                initState = 1;
                MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IAdContainer container = KkAdManager.getInstance().createSplashAdContainer(context);
                            container.setAdStatusListener(listener);
                            container.show();
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onFailed(new NullPointerException());
                            }
                        }

                    }
                });
            }

            @Override
            public void onInitFailed(Exception e) {
                if (listener != null) {
                    listener.onFailed(new NullPointerException());
                }
            }
        });
    }
}
