/*
 * Stand-in for the Facebook Audience Network SDK's native ad: nothing is fetched. A native ad is
 * built with the values a mediation adapter would have delivered (texts and images); images are
 * not downloaded, a plain colored placeholder stands in for them.
 */
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class NativeAd {
    private static final String TAG = "NativeAd";

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String adTitle;
    private final String adBody;
    private final String adSocialContext;
    private final String adCallToAction;
    private final Image adIcon;
    private final Image adCoverImage;

    /**
     * Unlike the Audience Network SDK, whose NativeAd is made from a context and placement id and
     * filled by loadAd(), this stub is handed its texts and images ready-made.
     */
    public NativeAd(String adTitle, String adBody, String adSocialContext, String adCallToAction,
                    Image adIcon, Image adCoverImage) {
        this.adTitle = adTitle;
        this.adBody = adBody;
        this.adSocialContext = adSocialContext;
        this.adCallToAction = adCallToAction;
        this.adIcon = adIcon;
        this.adCoverImage = adCoverImage;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBody() {
        return adBody;
    }

    public String getAdSocialContext() {
        return adSocialContext;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    /** 画像は取得しない。url をログに出して無地の画像を置く */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Log.d(TAG, "downloadAndDisplayImage url=" + (image != null ? image.getUrl() : null));
        // Always a light gray drawable; the SDK would fetch the image from its url.
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    /** タップされたら広告のクリックとしてログに出す */
    public void registerViewForInteraction(View view) {
        Log.d(TAG, "registerViewForInteraction title=" + adTitle + " view=" + view.getClass().getSimpleName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onAdClicked title=" + adTitle);
            }
        });
    }
}
