/*
 * Shows a pop-up ad as an image, a video, or an image with a QR code, and hides it when its
 * duration runs out, when the video ends or when a QR step fails. showAd stores the ad and
 * listener and calls initAd, which picks a path by ad type, starts audio and arms this view as the
 * hide timer. QR types go through showAdView, which adds a QR image and a message box into
 * qrContainer and loads the code through payment, login or H5 requests. Replies return through
 * MainThreadExecutor, and for H5 codes refreshRunnable reloads the code until hideAd cancels it.
 */
package com.norrovex.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Advertisement;
import api.live.Advertisement.AdType;
import api.live.Advertisement.JumpType;
import api.live.Advertisement.PosType;

import core.common.app.AppContextHolder;
import core.common.app.ad.AdManager;
import core.common.app.image.ImageLoader;
import core.common.app.image.ResourceImageLoader;
import core.common.app.net.AdApi;
import core.common.app.net.HttpClient;
import core.common.app.pay.PaymentManager;
import core.common.app.user.EventTracker;
import core.common.app.user.UserManager;
import core.common.app.user.event.AdSlotTracker;
import core.common.app.user.event.QrCodeCallback;
import core.common.app.util.AdReporter;
import core.common.app.util.AudioPlayer;
import core.common.app.util.ImageUtil;
import core.common.app.util.JsonUtil;
import core.common.app.util.MainThreadExecutor;
import core.common.app.util.VideoPlayer;

import com.norrovex.base.R;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 弹窗广告控件
 */
public class PopAdView extends FrameLayout implements Runnable {

    /**
     * Set through showAd. When present, scheduled hides call it instead of resetAd, so the owner
     * decides how the ad goes away.
     */
    public interface HideListener {
        void hide();
    }

    public final ImageView adImage;
    public final FrameLayout videoContainer;
    public final View focusView;
    /**
     * Holds adImage plus any QR image and message views. applyQr and ParseH5UrlTask treat a QR
     * view whose parent is no longer this container as stale.
     */
    public final RelativeLayout qrContainer;

    /**
     * Current ad. hideAd still reads it for the interval and type, and only resetAd sets it to
     * null.
     */
    public Advertisement.Ad ad;

    public HideListener listener;

    public PopAdView(@NonNull Context context) {
        this(context, null);
    }

    public PopAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view with attachToRoot true must come before the lookups below, and
        // the final fields must be assigned here.
        LayoutInflater.from(context).inflate(R.layout.view_popad, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        qrContainer = findViewById(R.id.fragment_channelpopad_qrcontainer);
        adImage = findViewById(R.id.fragment_channelpopad_img);
        videoContainer = findViewById(R.id.fragment_channelpopad_videocontainer);
        focusView = findViewById(R.id.popad_focus);
    }

    /**
     * Posting keeps layoutAdImage off the caller's thread, so the token reply in loadAdImage can
     * call it directly from its network callback.
     */
    public final void scheduleLayout() {
        MainThreadExecutor.getInstance().post(this::layoutAdImage);
    }

