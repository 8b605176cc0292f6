package com.alberia.ads.openad.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberia.ads.openad.core.loader.VideoAd;
import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.image.DeviceUtil;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Drawables and layouts for the views built in code.
 */
public final class AdLayoutBuilder {

    /** Ids of the video layout's children, which the video views find with findViewById. */
    public static final int ID_PLAYER = 1;
    public static final int ID_COUNTDOWN = 2;
    public static final int ID_SOUND = 3;
    public static final int ID_CARD = 4;
    public static final int ID_ICON = 5;
    public static final int ID_TITLE = 6;
    public static final int ID_DESC = 7;
    public static final int ID_ACTION = 8;
    public static final int ID_WEB = 9;
    public static final int ID_CLOSE = 10;

    /**
     * A solid background in the color, with corners rounded by 15dp.
     */
    public static GradientDrawable makeRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(15 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The layout of a video ad, later children drawing above earlier ones: the player, transparent
     * until its first frame; the hidden bottom card with icon, title, description and action
     * button; the hidden countdown label (splash only) and sound toggle; the hidden WebView for
     * landing pages and the end card; the hidden close control. Outside the splash the action
     * button is hidden too, until the first frame.
     */
    public static View buildVideoLayout(Context context, VideoAd video, boolean splash) {
        int unit = DeviceUtil.dpToPx(context);
        VideoAd.VideoPage page = video != null ? video.videoPage : new VideoAd.VideoPage(null);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        PlayerView player = new PlayerView(context);
        player.setId(ID_PLAYER);
        player.setAlpha(0f);
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout card = new RelativeLayout(context);
        card.setId(ID_CARD);
        card.setPadding(unit, unit, unit, unit);
        card.setBackground(makeRoundedDrawable(Color.parseColor("#E6FFFFFF")));
        card.setVisibility(View.GONE);
        AdIconView icon = new AdIconView(context);
        icon.setId(ID_ICON);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(5 * unit, 5 * unit);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        card.addView(icon, iconParams);
        TextView action = label(context, ID_ACTION, page.btnText, Color.parseColor("#2D7CF6"), unit);
        action.setVisibility(splash ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 4 * unit);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        card.addView(action, actionParams);
        TextView title = text(context, ID_TITLE, page.title, Color.BLACK, unit);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(title, besideIcon(unit, 0));
        card.addView(text(context, ID_DESC, page.desc, Color.DKGRAY, unit), besideIcon(unit, ID_TITLE));
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        cardParams.setMargins(unit, 0, unit, 2 * unit);
        root.addView(card, cardParams);

        if (splash) {
            root.addView(label(context, ID_COUNTDOWN, "5S", Color.parseColor("#661f1f1f"), unit),
                    corner(unit, 5 * unit, Gravity.TOP | Gravity.END));
        }
        root.addView(label(context, ID_SOUND, "Sound", Color.parseColor("#661f1f1f"), unit),
                corner(unit, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        WebView web = new WebView(context);
        web.setId(ID_WEB);
        web.setVisibility(View.GONE);
        root.addView(web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(label(context, ID_CLOSE, "Close", Color.parseColor("#991f1f1f"), unit),
                corner(unit, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /** White words on a rounded background, hidden until the view shows it. */
    private static TextView label(Context context, int id, String word, int background, int unit) {
        TextView label = new TextView(context);
        label.setId(id);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setText(word);
        label.setPadding(unit, 0, unit, 0);
        label.setBackground(makeRoundedDrawable(background));
        label.setVisibility(View.GONE);
        return label;
    }

    private static TextView text(Context context, int id, String words, int color, int unit) {
        TextView text = new TextView(context);
        text.setId(id);
        text.setTextColor(color);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setText(words);
        return text;
    }

    /** Between the icon and the action button, below the view with id {@code below} if not 0. */
    private static RelativeLayout.LayoutParams besideIcon(int unit, int below) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.END_OF, ID_ICON);
        params.addRule(RelativeLayout.START_OF, ID_ACTION);
        if (below != 0) {
            params.addRule(RelativeLayout.BELOW, below);
        }
        params.setMargins(unit, 0, unit, 0);
        return params;
    }

    /** Three units high, two units from the top and the side of the gravity. */
    private static FrameLayout.LayoutParams corner(int unit, int width, int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 3 * unit, gravity);
        params.setMargins(2 * unit, 2 * unit, 2 * unit, 0);
        return params;
    }
}
