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
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_CLOSE;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_ICON;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_PLAYER;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_SOUND;
import static com.alberia.ads.openad.core.AdLayoutBuilder.ID_WEB;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.AdLayoutBuilder;
import com.alberia.ads.openad.JRRewardVideoAd;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.core.video.VideoPlayer;
import com.alberia.ads.openad.core.views.AdIconView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Reward video ad view, built in code by AdLayoutBuilder.buildVideoLayout; initViews finds the
 * children by the ids that AdLayoutBuilder gives them. There is no skip: the close control shows
 * only once playback is over or a landing page is open.
 *
 * <p>The numbered pieces RewardVideoAdView$2 ... $9 are the callbacks of this view and read its
 * package-private fields directly. This class must not declare anonymous classes, since javac
 * would name them $1, $2, ... and clash with those pieces; lambdas are used instead.
 */
public final class RewardVideoAdView extends BaseAdView {

    private static final String TEXT_SOUND_ON = "Sound";
    private static final String TEXT_SOUND_OFF = "Mute";

    /** Load listener given to the constructor; hears onRewardVideoCached. */
    JRAdNative.RewardVideoAdListener rewardVideoListener;
    /** Set by RewardVideoAdImpl through setAdListener; may stay null. */
    JRRewardVideoAd.RewardAdInteractionListener adInteractionListener;

    PlayerView playerView;
    /** The bottom card with icon, title, description and action button. */
    RelativeLayout endCardLayout;
    TextView actionButton;
    TextView muteToggle;
    /** The close control, shown when playback is over or a landing page is open. */
    TextView closeImage;
    WebView webView;
    AdIconView iconView;

    /** Null when VideoPlayer.createPlayer failed. */
    SimpleExoPlayer player;
    /** Five-second buffering timer (RewardVideoAdView$9); its onFinish ends playback. */
    CountDownTimer countDownTimer;
    /** The response's first video. */
    VideoAd adContent;

    private boolean muted;
    private boolean playbackOver;

    public RewardVideoAdView(Context context, JRAdNative.AdListener adListener) {
        super(context);
        if (adListener instanceof JRAdNative.RewardVideoAdListener) {
            this.rewardVideoListener = (JRAdNative.RewardVideoAdListener) adListener;
        }
    }

    public void setAdListener(JRRewardVideoAd.RewardAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    @Override
    public final View createView() {
        return AdLayoutBuilder.buildVideoLayout(context, adContent, false);
    }

    @Override
    public final void setAdData(AdResponse response) {
        this.adData = response;
        // A response without a video leaves the previously stored one in place.
        if (response != null && response.getFirstVideo() != null) {
            adContent = response.getFirstVideo();
        }
    }

    @Override
    public final void initViews() {
        // These ids must match the ones set in createView.
        playerView = (PlayerView) findViewById(ID_PLAYER);
        muteToggle = (TextView) findViewById(ID_SOUND);
        endCardLayout = (RelativeLayout) findViewById(ID_CARD);
        iconView = (AdIconView) findViewById(ID_ICON);
        actionButton = (TextView) findViewById(ID_ACTION);
        webView = (WebView) findViewById(ID_WEB);
        closeImage = (TextView) findViewById(ID_CLOSE);

        closeImage.setOnClickListener(new RewardVideoAdView$4(this));
        playerView.setControllerVisibilityListener(new RewardVideoAdView$5(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RewardVideoAdView$6(this));
        actionButton.setOnClickListener(new RewardVideoAdView$7(this));
        endCardLayout.setOnClickListener(new RewardVideoAdView$8(this));
        muteToggle.setOnClickListener(v -> toggleSound());
    }

    @Override
    public final void startLoading() {
        // The buffering timer exists before any player callback can reach access$500 or the
        // READY state, which cancels it.
        countDownTimer = new RewardVideoAdView$9(this);
        VideoAd.VideoPage page = adContent != null ? adContent.videoPage : null;

        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.init(context);
        videoPlayer.setUrl(page != null && page.url != null ? page.url : "");
        player = videoPlayer.createPlayer();
        if (player != null) {
            player.addVideoListener(new RewardVideoAdView$2(this));
            player.addListener(new RewardVideoAdView$3(this));
            playerView.setPlayer(player);
        }

        if (page != null) {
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
        if (adContent != null) {
            AdLoader.sendTrack(adContent.videoPage.startTrack);
        }
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow();
        }
    }

    /** Loading started: (re)start the five-second buffering timer. */
    static void access$500(RewardVideoAdView view) {
        view.startBufferingTimer();
    }

    /** Playback is over: ended, period change or buffering timed out. */
    static void access$800(RewardVideoAdView view) {
        view.onPlaybackOver();
    }

    /** The close control was tapped; the caller then closes JRVideoActivity. */
    static void access$1100(RewardVideoAdView view) {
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
        if (playbackOver) {
            return;
        }
        playbackOver = true;
        if (player != null) {
            player.stop();
        }
        muteToggle.setVisibility(View.GONE);
        // The end card replaces the video, unless a landing page is already showing.
        String endCardUrl = adContent != null && adContent.endCard != null ? adContent.endCard.url : null;
        if (!TextUtils.isEmpty(endCardUrl) && webView.getVisibility() != View.VISIBLE) {
            webView.loadUrl(endCardUrl);
            webView.setVisibility(View.VISIBLE);
        }
        closeImage.setVisibility(View.VISIBLE);
    }

    private void onClose() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adInteractionListener != null) {
            adInteractionListener.onAdClose();
        }
        if (player != null) {
            player.release();
        }
    }

    private void toggleSound() {
        muted = !muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
        }
        muteToggle.setText(muted ? TEXT_SOUND_OFF : TEXT_SOUND_ON);
    }
}