    /**
     * Exceptions from the listener or from resetAd are swallowed, so a failing hide cannot break
     * the posted task.
     */
    private void hideOrReset() {
        try {
            if (null != listener) {
                listener.hide();
            } else {
                resetAd();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void layoutAdImage() {
        // Skipped when the ad or its position is missing, in which case the image keeps its
        // current params.
        if (null != ad && null != ad.getPos() && null != ad.getPos().getPos()) {
            PosType pos = ad.getPos().getPos();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(ad.getWide()), ScaleSizeUtil.getInstance().scaleHeight(ad.getHigh()));
            // Center centers the image, UpRight pins it top right, and any other position,
            // DownRight included, pins it bottom right. Width and height are the ad's wide and
            // high values, scaled.
            if (pos == PosType.Center) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (pos == PosType.UpRight) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            adImage.setLayoutParams(layoutParams);
            ImageLoader.load(getContext(), ad.getUrl(), adImage, null);
        }
    }

    /**
     * 清空二维码区域，只保留背景图
     */
    public final void clearQrContainer() {
        int count = qrContainer.getChildCount();
        // Walking backwards keeps the indexes of unvisited children valid as views are removed.
        // adImage is the only child left afterwards.
        for (int i = count - 1; i >= 0; i--) {
            View child = qrContainer.getChildAt(i);
            if (child == adImage) {
                continue;
            }
            qrContainer.removeView(child);
        }
        ResourceImageLoader.load(getContext(), 0, adImage, null);
    }

    /**
     * 加载广告二维码
     *
     * @param imageView 二维码立足之地
     * @param size      二维码的大小
     */
    public final void loadAdImage(ImageView imageView, final int size) {
        // These are remembered so refreshRunnable can reload the same view later.
        adImageView = imageView;
        adQrSize = size;
        // A new flag is made per load, and each reply path for this load sets it to true once the
        // code is shown.
        final AtomicBoolean shown = new AtomicBoolean(false);
        // Logged-in users get fetchQrCode and the fixed three-minute refresh in ParseH5UrlTask.
        // Others get fetchQrCodeWithToken, whose reply carries its own expiry.
        if (UserManager.getInstance().isLoggedIn()) {
            HttpClient.request(AdApi.get().fetchQrCode("", "dialog", "dialog_ad"), new AdRequestCallback(this, shown, imageView, size));
        } else {
            String token = UserManager.getInstance().getToken("");
            EventTracker.getInstance().log("弹窗广告H5二维码");
            HttpClient.request(AdApi.get().fetchQrCodeWithToken(token, "", "dialog", "dialog_ad"), new HttpClient.Callback() {
                @Override
                public void onFailure(Call call, @NonNull IOException e) {
                    deliver(null, 0L);
                }

                @Override
                public void onResult(Call call, Response response) {
                    String qrUrl = null;
                    long expire = 0L;
                    try {
                        if (null != response && null != response.body()) {
                            String json = response.body().string();
                            QrCodeDataEntity data = JsonUtil.parse(json, QrCodeDataEntity.class);
                            if (null != data && null != data.getData() && !TextUtils.isEmpty(data.getData().getUrl())) {
                                scheduleLayout();
                                qrUrl = data.getData().getUrl();
                                // Expire is scaled by 1000L into the delay for refreshRunnable, so
                                // 60 becomes 60000 ms.
                                expire = data.getData().getExpire() * 1000L;
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // Called whether or not parsing worked. A null URL makes applyQr hide the ad.
                    deliver(qrUrl, expire);
                }

                public void deliver(final String qrUrl, final long expire) {
                    // applyQr touches views, so the result is posted through MainThreadExecutor
                    // rather than applied on the callback thread.
                    MainThreadExecutor.getInstance().post(() -> applyQr(qrUrl, shown, imageView, size, expire));
                }
            });
        }
    }

    /**
     * An empty URL hides the ad. Otherwise the QR is shown and refreshRunnable is posted after
     * expire ms, so an expire of 0 refreshes with no delay. An answer for a QR view that hiding
     * has removed is dropped.
     */
    private void applyQr(String qrUrl, final AtomicBoolean shown, ImageView imageView, final int size, final long expire) {
        if (imageView.getParent() != qrContainer) {
            return;
        }
        if (TextUtils.isEmpty(qrUrl)) {
            scheduleHide();
        } else {
            shown.set(true);
            ImageUtil.display(imageView, qrUrl, size, 0);

            MainThreadExecutor.getInstance().postDelayed(refreshRunnable, expire);
        }
    }

    public final void scheduleHide() {
        MainThreadExecutor.getInstance().post(this::hideOrReset);
    }

    /**
     * Reloads the QR into the last remembered view. Each successful load posts this runnable
     * again, so it keeps cycling until hideAd cancels it. After clearQrContainer, any late answer
     * is dropped because its view has left qrContainer.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (null != adImageView) {
                    loadAdImage(adImageView, adQrSize);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    };

    /**
     * Last view and size given to loadAdImage. adImageView stays null until the first H5 load, so
     * refreshRunnable does nothing before that.
     */
    public ImageView adImageView;
    public int adQrSize = 0;

    /**
     * Builds the callback for payment and login QR codes. imageView shows the code, and container,
     * laid over it with the same params, receives status messages.
     */
    public final QrCodeCallback createAdCallback(final ImageView imageView, final LinearLayout container, final int size) {
        return new QrCodeCallback() {
            @Override
            public void onQrLoaded(QrCodeDataEntity data) {
                // A reply with no data or an empty URL goes to onError, which both shows a message
                // and hides the ad.
                if (null != data && null != data.getData() && !TextUtils.isEmpty(data.getData().getUrl()) && null != imageView) {
                    ImageUtil.display(imageView, data.getData().getUrl(), size, 0);
                    scheduleLayout();
                } else {
                    onError();
                }
            }

            @Override
            public void onLoadError(int code) {
                PaymentManager.getInstance().dismissLoading();

                showQrMessage(R.drawable.ic_qr_error, "二维码加载失败");
            }

            @Override
            public void onError() {
                PaymentManager.getInstance().dismissLoading();

                showQrMessage(R.drawable.ic_qr_error, "获取二维码失败");
                scheduleHide();
            }

            @Override
            public void onRefresh() {
                // A closed, cleared or typeless ad cannot be refreshed, so the old code is only
                // marked invalid.
                if (null == ad || ad.getClose() || null == ad.getType()) {
                    showQrMessage(R.drawable.ic_qr_error, "二维码已失效");
                    return;
                }

                AdManager.log("循环刷新二维码");
                // showAdView adds a fresh QR image and message box to qrContainer and requests a
                // new code for the same type.
                showAdView(ad.getType());
            }

            @Override
            public void onLoginSuccess(boolean isRecharge) {
                // Only Public ads react. For them a success message shows and the ad hides 1000 ms
                // later.
                if (null == ad || null == ad.getType() || ad.getType() != Advertisement.AdType.Public) {
                    return;
                }

                showQrMessage(R.drawable.ic_qr_suc, "登录成功");

                MainThreadExecutor.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            scheduleHide();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }, 1000);
            }

            public final void showQrMessage(final int resId, final String msg) {
                // Nothing is drawn when there is no container or the ad is no longer visible, for
                // example after hideAd has set it to GONE.
                if (null == container || getVisibility() != View.VISIBLE) {
                    return;
                }

                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The QR image is hidden so the icon and text in the overlapping container
                        // show in its place. The icon is a square of scaled height 85, with the
                        // text 20 below it.
                        imageView.setVisibility(View.GONE);

                        Context context = container.getContext();

                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        int w = ScaleSizeUtil.getInstance().scaleHeight(85);
                        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(w, w);
                        container.addView(iv, ivLp);
                        ResourceImageLoader.load(context, resId, iv, null);

                        TextView textView = new TextView(context);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(30f));
                        textView.setTextColor(context.getResources().getColor(R.color.black));
                        textView.setText(msg);
                        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tvLp.topMargin = ScaleSizeUtil.getInstance().scaleHeight(20);
                        container.addView(textView, tvLp);
                    }
                });
            }
        };
    }

    /**
     * 关闭广告并释放资源
     */
    public void hideAd() {
        // QR views go first, so late network answers find their view detached and are dropped.
        // Then the pending hide timer and the QR refresh are cancelled and the players are
        // stopped.
        clearQrContainer();

        setVisibility(View.GONE);

        MainThreadExecutor.getInstance().getHandler().removeCallbacks(this);
        MainThreadExecutor.getInstance().cancel(refreshRunnable);
        UserManager.dropQrRefresh();

        AudioPlayer.getInstance().stop();

        VideoPlayer.getInstance().stop();

        if (null != ad) {
            // The ad is still set here, so its interval can be handed to AdManager. resetAd clears
            // it only after this.
            AdManager.getInstance(getContext()).setInterval(ad.getInterval());
        }

        if (null != ad && null != ad.getType() && ad.getType() == Advertisement.AdType.Charge) {
            PaymentManager.getInstance().dismissLoading();
        }
        AdSlotTracker.getInstance().track("广告位关闭");
    }

    /**
     * 重置广告
     */
    public void resetAd() {
        this.hideAd();
        // Cleared after hideAd because hideAd reads the ad's interval and type.
        ad = null;
    }

    /**
     * 显示广告
     *
     * @param ad       广告资源
     * @param listener 焦点捕捉
     */
    public void showAd(Advertisement.Ad ad, OnKeyListener listener, HideListener hideListener) {
        // A null ad is ignored and leaves the current ad and its views in place.
        if (null == ad) {
            return;
        }

        // Views left from a previous ad are removed before the new one is stored.
        clearQrContainer();

        setVisibility(View.VISIBLE);
        videoContainer.removeAllViews();

        this.ad = ad;
        this.listener = hideListener;

        // The focus view takes focus and keys only when a key listener is given. Otherwise focus
        // is cleared so it does not catch input.
        focusView.setFocusable(null != listener);
        focusView.setFocusableInTouchMode(null != listener);
        focusView.setClickable(null != listener);
        if (null != listener) {
            focusView.requestFocus();
            focusView.setOnKeyListener(listener);
        } else {
            focusView.clearFocus();
        }

        initAd();
    }

    /**
     * 当广告需要跳转时，启动跳转
     * @return true 表示点击能跳转
     */
    public boolean jumpAdIfNeeded() {
        if (null == ad) {
            return false;
        }

        JumpType jumpType = ad.getJump().getType();
        // A jump happens only while the ad is visible and its jump type is not TypeNoJump. The
        // jump is then also reported, and the result tells the caller whether the click was used.
        boolean hasJumped = (getVisibility() == View.VISIBLE && jumpType != JumpType.TypeNoJump);
        if (hasJumped) {
            AdManager.getInstance(AppContextHolder.context).jump(ad);
            AdReporter.getInstance().report(ad, "弹窗广告");
        }
        return hasJumped;
    }

    /**
     * Runs as the hide timer that initAd and the video listeners post, and only schedules a hide.
     */
    @Override
    public void run() {
        AdManager.log("弹窗 init: step 7: ");
        scheduleHide();
    }

    public void initAd() {
        // An ad that AdManager rejects is hidden at once.
        if (!AdManager.isValid(ad)) {
            AdManager.log("弹窗 init: step 3");
            scheduleHide();
            return;
        }

        AdType type = ad.getType();
        // A null type returns with no hide timer and no hide, so the view stays as showAd set it
        // up.
        if (null == type) {
            AdManager.log("弹窗 init: step 4");
            return;
        }

        AdManager.setShown(true, ad);
        // Removing this view's earlier timer first keeps a hide armed for a previous ad from
        // cutting the new one short.
        MainThreadExecutor.getInstance().getHandler().removeCallbacks(this);

        AdManager.log("弹窗 init: step 5: " + type.toString());

        // Img lays out the picture at once. QR types skip scheduleLayout here and lay out the
        // picture when their code arrives.
        if (type == AdType.Img) {
            scheduleLayout();
            showAdView(type);
            playAudio();

            MainThreadExecutor.getInstance().getHandler().postDelayed(this, ad.getDuration() * 1000L); // duration=3 --> 3000ms
        } else if (type == AdType.Public || type == AdType.Charge || type == AdType.H5Url) {
            showAdView(type);
            playAudio();

            MainThreadExecutor.getInstance().getHandler().postDelayed(this, ad.getDuration() * 1000L);
        } else if (type == AdType.Video) {
            playVideo();
        }
    }

    /**
     * 播放广告附带的音乐
     */
    public final void playAudio() {
        if (null != ad && !TextUtils.isEmpty(ad.getAudio())) {
            AudioPlayer.getInstance().play(ad.getAudio());
        }
    }

    public final void showAdView(AdType type) {
        // Img ads carry no QR code, so nothing is added.
        if (type == AdType.Img) {
            return;
        }

        if (null == ad || null == ad.getPos() || null == ad.getPos().getPos()) {
            return;
        }

        PosType pos = ad.getPos().getPos();
        // QR codes are placed only for Center and DownRight positions, so UpRight ads show no
        // code.
        if (pos != PosType.Center && pos != PosType.DownRight) {
            return;
        }

        // A Charge ad needs a pay code because it is passed to PaymentManager.showQrCode.
        if (type == AdType.Charge) {
            Advertisement.Qr qr = ad.getQr();
            if (null == qr || TextUtils.isEmpty(qr.getPcode())) {
                return;
            }
        }

        // Center gives a QR box of scaled height 310, set 470 from the right and 385 from the
        // bottom of adImage. DownRight gives 240, with 90 on both sides.
        final int size = ScaleSizeUtil.getInstance().scaleHeight(pos == PosType.Center ? 310 : 240);
        final int marginRight = ScaleSizeUtil.getInstance().scaleHeight(pos == PosType.Center ? 470 : 90);
        final int marginBottom = ScaleSizeUtil.getInstance().scaleHeight(pos == PosType.Center ? 385 : 90);
        final String payCode = ad.getQr().getPcode();
        // Posted on adImage, so the views are added after showAdView has returned.
        adImage.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = getContext();

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    // Both views get these same params, so the message box sits exactly over the
                    // QR image.
                    params.addRule(RelativeLayout.ALIGN_RIGHT, adImage.getId());
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, adImage.getId());
                    params.rightMargin = marginRight;
                    params.bottomMargin = marginBottom;

                    final ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    qrContainer.addView(imageView, params);

                    final LinearLayout container = new LinearLayout(context);
                    container.setGravity(Gravity.CENTER);
                    container.setOrientation(LinearLayout.VERTICAL);
                    qrContainer.addView(container, params);

                    if (type == AdType.Charge) {
                        EventTracker.getInstance().log("广告支付二维码");
                        PaymentManager.getInstance().showQrCode(payCode, createAdCallback(imageView, container, size), "dialog");
                    } else if (type == AdType.Public) {
                        EventTracker.getInstance().log("弹窗广告公众号二维码");
                        UserManager.getInstance().requestLoginQr(
                                PopAdView.this.createAdCallback(imageView, container, size),
                                "", "dialog", "login");
                    } else if (type == AdType.H5Url) {
                        // H5 codes come from the request in loadAdImage, which also arms the
                        // periodic refresh.
                        loadAdImage(imageView, size);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    public final void playVideo() {
        if (null == ad || null == ad.getPos() || null == ad.getPos().getPos()) {
            return;
        }

        PosType pos = ad.getPos().getPos();
        // LayoutParams here is FrameLayout.LayoutParams, inherited by this class, so the cast
        // needs the container's params to be of that kind.
        LayoutParams layoutParams = (LayoutParams) videoContainer.getLayoutParams();
        // Gravity follows the same mapping as layoutAdImage: center, top right, or bottom right
        // for any other position.
        if (pos == PosType.Center) {
            layoutParams.gravity = Gravity.CENTER;
        } else if (pos == PosType.UpRight) {
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        layoutParams.width = ScaleSizeUtil.getInstance().scaleWidth(ad.getWide());
        layoutParams.height = ScaleSizeUtil.getInstance().scaleHeight(ad.getHigh());
        videoContainer.setLayoutParams(layoutParams);

        VideoPlayer.getInstance().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The duration timer starts once the video is ready, so load time is not counted
                // against it.
                MainThreadExecutor.getInstance().getHandler().postDelayed(PopAdView.this, ad.getDuration() * 1000L);
            }
        });
        VideoPlayer.getInstance().setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // On completion the pending timer is dropped and the hide runs now, so the ad
                // closes at whichever comes first, the end of the video or its duration.
                MainThreadExecutor.getInstance().getHandler().removeCallbacks(PopAdView.this);
                MainThreadExecutor.getInstance().getHandler().post(PopAdView.this);
            }
        });
        VideoPlayer.getInstance().play(videoContainer, ad.getUrl());
    }
}
