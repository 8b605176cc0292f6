/*
 * Plays one full screen video in the splash form of AdLayoutBuilder's layout and runs its skip,
 * sound toggle, card clicks, end card, landing page and close control. setAdData must come before
 * createView, and initViews before startLoading, because each step reads fields the one before it
 * sets. refreshAd then starts playback on each attach. Two five-second timers share the view. The
 * buffering timer ends playback if loading stalls before READY. The skip countdown, restarted by
 * refreshAd, turns the countdown label into a skip button. Ending, skipping, a stalled load and
 * discontinuity reason 0 all lead into onPlaybackOver, whose playbackOver flag keeps the end steps
 * to one run.
 */
package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.alberia.ads.openad.JRFullScreenVideoAd;
import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdLayoutBuilder;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.JRVideoActivity;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.core.video.VideoPlayer;
import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.image.DeviceUtil;
import com.alberia.ads.openad.image.LogUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Full screen (splash) video ad view, built in code by AdLayoutBuilder.buildVideoLayout; initViews
 * finds the children by the ids that AdLayoutBuilder gives them. The nested classes at the end are
 * the callbacks of this view.
 */
public final class SplashVideoAdView extends BaseAdView {

    /**
     * Labels for the two states of muted. The toggle is built showing "Sound", which matches
     * muted's starting value of false.
     */
    private static final String TEXT_SOUND_ON = "Sound";
    private static final String TEXT_SOUND_OFF = "Mute";

    /** Load listener given to the constructor; hears onFullScreenVideoCached. */
    JRAdNative.FullScreenVideoAdListener adListener;
    /** Set by FullScreenVideoAdImpl through setAdListener; may stay null. */
    JRFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Built transparent. FirstFrameListener sets its alpha to 1 on the first frame, so the black
     * root shows until then.
     */
    PlayerView playerView;
    RelativeLayout cardLayout;
    /** The skip role of the countdown label: the same view as countdownView. */
    TextView skipButton;
    TextView countdownView;
    TextView soundToggle;
    /** The close control, shown when playback is over or a landing page is open. */
    TextView closeView;
    WebView webView;
    AdIconView iconView;
    TextView actionButton;

    /** Null when VideoPlayer.createPlayer failed. */
    SimpleExoPlayer exoPlayer;
    /** Five-second buffering timer (BufferingTimer); its onFinish ends playback. */
    CountDownTimer countDownTimer;
    /** The response's first video. */
    VideoAd videoAd;

    /** The countdown that turns the countdown label into the skip button (SkipCountDown). */
    private CountDownTimer skipCountDown;
    /**
     * True while the player's volume is 0. Only toggleSound changes it.
     */
    private boolean muted;
    /**
     * Set once by onPlaybackOver and never cleared. It blocks a second run of the end steps and
     * any further buffering-timer restart.
     */
    private boolean playbackOver;

    /**
     * Only a FullScreenVideoAdListener is kept. Any other type, or null, leaves adListener null,
     * and onFullScreenVideoCached is then skipped.
     */
    public SplashVideoAdView(Context context, JRAdNative.AdListener adListener) {
        super(context);
        if (adListener instanceof JRAdNative.FullScreenVideoAdListener) {
            this.adListener = (JRAdNative.FullScreenVideoAdListener) adListener;
        }
    }

