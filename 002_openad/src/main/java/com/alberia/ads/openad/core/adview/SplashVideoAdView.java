package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.JRFullScreenVideoAd;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.core.video.VideoPlayer;
import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.image.DeviceUtil;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Full screen (splash) video ad view, built entirely in code. createView gives each child a fixed
 * id and initViews finds the children by those ids, so the two lists must change together.
 *
 * <p>The numbered pieces SplashVideoAdView$2 ... $10 and $5$1 are the callbacks of this view and
 * read its package-private fields directly. This class must not declare anonymous classes, since
 * javac would name them $1, $2, ... and clash with those pieces; lambdas are used instead.
 *
 * <p>Ids: 1 player view, 2 countdown / skip label, 3 sound toggle, 4 bottom card, 5 icon,
 * 6 title, 7 description, 8 action button, 9 web view, 10 close control.
 */
public final class SplashVideoAdView extends BaseAdView {

    private static final int ID_PLAYER = 1;
    private static final int ID_COUNTDOWN = 2;
    private static final int ID_SOUND = 3;
    private static final int ID_CONTROL = 4;
    private static final int ID_ICON = 5;
    private static final int ID_TITLE = 6;
    private static final int ID_DESC = 7;
    private static final int ID_ACTION = 8;
    private static final int ID_WEB = 9;
    private static final int ID_CLOSE = 10;

    private static final String TEXT_SOUND_ON = "Sound";
    private static final String TEXT_SOUND_OFF = "Mute";
    private static final String TEXT_CLOSE = "Close";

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
    TextView titleView;
    TextView descView;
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
        Context context = this.context;
        int unit = DeviceUtil.dpToPx(context);
        VideoAd.VideoPage page = adData2 != null ? adData2.videoPage : null;

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        root.setBackgroundColor(Color.BLACK);

        // The player fills the view and stays transparent until its first frame renders.
        PlayerView player = new PlayerView(context);
        player.setId(ID_PLAYER);
        player.setAlpha(0f);
        root.addView(player, new FrameLayout.LayoutParams(-1, -1));

        // Bottom card: icon, title, description and action button. Hidden until the first frame.
        RelativeLayout card = new RelativeLayout(context);
        card.setId(ID_CONTROL);
        card.setPadding(unit, unit, unit, unit);
        card.setBackground(roundedDrawable(Color.parseColor("#E6FFFFFF"), unit / 2f));
        card.setVisibility(View.GONE);

        AdIconView icon = new AdIconView(context);
        icon.setId(ID_ICON);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(5 * unit, 5 * unit);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        card.addView(icon, iconParams);

        TextView action = new TextView(context);
        action.setId(ID_ACTION);
        action.setGravity(Gravity.CENTER);
        action.setTextColor(Color.WHITE);
        action.setTextSize(14f);
        action.setSingleLine(true);
        action.setPadding(unit, 0, unit, 0);
        action.setMinWidth(8 * unit);
        action.setBackground(roundedDrawable(Color.parseColor("#2D7CF6"), unit / 2f));
        action.setText(page != null ? page.btnText : null);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 4 * unit);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.setMarginStart(unit);
        card.addView(action, actionParams);

        TextView title = new TextView(context);
        title.setId(ID_TITLE);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(page != null ? page.title : null);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.END_OF, ID_ICON);
        titleParams.addRule(RelativeLayout.START_OF, ID_ACTION);
        titleParams.setMarginStart(unit);
        card.addView(title, titleParams);

        TextView desc = new TextView(context);
        desc.setId(ID_DESC);
        desc.setTextColor(Color.DKGRAY);
        desc.setTextSize(13f);
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setText(page != null ? page.desc : null);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.BELOW, ID_TITLE);
        descParams.addRule(RelativeLayout.END_OF, ID_ICON);
        descParams.addRule(RelativeLayout.START_OF, ID_ACTION);
        descParams.setMarginStart(unit);
        card.addView(desc, descParams);

        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1, -2);
        cardParams.gravity = Gravity.BOTTOM;
        cardParams.setMargins(unit, 0, unit, 2 * unit);
        root.addView(card, cardParams);

        // Countdown label at the top end; SplashVideoAdView$5 later turns it into "skip".
        TextView countdown = new TextView(context);
        countdown.setId(ID_COUNTDOWN);
        countdown.setGravity(Gravity.CENTER);
        countdown.setTextColor(Color.WHITE);
        countdown.setTextSize(14f);
        countdown.setText("5S");
        countdown.setBackground(roundedDrawable(Color.parseColor("#661f1f1f"), 1.5f * unit));
        countdown.setVisibility(View.GONE);
        FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(5 * unit, 3 * unit);
        countdownParams.setMargins(0, 2 * unit, 2 * unit, 0);
        countdownParams.gravity = Gravity.TOP | Gravity.END;
        root.addView(countdown, countdownParams);

        // Sound toggle at the top start; its word follows the state.
        TextView sound = new TextView(context);
        sound.setId(ID_SOUND);
        sound.setGravity(Gravity.CENTER);
        sound.setTextColor(Color.WHITE);
        sound.setTextSize(14f);
        sound.setText(TEXT_SOUND_ON);
        sound.setPadding(unit, 0, unit, 0);
        sound.setBackground(roundedDrawable(Color.parseColor("#661f1f1f"), 1.5f * unit));
        sound.setVisibility(View.GONE);
        FrameLayout.LayoutParams soundParams = new FrameLayout.LayoutParams(-2, 3 * unit);
        soundParams.setMargins(2 * unit, 2 * unit, 0, 0);
        soundParams.gravity = Gravity.TOP | Gravity.START;
        root.addView(sound, soundParams);

        // Hidden web view for the landing page and the end card, above the player and the card.
        WebView web = new WebView(context);
        web.setId(ID_WEB);
        web.setVisibility(View.GONE);
        root.addView(web, new FrameLayout.LayoutParams(-1, -1));

        // Hidden close control, added last so it draws above the web view.
        TextView close = new TextView(context);
        close.setId(ID_CLOSE);
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setTextSize(14f);
        close.setText(TEXT_CLOSE);
        close.setPadding(unit, 0, unit, 0);
        close.setBackground(roundedDrawable(Color.parseColor("#991f1f1f"), 1.5f * unit));
        close.setVisibility(View.GONE);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-2, 3 * unit);
        closeParams.setMargins(0, 2 * unit, 2 * unit, 0);
        closeParams.gravity = Gravity.TOP | Gravity.END;
        root.addView(close, closeParams);

        return root;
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
        controlLayout = (RelativeLayout) findViewById(ID_CONTROL);
        iconView = (AdIconView) findViewById(ID_ICON);
        titleView = (TextView) findViewById(ID_TITLE);
        descView = (TextView) findViewById(ID_DESC);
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

    private static GradientDrawable roundedDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
