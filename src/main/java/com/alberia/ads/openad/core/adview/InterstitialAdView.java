/*
 * Builds and runs a full-screen interstitial ad view. createView assembles a RelativeLayout with
 * numbered children: a cover image, a web view, a bottom message text and a close button.
 * initViews finds those children again by the same ids. setAdData stores the response and its
 * first interstitial. startLoading fills the cover image and wires its click, but only for landing
 * type 3. refreshAd reports the impression, so setAdData must supply an interstitial before
 * startLoading or refreshAd run, because both read interstitialAd directly.
 */
package com.alberia.ads.openad.core.adview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alberia.ads.openad.JRAdNative;
import com.alberia.ads.openad.core.AdActionHandler;
import com.alberia.ads.openad.core.AdType;
import com.alberia.ads.openad.core.loader.AdLoader;
import com.alberia.ads.openad.core.loader.AdResponse;
import com.alberia.ads.openad.core.loader.InterstitialAd;
import com.alberia.ads.openad.core.views.AdIconView;
import com.alberia.ads.openad.core.views.ImageLoader;
import com.alberia.ads.openad.core.views.LoadCallback;
import com.alberia.ads.openad.image.DeviceUtil;

public final class InterstitialAdView extends BaseAdView {

    private TextView messageText;
    private WebView webView;
    private ImageView closeButton;
    /**
     * Full-size image drawn under the web view; in the landing-type-3 case it is the visible
     * content and the child whose click performs the ad action.
     */
    AdIconView coverImage;
    /**
     * Set only by setAdData; startLoading and refreshAd dereference it, so it must be non-null
     * before either runs.
     */
    InterstitialAd interstitialAd;

    public InterstitialAdView(Context context, JRAdNative.AdListener adListener) {
        super(context);
    }

    @Override
    public final void refreshAd() {
        // Only sends the impression tracking data through AdLoader; no view is changed here.
        AdLoader.sendTrack(interstitialAd.impTrack);
    }

