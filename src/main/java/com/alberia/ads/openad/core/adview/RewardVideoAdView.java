/*
 * Plays one reward video in AdLayoutBuilder's non-splash layout and runs its card clicks, sound
 * toggle, end card, landing page and close control. setAdData must come before createView, and
 * initViews before startLoading, because each step reads fields the one before it sets. refreshAd
 * then starts playback and reports the show. The nested listeners turn ExoPlayer events into
 * changes on the view's shared fields. A five-second buffering timer ends playback if loading
 * stalls before READY. The playbackOver flag lets the end steps run once. Completion sends end
 * tracking, then the reward callbacks.
 */
package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ACTION;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CARD;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CLOSE;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ICON;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_PLAYER;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_SOUND;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_WEB;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.JRRewardVideoAd;
import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdLayoutBuilder;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.JRVideoActivity;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.core.video.VideoPlayer;
import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.image.LogUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * Reward video ad view, built in code by AdLayoutBuilder.buildVideoLayout; initViews finds the
 * children by the ids that AdLayoutBuilder gives them. There is no skip: the close control shows
 * only once playback is over or a landing page is open. The nested classes at the end are the
 * callbacks of this view.
 */
public final class RewardVideoAdView extends BaseAdView {

    /**
     * Labels for the two states of muted. The toggle is built showing "Sound", which matches
     * muted's starting value of false.
     */
    private static final String TEXT_SOUND_ON = "Sound";
    private static final String TEXT_SOUND_OFF = "Mute";

    /** Load listener given to the constructor; hears onRewardVideoCached. */
    JRAdNative.RewardVideoAdListener rewardVideoListener;
    /** Set by RewardVideoAdImpl through setAdListener; may stay null. */
    JRRewardVideoAd.RewardAdInteractionListener adInteractionListener;

    /**
     * AdLayoutBuilder makes this view transparent. FirstFrameListener makes it opaque, so the
     * black root shows until a frame is drawn.
     */
    PlayerView playerView;
    /** The bottom card with icon, title, description and action button. */
    RelativeLayout cardLayout;
    TextView actionButton;
    TextView muteToggle;
    /** The close control, shown when playback is over or a landing page is open. */
    TextView closeView;
    WebView webView;
    AdIconView iconView;

    /** Null when VideoPlayer.createPlayer failed. */
    SimpleExoPlayer player;
    /** Five-second buffering timer (BufferingTimer); its onFinish ends playback. */
    CountDownTimer countDownTimer;
    /** The response's first video. */
    VideoAd videoAd;

    /**
     * True while the player's volume is 0. Only toggleSound changes it.
     */
    private boolean muted;
    /**
     * Set once by onPlaybackOver and never cleared. After that the end steps do not run again, and
     * startBufferingTimer no longer restarts the timer.
     */
    private boolean playbackOver;

    /**
     * Only a RewardVideoAdListener is kept. Any other listener type, or null, leaves
     * rewardVideoListener null, and onRewardVideoCached is then skipped.
     */
    public RewardVideoAdView(Context context, JRAdNative.AdListener adListener) {
        super(context);
        if (adListener instanceof JRAdNative.RewardVideoAdListener) {
            this.rewardVideoListener = (JRAdNative.RewardVideoAdListener) adListener;
        }
    }

