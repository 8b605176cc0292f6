package com.alberia.ads.openad.core.views;

import android.content.Context;
import android.widget.ImageView;

/** ImageView that loads its picture from a URL through ImageLoader. */
public class AdIconView extends ImageView {
    private ImageAction<ImageView> pending;

    public AdIconView(Context context) {
        super(context);
    }

    /** Call on the main thread. A newer URL cancels the previous load so it can't overwrite it. */
    public void setImageUrl(String url) {
        if (pending != null) {
            pending.cancel();
        }
        pending = ImageLoader.with(getContext()).load(url).into(this);
    }
}