    @Override
    public final View createView() {
        // Children are drawn in the order they are added: cover image at the bottom, then web
        // view, then message text, with the close button on top.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Every size and margin below is a multiple of this pixel value; for example, with unit =
        // 10 px the text gets 20 px padding and the close button is 30 × 30 px, 30 px from the top
        // and 10 px from the end edge.
        int unit = DeviceUtil.dpToPx(context);
        AdIconView imageView = new AdIconView(context);
        // The ids 1, 0, 4 and 3 set here are the ones initViews looks up, so changing an id on one
        // side needs the same change on the other.
        imageView.setId(1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        WebView webView = new WebView(context);
        webView.setId(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view ends at the top edge of the message text (id 4).
        layoutParams.addRule(RelativeLayout.ABOVE, 4);
        // The ABOVE rule names id 4 before the text view is added; RelativeLayout resolves anchors
        // at layout time, so the order of addView calls does not break it.
        relativeLayout.addView(webView, layoutParams);
        TextView textView = new TextView(context);
        textView.setId(4);
        // The text starts GONE and gets two units of padding above and below.
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20.0f);
        textView.setVisibility(View.GONE);
        textView.setPadding(0, 2 * unit, 0, 2 * unit);
        // The text is pinned to the bottom edge.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(textView, textParams);
        ImageView closeView = new ImageView(context);
        closeView.setId(3);
        closeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image comes from the embedded Base64 string via DeviceUtil and is set as the
        // background, not the source, so the CENTER_CROP scale type above has no effect on it.
        closeView.setBackground(DeviceUtil.createDrawableFromBase64(context, "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAAAXNSR0IArs4c6QAADYtJREFUeAHtXV1sFccZvf6TbWKnkGDVlbCQEJaNKLYBpwJZrRQiRaqEUql9KMRqIFL7wgshD0lIHhAPhbYPTXnJC5UKVAReGqkIqRISREqFYjVgYxNkIyOk1Ei4Mg00dvyja5uec9m5Wa93987u3Z2d3TsjjWZ3dnbm+75z9pvZ2dndqlwGw/j4+PMzMzMdy8vLHVCvE3Ez4lrE5qdPnzZXVVUVU+TlkDeNvGmRImsa8QniPcSx6urqu01NTXfb29u/wX6mQlXatZmYmGicmprqgx57APhupAT9BzHp9RD13gUhPkd6raWl5XpbW9tcTG0pqTZ1BMBVWnPr1q1dS0tLe3DVvgIr7UJevRJrORpB+wvIGkD7V2tqaq719PQMIG/JUUzr3dQQ4ObNm10w9BuwZj9iq6ZWnYRc50GCczt37hzRVMYVYmlNgNu3b38/n8/3E3jE7hWSa74DEgyTCHV1dee3bdv2H13F1ZIAN27c6ITx3gfo+2G4Wl2NJynXInS5AF1O9Pb2jkmeo6yYVgQYGhrqQd/+Pgz2CxisWpkVFDQEnZah098wVjixffv2WwqalGpCCwIMDg72wjjHEPdKSZ3yQiDDZcTjO3bsuJG0KokS4M6dOy/Mz8+fhBF+A/ATlUU1ECDAU7R5uqGh4ejWrVu/Vt2+aC8RoxNsXPUHkf4BgqwXwlRo+ghkeAfe4IxFCqVmUE4A63buI2jJyRsTvrPAdRDgkOrbR6UDLYB/BFc9+z0D/nfAi60+2oY2EhkqUiUeYGRkZB3u589AwddUKJX2NuAJLmH+4GBXV9fjuHWJnQBg9C4ocRHgb4xbmSzVDxJ8BX32oUsYiFOvWLsAgP8WgP/MgB8cQtqMtqMNg58tf0YsHgCCc5T/IdLD8qKYkl4WgDc4hbuEI0h56xhpiJwAmMatg4RnEF+PVFJT2QWY4ACmk/NRmiLSLmB4ePg5CHcZ0YAfJUrP6uJzkcuWjSOrPTICjI6Ovri4uPgpJHs1MulMRU4LvEob09bOA2H3I+kCyEoKhj7/pbCCmPPkLYCxwBe1tbUvd3d3fyt/lnvJsglg9fl0++bKd7dxXLlXUPHecscEZXUBHO1DiLOIBvy4YPaulzY/a2HgXarEkbIIwFs91M/BiQnJWGC/hUHo1kMTwJrkMff5oU0fzYnwAIfLmSwKNQZAg1yJ+xlU4D2/CclbII+B4U/CTBsH9gB8sAN9LyIa8JMHXkhALC5a2Ig8qTQwAayneubBjpR51RWCR95IbIK2GIgAGHC8jYbMI92gVlZUntgQoyDNSY8B0O/zxQwu5jCuP4iF1ZfleKBXdmWRlAcA8FWIXMZlwFcPaNAW64gVMZM5UYoAWK//Jiozy7hkLKpHmT4Ls5LSlGQJl27Pzc3dRU2Vvnq3pDE1K/CosbGxo9SS85IewFq3b8DXDF0JcdZb2PkW9fUAGFHyjZ1/yfYnvi2Zg8otwBVEiD/yewPJ1wMA+GMGfOW4RdYgsSOGfhV6egDrRc0hv5PNsXRYAC+k4n1U9xdSPT0A3tL9IB3qGSlLWcAPS1cPgEmfLaj0S7gPT4KUatQc18cCGAcsQ5ofYnJo1CmVF8BHDfhOU6V338LyqJsGqzwA7vtbcd8/gcJafJlj3bp1udbW1lx9fX1udnY29+DBg0LqpkzSeWvWrMlt2LAhx3RhYSE3OTmZe/z4cdJiifYXMS/QhnkBfseoGFZ5AAjOJd3agL9p06aCQTGQyTU3N+c6Oztza9fyk396BcpE2SgjZSUJKDsJrEmotbBdIc4qAsBd8EtcWgRe+c6A/qxgWJ1IQFkINmVzBjcdnGVU7bthu4IA1hO/blUClWqHbt8t6EQCP/Apu5cObnrFnQcCdBNjezsrCODGEHth1dvs872CDiQoBT5l99PBS7c4850YFwmAAzVouD/OxoPWzQEf5PI8LUkSyIBP2amDZoHfXSTWhVAkAFzDbuSs7nStgkkkvHru37+vHQlkwafsunkAYmxhXYC0SADs7UkC5FJtPnnyRCsSBAGfsmsailgXCQB3WszUTWhdSJAR8Hm3UsS6QAB+ch2g81Mu2oakSZAV8C2Ad1mY5woE4Pf2MTBwv+fSiBJJkSBj4HNMVW/9Y+EZAfCjBX53PxVBNQmyBr4N5EI3UPAAyNTa/duELmyqIkGGwc9Zf1d55gFg1U6nkXXfj5sEWQbfwraAeRV/sPQ/BN0B95IvDqDiqNNL/iTzv4dQzb9rJSlEuW1H7QkqBXzandhXY0SYOvfvJE1UJKgk8GlDYk8CpNoDCDKUS4JKA98iQAfvAjYLI6Y9DUuCSgTfwnozCaDf8poymBiUBBUMPq28lgRoLsPeWp4ahAReK3mEYugiCw+jWGcGQzPHAJkjAIGSJQHXFHiFjIPPQWBzNQyQSQLIkqBSwafexD6zHkAAK+MJRFmRZv3Kt+mZbQ8gFA1CgkoBn7YpeABhJJNWpgXYBUxnXXWZWz1hAw4KeWfAc7IeiD0HgZkmQBDwBeCVQgJin2kPEAb8SiJBpj2ADPgc8DF6hax7goIHgPKZ6wJkwee6fR3fO/AiZAz505wKztQcZxDweXsoc4uYYU/whAS4FwOzEqkyKPhCyAomwT0SYEwYIs1pWPCFzhVKgrFqBH4FNNWhXPCF8pVGAmJf3dTUlGoCRAV+JZKA2Fe3t7d/A+UfCgOkKY0afKF7hXiCh8SeYwCG1HmBuMB/Zg759QQpnjYuYF4gAPqCz4XiaUjjBl/YIMueQGAuPMA1obTuqSrwhR0yTIIC5gUCtLS0XMdkx4JQWtdUNfjCDlkjAbEm5tSvQIC2trY5bA8IhXVMkwJf2CJjJBiwMC++HMqHItp2A0mDnzUS2LEWYwB+3fKqUFSnVBfwhU2y4AnsWBcJ0NPTwy5gUiiqQyo+t8qHMV6Bj3P5RI/AqApBSEAdNAuTFtYFsYoEgJGXkHNeJ2H54WXdwBf2kSUBddAsnLewLohVJAD3cOCcTsL6XT1JXPlO28iQwE8HZ30q9p0YryAA/zaJAsMqBJFpg59cdws6gC/kKkUCLx3E+SpTYuv8o+gKAlAYJ0NUCuhsi9/bdwadwBey+ZHATQdxnurUDdtVoyvzw4jwsNDdp+2HEasIQPXxLdlzuNJ+Fd4U5kzdLICr/69w/6v+BbGqC6DgAP8ETljWTQkjTzgLWFiedDvblQC9vb1jIMEnbieYvPRZgFi6/TGMmrgSgAcwW/Rbpiak3wJ+WHoSgH+ahOu4nH71K1sDYuj111BaxpMAPIiTjyN6vzrDQiZoawFiRwz9BPQlgPXX6dN+FZhjWlvgtN+fwym5LwFYoKGh4SiSR9w2IVUWeGRh5yt0SQLgT5NfY/3Yu761mIPaWYCYEbtSgrlOBDlPwm1EFSaH/on8Pucxs6+lBa7jtu/HMuO3kh6A6lmDiUPYzGuprhHKboE88DokAz5PkiIAC/IpEtzKe9w2QV8LAPh3iZWshFJdgL0ydAV/R5fwmj3PbOthAYB/CeD/LIg00h5AVFpXV3cQDX0l9k2qhwWICbEJKk1gAnR1dT1GI/sQzXggqLXjK08s9lnYBGolMAFYO9zMABj3TqCWTOHYLEAsiEmYBgKPAeyNYDzwJ4wHDtvzzLZaCwD8UwD/rbCtlkUAa36AK4n3hxXAnFeWBS4A/H6QIPTzmlBdgBDZavgA9q+IPJMqswBtfqAc8CokWR5AqDo8PPzc4uLip/AIL4k8k8ZnAYD+RW1t7cvd3d3flttKJASgEKOjoy/Ozs7+w5CgXEj8zyf4WHz60y1btvzXv6Tc0bK6AHsTFIisRJ7pDuyGiXb7Cm0cFfgULTICsDLLJe3F5gXumxCpBWjTvVG4fbtUkXUB9kp5dzA4OPghUnOLaDdMyG24/VNY2HGk3AGfW/ORegDRAAXlvSnSI8gzM4bCMMFTPtk7Ytky9K2eX7OxeAB7g5gs4q/pL8IbbLTnm+2SFvg3wP8lwA81w1eydqtA7ARgOyMjI+vy+fwZkMA8RZRABsBf4oOdMHP7EtWvKKKEAKJFjAveXl5e/h3260SeSVdYIM81F+jv/7giN8YdpQSgHugSuuAJPsJmX4x6pbFqfqntEFy+9GKOKJRUTgAKDQJUDQ0NvQlv8Hvsro9CkRTX8YgLOPHyxl9AgFgGen62SYQAQiC8iv7C/Pw8u4RfkxQivxJSC+w/Y+n2ezKrd+OyiRZGx9igFwQ4hshJpMwHgH8Z8XiplzZUGEILAghF0S30LC0tfQDj/BxkiGWOQrSlOoVOy9DpE76o6feunnK5VDco0x4GiltQ7igMxnUGtTLnaFxmEeBzGvckBnijusmplQdwGoefq8FHll4HEd5A7HYe13kfoA8jnquvr/8YffykrrJqTQC70azbR37ipB+x1X5Mo20C/TGAP6v6di6sDVJDAKEgPEENyLAb+3tg6D1IdyGvXhxXmaL9BbQ3gPav8fOr/AIn8vjBzdSE1BHAadmJiYnGqampPswpvIJjfO7QiRiXh+AVPoY4gHv3q/zkuvjqNvJSGVJPADerj4+PPz8zM9OBK7MTsQNlNiPyd+DN2G/GVVpMeT7yppE3LVJk8W+q/PjwPeTfRRzjD5as/yshOzvh/xcT2GUK8IrKAAAAAElFTkSuQmCC"));
        // A square three units wide, placed three units from the top and one unit from the right
        // edge, anchored to the end edge. It is added last so it draws above the other children.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(3 * unit, 3 * unit);
        closeParams.setMargins(0, 3 * unit, unit, 0);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        relativeLayout.addView(closeView, closeParams);
        return relativeLayout;
    }

    @Override
    public final void setAdData(AdResponse response) {
        // adData is always replaced. interstitialAd changes only when the response holds one, so a
        // response without an interstitial leaves the earlier one in place.
        this.adData = response;
        if (response.getFirstInterstitial() != null) {
            interstitialAd = response.getFirstInterstitial();
        }
    }

    @Override
    public final void initViews() {
        // The casts rely on the tree from createView being reachable from this view with the same
        // ids; a different view type under an id would fail here with a ClassCastException.
        coverImage = (AdIconView) findViewById(1);
        closeButton = (ImageView) findViewById(3);
        webView = (WebView) findViewById(0);
        messageText = (TextView) findViewById(4);
    }

    @Override
    public final void startLoading() {
        // Only landing type 3 is handled. Hiding the web view and text, which lie above the cover
        // image, leaves the image as the visible content; for any other value this method changes
        // nothing.
        if (interstitialAd.landingType == 3) {
            webView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {

                }
            });
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The ad action runs first, then the click tracking is sent, on every tap of
                    // the cover image.
                    AdActionHandler.performAction(context, adData, AdType.TYPE_INTERSTITIAL);
                    AdLoader.sendTrack(interstitialAd.clkTrack);
                }
            });
            // ImageLoader fetches the image first; the URL is handed to coverImage only in
            // onLoaded, so the cover stays empty until that load completes.
            ImageLoader.with(context).load(interstitialAd.data).setCallback(new LoadCallback() {
                @Override
                public final void onLoaded() {
                    coverImage.setImageUrl(interstitialAd.data);
                }
            });
        }
    }
}