    /**
     * Every use of this listener in the class checks it for null, so leaving it unset drops only
     * the callbacks.
     */
    public void setAdListener(JRFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public final View createView() {
        // Reads videoAd, so setAdData must run first for the card's texts. true adds the countdown
        // label and shows the action button from the start.
        return AdLayoutBuilder.buildVideoLayout(context, videoAd, true);
    }

    @Override
    public final void setAdData(AdResponse response) {
        this.adData = response;
        // A response without a video leaves the previously stored one in place.
        if (response != null && response.getFirstVideo() != null) {
            videoAd = response.getFirstVideo();
        }
    }

    @Override
    public final void initViews() {
        // These ids must match the ones set in createView.
        playerView = (PlayerView) findViewById(ID_PLAYER);
        countdownView = (TextView) findViewById(ID_COUNTDOWN);
        // Both fields refer to the one countdown view. Showing or hiding either changes the other.
        skipButton = countdownView;
        soundToggle = (TextView) findViewById(ID_SOUND);
        cardLayout = (RelativeLayout) findViewById(ID_CARD);
        iconView = (AdIconView) findViewById(ID_ICON);
        actionButton = (TextView) findViewById(ID_ACTION);
        webView = (WebView) findViewById(ID_WEB);
        closeView = (TextView) findViewById(ID_CLOSE);

        // The close control stays hidden until onPlaybackOver or a type 2 landing page shows it.
        closeView.setOnClickListener(new CloseClickListener(this));
        // Whenever the player's controller becomes visible, for example after a tap, it is hidden
        // again, so no playback controls stay on screen.
        playerView.setControllerVisibilityListener(new ControllerHider(this));
        // The same WebView shows both the end card and the landing page, with JavaScript on.
        // AdWebViewClient handles link clicks in either.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(this));
        // The action button and the card share one click path: click tracking, onAdVideoBarClick,
        // then the landing page or AdActionHandler.
        actionButton.setOnClickListener(new ActionClickListener(this));
        cardLayout.setOnClickListener(new CardClickListener(this));
        soundToggle.setOnClickListener(v -> toggleSound());
    }

    /**
     * Must run after initViews, because it uses playerView and iconView.
     */
    @Override
    public final void startLoading() {
        // The buffering timer exists before any player callback can reach startBufferingTimer or the
        // READY state, which cancels it.
        countDownTimer = new BufferingTimer(this);
        VideoAd.VideoPage page = videoAd != null ? videoAd.videoPage : null;

        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.init(context);
        // A missing page or URL becomes an empty string rather than null.
        videoPlayer.setUrl(page != null && page.url != null ? page.url : "");
        exoPlayer = videoPlayer.createPlayer();
        // On null no listeners are attached. The first-frame reveal, the buffering timer and the
        // end states then never come from a player, and the countdown label, which
        // FirstFrameListener shows, stays hidden.
        if (exoPlayer != null) {
            exoPlayer.addVideoListener(new FirstFrameListener(this));
            exoPlayer.addListener(new PlayerEventListener(this));
            playerView.setPlayer(exoPlayer);
        }

        if (page != null) {
            // The icon loads while the video does. The card stays hidden until the first frame.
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
        // The start track and onAdShow are sent on every call, not once per ad.
        if (videoAd != null) {
            AdLoader.sendTrack(videoAd.videoPage.startTrack);
        }
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // The previous countdown is cancelled first, so a repeated attach runs only one countdown,
        // started again from five seconds.
        if (skipCountDown != null) {
            skipCountDown.cancel();
        }
        // start returns the timer itself, so this field holds the running countdown that
        // onPlaybackOver and onClose cancel.
        skipCountDown = new SkipCountDown(this).start();
    }




    /**
     * Restarts the five-second timer each time loading begins. Example: loading at 0 s and READY
     * at 2 s cancels it. Loading at 0 s and again at 3 s moves the deadline to 8 s. Does nothing
     * once playback is over.
     */
    private void startBufferingTimer() {
        if (countDownTimer == null || playbackOver) {
            return;
        }
        // cancel first so a second start does not run two message chains at once.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * Both timers are cancelled before the playbackOver check, so even a repeated call stops them.
     * The visible end steps run only on the first call.
     */
    private void onPlaybackOver() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // If playback ends before this countdown finishes, the label never turns into a skip
        // button; it is hidden a few lines below.
        if (skipCountDown != null) {
            skipCountDown.cancel();
        }
        if (playbackOver) {
            return;
        }
        playbackOver = true;
        // stop rather than release. onClose releases the player later.
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
        // countdownView is also the skip button, so this removes the skip once playback is over.
        countdownView.setVisibility(View.GONE);
        soundToggle.setVisibility(View.GONE);
        // The end card replaces the video, unless a landing page is already showing.
        String endCardUrl = videoAd != null && videoAd.endCard != null ? videoAd.endCard.url : null;
        // Example: with an end-card URL and a hidden WebView, the end card loads and shows. With a
        // landing page already showing, that page stays, and only the close control appears.
        if (!TextUtils.isEmpty(endCardUrl) && webView.getVisibility() != View.VISIBLE) {
            webView.loadUrl(endCardUrl);
            webView.setVisibility(View.VISIBLE);
        }
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Does not close the activity. CloseClickListener calls JRVideoActivity.close right after this
     * returns.
     */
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
        // Release comes last, after both timers are stopped and onAdClose is sent.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    /**
     * Example: the first tap sets muted true, volume 0 and the label "Mute". A second tap gives
     * volume 1 and "Sound".
     */
    private void toggleSound() {
        muted = !muted;
        if (exoPlayer != null) {
            exoPlayer.setVolume(muted ? 0f : 1f);
        }
        soundToggle.setText(muted ? TEXT_SOUND_OFF : TEXT_SOUND_ON);
    }

    /**
     * 5000 ms in total with 1000 ms ticks. The ticks do nothing. Created once in startLoading and
     * restarted by startBufferingTimer.
     */
    static final class BufferingTimer extends CountDownTimer {
        final SplashVideoAdView adView;

        BufferingTimer(SplashVideoAdView adView) {
            super(5000L, 1000L);
            this.adView = adView;
        }

        public final void onTick(long millisUntilFinished) {
        }

        /**
         * Reached only if five seconds pass after the last loading start with no READY or cancel.
         * It ends playback without end tracking and without onVideoComplete.
         */
        public final void onFinish() {
            this.adView.onPlaybackOver();
        }
    }

    /**
     * Reveals the UI on the first frame. The size callbacks are required by VideoListener and do
     * nothing.
     */
    static final class FirstFrameListener implements VideoListener {
        final SplashVideoAdView splashView;

        FirstFrameListener(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        public final void onSurfaceSizeChanged(int width, int height) {
        }

        public final void onRenderedFirstFrame() {
            LogUtil.logDebug("RenderedFirstFrame:");
            this.splashView.playerView.setAlpha(1.0F);
            this.splashView.cardLayout.setVisibility(View.VISIBLE);
            // skipButton and countdownView are the same view, so these two lines set one
            // visibility. The label reads "5S" from the builder until SkipCountDown's ticks change
            // it.
            this.splashView.skipButton.setVisibility(View.VISIBLE);
            this.splashView.countdownView.setVisibility(View.VISIBLE);
            this.splashView.soundToggle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns ExoPlayer events into timer control, tracking and listener callbacks. Its logic
     * matches RewardVideoAdView's listener, minus the reward callback.
     */
    static final class PlayerEventListener implements Player.EventListener {
        final SplashVideoAdView splashView;

        PlayerEventListener(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        /**
         * Loading true starts or restarts the buffering timer. Loading false fires
         * onFullScreenVideoCached, on every such change.
         */
        public final void onLoadingChanged(boolean isLoading) {
            LogUtil.logDebug("onLoadingChanged: " + isLoading);
            if (isLoading) {
                this.splashView.startBufferingTimer();
            } else if (this.splashView.adListener != null) {
                this.splashView.adListener.onFullScreenVideoCached();
            }

        }

        /**
         * READY cancels countDownTimer, so its onFinish will not run once playback is ready.
         */
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // IDLE and BUFFERING only log. Only READY and ENDED act on the view.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_IDLE");
                    break;
                case Player.STATE_BUFFERING:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_BUFFERING");
                    break;
                case Player.STATE_READY:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_READY");
                    this.splashView.playerView.setVisibility(View.VISIBLE);
                    this.splashView.countDownTimer.cancel();
                    break;
                case Player.STATE_ENDED:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_ENDED");
                    // The end state comes before end tracking and onVideoComplete. In the skip
                    // path the skip track and onSkippedVideo come first. End tracking and the
                    // callback run on each ENDED event, because playbackOver guards only
                    // onPlaybackOver's own steps.
                    this.splashView.onPlaybackOver();
                    // No reward callback here. Completion tracking is sent whether or not a listener is set.
                    AdLoader.sendTrack(this.splashView.videoAd.videoPage.endTrack);
                    if (this.splashView.interactionListener != null) {
                        this.splashView.interactionListener.onVideoComplete();
                    }
            }

        }

        /**
         * Only the listener hears about errors. The view is left as it is, so a running buffering
         * timer can still end playback.
         */
        public final void onPlayerError(ExoPlaybackException error) {
            if (this.splashView.interactionListener != null) {
                this.splashView.interactionListener.onVideoError();
            }

        }

        /**
         * Only reason 0 is handled. It runs the same steps as STATE_ENDED.
         */
        public final void onPositionDiscontinuity(int reason) {
            if (reason == 0) {
                LogUtil.logDebug("onPositionDiscontinuity: ");
                this.splashView.onPlaybackOver();
                AdLoader.sendTrack(this.splashView.videoAd.videoPage.endTrack);
                if (this.splashView.interactionListener != null) {
                    this.splashView.interactionListener.onVideoComplete();
                }
            }

        }
    }

    /**
     * Five one-second ticks that count down on the label, then its finish makes the label a skip
     * button. Created and started by refreshAd, and cancelled by onPlaybackOver and onClose.
     */
    static final class SkipCountDown extends CountDownTimer {
        final SplashVideoAdView splashView;

        SkipCountDown(SplashVideoAdView splashView) {
            super(5000L, 1000L);
            this.splashView = splashView;
        }

        public void onTick(long millisUntilFinished) {
            // Integer division plus one. Example: 3999 ms left gives 3 + 1, shown as "4S". 999 ms
            // left gives "1S".
            this.splashView.countdownView.setText(millisUntilFinished / 1000L + 1L + "S");
        }

        // once the countdown ends the countdown view turns into a skip button
        @Override
        public void onFinish() {
            // The label gets a click listener only here, so skipping is possible only after the
            // countdown finishes.
            int unit = DeviceUtil.dpToPx(this.splashView.context);
            // New params with the builder's 5 by 3 unit size, placed 2 units from the top and end
            // edges.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(5 * unit, 3 * unit);
            params.setMargins(0, 2 * unit, 2 * unit, 0);
            params.gravity = Gravity.END;
            this.splashView.countdownView.setLayoutParams(params);
            // Style 1 gets an opaque background. Any other style keeps the translucent color the
            // label was built with.
            if (this.splashView.videoAd.videoPage.style == 1) {
                this.splashView.countdownView.setBackground(AdLayoutBuilder.makeRoundedDrawable(Color.parseColor("#1f1f1f")));
            } else {
                this.splashView.countdownView.setBackground(AdLayoutBuilder.makeRoundedDrawable(Color.parseColor("#661f1f1f")));
            }

            this.splashView.countdownView.setTextColor(Color.WHITE);
            this.splashView.countdownView.setText("skip");
            // The listener holds the timer, not the view, and reaches the view through the timer's
            // splashView field.
            this.splashView.countdownView.setOnClickListener(new SkipClickListener(this));
        }
    }

    /**
     * Runs the skip: skip tracking, onSkippedVideo, then the end state.
     */
    static final class SkipClickListener implements View.OnClickListener {
        final SkipCountDown parent;

        SkipClickListener(SkipCountDown parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {
            LogUtil.logDebug("skip ");
            // Skip tracking is sent whether or not a listener is set, as click tracking is.
            AdLoader.sendTrack(this.parent.splashView.videoAd.videoPage.skipTrack);
            if (parent.splashView.interactionListener != null) {
                this.parent.splashView.interactionListener.onSkippedVideo();
            }

            // The label is hidden at once. onPlaybackOver then stops the player and shows the end
            // card or the close control. No end tracking or onVideoComplete is sent on this path.
            v.setVisibility(View.GONE);
            this.parent.splashView.onPlaybackOver();
        }
    }

    /**
     * Closes the ad after the view's own cleanup.
     */
    static final class CloseClickListener implements View.OnClickListener {
        final SplashVideoAdView splashView;

        CloseClickListener(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        public final void onClick(View v) {
            // onClose has already cancelled both timers, sent onAdClose and released the player
            // before the activity is closed.
            this.splashView.onClose();
            JRVideoActivity.close();
        }
    }

    static final class ControllerHider implements PlayerControlView.VisibilityListener {
        final SplashVideoAdView splashView;

        ControllerHider(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        public final void onVisibilityChange(int visibility) {
            // Hides the controller as soon as it appears.
            if (visibility == View.VISIBLE) {
                this.splashView.playerView.hideController();
            }

        }
    }

    /**
     * Handles links opened inside the end card or landing page.
     */
    static final class AdWebViewClient extends WebViewClient {
        final SplashVideoAdView splashView;

        AdWebViewClient(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        /**
         * Only alberia URLs with event=click and target=download are intercepted and return true.
         * Every other URL, including other alberia events, gets default handling. No click tracking is
         * sent here.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs with this prefix are parsed. A missing query key gives null, which the
            // literal-first equals calls treat as no match. Example:
            // "?event=click&target=download" is taken over, while "?event=click" alone falls
            // through.
            if (url.startsWith("alberia")) {
                Uri uri = Uri.parse(url);
                String event = uri.getQueryParameter("event");
                String target = uri.getQueryParameter("target");
                if ("click".equals(event) && "download".equals(target)) {
                    if (this.splashView.interactionListener != null) {
                        this.splashView.interactionListener.onAdVideoBarClick();
                    }

                    // Type 2 loads the landing page into this same WebView and changes no
                    // visibility. Other types go to AdActionHandler with the whole response.
                    if (this.splashView.videoAd.landingType == 2) {
                        this.splashView.webView.loadUrl(this.splashView.videoAd.getLandingPage());
                    } else {
                        AdActionHandler.performAction(this.splashView.context, this.splashView.adData, AdType.TYPE_VIDEO_SPLASH);
                    }

                    // true keeps the WebView from loading the intercepted URL itself.
                    return true;
                }
            }

            // The default handling lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Same steps as CardClickListener.
     */
    static final class ActionClickListener implements View.OnClickListener {
        final SplashVideoAdView splashView;

        ActionClickListener(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        @Override
        public final void onClick(View v) {
            // Click tracking goes out first, whether or not a listener is set.
            AdLoader.sendTrack(this.splashView.videoAd.videoPage.clickTrack);
            if (this.splashView.interactionListener != null) {
                this.splashView.interactionListener.onAdVideoBarClick();
            }

            if (this.splashView.videoAd.landingType == 2) {
                this.splashView.webView.loadUrl(this.splashView.videoAd.getLandingPage());
                this.splashView.webView.setVisibility(View.VISIBLE);
                this.splashView.soundToggle.setVisibility(View.GONE);
                this.splashView.closeView.setVisibility(View.VISIBLE);
                // The player is released, not only stopped, so the video cannot resume behind the
                // landing page. The countdown label and timers are left running on this path.
                this.splashView.exoPlayer.stop();
                this.splashView.exoPlayer.release();
            } else {
                AdActionHandler.performAction(this.splashView.context, this.splashView.adData, AdType.TYPE_VIDEO_SPLASH);
            }

        }
    }

    /**
     * Makes the whole card clickable, with the same effect as the action button.
     */
    static final class CardClickListener implements View.OnClickListener {
        final SplashVideoAdView splashView;

        CardClickListener(SplashVideoAdView splashView) {
            this.splashView = splashView;
        }

        public final void onClick(View v) {
            // Tracking and the action type come from videoAd, while performAction receives adData.
            AdLoader.sendTrack(this.splashView.videoAd.videoPage.clickTrack);
            if (this.splashView.interactionListener != null) {
                this.splashView.interactionListener.onAdVideoBarClick();
            }

            // Action type 2 shows the landing page, hides the sound toggle, shows closeView and
            // releases exoPlayer, which cannot be used afterwards.
            if (this.splashView.videoAd.landingType == 2) {
                this.splashView.webView.loadUrl(this.splashView.videoAd.getLandingPage());
                this.splashView.webView.setVisibility(View.VISIBLE);
                this.splashView.soundToggle.setVisibility(View.GONE);
                this.splashView.closeView.setVisibility(View.VISIBLE);
                this.splashView.exoPlayer.stop();
                this.splashView.exoPlayer.release();
            } else {
                AdActionHandler.performAction(this.splashView.context, this.splashView.adData, AdType.TYPE_VIDEO_SPLASH);
            }

        }
    }
}
