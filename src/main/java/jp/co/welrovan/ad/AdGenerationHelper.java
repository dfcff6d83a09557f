/*
 * Manages AdGeneration banner and 300x250 rectangle ads. Each location id gets a single ADG view,
 * while each pair of tag and location id gets its own container and show state. The ADG view can
 * therefore be moved from one container to another as different screens show it. init creates or
 * reuses the ADG, records the container, starts loading and then hides it. showRectangle attaches
 * or detaches the view and starts or stops loading. The listeners retry failed loads and build
 * Facebook native layouts when the mediated ad is a NativeAd.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Iterator;

import jp.co.welrovan.mistresscontract.R;

/**
 * AdGeneration広告の統括ヘルパー
 */
public class AdGenerationHelper {

    private static final String _TAG = "AdGenerationHelper";

    private Activity activity;

    /**
     * Keyed by location id alone: one ADG instance per location, shared by every tag that uses it.
     */
    private HashMap<String, ADG> adgMap;
    /**
     * Keyed by makeKey(tag, location id); holds the RelativeLayout that must contain a
     * LinearLayout tagged "adg_container".
     */
    private HashMap<String, ViewGroup> adgViewMap;
    /**
     * Keyed by location id; chooses which listener is used and whether showRectangle stops the ad
     * before starting it again.
     */
    private HashMap<String, Integer> adgTypeMap;
    /**
     * Keyed by makeKey(tag, location id); holds AdState_show or AdState_hide, and a missing entry
     * makes showRectangle ignore the call.
     */
    private HashMap<String, Integer> adgStateMap;

    // 広告サイズの種類
    private static final int AdType_rect = 1;
    private static final int AdType_banner = 2;
    // 表示/非表示の状態
    private static final int AdState_show = 1;
    private static final int AdState_hide = 2;

    public AdGenerationHelper(Activity activity) {
        this.activity = activity;
        adgMap = new HashMap<>();
        adgViewMap = new HashMap<>();
        adgTypeMap = new HashMap<>();
        adgStateMap = new HashMap<>();
    }

    /**
     * バナーのヘッダー座標用の広告を初期化
     */
    public void initBannerHeader(String location_id, RelativeLayout ad_container, int tag) {
        // Uses a 320x50 free frame with a banner listener; the footer variant below passes exactly
        // the same values.
        init(location_id, ad_container, 320, 50, 1.0f, AdType_banner, tag);
    }
    /**
     * バナーのフッター座標用の広告を初期化
     */
    public void initBannerFooter(String location_id, RelativeLayout ad_container, int tag) {
        init(location_id, ad_container, 320, 50, 1.0f, AdType_banner, tag);
    }

    /**
     * 300:250の矩形広告を初期化 scale=1
     */
    public void initRectangle(String location_id, RelativeLayout ad_container, int tag) {
        initRectangle(location_id, ad_container, 1.0f, tag);
    }
    /**
     * 300:250の矩形広告を初期化
     */
    public void initRectangle(String location_id, RelativeLayout ad_container, float scale, int tag) {
        // Fixes the frame at 300x250 and hands it to init with the rectangle listener.
        init(location_id, ad_container, 300, 250, 1.0f, AdType_rect, tag);
    }