    /**
     * Every use of this listener in the class checks it for null first, so leaving it unset only
     * drops the show, click, close, completion, reward and error callbacks.
     */
    public void setAdListener(JRRewardVideoAd.RewardAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    @Override
    public final View createView() {
        // Reads videoAd, so the card's title, description and button text come from whatever
        // setAdData stored before this runs. With no video, the builder falls back to an empty
        // page. Passing false leaves out the countdown label and hides the action button until the
        // first frame.
        return AdLayoutBuilder.buildVideoLayout(context, videoAd, false);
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
        muteToggle = (TextView) findViewById(ID_SOUND);
        cardLayout = (RelativeLayout) findViewById(ID_CARD);
        iconView = (AdIconView) findViewById(ID_ICON);
        actionButton = (TextView) findViewById(ID_ACTION);
        webView = (WebView) findViewById(ID_WEB);
        closeView = (TextView) findViewById(ID_CLOSE);

        closeView.setOnClickListener(new CloseClickListener(this));
        // Whenever the player's controller becomes visible, for example after a tap, it is hidden
        // again, so no playback controls stay on screen.
        playerView.setControllerVisibilityListener(new ControllerHider(this));
        // This one WebView shows both the end card and the landing page, with JavaScript on.
        // AdWebViewClient handles link clicks in either.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdWebViewClient(this));
        // The action button and the whole card run the same click path: click tracking, then
        // onAdVideoBarClick, then the landing page or AdActionHandler.
        actionButton.setOnClickListener(new ActionClickListener(this));
        cardLayout.setOnClickListener(new CardClickListener(this));
        muteToggle.setOnClickListener(v -> toggleSound());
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
        // A missing page or URL is passed as an empty string rather than null.
        videoPlayer.setUrl(page != null && page.url != null ? page.url : "");
        player = videoPlayer.createPlayer();
        // When createPlayer returns null, no listeners are attached. The first-frame reveal, the
        // buffering timer, the end state and completion reporting then never come from a player.
        if (player != null) {
            player.addVideoListener(new FirstFrameListener(this));
            player.addListener(new PlayerEventListener(this));
            playerView.setPlayer(player);
        }

        if (page != null) {
            // The icon URL goes to AdIconView while the video loads. The card holding it stays
            // hidden until the first frame.
            iconView.setImageUrl(page.icon);
        }
    }

    /**
     * Runs on every attach: starts playback and reports the impression.
     */
    @Override
    public final void refreshAd() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        if (videoAd != null) {
            // The start track and onAdShow are sent on every call, not once per ad.
            AdLoader.sendTrack(videoAd.videoPage.startTrack);
        }
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow();
        }
    }




    /**
     * Restarts the five-second timer each time loading begins. Example: loading at 0 s and READY
     * at 3 s cancels the timer. Loading at 0 s and again at 4 s restarts it, so it fires at 9 s if
     * READY never arrives. The method does nothing once playback is over.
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
     * Cancelling comes before the playbackOver check, so every call stops the timer, even a
     * repeated one. The steps after the check run only on the first call.
     */
    private void onPlaybackOver() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (playbackOver) {
            return;
        }
        playbackOver = true;
        // stop rather than release. The player object stays until onClose releases it.
        if (player != null) {
            player.stop();
        }
        // The sound toggle is hidden because the player is stopped.
        muteToggle.setVisibility(View.GONE);
        // The end card replaces the video, unless a landing page is already showing.
        String endCardUrl = videoAd != null && videoAd.endCard != null ? videoAd.endCard.url : null;
        // Example: with an end-card URL set and the WebView hidden, the end card loads and shows.
        // If a landing page is already showing, it stays, and only the close control appears.
        if (!TextUtils.isEmpty(endCardUrl) && webView.getVisibility() != View.VISIBLE) {
            webView.loadUrl(endCardUrl);
            webView.setVisibility(View.VISIBLE);
        }
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Does not close the activity itself. CloseClickListener calls JRVideoActivity.close right
     * after this returns.
     */
    private void onClose() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adInteractionListener != null) {
            adInteractionListener.onAdClose();
        }
        if (player != null) {
            // Release comes last, after onAdClose has been sent.
            player.release();
        }
    }

    /**
     * Example: the first tap sets muted true, volume 0 and the label "Mute". A second tap restores
     * volume 1 and "Sound". The label always names the current state.
     */
    private void toggleSound() {
        muted = !muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
        }
        muteToggle.setText(muted ? TEXT_SOUND_OFF : TEXT_SOUND_ON);
    }

    /**
     * 5000 ms in total with 1000 ms ticks. The ticks do nothing; only the finish matters. The
     * timer is created in startLoading and restarted by startBufferingTimer.
     */
    static final class BufferingTimer extends CountDownTimer {
        final RewardVideoAdView adView;

        BufferingTimer(RewardVideoAdView adView) {
            super(5000L, 1000L);
            this.adView = adView;
        }

        public final void onTick(long millisUntilFinished) {
        }

        /**
         * Reached only if five seconds pass after the last loading start with no READY, cancel or
         * end in between. It shows the end card or close control but sends no end tracking and no
         * completion or reward callbacks.
         */
        public final void onFinish() {
            this.adView.onPlaybackOver();
        }
    }

    /**
     * Shows the UI once the first frame is drawn. The two size callbacks are required by
     * VideoListener and do nothing.
     */
    static final class FirstFrameListener implements VideoListener {
        final RewardVideoAdView rewardView;

        FirstFrameListener(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        public final void onSurfaceSizeChanged(int width, int height) {
        }

        public final void onRenderedFirstFrame() {
            LogUtil.logDebug("RenderedFirstFrame:");
            this.rewardView.playerView.setAlpha(1.0F);
            this.rewardView.cardLayout.setVisibility(View.VISIBLE);
            // Outside the splash the action button is built hidden, so it is revealed here
            // together with the card.
            this.rewardView.actionButton.setVisibility(View.VISIBLE);
            this.rewardView.muteToggle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns ExoPlayer's loading, state, error and discontinuity events into timer control,
     * tracking and listener callbacks.
     */
    static final class PlayerEventListener implements Player.EventListener {
        final RewardVideoAdView rewardView;

        PlayerEventListener(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        /**
         * Loading true starts or restarts the buffering timer. Loading false fires
         * onRewardVideoCached, on every such change, not only the first.
         */
        public final void onLoadingChanged(boolean isLoading) {
            LogUtil.logDebug("onLoadingChanged: " + isLoading);
            if (isLoading) {
                this.rewardView.startBufferingTimer();
            } else if (this.rewardView.rewardVideoListener != null) {
                this.rewardView.rewardVideoListener.onRewardVideoCached();
            }

        }

        /**
         * READY cancels countDownTimer, so its onFinish will not run once playback is ready.
         */
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // IDLE and BUFFERING only log. BUFFERING does not start the timer; only
            // onLoadingChanged does.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_IDLE");
                    return;
                case Player.STATE_BUFFERING:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_BUFFERING");
                    return;
                case Player.STATE_READY:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_READY");
                    this.rewardView.playerView.setVisibility(View.VISIBLE);
                    this.rewardView.countDownTimer.cancel();
                    return;
                case Player.STATE_ENDED:
                    LogUtil.logDebug("onPlayerStateChanged: STATE_ENDED");
                    // onPlaybackOver runs first, so the end card or close control is already up
                    // when the listener hears completion. End tracking and the callbacks below run
                    // on each ENDED event, because playbackOver guards only onPlaybackOver's own
                    // steps.
                    this.rewardView.onPlaybackOver();
                    // Completion tracking is sent whether or not a listener is set; the reward
                    // callbacks only reach a listener that is set.
                    AdLoader.sendTrack(this.rewardView.videoAd.videoPage.endTrack);
                    if (this.rewardView.adInteractionListener != null) {
                        this.rewardView.adInteractionListener.onVideoComplete();
                        // onRewardVerify follows onVideoComplete. Its arguments are fixed values,
                        // not read from the ad.
                        this.rewardView.adInteractionListener.onRewardVerify(true, 3, "icon");
                    }

                    return;
                default:
            }
        }

        /**
         * Only the listener hears about errors. The view is left as it is, so a running buffering
         * timer can still end playback later.
         */
        public final void onPlayerError(ExoPlaybackException error) {
            if (this.rewardView.adInteractionListener != null) {
                this.rewardView.adInteractionListener.onVideoError();
            }

        }

        /**
         * Only reason 0 is handled. It ends playback and sends end tracking and onVideoComplete as
         * STATE_ENDED does, but sends no onRewardVerify.
         */
        public final void onPositionDiscontinuity(int reason) {
            if (reason == 0) {
                LogUtil.logDebug("onPositionDiscontinuity: ");
                this.rewardView.onPlaybackOver();
                AdLoader.sendTrack(this.rewardView.videoAd.videoPage.endTrack);
                if (this.rewardView.adInteractionListener != null) {
                    this.rewardView.adInteractionListener.onVideoComplete();
                }
            }

        }
    }

    static final class CloseClickListener implements View.OnClickListener {
        final RewardVideoAdView rewardView;

        CloseClickListener(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        public final void onClick(View v) {
            // onClose cancels the timer, sends onAdClose and releases the player before the
            // activity is closed.
            this.rewardView.onClose();
            JRVideoActivity.close();
        }
    }

    static final class ControllerHider implements PlayerControlView.VisibilityListener {
        final RewardVideoAdView rewardView;

        ControllerHider(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        public final void onVisibilityChange(int visibility) {
            if (visibility == View.VISIBLE) {
                this.rewardView.playerView.hideController();
            }
        }
    }

    /**
     * Handles links opened inside the end card or landing page.
     */
    static final class AdWebViewClient extends WebViewClient {
        final RewardVideoAdView rewardView;

        AdWebViewClient(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        /**
         * Only alberia URLs with event=click and target=download are intercepted and return true.
         * Every other URL, including other alberia events, gets default handling. No click tracking is
         * sent here.
         */
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs with this prefix are parsed. getQueryParameter returns null for a missing
            // key, and the equals calls on the literals treat that as no match. Example:
            // "?event=click&target=download" is taken over, while "?event=click&target=page" falls
            // through to default handling.
            if (url.startsWith("alberia")) {
                Uri uri = Uri.parse(url);
                String event = uri.getQueryParameter("event");
                String target = uri.getQueryParameter("target");
                if ("click".equals(event) && "download".equals(target)) {
                    if (this.rewardView.adInteractionListener != null) {
                        this.rewardView.adInteractionListener.onAdVideoBarClick();
                    }

                    // Type 2 loads the landing page into this same WebView. Unlike the click
                    // listeners, this path changes no visibility and leaves the player as it is.
                    if (this.rewardView.videoAd.landingType == 2) {
                        this.rewardView.webView.loadUrl(this.rewardView.videoAd.getLandingPage());
                    } else {
                        AdActionHandler.performAction(this.rewardView.context, this.rewardView.adData, AdType.TYPE_VIDEO_SPLASH);
                    }

                    // true tells the WebView not to load the intercepted URL itself.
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
        final RewardVideoAdView rewardView;

        ActionClickListener(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        @Override
        public final void onClick(View v) {
            // Click tracking goes out first, whether or not a listener is set.
            AdLoader.sendTrack(this.rewardView.videoAd.videoPage.clickTrack);
            if (this.rewardView.adInteractionListener != null) {
                this.rewardView.adInteractionListener.onAdVideoBarClick();
            }

            // action type 2: show the landing page in the in-app WebView and stop the video
            if (this.rewardView.videoAd.landingType == 2) {
                this.rewardView.webView.loadUrl(this.rewardView.videoAd.getLandingPage());
                this.rewardView.webView.setVisibility(View.VISIBLE);
                this.rewardView.muteToggle.setVisibility(View.GONE);
                this.rewardView.closeView.setVisibility(View.VISIBLE);
                // The player is released here, not only stopped, so it cannot be played again.
                // playbackOver stays false on this path.
                this.rewardView.player.stop();
                this.rewardView.player.release();
            } else {
                AdActionHandler.performAction(this.rewardView.context, this.rewardView.adData, AdType.TYPE_VIDEO_SPLASH);
            }

        }
    }

    /**
     * Makes the whole card clickable, with the same effect as the action button.
     */
    static final class CardClickListener implements View.OnClickListener {
        final RewardVideoAdView rewardView;

        CardClickListener(RewardVideoAdView rewardView) {
            this.rewardView = rewardView;
        }

        public final void onClick(View v) {
            AdLoader.sendTrack(this.rewardView.videoAd.videoPage.clickTrack);
            if (this.rewardView.adInteractionListener != null) {
                this.rewardView.adInteractionListener.onAdVideoBarClick();
            }

            // Action type 2 opens the landing page in the in-app WebView, hides the mute toggle, shows
            // the close control and releases the player. Other types go to AdActionHandler.
            if (this.rewardView.videoAd.landingType == 2) {
                this.rewardView.webView.loadUrl(this.rewardView.videoAd.getLandingPage());
                this.rewardView.webView.setVisibility(View.VISIBLE);
                this.rewardView.muteToggle.setVisibility(View.GONE);
                this.rewardView.closeView.setVisibility(View.VISIBLE);
                this.rewardView.player.stop();
                this.rewardView.player.release();
            } else {
                AdActionHandler.performAction(this.rewardView.context, this.rewardView.adData, AdType.TYPE_VIDEO_SPLASH);
            }

        }
    }
}
