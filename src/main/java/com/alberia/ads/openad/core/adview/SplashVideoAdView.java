package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ACTION;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CARD;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_COUNTDOWN;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CLOSE;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ICON;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_PLAYER;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_SOUND;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_WEB;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.AdLayoutBuilder;
import com.alberia.ads.openad.JRFullScreenVideoAd;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.core.video.VideoPlayer;
import com.alberia.ads.openad.core.views.AdIconView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Full screen (splash) video ad view, built in code by AdLayoutBuilder.buildVideoLayout; initViews
 * finds the children by the ids that AdLayoutBuilder gives them.
 *
 * <p>The numbered pieces SplashVideoAdView$2 ... $10 and $5$1 are the callbacks of this view and
 * read its package-private fields directly. This class must not declare anonymous classes, since
 * javac would name them $1, $2, ... and clash with those pieces; lambdas are used instead.
 */
public final class SplashVideoAdView extends BaseAdView {

    private static final String TEXT_SOUND_ON = "Sound";
    private static final String TEXT_SOUND_OFF = "Mute";

    /** Load listener given to the constructor; hears onFullScreenVideoCached. */
    JRAdNative.FullScreenVideoAdListener adListener;
    /** Set by FullScreenVideoAdImpl through setAdListener; may stay null. */
    JRFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    PlayerView playerView;
    RelativeLayout controlLayout;
    /** The skip role of the countdown label: the same view as countdownView. */
    TextView skipButton;
    TextView countdownView;
    TextView soundToggle;
    /** The close control, shown when playback is over or a landing page is open. */
    TextView replayView;
    WebView webView;
    AdIconView iconView;
    TextView actionButton;

    /** Null when VideoPlayer.createPlayer failed. */
    SimpleExoPlayer exoPlayer;
    /** Five-second buffering timer (SplashVideoAdView$2); its onFinish ends playback. */
    CountDownTimer countDownTimer;
    /** The response's first video. */
    VideoAd adData2;

    /** The countdown that turns the countdown label into the skip button (SplashVideoAdView$5). */
    private CountDownTimer skipCountDown;
    private boolean muted;
    private boolean playbackOver;

    public SplashVideoAdView(Context context, JRAdNative.AdListener adListener) {
        super(context);
        if (adListener instanceof JRAdNative.FullScreenVideoAdListener) {
            this.adListener = (JRAdNative.FullScreenVideoAdListener) adListener;
        }
    }

    public void setAdListener(JRFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public final View createView() {
        return AdLayoutBuilder.buildVideoLayout(context, adData2, true);
    }

    @Override
    public final void setAdData(AdResponse response) {
        this.adData = response;
        // A response without a video leaves the previously stored one in place.
        if (response != null && response.getFirstVideo() != null) {
            adData2 = response.getFirstVideo();
        }
    }

    @Override
    public final void initViews() {
        // These ids must match the ones set in createView.
        playerView = (PlayerView) findViewById(ID_PLAYER);
        countdownView = (TextView) findViewById(ID_COUNTDOWN);
        skipButton = countdownView;
        soundToggle = (TextView) findViewById(ID_SOUND);
        controlLayout = (RelativeLayout) findViewById(ID_CARD);
        iconView = (AdIconView) findViewById(ID_ICON);
        actionButton = (TextView) findViewById(ID_ACTION);
        webView = (WebView) findViewById(ID_WEB);
        replayView = (TextView) findViewById(ID_CLOSE);

        replayView.setOnClickListener(new SplashVideoAdView$6(this));
        playerView.setControllerVisibilityListener(new SplashVideoAdView$7(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SplashVideoAdView$8(this));
        actionButton.setOnClickListener(new SplashVideoAdView$9(this));
        controlLayout.setOnClickListener(new SplashVideoAdView$10(this));
        soundToggle.setOnClickListener(v -> toggleSound());
    }

    @Override
    public final void startLoading() {
        // The buffering timer exists before any player callback can reach access$600 or the
        // READY state, which cancels it.
        countDownTimer = new SplashVideoAdView$2(this);
        VideoAd.VideoPage page = adData2 != null ? adData2.videoPage : null;

        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.init(context);
        videoPlayer.setUrl(page != null && page.url != null ? page.url : "");
        exoPlayer = videoPlayer.createPlayer();
        if (exoPlayer != null) {
            exoPlayer.addVideoListener(new SplashVideoAdView$3(this));
            exoPlayer.addListener(new SplashVideoAdView$4(this));
            playerView.setPlayer(exoPlayer);
        }

        if (page != null) {
            iconView.setImageUrl(page.icon);
        }
    }

    /**
     * Runs on every attach: starts playback, reports the impression and starts the countdown that
     * turns the countdown label into the skip button.
     */
    @Override
    public final void refreshAd() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
        if (adData2 != null) {
            AdLoader.sendTrack(adData2.videoPage.startTrack);
        }
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        if (skipCountDown != null) {
            skipCountDown.cancel();
        }
        skipCountDown = new SplashVideoAdView$5(this).start();
    }

    /** Loading started: (re)start the five-second buffering timer. */
    static void access$600(SplashVideoAdView view) {
        view.startBufferingTimer();
    }

    /** Playback is over: ended, skipped, period change or buffering timed out. */
    static void access$900(SplashVideoAdView view) {
        view.onPlaybackOver();
    }

    /** The close control was tapped; the caller then closes JRVideoActivity. */
    static void access$1200(SplashVideoAdView view) {
        view.onClose();
    }

    private void startBufferingTimer() {
        if (countDownTimer == null || playbackOver) {
            return;
        }
        // cancel first so a second start does not run two message chains at once.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void onPlaybackOver() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipCountDown != null) {
            skipCountDown.cancel();
        }
        if (playbackOver) {
            return;
        }
        playbackOver = true;
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
        countdownView.setVisibility(View.GONE);
        soundToggle.setVisibility(View.GONE);
        // The end card replaces the video, unless a landing page is already showing.
        String endCardUrl = adData2 != null && adData2.endCard != null ? adData2.endCard.url : null;
        if (!TextUtils.isEmpty(endCardUrl) && webView.getVisibility() != View.VISIBLE) {
            webView.loadUrl(endCardUrl);
            webView.setVisibility(View.VISIBLE);
        }
        replayView.setVisibility(View.VISIBLE);
    }

    private void onClose() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skipCountDown != null) {
            skipCountDown.cancel();
        }
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    private void toggleSound() {
        muted = !muted;
        if (exoPlayer != null) {
            exoPlayer.setVolume(muted ? 0f : 1f);
        }
        soundToggle.setText(muted ? TEXT_SOUND_OFF : TEXT_SOUND_ON);
    }
}