    /**
     * Frame size, listener type and ad type are applied only when the location is first seen. A
     * later call for the same location with other values reuses the existing ADG unchanged and
     * only registers the new container for its tag.
     */
    private void init(String location_id, RelativeLayout ad_container, int width, int height, float scale, int adType, int tag) {
        ADG adg;
        if (adgMap.get(location_id) == null) {
            adg = new ADG(activity);
            adg.setLocationId(location_id);
            adg.setAdFrameSize(ADG.AdFrameSize.FREE.setSize(width, height));
            if (adType == AdType_rect) {
                adg.setAdListener(new RectAdListener(location_id, tag));
            } else {
                adg.setAdListener(new BannerAdListener(location_id, tag));
            }
            // 表示状態が変化する際の自動リロード機能はoff
            adg.setReloadWithVisibilityChanged(false);
            // 在庫切れ時の再生成を有効にする
            adg.setFillerRetry(true);
            adg.setAdBackGroundColor(Color.TRANSPARENT);
            adgMap.put(location_id, adg);
            // 広告の種類も記録
            adgTypeMap.put(location_id, adType);
        } else {
            adg = adgMap.get(location_id);
        }

        if (adgViewMap.get(makeKey(tag, location_id)) == null) {
            adgViewMap.put(makeKey(tag, location_id), ad_container);
        } else {
            // Viewの場所が変わってる可能性があるので差し替え
            adgViewMap.remove(makeKey(tag, location_id));
            adgViewMap.put(makeKey(tag, location_id), ad_container);
        }

        // 読み込み開始
        adg.start();

        // 表示状態を「表示/非表示」の2択にしてる場合、初期化時は「非表示」状態とする
        adgStateMap.put(makeKey(tag, location_id), AdState_show);
        showRectangle(false, location_id, tag);
    }

    /**
     * onResumeタイミングでの再開
     */
    public void resume() {
        // Nothing has been created yet, or clean has emptied the map, so there is nothing to
        // restart.
        if (adgMap.isEmpty()) return;

        Iterator<String> ids = adgMap.keySet().iterator();
        while (ids.hasNext()) {
            ADG adg = adgMap.get(ids.next());
            if (adg != null) {
                adg.start(); // 再開まで自動でやってくれる
            }
        }
    }

    /**
     * onPauseタイミングでの一時停止
     */
    public void pause() {
        if (adgMap.isEmpty()) return;

        Iterator<String> ids = adgMap.keySet().iterator();
        while (ids.hasNext()) {
            ADG adg = adgMap.get(ids.next());
            if (adg != null) {
                adg.pause();
            }
        }
    }

    /**
     * リソース解放
     */
    public void clean() {
        // Stops every ADG before the references are dropped. Afterwards the listeners return
        // early because adgMap is empty.
        for (ADG adg : adgMap.values()) {
            adg.stop();
        }
        adgMap.clear();
        adgViewMap.clear();
        adgTypeMap.clear();
        adgStateMap.clear();
    }

    /**
     * 矩形広告の表示/非表示切替
     * @param isShow 表示ならtrue
     * @param locationId 対象のIDを指定
     */
    public void showRectangle(boolean isShow, String locationId, int tag) {
        // The state is looked up by tag and location together, so the same location can be shown
        // under one tag and hidden under another.
        Integer state = adgStateMap.get(makeKey(tag, locationId));
        if (state == null) {
            return; // 未登録のIDの場合は何もしない
        }

        // 表示/非表示操作がすでに行われてたらスキップ
        if (state.intValue() == (isShow ? AdState_show : AdState_hide)) {
            Log.d(_TAG, "__showRectangle:表示中広告が呼ばれた id:" +locationId);
            return;
        }
        // The new state is saved before the view checks below. If the container or its inner
        // LinearLayout is missing, the request is still recorded, and a repeat of the same request
        // will be skipped.
        adgStateMap.put(makeKey(tag, locationId), (isShow ? AdState_show : AdState_hide));

        // 存在しなければ表示操作できない
        ADG adg = adgMap.get(locationId);
        if (adgViewMap.isEmpty()) return;
        RelativeLayout ad_container = (RelativeLayout)adgViewMap.get(makeKey(tag, locationId));
        if (ad_container == null) return;
        LinearLayout adg_container = (LinearLayout)ad_container.findViewWithTag("adg_container");
        if (adg_container == null) return;

        // 表示状態は「表示」と「非表示」の2択のみ的な想定
        adg_container.removeAllViews();

        if (isShow) {
            // 同じIDの別タグに表示中なら、そちらから外して付け替える
            if (adg.getParent() != null) {
                ((ViewGroup) adg.getParent()).removeView(adg);
            }
            adg_container.addView(adg);
            ad_container.setVisibility(View.VISIBLE);
            // 矩形広告は読み込み直す
            // Stopping first makes each show of a rectangle fetch a new ad. A banner, stopped
            // when hidden (and right after init), is started again.
            if (adgTypeMap.get(locationId).intValue() == AdType_rect) {
                // Example: for a rectangle, showing calls stop and then start, so the ad loads
                // again. For a banner only start is called.
                adg.stop();
            }
            adg.start();
        } else {
            // 非表示時は停止
            adg.stop();
            ad_container.setVisibility(View.GONE);
        }
    }

