/*
 * Shows an ad view full screen in its own activity. launch stores the view in a static field
 * before starting the activity, so that onCreate can attach it later. close finishes the current
 * instance through a weak reference, which does not keep a destroyed activity alive. Both fields
 * are static, so only one ad view can be pending or shown at a time, and launch must run before
 * the activity is created.
 */
package com.alberia.ads.openad.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alberia.ads.openad.core.adview.BaseAdView;
import com.alberia.ads.openad.image.LogUtil;

import java.lang.ref.WeakReference;

public class JRVideoActivity extends Activity {

    private static BaseAdView currentView;
    private static WeakReference<JRVideoActivity> activityRef;

    public static  void launch(Context context,BaseAdView view){
        currentView = view;
        Intent intent = new Intent(context,JRVideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity resolves, nothing is started, but currentView stays set.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void close(){
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, because the framework
        // rejects the request after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        // A recreated activity (the device rotated) takes the view over from the destroyed one.
        if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        // onCreate relies on launch having set currentView; the view fills the whole window.
        setContentView(currentView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityRef = new WeakReference<>(this);
        LogUtil.logDebug("activity is show");
    }

    @Override
    protected void onDestroy() {
        // The view is kept for the new instance when the activity is only being recreated.
        if (currentView != null && isFinishing()){
            // Clearing both statics only on a real finish lets the view and the activity be
            // garbage-collected; the next launch sets them again.
            activityRef.clear();
            currentView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while the ad is showing
    }
}