    /**
     * Listener for rectangle ads. It remembers its location and tag so callbacks can find the
     * container and the ADG for that pair.
     */
    class RectAdListener extends ADGListener {

        private String locationId;
        private int tag;
        RectAdListener(String locationId, int tag) {
            this.locationId = locationId;
            this.tag = tag;
        }

        // 広告受信時(Facebook以外)
        public void onReceiveAd() {
            Log.d(_TAG, "onReceiveAd:" +locationId+ ":tag:"+tag);
        }

        // 広告受信失敗時
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
            Log.d(_TAG, "onFailedToReceiveAd:" +locationId+ ":tag:"+tag);
            // The error codes EXCEED_LIMIT and NEED_CONNECTION are left alone. Any other failure
            // restarts the location's ADG, unless clean has already emptied the maps.
            switch (code) {
                case EXCEED_LIMIT: // 回数超過
                case NEED_CONNECTION: // 接続確認
                    break;
                default:
                    if (adgMap.isEmpty()) return;
                    ADG adg = adgMap.get(locationId);
                    if (adg != null) {
                        adg.start();
                    }
                    break;
            }
        }

        // 広告選択時
        public void onOpenUrl() {
            Log.d(_TAG, "onOpenUrl");
        }

        // FacebookなどのSDK制御中の広告受信時 通常の広告はこのパスを通らない onReceiveAd()が呼ばれる
        public void onReceiveAd(Object mediationNativeAd) {
            Log.d(_TAG, "onReceiveAd + mediationNativeAd:" +locationId+ ":tag:"+tag);

            // Nothing is built unless a container is registered for this tag and location.
            if (adgViewMap.isEmpty()) return;
            RelativeLayout ad_container = (RelativeLayout)adgViewMap.get(makeKey(tag, locationId));
            if (ad_container == null) return;

            if (mediationNativeAd instanceof NativeAd) {
                LayoutInflater inflater = activity.getLayoutInflater();
                LinearLayout container = new LinearLayout(activity.getBaseContext());
                // inflate with a non-null root attaches the layout and returns that root, so
                // layout and container are the same LinearLayout.
                LinearLayout layout = (LinearLayout) inflater.inflate((R.layout.adg_fan_rect), container);
                NativeAd nativeAd = (NativeAd) mediationNativeAd;

                MediaView nativeAdMedia    = (MediaView)   layout.findViewById(R.id.native_ad_cover_image);
                ImageView nativeIcon       = (ImageView)   layout.findViewById(R.id.native_icon);
                TextView titleView        = (TextView)    layout.findViewById(R.id.native_title);
                TextView nativeAdBody      = (TextView)    layout.findViewById(R.id.native_ad_body);
                TextView socialContext     = (TextView)    layout.findViewById(R.id.native_social_context);
                Button actionBtn           = (Button)      layout.findViewById(R.id.native_action_btn);
                RelativeLayout adChoiceContainer = (RelativeLayout) layout.findViewById(R.id.native_ad_choice_container);

                // 広告アイコンセット
                NativeAd.Image icon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(icon, nativeIcon);

                String title = nativeAd.getAdTitle();
                // Example: a 20-character title keeps its first 14 characters and gets "..."
                // added, for 17 characters in total.
                if (title.length() > 14) {
                    title = title.substring(0, 14) + "...";
                }
                titleView.setText(title);

                String description = nativeAd.getAdBody();
                // Bodies over 30 characters are cut to 30 plus "...", as titles are.
                if (description.length() > 30) {
                    description = description.substring(0,30) + "...";
                }
                nativeAdBody.setText(description);
                socialContext.setText(nativeAd.getAdSocialContext() != null ? nativeAd.getAdSocialContext() : "");
                actionBtn.setText(nativeAd.getAdCallToAction());
                actionBtn.setVisibility(View.VISIBLE);

                // 広告画像セット
                nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                        DisplayUtils.getPixels(activity.getResources(), 300),
                        DisplayUtils.getPixels(activity.getResources(), 157)
                        ));
                nativeAdMedia.setNativeAd(nativeAd);

                // 広告choiceボタンセット
                AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                adChoiceContainer.addView(adChoicesView);

                // クリック設定
                nativeAd.registerViewForInteraction(layout.findViewById(R.id.native_ad_container));

                // 広告ADGタグに追加
                ADG adg = adgMap.get(locationId);
                if (adg != null) {
                    // The filled container is handed to the ADG, which displays it in place of a
                    // normal ad.
                    adg.addMediationNativeAdView(container);
                }
            }
        }
    }

    /**
     * Listener for banner ads. Its failure handling matches RectAdListener, but it builds a
     * media-only layout that fills the full width.
     */
    class BannerAdListener extends ADGListener {

        private String locationId;
        private int tag;

        BannerAdListener(String locationId, int tag) {
            this.locationId = locationId;
            this.tag = tag;
        }

        // 広告受信時(Facebook以外)
        public void onReceiveAd() {
            Log.d(_TAG, "BannerAdListener:onReceiveAd:" +locationId+ ":tag:"+tag);
        }

        // 広告受信失敗時
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
            Log.d(_TAG, "BannerAdListener:onFailedToReceiveAd:" +locationId+ ":tag:"+tag);
            switch (code) {
                case EXCEED_LIMIT: // 回数超過
                case NEED_CONNECTION: // 接続確認
                    break;
                default:
                    if (adgMap.isEmpty()) return;
                    ADG adg = adgMap.get(locationId);
                    if (adg != null) {
                        adg.start();
                    }
                    break;
            }
        }

        // 広告選択時
        public void onOpenUrl() {
            Log.d(_TAG, "BannerAdListener:onOpenUrl");
        }

        // FacebookなどのSDK制御中の広告受信時 通常の広告はこのパスを通らない onReceiveAd()が呼ばれる
        public void onReceiveAd(Object mediationNativeAd) {
            Log.d(_TAG, "BannerAdListener + mediationNativeAd:" +locationId+ ":tag:"+tag);

            if (adgViewMap.isEmpty()) return;
            RelativeLayout ad_container = (RelativeLayout)adgViewMap.get(makeKey(tag, locationId));
            if (ad_container == null) return;

            if (mediationNativeAd instanceof NativeAd) {
                LayoutInflater inflater = activity.getLayoutInflater();
                LinearLayout container = new LinearLayout(activity.getBaseContext());
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.adg_fan_banner, container);
                NativeAd nativeAd = (NativeAd) mediationNativeAd;
                // 広告画像セット
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

                int bannerWidth = adCoverImage.getWidth();
                int bannerHeight = adCoverImage.getHeight();
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // A newly inflated view has not been laid out yet, so its width is usually 0, and
                // the screen width is used instead.
                int width = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;

                // The height keeps the cover's aspect ratio but is capped at one third of the
                // screen. Example: width 1080 and a 1200x628 cover give 0.9 x 628 = 565, below the
                // cap of 640 on a 1920-pixel screen. A 1000x1000 cover would give 1080, which is
                // capped to 640.
                nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
                        width,
                        Math.min((int) (((double) width / bannerWidth) * bannerHeight), metrics.heightPixels / 3)
                ));
                nativeAdMedia.setNativeAd(nativeAd);

                // クリック設定
                nativeAd.registerViewForInteraction(adView);

                // 広告ADGタグに追加
                ADG adg = adgMap.get(locationId);
                if (adg != null) {
                    adg.addMediationNativeAdView(container);
                }
            }
        }
    }

    /**
     * Example: location "abc" with tag 3 gives the key "abc_3".
     */
    private String makeKey(int tag, String location_id) {
        String key = location_id + "_" + String.valueOf(tag);
        return key;
    }
}
