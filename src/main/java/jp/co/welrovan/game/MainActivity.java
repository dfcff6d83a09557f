/*
 * Connects a Cocos2d-x game's native side to Android services: the native code calls the static
 * methods here, which mostly post work to the UI thread through the static activity reference, and
 * results go back through the native callbacks declared at the top and bottom. onCreate stacks the
 * overlay layers (loading frame, web views, opening movie, AdMob roots, ad-generation layouts,
 * AMoAd icon) and sets up analytics, ads and the review prompt, and the lifecycle methods pause
 * and resume those services. Three parallel in-app billing flows (main, side and bonus story) each
 * keep their own helper, SKU list, details cache and request code. All three share one progress
 * dialog and one payload store in the default shared preferences.
 */
package jp.co.welrovan.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amoad.AMoAdLogger;
import com.amoad.AMoAdLoggerListener;
import com.amoad.AMoAdWeb;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.sessionm.api.SessionM;
import com.sessionm.api.User;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrovan.ad.AdColonyHelper;
import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MaioHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.ad.VungleHelper;
import jp.co.welrovan.mistresscontract.R;
import jp.co.fullspeed.aid.AdController;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Nearly all state is static and is filled in onCreate, so each static bridge method assumes
 * onCreate has run and that activity points to the live instance. A recreated activity overwrites
 * activity, resource and the layout roots. Fields behind null checks, such as aidAdController,
 * aidTextAdController and amoadWebView, keep the instances built the first time.
 */
public class MainActivity extends Cocos2dxActivity{
    static {
        System.loadLibrary("cocos2dcpp");
    }

    private final static String TAG = "mistresscontract::";
    public static final String onLaunchFromMessage = "onLaunchFromMessage";
    /**
     * Tags that initAdgRect and showAdgRect use to choose an ad-generation slot: 1 is the
     * rectangle, 2 and 3 are the two interstitial layouts, 4 is the header and 5 is the footer.
     * The same number is passed on to the helper as its tag.
     */
    private final static int AdgAdType_rect			= 1;
    private final static int AdgAdType_inter_one	= 2;
    private final static int AdgAdType_inter_two	= 3;
    private final static int AdgAdType_header       = 4;
    private final static int AdgAdType_footer       = 5;

    // チケット追加
    public native void addTicket(int i);
    // BGMの再生状態を通知
    public static native void enableBGMSound(boolean isBGMPlay);
    // ゲーム終了を通知
    public native void cocosEnd();
    // Load完了を通知
    public native void openingMovieEnd();
    // Backkey 押下通知
    public native void keyBackEvent();
    // Chartboost画面クローズ
    public static native void onCBCloseEndCard();
    // Chartboost動画報酬通知
    public static native void onCBAdFinished(boolean isShown, int reqcode);
    // SMAAD動画報酬通知
    public static native void onSmaadAdFinished(boolean isShown, int reqCode);
    // SMAAD画面クローズ
    public static native void onSmaadCloseEndCard();
    // Maio動画報酬通知
    public static native void onMaioAdFinished(boolean isShown, int reqCode);
    // Vungle動画報酬通知
    public static native void onVungleAdFinished(boolean isShown, int reqCode);
    // AdColony動画報酬通知
    public static native void onAdColonyAdFinished(boolean isShown, int reqCode);
    // showAfterBanner　バナー広告関係制御
    public native void showAfterBanner(boolean isShow);
    // 表示されたリコメンドウェブビューを戻す
    public static native void onCloseFromRewardWebView();
    // リコメンドウェブビューからアプリ再読み込み要求
    public static native void onReloadFromRewardWebView();
    // リコメンドウェブビューからアプリダウンロード要求
    public static native void onGotoDLPageFromRewardWebView();
    // リコメンドウェブビューからの報酬加算を通知
    public static native void onRewardCompleteFromRewardWebView();

    /**
     * Each billing flow launches its purchase with its own request code so that onActivityResult
     * can hand the result back to the helper that started it, so the three values must stay
     * distinct.
     */
    private final static int RC_REQUEST = 1001;                 // 通常ストーリー
    private final static int RC_REQUEST_SIDESTORY = 1002;       // サイドストーリー
    private final static int RC_REQUEST_BONUSSTORY = 1003;      // ボーナスストーリー

    /**
     * One progress dialog, created in onCreate and shown or cancelled by all three billing flows.
     * Because they share it, a dismissProgress from one flow also hides a spinner opened by
     * another.
     */
    private static ProgressDialog _progress;
    private static String _payload;
    private static String _payloadSideStory;
    private static String _payloadBonusStory;


    // おまけストーリー
    private static IabHelper mHelperBonusStory;
    private static ArrayList<String> skuListBonusStory;

    // サイドストーリー
    private static IabHelper mHelperSideStory;
    private static ArrayList<String> skuListSideStory;

    // 通常ストーリー
    private static IabHelper mHelper;
    /**
     * Each SKU list is replaced by its get...SkuDetailsList call and then read by the matching
     * inventory listener, purchase listener and details thread, so those paths need that call to
     * have run first.
     */
    private static ArrayList<String> skuList;

    /**
     * Width in layout units that the native side's web-view coordinates assume.
     * ServiceRequestLocal* divide the real screen width by it to get a pixel scale: 720 px / 320
     * gives 2.25.
     */
    private static float WEB_VIEW_CONTENT_SIZE = 320.0f;

    /**
     * Pixel size of the default display, read once in onCreate; later rotation or resizing does
     * not update these values.
     */
    private static int windowWidht = 0;
    private static int windowHeight = 0;

    private static LinearLayout mWebViewRoot;
    /**
     * Maps the native-side tag id to its web view. The map is synchronized because ServiceExist
     * reads it on the caller's thread while the UI-thread runnables put and remove entries.
     */
    private static Map<Integer,WebView> mWebViews = Collections.synchronizedMap(new HashMap<Integer, WebView>());

    private static Resources resource;

    private static MainActivity activity;

    /**
     * Loading overlay inflated in onCreate and toggled only by showNowLoading and hideNowLoading.
     */
    private static FrameLayout mNowLodingFrame;

    /**
     * Holds the last result of isShowingReviewPopup, which is the only method that writes it.
     */
    static boolean show = false;
    
    private static String base64EncodedPublicKey = null;
    
    /**
     * The AID controllers are built once per process, because onCreate builds them only while they
     * are null. The pause and resume methods start and stop their preloading.
     */
    private static AdController aidAdController = null;
    private static AdController aidTextAdController = null;
    private static AdGenerationHelper adGenerationHelper = null;

    /**
     * SKU details cached per flow by the getAll...SkuDetails threads and read by the purchase
     * listeners to fill the Chartboost purchase event. A purchase that finishes before its cache
     * holds the SKU sends no such event.
     */
    private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
    private static HashMap<String, SkuDetails> skuDetailsListSideStory = new HashMap<String, SkuDetails>();
    private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();

    /**
     * Keys for getTracker: APP_TRACKER is built from the property id string, GLOBAL_TRACKER and
     * ECOMMERCE_TRACKER from XML tracker configurations.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Read from resources in onCreate; APP_TRACKER must not be built before then or it would get a
     * null property id.
     */
    private static String GA_PROPERTY_ID;

    public static int GENERAL_TRACKER = 0;

    /**
     * Tracker cache, filled lazily by getTracker, which is synchronized so that two threads cannot
     * build two trackers for one name.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    // App Indexing
    private GoogleApiClient mClient;
    /**
     * App-indexing values set in initGoogleApi and read by getAction each time onStart and onStop
     * build their Action.
     */
    private Uri mUrl;
    private String mTitle;
    private String mDescription;

    /**
     * Builds the tracker on the first request for a name and returns the cached one after that.
     * Any name that is neither APP_TRACKER nor GLOBAL_TRACKER falls through to the ecommerce
     * config. Advertising-id collection is switched on once, when the tracker is created.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;

            if(trackerId == TrackerName.APP_TRACKER){
                t = analytics.newTracker(GA_PROPERTY_ID);
            }else if(trackerId == TrackerName.GLOBAL_TRACKER){
                t = analytics.newTracker(R.xml.global_tracker);
            }else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            //拡張IDコレクション有効
            t.enableAdvertisingIdCollection(true);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Static entry point for native code; it reaches the tracker through activity, so it must not
     * run before onCreate. The screen name set on the tracker stays there and goes with later hits
     * from this tracker as well.
     */
    public static void sendGAScreenTracking(String screenName){

        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
        //拡張IDコレクション有効
        t.enableAdvertisingIdCollection(true);

        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

    }

    /**
     * Sends one event hit. iLabel is passed as the numeric event value, not as part of the label;
     * the review-popup callback in onCreate passes an empty label and 0.
     */
    public static void sendGAEventTracking(String screenName, String category,
                                           String action, String label, int iLabel){

        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);

        t.setScreenName(screenName);

        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(iLabel)
                .build());

    }

    /**
     * Social hits set no screen name of their own, so they carry the one that the last screen or
     * event call left on the shared APP_TRACKER.
     */
    public static void sendGASocialTracking(String network, String action, String target){

        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.SocialBuilder()
                .setNetwork(network)
                .setAction(action)
                .setTarget(target).build());

    }

    /**
     * The order matters. activity must be set before the helpers below that read it
     * (createAdmobViews, setupAmoad, the ad-generation lookups). Each addContentView adds a layer
     * above the ones added before it, so the ad and icon layers added later are drawn over the
     * web-view and movie layers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate()");

        super.onCreate(savedInstanceState);

        //ソフトキーボードを常に非表示にする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The public key is read once here and passed to every IabHelper built later.
        // GA_PROPERTY_ID must likewise be set before the first tracker request.
        base64EncodedPublicKey = getString(R.string.google_public_key);
        GA_PROPERTY_ID = getString(R.string.google_analytics_id);

        // This value is only logged here.
        String is_test_mode = getString(R.string.adjust_is_test_mode);
        Log.i("Adjust::", "Adjust is_test_mode=" + is_test_mode);

        // FileUtil and DebugUtil get the context before any later step uses them; setupAmoad and
        // setVisibleAmoadIcon call FileUtil.getRealSize.
        FileUtil.setContext(this);

        DebugUtil.init(this);

        resource = getResources();

        // ウィンドウサイズを取得する
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point screenSize = new Point();
        disp.getSize(screenSize);

        // The static bridge methods reach this instance through activity from now on, so they must
        // not be called before this assignment.
        activity = this;

        windowWidht = screenSize.x;
        windowHeight = screenSize.y;

        // Webビューレイアウト作成
        int cp = ViewGroup.LayoutParams.WRAP_CONTENT;
        int mp = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutInflater infrater = activity.getLayoutInflater();
        // The loading overlay is added first and hidden, so every layer added after it draws above
        // it while it is visible.
        mNowLodingFrame = (FrameLayout) infrater.inflate(R.layout.now_loading, null);
        activity.addContentView(mNowLodingFrame, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mNowLodingFrame.setVisibility(View.INVISIBLE);

        // The web-view root sits in its own wrap-content frame. ServiceRequestLocal* place each
        // web view inside this vertical LinearLayout by its margins.
        FrameLayout fl = new FrameLayout(activity);
        activity.addContentView(fl, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Transparent vertical root; the negative-margin stacking in ServiceRequestLocal* relies
        // on it being a LinearLayout.
        mWebViewRoot = new LinearLayout(activity);
        mWebViewRoot.setBackgroundColor(0);
        mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
        mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	    fl.addView(mWebViewRoot);

        // Full-screen frame for the opening movie. playOpeningMovie adds its layout to
        // mVideoViewRoot and stopOpeningMovie clears it.
        FrameLayout moviefl = new FrameLayout(activity);
        moviefl.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        activity.addContentView(moviefl, new ViewGroup.LayoutParams(mp, mp));

        mVideoViewRoot = new LinearLayout(activity);
        mVideoViewRoot.setBackgroundColor(0);
        mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
        mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp, mp));
        moviefl.addView(mVideoViewRoot);

        //================================
        // アドジェネレーション
        //================================
        adGenerationHelper = new AdGenerationHelper(this);

        //================================
        // Admob
        //================================
        createAdmobViews();
          
        //================================
        // AID
        //================================
        // Getting the AID media code for the current application
        try {
            // The media code comes from the manifest meta-data. If there is no meta-data bundle
            // the call throws, and the catch below leaves aidAdController null, which the resume,
            // pause and show paths check for.
            final String aid_media_code = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_media_code");
            Log.i(TAG, "aid_media_code = " + aid_media_code);

            // Initializing the AID AdController for the current activity
            if(aidAdController == null){
                // Anonymous subclass so that the quit button of the dialog opened by showAidExit
                // ends the game through the native cocosEnd callback.
                aidAdController = new AdController(aid_media_code, this) {
                    @Override
                    protected void dialogQuitButtonWasClicked(Dialog dialog, View quitButton) {
                        Log.i(TAG, "dialogQuitButtonWasClicked()");
                        // quit button was pressed - do what you need to do to quit the activity or game.
                        cocosEnd();
                    } //end dialogQuitButtonWasClicked()
                }; // AID end AdController
                aidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
            }
        } catch (Exception e) {
            Log.w(TAG,"mistresscontract::[AID]Exception in onCreate");
            e.printStackTrace();
        }

        //================================
        // AID String ad
        //================================
        // Getting the AID media code for the current application
        try {
            // Unlike the block above, a null text media code leaves aidTextAdController unset
            // rather than building a controller with it.
            final String aid_text_media_code = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_text_media_code");

            // Initializing the AID AdController for the current activity
            if(aidTextAdController == null && aid_text_media_code!=null){
                aidTextAdController = new AdController(aid_text_media_code, this);
                aidTextAdController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
            }
        } catch (Exception e) {
            Log.w(TAG,"mistresscontract::[AID text]Exception in onCreate");
            e.printStackTrace();
        }

        /// レビューポップアップ用初期化
        AppRate.with(this)
                .setInstallDays(0) // default 10, 0 means install day.
                .setLaunchTimes(5) // default 10
                .setRemindInterval(3) // default 1
                .setShowNeutralButton(true) // default true
                .setDebug(false) // default false
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(TAG, Integer.toString(which));
                        final String screenName = "ポップアップ";
                        final String category = "レビュー投稿";
                        String action = "レビュー投稿（後で）";
                        // Label mapping: BUTTON_POSITIVE (rate now) is recorded as the review choice
                        // and BUTTON_NEGATIVE as the decline choice. Any other value, such as
                        // neutral, keeps the later label.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            action = "レビュー投稿（レビューする）";
                        }else if(which == DialogInterface.BUTTON_NEGATIVE) {
                            action = "レビュー投稿（断る）";
                        }
                        // The label is empty and the value is 0, so only the action text tells the
                        // three button choices apart.
                        sendGAEventTracking(screenName, category, action, "", 0);
                    }
                });

        //IgawCommonの呼び出し
        IgawCommon.startApplication(this);

        //ProgressBarを設定
        _progress = new ProgressDialog(this);
        // The dialog cannot be cancelled by the user, so it closes only through dismissProgress.
        _progress.setCancelable(false);
        _progress.setIndeterminate(true);
        _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // アドジェネレーション用レイアウト
        addContentView(View.inflate(this, R.layout.adg_rect, null),
                new RelativeLayout.LayoutParams(mp, mp));
        // Each of the five inflated layouts is a full-screen layer holding one ad-generation
        // container, which initAdgRect finds by id. The layers must therefore be added before any
        // initAdgRect call.
        addContentView(View.inflate(this, R.layout.adg_interstitial_one, null),
                new RelativeLayout.LayoutParams(mp, mp));
        addContentView(View.inflate(this, R.layout.adg_interstitial_two, null),
                new RelativeLayout.LayoutParams(mp, mp));
        addContentView(View.inflate(this, R.layout.adg_header, null),
                new RelativeLayout.LayoutParams(mp, mp));
        addContentView(View.inflate(this, R.layout.adg_footer, null),
                new RelativeLayout.LayoutParams(mp, mp));
        View.inflate(this, R.layout.adg_interstitial_one, null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        View.inflate(this, R.layout.adg_interstitial_two, null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // インタースティシャルの閉じるボタン
        Button adgInterOneClose = (Button) findViewById(R.id.adg_inter_one_close);
        // findViewById finds these buttons only because the interstitial layouts were added as
        // content just above. Each close button hides its own slot through showAdgRect(false, ...)
        // with that slot's ad id and tag.
        adgInterOneClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
            }
        });
        Button adgInterTwoClose = (Button) findViewById(R.id.adg_inter_two_close);
        adgInterTwoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });

        // initGoogleApi must run before onStart, which connects mClient. setupAmoad needs activity
        // and FileUtil to be ready.
        initCB();
        initGoogleApi();
        setupAmoad();

        // The server type is set before onStart sends SessionM its first lifecycle event.
        SessionM.getInstance().setServerType(SessionM.SERVER_TYPE_JAPAN);
    }


    /**
     * Storing the new intent lets onResume pass the latest launch intent to the notification SDK
     * instead of the one that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    /**
     * mClient was built in initGoogleApi during onCreate. The start reported here is paired with
     * the end in onStop, both built by getAction from the same fields.
     */
    @Override
    protected void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getAction());

        if (mChartboostHelper != null) {
            mChartboostHelper.start();
        }

        SessionM.getInstance().onActivityStart(this);
    }

    /**
     * Restarts what onPause stopped. The movie-ad helpers are null-checked because each exists
     * only after initMovieAd has chosen that network.
     */
    @Override
    protected void onResume() {
    	Log.i(TAG, "onResume()");
        super.onResume();

        // Hands the current intent, which onNewIntent keeps up to date, to the notification SDK on
        // every resume.
        KonectNotificationsAPI.processIntent(getIntent());

        if (aidAdController != null) {
            aidAdController.startPreloading();
        }
        if (aidTextAdController != null) {
            aidTextAdController.startPreloading();
        }
        if(adGenerationHelper != null) {
            adGenerationHelper.resume();
        }

        // OP動画の再生位置を戻す
        resumeOpeningMovie();

        IgawCommon.startSession(this);

        Adjust.onResume();

        if(adColonyHelper != null) {
        	adColonyHelper.resume();
        }

        if(maioHelper != null) {
        	maioHelper.resume();
        }
        
        if(vungleHelper != null) {
        	vungleHelper.resume();
        }

        if (mChartboostHelper != null) {
            mChartboostHelper.resume();
        }

        SessionM.getInstance().onActivityResume(this);
    }
    
    /**
     * Mirrors onResume and finishes with super.onPause. The pause calls stop the AID preloading,
     * end the Igaw session and save the movie position.
     */
    @Override
    protected void onPause()
    {
    	Log.i(TAG, "onPause()");

        if (aidAdController != null) {
            aidAdController.stopPreloading();
        }
        if (aidTextAdController != null) {
            aidTextAdController.stopPreloading();
        }
        if(adGenerationHelper != null) {
            adGenerationHelper.pause();
        }

        // 動画の再生位置を保存
        pauseOpeningMovie();

        IgawCommon.endSession();

        Adjust.onPause();

        if(adColonyHelper != null) {
        	adColonyHelper.pause();
        }

        if(maioHelper != null) {
        	maioHelper.pause();
        }
        
        if(vungleHelper != null) {
        	vungleHelper.pause();
        }

        if (mChartboostHelper != null) {
            mChartboostHelper.pause();
        }

        // The icon refresh timer is cancelled and cleared, so the next setVisibleAmoadIcon show
        // can start a fresh one through createAmoadIconintervalTimer.
        if(amoadUpdateTimer != null){
            amoadUpdateTimer.cancel();
            amoadUpdateTimer = null;
        }

        SessionM.getInstance().onActivityPause(this);

    	super.onPause();
    }

    /**
     * Reports the end of the view with the same kind of Action that onStart reported, before
     * disconnecting the client it was sent through.
     */
    @Override
    protected void onStop() {
        Log.i(TAG, "--> onStop()");
        AppIndex.AppIndexApi.end(mClient, getAction());
        mClient.disconnect();

        if (mChartboostHelper != null) {
            mChartboostHelper.stop();
        }

        SessionM.getInstance().onActivityStop(this);
        
        super.onStop();
    }



    /**
     * Disposes the three billing helpers and nulls them. A consume callback that arrives later
     * sees a null helper, takes its failure branch and only dismisses the spinner.
     */
    @Override
    protected void onDestroy()
    {
    	Log.i(TAG, "--> onDestroy()");

        if(vungleHelper != null) {
            vungleHelper.destroy();
        }
        if (mChartboostHelper != null) {
            mChartboostHelper.destroy();
        }
        // In app Billing 破棄
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        if (mHelperSideStory != null) mHelperSideStory.dispose();
        mHelperSideStory = null;
        if (mHelperBonusStory != null) mHelperBonusStory.dispose();
        mHelperBonusStory = null;
        adGenerationHelper.clean();
        super.onDestroy();
    }

    /**
     * Routes each result by request code to the helper that launched that purchase. If that helper
     * is null or does not claim the result, and for any other request code, the superclass gets
     * it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data+")");
        if(requestCode == RC_REQUEST && mHelper != null) {
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            	super.onActivityResult(requestCode, resultCode, data);
            }
        }else if(requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null) {
        	if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
        		super.onActivityResult(requestCode, resultCode, data);
        	}
        }else if(requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null) {
            if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else{
        	super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The six arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface
     * with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.d(TAG,"onCreateView()");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    // 戻るキーの処理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Releasing Back while the recommendation view is open goes back inside that view. While
        // only the reward view is open, Back is swallowed. Any event is passed to the superclass
        // only when retval is still false at the end.
        boolean retval = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            // リコメンドが開いていたら戻る
            if( RecmWebView.is_show == true ){
                retval = true;
                // The flag is set before posting and cleared once goBack has run, so the posted
                // runnable acts at most once for this release.
                is_req_back_key = true;
                Log.i("keydown", "KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("", "onKeyDown: KEYCODE_BACK");
                        if(is_req_back_key == true ){
                            RecmWebView.goBack();
                            is_req_back_key = false;
                        }

                    }
                });

            // 報酬が開いていたらキーを渡さない
            }else if(RewardWebView.is_show == true){

                retval= true;

            }

        }else{

            // 報酬が開いていたらキーを渡さない
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Key-down and repeat events of Back are swallowed while either web view is open,
                // matching the release handling above, so the superclass sees neither half of that
                // Back press.
                if (RecmWebView.is_show == true || RewardWebView.is_show == true) {
                    retval = true;
                }
            } else if (RewardWebView.is_show == true) {
                // While the reward view is open, every other key event is consumed whatever its
                // action; with only the recommendation view open, other keys pass through.
                retval = true;
            }
        }

        if( retval == false ) {
            retval = super.dispatchKeyEvent(event);
        }
        return retval;
    }

    /**
     * Set by dispatchKeyEvent and read and cleared by the runnable it posts to the UI thread.
     */
    private boolean is_req_back_key = false;

    /////////////////////////////////////////////////////////////
    /// C→Nativeの命令実行関数郡

    /**
     * WebViewを作成
     * @param load_file　読み取るASSETSファイル名 .html不要
     * @param left レイアウト左位置
     * @param top　上の配置
     * @param width サイズ
     * @param height サイズ
     * @param tag_id　管理用ID
     */
    public static void ServiceRequestLocalLeft(String load_file, float left, float top, float width, float height,int tag_id)
    {
        // Called from native code off the UI thread. The arguments are cut to ints now and the
        // view is built in a posted runnable, so ServiceExist reports 0 for this tag until that
        // runnable has run.
        Log.d(TAG,"ServiceRequestLocalLeft:"+tag_id);
        final int l_tag_id = tag_id;
        final String l_load_file = load_file;
        final int l_left = (int)left;
        final int l_top = (int)top;
        final int l_width = (int)width;
        final int l_height = (int)height;

        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                WebView v = new WebView(activity);
        		v.setBackgroundColor(0);
        		v.getSettings().setJavaScriptEnabled(true);
        		v.setHorizontalScrollBarEnabled(false);
        		v.setVerticalScrollBarEnabled(false);

        		v.setWebViewClient(new WebViewClient(){
	        	    @Override
        	    	public boolean shouldOverrideUrlLoading(WebView view, String url){
    	        		Log.d(TAG,"shouldOverrideUrlLoading:"+url);
        	        	if (url.length() >= 9 && url.substring(0, 9).equals("native://")){
        	        		Intent browserIntent  = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
        	        		activity.startActivity(browserIntent);
        	        		return true;
        	        	}else if (url.length() >= 10 && url.substring(0, 10).equals("natives://")){
        	        		Intent browserIntent  = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
        	        		activity.startActivity(browserIntent);
        	        		return true;
        	        	}

        	        	return false;
        	        }
        	    });

                // windowWidht is an int divided by a float, so the scale keeps its fraction. Only
                // the width is used, so heights are scaled by the width ratio as well and each
                // view keeps its aspect.
                float scale = windowWidht / WEB_VIEW_CONTENT_SIZE;

                // Sizes, the left edge and the top are scaled. For example, at scale 2.25, left 10,
                // top 40, width 300 and height 50 become left 22 px, top 90 px, width 675 px and
                // height 112 px.
                int v_width = (int)(l_width * scale);
                int v_height = (int)(l_height * scale);
                int v_top = (int)(l_top * scale);
                int v_left = (int)(l_left * scale);

                Log.d(TAG, "windowWidht:"+windowWidht);
                Log.d(TAG, "windowHeight:"+windowHeight);
                Log.d(TAG, "l_width:"+l_width);
                Log.d(TAG, "l_height:"+l_height);
                Log.d(TAG, "v_width:"+v_width);
                Log.d(TAG, "v_height:"+v_height);
                Log.d(TAG, "v_top:"+v_top);
                Log.d(TAG, "v_left:"+v_left);

                String url = String.format("file:///android_asset/%s.html",l_load_file);
                Log.d(TAG,"load url:"+url);
                v.loadUrl(url);

                // A tag that is already in the map is replaced here, while its earlier view stays
                // in mWebViewRoot.
                mWebViews.put(l_tag_id,v);

                //１つ前のWebViewの下マージンを詰めて重ねる
                View last_view =mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
                if(last_view != null){
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
                    llp.bottomMargin = last_view.getHeight() * -1;
                    last_view.setLayoutParams(llp);
                }

                //新しいWebViewを追加する
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width,v_height);
                lp.setMargins(v_left, v_top, 0, 0);
                v.setLayoutParams(lp);
                mWebViewRoot.addView(v);
            }
        });
    }

    /**
     * WebViewを作成
     * @param load_file　読み取るASSETSファイル名 .html不要
     * @param left レイアウト左位置
     * @param top　上の配置
     * @param width サイズ
     * @param height サイズ
     * @param tag_id　管理用ID
     */
    public static void ServiceRequestLocalCenter(String load_file, float left, float top, float width, float height,int tag_id)
    {
        // Same flow as ServiceRequestLocalLeft, but the vertical position counts from the screen
        // centre and every navigation leaves the view for an external app.
        Log.d(TAG,"ServiceRequestLocalCenter:"+tag_id);
        final int l_tag_id = tag_id;
        final String l_load_file = load_file;
        final int l_left = (int)left;
        final int l_top = (int)top;
        final int l_width = (int)width;
        final int l_height = (int)height;

        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                WebView v = new WebView(activity);
        		v.setBackgroundColor(0);
        		v.getSettings().setJavaScriptEnabled(true);
        		v.setHorizontalScrollBarEnabled(false);
        		v.setVerticalScrollBarEnabled(false);

        		v.setWebViewClient(new WebViewClient(){
	        	    @Override
        	    	public boolean shouldOverrideUrlLoading(WebView view, String url){
    	        		Log.d(TAG,"shouldOverrideUrlLoading:"+url);
                        if(url.length()>=6 && url.substring(0, 6).equals("native")){
                            url = url.replaceFirst("native", "http");
        	        	}

        	    		Intent browserIntent  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	    		activity.startActivity(browserIntent);
        	    		return true;
                    }
        	    });

                float scale = windowWidht / WEB_VIEW_CONTENT_SIZE;

                //上下中央を基準に配置
                int v_width = (int)(l_width * scale);
                int v_height = (int)(l_height * scale);
                // top is an offset from the vertical centre. With windowHeight 1280, scale 2.25
                // and top -40, the view's top is 640 - 90 = 550 px. left gets an extra 10 units,
                // so left 0 becomes 22 px at that scale.
                int v_top = (int)(windowHeight/2.0f+(l_top*scale));
                int v_left = (int)(l_left * scale + 10*scale);	// 左位置を補正

                Log.d(TAG,"windowWidht:"+windowWidht);
                Log.d(TAG,"windowHeight:"+windowHeight);
                Log.d(TAG,"l_width:"+l_width);
                Log.d(TAG,"l_height:"+l_height);

                Log.d(TAG,"v_width:"+v_width);
                Log.d(TAG,"v_height:"+v_height);
                Log.d(TAG,"v_top:"+v_top);
                Log.d(TAG,"v_left:"+v_left);

                String url = String.format("file:///android_asset/%s.html",l_load_file);
                Log.d(TAG, "load url:" + url);
                v.loadUrl(url);

                mWebViews.put(l_tag_id, v);

                //１つ前のWebViewの下マージンを詰めて重ねる
                View last_view =mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
                if(last_view != null){
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
                    llp.bottomMargin = last_view.getHeight() * -1;
                    last_view.setLayoutParams(llp);
                }

                //新しいWebViewを追加する
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width,v_height);
                lp.setMargins(v_left, v_top, 0, 0);
                v.setLayoutParams(lp);
                mWebViewRoot.addView(v);
            }
        });
    }

    /**
     * webviewが存在するかのチェック
     * @param tag 管理ID
     * @return　存在するかのチェック
     */
    public static int ServiceExist(int tag)
    {
        // Returns 1 or 0 instead of a boolean for the native caller. It reads the map only, so a
        // view still queued by ServiceRequestLocal* reads 0, and one queued for removal still
        // reads 1.
        int retval = 0;
        Log.d(TAG,"ServiceExist:"+tag);

        if(mWebViews.containsKey(tag))
        {
            retval = 1;
        }

        return retval;
    }

    /**
     * webviewを破棄する
     * @param tag 管理ID
     */
    public static void ServiceRemove(int tag)
    {
        // Runs on the UI thread; an unknown tag does nothing.
        Log.d(TAG,"ServiceRemove:"+tag);
        final int l_tag = tag;
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
		        WebView v = mWebViews.get(l_tag);

		        if(v != null)
		        {
		            mWebViewRoot.removeView(v);
	                mWebViews.remove(l_tag);

	                //最後のWebViewの下マージンを戻す
	                View last_view =mWebViewRoot.getChildAt(mWebViewRoot.getChildCount()-1);
	                if(last_view != null){
	                  LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
	                  llp.bottomMargin = 0;
	                  last_view.setLayoutParams(llp);
	                }
		        }
            }
        });
    }
    
    public static void showAdWall()
    {
    	// Shows the text-ad dialog on demand unless the controller is missing or a dialog is
    	// already up, so repeated calls do not stack dialogs.
    	activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {

            	if (MainActivity.aidTextAdController != null && (!aidTextAdController.isDialogShown())) {
	                aidTextAdController.showDialog(AdController.DialogType.ON_DEMAND);
	            }

            }
    	});
    }

    public static void showAidExit()
    {
        // Opens the popup controller's exit-type dialog. Its quit button reaches cocosEnd through
        // the subclass built in onCreate.
        Log.i(TAG, "showAidExit()");
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {

                if (MainActivity.aidAdController != null && (!aidAdController.isDialogShown())) {
                    aidAdController.showDialog(AdController.DialogType.ON_EXIT);
                }
            }
        });
    }

    public static void showAppliPromotionWall()
    {
    }

    public static void showAppliPromotionWallPopup()
    {
    }

    public static boolean isFirstShowAppliPromotionWallOnToday()
    {
    	boolean ret = false;
        return ret;
    }

    /**
     * Before API 13 the screen-size bucket decides (large or bigger). From 13 on, the smallest
     * width must be at least 600 dp, so a phone with a smallest width of 360 dp reports false.
     */
    public static boolean isTablet() {
    	//取得
        Context context = activity.getApplicationContext();
        Resources r = context.getResources();
        Configuration c = r.getConfiguration();

        boolean ret;
        if (Build.VERSION.SDK_INT < 13) {
            ret = (
                    c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK
                            ) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else {
            ret = c.smallestScreenWidthDp >= 600;
        }

        Log.i(TAG, "  isTablet = " + ret);
        return ret;
    }

    /**
     * Opens the URL with ACTION_VIEW from the UI thread. If no installed app handles it,
     * startActivity throws inside that runnable.
     */
    public static void goURL(final String urlName, int urlType) {
    	//URL指定
        Log.d(TAG, "mistresscontract::goURL");
        final String lc_UrlName = urlName;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lc_UrlName));
                activity.startActivity(browserIntent);
            }
        });
    }

    /**
     * The bytes go to saveFilePath exactly as given. savePath only makes sure the public Pictures
     * directory exists (one level, through mkdir), so the caller's path decides where the file
     * lands. A failed open or write is logged and the data is dropped.
     */
    public static void saveStill( final byte[] data, final String saveFilePath){
    	activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
        		// 保存処理
        		File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        		File saveFile = new File( saveFilePath);            

        	    // ディレクトリがなかった場合ディレクトリを作る
        	    if (!savePath.exists()) {
        	    	savePath.mkdir();
        	    }
        	    
        	    try (FileOutputStream fos = new FileOutputStream( saveFile )) {
        	    	fos.write(data);
        	    }catch(Exception e) {
        	        Log.e("Debug", e.getMessage());
        	    }

            }
    	});
    }
    
    /**
     * Unlike goURL, this starts the activity on the calling thread instead of posting to the UI
     * thread.
     */
    public static void launchUrl(String path)
    {
        // URLを起動
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        activity.startActivity(i);
    }


    // レビュー投稿のダイアログを表示
    public static void showReviewPopup() {
        // monitor updates AppRate's stored launch data, which the conditions set in onCreate
        // (install days 0, 5 launches, remind interval 3) are checked against. The dialog is then
        // shown on the UI thread only if those conditions hold.
        AppRate.with(activity).monitor();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showReviewPopup()");
                AppRate.showRateDialogIfMeetsConditions(activity);
            }
        });
    }

    // レビューポップアップが表示される状態かを返す
    public static boolean isShowingReviewPopup()
    {
        // Returns whether AppRate's conditions would allow the dialog now; nothing here checks
        // whether a dialog is actually on screen.
        show = AppRate.with(activity).shouldShowRateDialog();
        return show;
    }

    /**
     * ARTの初期化
     */
    public static void initART(){}

    public static void sendARTLtv(int ltv_id){}


    ////================================
    //// Amoad
    ////================================

    private static final String AMOAD_TAG = "ad-01";
    private static WebView amoadWebView = null;
    private static LinearLayout mAmoadViewRoot = null;
    private static Timer amoadUpdateTimer = null;
    /**
     * Timer period in milliseconds, 30000 = 30 s, used both as the first delay and as the repeat
     * interval.
     */
    private static final int AMOAD_UPDATE_INTERVAL = 30000;
    private static int amoad_load_counter = 0;
    /**
     * Timer ticks since the last reload. The timer resets it whenever the icon is visible, so it
     * only grows while the icon is hidden.
     */
    private static int amoad_load_wait_counter = 0;
    /**
     * Number of hidden ticks after which the next show reloads the icon at once: 2 ticks of 30 s
     * is about a minute.
     */
    private static final int AMOAD_UPDATE_WAIT_TIME = 2;
    /**
     * True until the first show loads the icon; createAmoadIconintervalTimer starts no timer
     * before then.
     */
    private static boolean is_first_amoad_load = true;

    /**
     * Builds the icon container and its one web view; the icon stays hidden until
     * setVisibleAmoadIcon shows it.
     */
    private static void setupAmoad()
    {
        AMoAdLogger.getInstance().setEnabled(true);
        AMoAdLogger.getInstance().setAMoAdLoggerListener(new AMoAdLoggerListener() {
            @Override
            public void onLog(int level, String tag, String msg, Throwable throwable) {
                Log.i("AMoAdLogger", tag + ": " + msg);
            }
        });

        AMoAdWeb.prepareAd(activity);

        LinearLayout fl = new LinearLayout(activity);
        activity.addContentView(fl, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mAmoadViewRoot = new LinearLayout(activity);
        Point point = FileUtil.getRealSize(activity);
        // The icon is laid out for a screen 640 units wide and scaled by the real width. On a 1080
        // px screen the rate is 1080 / 640 = 1.6875, so each side of the 114-unit icon is 192 px.
        float scale_rate = (float)point.x / 640.0f;
        Log.i("----------", "point.x = " + point.x + ", scale_rate = " + scale_rate);
        mAmoadViewRoot.setLayoutParams(new ViewGroup.LayoutParams((int)(amoadWebViewWidth * scale_rate),
                (int)(amoadWebViewHeight * scale_rate)));
        mAmoadViewRoot.setHorizontalScrollBarEnabled(false);
        mAmoadViewRoot.setVerticalScrollBarEnabled(false);
        fl.addView(mAmoadViewRoot);

        // The static web view is created once and reused if setupAmoad runs again.
        if(amoadWebView==null){
            //新規作成
            amoadWebView = new WebView(activity);
            amoadWebView.getSettings().setJavaScriptEnabled(true);
            amoadWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Lets the AMoAd SDK decide which navigations it handles itself; a false
                    // result lets the page load inside this view.
                    boolean isShouldOverrideUrlLoading = AMoAdWeb.shouldOverrideUrlLoading(view, url);
                    Log.i("amoad::", "url = " + url + " ret=" + isShouldOverrideUrlLoading);
                    return isShouldOverrideUrlLoading;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Counts finished page loads for the log only.
                    amoad_load_counter++;
                    Log.i("amoad::", "onPageFinished: count( " + amoad_load_counter + " ) url=" + url);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.i("amoad::", "onPageStarted: url=" + url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Log.e("amoad::", "onReceivedSslError: error=" + error.toString());
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String url) {
                    Log.e("amoad::", "onReceivedError: url=" + url + " desc=" + description);
                }
            });
            amoadWebView.getSettings().setLoadWithOverviewMode(true);
            amoadWebView.getSettings().setUseWideViewPort(true);
            amoadWebView.setBackgroundColor(0);
            amoadWebView.setHorizontalScrollBarEnabled(false);
            amoadWebView.setVerticalScrollBarEnabled(false);
        }

        // Added now and hidden. setVisibleAmoadIcon removes all children and re-adds the view each
        // time it shows the icon.
        mAmoadViewRoot.addView(amoadWebView);

        mAmoadViewRoot.setVisibility(View.INVISIBLE);
    }

    public static void createAmoadIconintervalTimer()
    {

        // Starts one repeating timer, and only after the first show has loaded the icon. Each tick
        // runs on the timer thread: while the icon is visible it resets the wait counter and
        // reloads the icon on the UI thread; while the icon is hidden it only counts.
        if(amoadUpdateTimer == null && !is_first_amoad_load){

            amoadUpdateTimer = new Timer();
            amoadUpdateTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {

                            amoad_load_wait_counter++;

                            if(amoadWebView != null && mAmoadViewRoot.getVisibility()==View.VISIBLE){

                                amoad_load_wait_counter = 0;
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Log.i("load...", "loadUrl: " + activity.getString(R.string.amoad_icon_url));
                                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));

                                    }
                                });
                            }

                        }
                    }, AMOAD_UPDATE_INTERVAL, AMOAD_UPDATE_INTERVAL);
        }
    }
    
    /**
     * x and y are in the same 640-unit space as the icon size and are scaled the same way: x 500
     * on a 1080 px screen becomes an 843 px left margin. A negative x or y keeps the previous
     * margins.
     */
    public static void setVisibleAmoadIcon(final boolean show, final int x, final int y)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("----------", "setVisibleAmoadIcon: point: x = " + x + ", y = " + y);
                Point point = FileUtil.getRealSize(activity);
                float scale_rate = (float)point.x / 640.0f;

                // The web view is detached first so it can be re-added below; a hide leaves it
                // detached.
                mAmoadViewRoot.removeAllViews();
                if(!show){
                    mAmoadViewRoot.setVisibility(View.INVISIBLE);
                }else{

                    // The first show loads the icon directly, because no timer exists yet to do
                    // it.
                    if(is_first_amoad_load==true){

                        // 初回表示時にURLを読み込む
                        is_first_amoad_load = false;
                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));

                    }

                    // After two or more hidden ticks the running timer is dropped and the icon is
                    // reloaded at once. createAmoadIconintervalTimer at the end then starts a new
                    // timer, since amoadUpdateTimer is null again.
                    if(amoad_load_wait_counter >= AMOAD_UPDATE_WAIT_TIME && amoadUpdateTimer!=null ){

                        amoad_load_wait_counter = 0;
                        amoadUpdateTimer.cancel();
                        amoadUpdateTimer = null;
                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                    }

                    // The margins apply because setupAmoad attached the root to a LinearLayout,
                    // whose layout params carry margins.
                    if(x>=0 && y>= 0){

                        ViewGroup.MarginLayoutParams lp =
                                (ViewGroup.MarginLayoutParams)mAmoadViewRoot.getLayoutParams();
                        lp.setMargins((int)(x * scale_rate), (int)(y * scale_rate), 0, 0);
                        mAmoadViewRoot.requestLayout();
                    }
                    mAmoadViewRoot.setVisibility(View.VISIBLE);
                    mAmoadViewRoot.addView(amoadWebView);

                    createAmoadIconintervalTimer();
                }
            }
        });
    }

    /**
     * Icon side in 640-unit space, scaled by the real screen width in setupAmoad.
     */
    private static final float amoadWebViewWidth = 114.0f;
    private static final float amoadWebViewHeight = 114.0f;

    private static VideoView mVideoView = null;
    private static LinearLayout mVideoViewRoot = null;
    /**
     * Playback position in ms, saved by pauseOpeningMovie, restored by resumeOpeningMovie and
     * reset to 0 by stopOpeningMovie.
     */
    private static int seekPoint = 0;
    /**
     * Music-stream volume from before the movie changed it; stopOpeningMovie restores it.
     */
    private static int old_volume = 0;
    /**
     * Plays the bundled opening movie over the game on the UI thread. Playback starts once the
     * video is prepared. Completion or, when enableSkipFlag is non-zero, a tap on the frame stops
     * the movie and tells native code through openingMovieEnd.
     */
    public static void playOpeningMovie(final int enableSkipFlag, final float volume){

        final boolean isEnableSkip = enableSkipFlag != 0;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int mp = ViewGroup.LayoutParams.MATCH_PARENT;
                FrameLayout fl;
                fl = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.movie_layout, null);
                fl.setLayoutParams(new ViewGroup.LayoutParams(mp,mp));
                // Each call adds another movie layout to the root; stopOpeningMovie removes all of
                // them.
                mVideoViewRoot.addView(fl);

                mVideoView = (VideoView)fl.findViewById(R.id.movie_videoView);

                // オープニング動画のリソースID
                int startmovieid = R.raw.opening_movie;
                // An android.resource URI addresses the raw resource by package name and numeric
                // id.
                String filepath = "android.resource://" + activity.getPackageName() + "/" +
                                                String.valueOf(startmovieid);
                Log.i(TAG, "filepath = " + filepath + " isEnableSkip: " + isEnableSkip);

                fl.setBackgroundColor(0);
                AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // volume scales the current music volume and is truncated: 0.75 of 7 gives 5.
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(old_volume * volume), 0);

                // Media-overlay order draws this video surface above the game's GL surface.
                mVideoView.setZOrderMediaOverlay(true);
                mVideoView.setVideoPath(filepath);
                mVideoView.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {
                    //準備が終わったら再生を始める
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVideoView.start();
                    }
                });

                mVideoView.setOnCompletionListener( new MediaPlayer.OnCompletionListener(){
                    //動画再生が完了したら呼ばれる
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion and skip both stop the movie first and then notify native
                        // code; without the skip listener the frame stays unclickable.
                        stopOpeningMovie();
                        activity.openingMovieEnd();
                    }
                });

                // スキップを有効にするか
                if (isEnableSkip) {
                    LinearLayout frame = (LinearLayout) fl.findViewById(R.id.movie_frame);
                    frame.setClickable(true);
                    frame.setOnClickListener(new View.OnClickListener() {

                        //タッチした時に呼ばれる
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "  onClick");
                            stopOpeningMovie();
                            activity.openingMovieEnd();
                        }
                    });
                }
            }
        });
    }
    /**
     * Runs on the UI thread. It restores the saved volume, stops and drops the view and clears
     * mVideoViewRoot, so later pause and resume calls find mVideoView null and do nothing.
     */
    public static void stopOpeningMovie(){
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 音量を元に戻す
                AudioManager manager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);
                if(mVideoView != null) {
                    mVideoView.setZOrderMediaOverlay(false);
                    mVideoView.stopPlayback();
                    mVideoView = null;
                }
                seekPoint = 0;
                mVideoViewRoot.removeAllViews();
            }
        });
    }
    /**
     * Saves the position only while a movie view exists.
     */
    public static void pauseOpeningMovie() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mVideoView != null) {
                    seekPoint = mVideoView.getCurrentPosition();
                }
            }
        });
    }
    /**
     * Seeks back to the position saved on pause; it does nothing once the movie has been stopped.
     */
    public static void resumeOpeningMovie() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mVideoView != null) {
                    mVideoView.seekTo(seekPoint);
                }
            }
        });
    }
    /**
     * Posted to the UI thread because native code calls this off it; hideNowLoading does the same.
     */
    public static void showNowLoading(){
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                 mNowLodingFrame.setVisibility(View.VISIBLE);
            }
        });
    }
    public static void hideNowLoading(){
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mNowLodingFrame.setVisibility(View.INVISIBLE);
            }
        });
    }

    ///////////////////////////////////////////////
    // アドジェネ
    ///////////////////////////////////////////////
    //アドジェネ 広告枠の初期化
    static void initAdgRect(final String location_id, final int tag){

        // Chooses the container by tag from the layouts added in onCreate. The rectangle and both
        // interstitials use the rectangle initializer, while the header and footer use their own.
        // An unknown tag matches no case and does nothing.
        Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (adGenerationHelper != null) {
                    switch (tag) {
                        case AdgAdType_rect: {
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_rect);
                            adGenerationHelper.initRectangle(location_id, ad_container, tag);
                            break;
                        }
                        case AdgAdType_inter_one: {
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_inter_one);
                            adGenerationHelper.initRectangle(location_id, ad_container, tag);
                            break;
                        }
                        case AdgAdType_inter_two: {
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_inter_two);
                            adGenerationHelper.initRectangle(location_id, ad_container, tag);
                            break;
                        }
                        case AdgAdType_header: {
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_header);
                            adGenerationHelper.initBannerHeader(location_id, ad_container, tag);
                            break;
                        }
                        case AdgAdType_footer: {
                            RelativeLayout ad_container = (RelativeLayout) activity.findViewById(R.id.adg_footer);
                            adGenerationHelper.initBannerFooter(location_id, ad_container, tag);
                            break;
                        }
                    }
                }
            }
        });
    }
    /**
     * Hands show or hide to the helper on the UI thread. Callers already on the UI thread still
     * post, so the change happens after they return.
     */
    static void showAdgRect(final boolean isShow, final String location_id, final int tag){

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (adGenerationHelper != null) {
                    adGenerationHelper.showRectangle(isShow, location_id, tag);
                }
            }
        });
    }

    ///////////////////////////////////////////////
    //LocalPush
    ///////////////////////////////////////////////
    public static void RequestLocalPush(int pushTimeSec, String message, String label){

        // label names the notification; CancelLocalPush with the same label removes it.
        long time = new Date().getTime();
        // Widened to long before the multiplication, so long delays do not wrap. For example,
        // 3600 s adds 3,600,000 ms to the current time.
        time += (long)pushTimeSec * 1000; //秒→ミリ秒
        Log.i(TAG, "scheduleLocalNotification::" + new Date(time));
        LocalPushManager.getInstance(activity).setLocalPush(label, message, time);

    }
    public static void CancelLocalPush(String label){
        LocalPushManager.getInstance(activity).resetLocalPush(label);
    }


    /**
     * Returns 0 if the package manager cannot find this package.
     */
    public static int getVersionCode(){
        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    ///////////////////////////////////////////////
    // レビュー投稿状態のリセット
    ///////////////////////////////////////////////
    public static void resetReviewStatus() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears AppRate's stored agreement flag so that showReviewPopup can offer the
                // dialog again.
                Log.i(TAG, "resetReviewStatus()");
                AppRate.with(activity).clearAgreeShowDialog();
            }
        });
    }

    ///////////////////////////////////////////////
    //	AppForest アフィリエイト広告
    ///////////////////////////////////////////////

    public static void sendAppForestResult(final String pid,
                                           final String scheme,
                                           final boolean optOutFlag,
                                           final String agreeComment){
    }

    ///////////////////////////////////////////////
    // AdGenerationヘッダ
    ///////////////////////////////////////////////

    // ヘッダ
    public static void showAdgenerationHeader() {
        // Posts to the UI thread, and showAdgRect posts once more. The header and footer methods
        // differ only in ad id and tag.
        Log.i(TAG, "showAdgenerationHeader()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showAdgRect(true,
                        activity.getString(R.string.adg_banner_header_adid),
                        AdgAdType_header);
            }
        });
    }
    public static void hideAdgenerationHeader(){
        Log.i(TAG, "hideAdgenerationHeader()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showAdgRect(false,
                        activity.getString(R.string.adg_banner_header_adid),
                        AdgAdType_header);
            }
        });
    }

    // フッタ
    public static void showAdgenerationFooter() {
        Log.i(TAG, "showAdgenerationFooter()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showAdgRect(true,
                        activity.getString(R.string.adg_banner_footer_adid),
                        AdgAdType_footer);
            }
        });
    }
    public static void hideAdgenerationFooter(){
        Log.i(TAG, "hideAdgenerationFooter()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showAdgRect(false,
                        activity.getString(R.string.adg_banner_footer_adid),
                        AdgAdType_footer);
            }
        });
    }

    // インタースティシャル
    public static void initAdgenerationInterstatial(){
        // Sets up the second interstitial slot. showAdgenerationInterstatial shows that same slot,
        // and its close button wired in onCreate hides it.
        Log.i(TAG, "initAdgenerationInterstatial()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                initAdgRect(activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });
    }
    public static void showAdgenerationInterstatial(){
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showAdgRect(true, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });

    }

    ///////////////////////////////////////////////
    // Admob
    ///////////////////////////////////////////////

    private static InterstitialAd mAdMobInterStatialView = null;
    private static InterstitialAd mAdMobInterStatialButtonView = null;
    private static AdView mAdmobHeaderView = null;
    private static AdView mAdmobFooterView = null;

    private static LinearLayout mAdmobHeaderViewRoot = null;
    private static LinearLayout mAdmobFooterViewRoot = null;

    /**
     * Ready flag for the interstitial. initAdmobInterstatial, the ad listener and
     * forceReloadAdmobInterstatial write it, and isReadyAdmobInterstatial reads it from whatever
     * thread native code uses.
     */
    private static boolean m_isReadyAdMobInterStatial = false;
    private static boolean m_isReadyAdMobInterStatialButton = false;

    /**
     * Admobのビューrootを作成 createAdmobViews
     */

    private static void createAdmobViews()
    {
        // Two full-screen vertical roots in one frame, one with top gravity and one with bottom,
        // so a banner added to either is centred horizontally at that edge.
        int mp = ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout admobfl;	//AdMob広告置き場
        admobfl = new FrameLayout(activity);
        admobfl.setLayoutParams(new ViewGroup.LayoutParams(mp,mp));
        activity.addContentView(admobfl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mAdmobHeaderViewRoot = new LinearLayout(activity);
        mAdmobHeaderViewRoot.setBackgroundColor(0);
        mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobHeaderViewRoot.setGravity(Gravity.CENTER | Gravity.TOP);
        mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp,mp));
        admobfl.addView(mAdmobHeaderViewRoot);

        mAdmobFooterViewRoot = new LinearLayout(activity);
        mAdmobFooterViewRoot.setBackgroundColor(0);
        mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobFooterViewRoot.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(mp,mp));
        admobfl.addView(mAdmobFooterViewRoot);
    }

    /**
     * The first call creates, attaches and loads the banner with unitID. Later calls only make it
     * visible again, so a different unitID passed after the first call is not used.
     */
    public static void showAdmobHeader(final String unitID) {
        Log.i(TAG, "showAdmobHeader()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if(mAdmobHeaderView!=null) mAdmobHeaderView.setVisibility(View.VISIBLE);
                else{
                    int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mAdmobHeaderView = new AdView(activity);
                    mAdmobHeaderView.setLayoutParams(new ViewGroup.LayoutParams(wrap, wrap));
                    mAdmobHeaderView.setAdSize(AdSize.BANNER);
                    mAdmobHeaderView.setAdUnitId(unitID);
                    mAdmobHeaderView.setVisibility(View.VISIBLE);
                    mAdmobHeaderViewRoot.addView(mAdmobHeaderView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobHeaderView.loadAd(adRequest);
                }
            }
        });

    }

    /**
     * INVISIBLE keeps the banner in place with its loaded ad, ready for the next show.
     */
    public static void hideAdmobHeader(){
        Log.i(TAG, "hideAdmobHeader()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mAdmobHeaderView!=null) mAdmobHeaderView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void showAdmobFooter(final String unitID) {
        Log.i(TAG, "showAdmobFooter()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mAdmobFooterView!=null) mAdmobFooterView.setVisibility(View.VISIBLE);
                else{
                    int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mAdmobFooterView = new AdView(activity);
                    mAdmobFooterView.setLayoutParams(new ViewGroup.LayoutParams(wrap, wrap));
                    mAdmobFooterView.setAdSize(AdSize.BANNER);
                    mAdmobFooterView.setAdUnitId(unitID);
                    mAdmobFooterView.setVisibility(View.VISIBLE);
                    mAdmobFooterViewRoot.addView(mAdmobFooterView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobFooterView.loadAd(adRequest);
                }
            }
        });

    }

    public static void hideAdmobFooter(){
        Log.i(TAG, "hideAdmobFooter()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mAdmobFooterView!=null) mAdmobFooterView.setVisibility(View.INVISIBLE);
            }
        });
    }
    /**
     * The button variants share the one interstitial and its ready flag with the plain methods.
     */
    public static void initAdmobInterstatialButton(String unitID){
        initAdmobInterstatial(unitID);
    }

    public static boolean isReadyAdmobInterstatialButton(){
        return isReadyAdmobInterstatial();
    }

    // 強制的にAdMobの広告の再ロードをおこなう
    public static void forceReloadAdmobInterstatialButton(){
        forceReloadAdmobInterstatial();
    }

    public static void showAdmobInterstatialButton(){
        showAdmobInterstatial();
    }

    /**
     * Creates the interstitial and its listener once; every call clears the flag and requests a
     * new ad. Closing the ad requests the next one, a failed load retries after 10 s, and
     * onAdLoaded sets the ready flag.
     */
    public static void initAdmobInterstatial(final String unitID){
        Log.i(TAG, "initAdmobInterstatial()");
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                m_isReadyAdMobInterStatial = false;

                if(mAdMobInterStatialView==null){

                    mAdMobInterStatialView = new InterstitialAd(activity);
                    mAdMobInterStatialView.setAdUnitId(unitID);
                    mAdMobInterStatialView.setAdListener(new AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdClosed()");
                            forceReloadAdmobInterstatial();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdFailedToLoad()");
                            // 10秒後に再ロード
                            Timer oneshot_timer = new Timer();
                            // Each failure starts a new one-shot Timer thread; the reload it calls
                            // posts back to the UI thread.
                            oneshot_timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    forceReloadAdmobInterstatial();
                                }
                            }, 10000);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdLoaded()");
                            m_isReadyAdMobInterStatial = true;
                        }
                    });
                }
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterStatialView.loadAd(adRequest);
                // Loading is asynchronous, so this read usually finds no ad yet; onAdLoaded sets
                // the flag when the load completes.
                m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
            }
        });
    }
    public static boolean isReadyAdmobInterstatial(){
        return m_isReadyAdMobInterStatial;
    }
    // 強制的にAdMobの広告の再ロードをおこなう
    public static void forceReloadAdmobInterstatial(){

        // The flag is cleared on the calling thread at once, so readers see false before the
        // posted request runs. The request uses mAdMobInterStatialView, so initAdmobInterstatial
        // must have run first.
        m_isReadyAdMobInterStatial = false;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterStatialView.loadAd(adRequest);
                m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
            }
        });
    }

    // インタースティシャルの表示
    public static void showAdmobInterstatial(){

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Shows only a loaded ad; otherwise nothing happens and native code gets no
                // callback.
                Log.i(TAG, "showAdmobInterstatial() isLoaded=" + mAdMobInterStatialView.isLoaded());
                if (mAdMobInterStatialView.isLoaded()) {
                    mAdMobInterStatialView.show();
                }
            }
        });
    }

    /**
     * Runs after the main flow's inventory query. For every SKU in skuList with an owned purchase
     * it reports to native code: true if the purchase's payload matches the stored one, otherwise
     * the stored payload is cleared and false is reported. All owned purchases are then consumed
     * together whatever the check gave, and the details fetch starts.
     */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
            Log.d(TAG, "mistresscontract::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "mistresscontract::Query inventory finished. failure");
                dismissProgress();
				return;
			} else {
				ArrayList<Purchase> inventoryPurchases = new ArrayList<Purchase>();
				Log.d(TAG, "mistresscontract::Query inventory was successful.");
				for( String sku : skuList ){
					Log.d(TAG, "mistresscontract::before request comsume:" + sku);
					Purchase purchase = inventory.getPurchase(sku);
					Log.d(TAG, "mistresscontract::before request comsume:" + purchase);
					if(purchase!=null){
						Log.d(TAG, "mistresscontract::We have purchase. Consuming it." + sku);
						inventoryPurchases.add(purchase);

                        if(verifyDeveloperPayload(purchase)) {
                        	Log.d(TAG, "mistresscontract::server_update::valid payload");
                        	onFinishedPurchase(true, sku);

                            // Chartboostに送信
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                String productId;
                                String productTitle;
                                String productDescription;
                                String price;
                                String currency;
                                String originalJson;
                                String signature;
                                // for trackInAppGooglePlayPurchaseEvent
                                productId = sku;
                                // for trackInAppGooglePlayPurchaseEvent
                                SkuDetails skuDetail = inventory.getSkuDetails(productId);
                                // The details come from this inventory. currency is fixed to JPY
                                // while price is the details' price text.
                                if (skuDetail != null && purchase != null) {
                                    originalJson = purchase.getOriginalJson();

                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        signature = "test";
                                    } else {
                                        signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(signature)) {
                                        signature = "test";
                                    }

                                    if (skuDetail != null) {
                                        productTitle = skuDetail.getTitle();
                                        productDescription = skuDetail.getDescription();
                                        price = skuDetail.getPrice();
                                        currency = "JPY";
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(productTitle, productDescription, price, currency, purchase.getSku(), originalJson, signature);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            //Chartboost End
                        } else {
                            Log.d(TAG, "mistresscontract::server_update::invalid payload");

                            // Clearing the stored payload means no later check for this SKU can
                            // match it.
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						    SharedPreferences.Editor editor = pref.edit();
							editor.putString(sku + "payload", "");
						    editor.commit();

							// 失敗した時だけ
							onFinishedPurchase(false, sku);
						}
                    }
                }

                // The spinner stays up until the multi-consume listener dismisses it.
                // getAllSkuDetails starts right away, in parallel with consumption, and either of
                // them may dismiss the spinner first.
                showProgress("","処理中...");
                // 購入済みアイテムのリストをコンシューム
                mHelper.consumeAsync(inventoryPurchases, mConsumeMultiFinishedListener);

                getAllSkuDetails();

            }
        }
    };

    /**
     * Same as mGotInventoryListener for the side-story list and helper, except that a failed query
     * also tells native code with null arrays, so the side-story screen hears back even then.
     */
    static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
            Log.d(TAG, "mistresscontract::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "mistresscontract::Query inventory finished. failure");
                dismissProgress();
                // 失敗の場合も通知する
                onSuccessGetSideStoryProductId(null, null, null, null);
				return;
			} else {
				ArrayList<Purchase> inventoryPurchases = new ArrayList<Purchase>();
				Log.d(TAG, "mistresscontract::Query inventory was successful.");
				for( String sku : skuListSideStory ){
					Log.d(TAG, "mistresscontract::before request comsume:" + sku);
					Purchase purchase = inventory.getPurchase(sku);
					Log.d(TAG, "mistresscontract::before request comsume:" + purchase);
					if(purchase!=null){
						Log.d(TAG, "mistresscontract::We have purchase. Consuming it." + sku);
						inventoryPurchases.add(purchase);

                        // The payload is stored by createPayload under sku + "payload".
                        if(verifyDeveloperSideStoryPayload(purchase)) {
                        	Log.d(TAG, "mistresscontract::server_update::valid payload");
                        	onFinishedSideStoryPurchase(true, sku);
                        	Log.d(TAG, "mistresscontract::onFinishedSideStoryPurchase::");

                            // Chartboostに送信
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                String productId;
                                String productTitle;
                                String productDescription;
                                String price;
                                String currency;
                                String originalJson;
                                String signature;
                                // for trackInAppGooglePlayPurchaseEvent
                                productId = sku;
                                // for trackInAppGooglePlayPurchaseEvent
                                SkuDetails skuDetail = inventory.getSkuDetails(productId);
                                if (skuDetail != null && purchase != null) {
                                    originalJson = purchase.getOriginalJson();

                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        signature = "test";
                                    } else {
                                        signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(signature)) {
                                        signature = "test";
                                    }

                                    if (skuDetail != null) {
                                        productTitle = skuDetail.getTitle();
                                        productDescription = skuDetail.getDescription();
                                        price = skuDetail.getPrice();
                                        currency = "JPY";
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(productTitle, productDescription, price, currency, purchase.getSku(), originalJson, signature);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            //Chartboost End
                        } else {
                            Log.d(TAG, "mistresscontract::server_update::invalid payload");

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						    SharedPreferences.Editor editor = pref.edit();
							editor.putString(sku + "payload", "");
						    editor.commit();

							// 失敗した時だけ
							onFinishedSideStoryPurchase(false, sku);
						}
                    }
                }

                showProgress("","処理中...");
                // 購入済みアイテムのリストをコンシューム
                mHelperSideStory.consumeAsync(inventoryPurchases, mSideStoryConsumeMultiFinishedListener);

                getAllSideStorySkuDetails();

            }
        }
    };

    /**
     * Both branches only dismiss the spinner; the result does not reach native code, which the
     * purchase listener has already told.
     */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

            Log.d(TAG, "mistresscontract::Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isFailure() || mHelper == null) {
				// アイテム消費失敗
                Log.d(TAG, "mistresscontract::End consumption flow. failure");
                dismissProgress();
            } else {
				// アイテム消費を正しく行えたら
                Log.d(TAG, "mistresscontract::End consumption flow.");
                dismissProgress();
			}
		}
    };

    static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

            Log.d(TAG, "mistresscontract::Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isFailure() || mHelperSideStory == null) {
				// アイテム消費失敗
                Log.d(TAG, "mistresscontract::End consumption flow. failure");
                dismissProgress();
            } else {
				// アイテム消費を正しく行えたら
                Log.d(TAG, "mistresscontract::End consumption flow.");
                dismissProgress();
			}
		}
    };

    /**
     * Stops at the first failed result. A failure, a disposed helper and full success all end by
     * dismissing the spinner; only the log line differs. The side-story and bonus-story versions
     * below do the same with their own helpers.
     */
    static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {

            Log.d(TAG, "mistresscontract::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

			for( IabResult result : results ){
				if (result.isFailure() || mHelper == null) {
					// アイテム消費失敗
                    Log.d(TAG, "mistresscontract::End consumption flow. failure");
                    dismissProgress();
					return;
				}
			}
            Log.d(TAG, "mistresscontract::End consumption flow.");
            dismissProgress();

		}
	};

    static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {

            Log.d(TAG, "mistresscontract::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

			for( IabResult result : results ){
				if (result.isFailure() || mHelperSideStory == null) {
					// アイテム消費失敗
                    Log.d(TAG, "mistresscontract::End consumption flow. failure");
                    dismissProgress();
					return;
				}
			}
            Log.d(TAG, "mistresscontract::End consumption flow.");
            dismissProgress();

		}
	};

    /// おまけストーリー用
    static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Bonus-story version of mGotInventoryListener. It uses skuListBonusStory,
		// mHelperBonusStory and verifyDeveloperBonusStoryPayload, and it sends no native callback when
		// the query fails.
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
            Log.d(TAG, "mistresscontract::Query inventory finished.");
			if (result.isFailure()) {
				Log.d(TAG, "mistresscontract::Query inventory finished. failure");
                dismissProgress();
				return;
			} else {
				ArrayList<Purchase> inventoryPurchases = new ArrayList<Purchase>();
				Log.d(TAG, "mistresscontract::Query inventory was successful.");
				for( String sku : skuListBonusStory ){
					Log.d(TAG, "mistresscontract::before request comsume:" + sku);
					Purchase purchase = inventory.getPurchase(sku);
					Log.d(TAG, "mistresscontract::before request comsume:" + purchase);
					if(purchase!=null){
						Log.d(TAG, "mistresscontract::We have purchase. Consuming it." + sku);
						inventoryPurchases.add(purchase);

                        if(verifyDeveloperBonusStoryPayload(purchase)) {
                        	Log.d(TAG, "mistresscontract::server_update::valid payload");

                        	// NativeMethod::Purchased
                        	onFinishedBonusStoryPurchase(true, sku);
                        	Log.d(TAG, "mistresscontract::onFinishedBonusStoryPurchase::");

                            // Chartboostに送信
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                String productId;
                                String productTitle;
                                String productDescription;
                                String price;
                                String currency;
                                String originalJson;
                                String signature;
                                // for trackInAppGooglePlayPurchaseEvent
                                productId = sku;
                                // for trackInAppGooglePlayPurchaseEvent
                                SkuDetails skuDetail = inventory.getSkuDetails(productId);
                                if (skuDetail != null && purchase != null) {
                                    originalJson = purchase.getOriginalJson();

                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        signature = "test";
                                    } else {
                                        signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(signature)) {
                                        signature = "test";
                                    }

                                    if (skuDetail != null) {
                                        productTitle = skuDetail.getTitle();
                                        productDescription = skuDetail.getDescription();
                                        price = skuDetail.getPrice();
                                        currency = "JPY";
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(productTitle, productDescription, price, currency, purchase.getSku(), originalJson, signature);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            //Chartboost End
                        } else {
                            Log.d(TAG, "mistresscontract::server_update::invalid payload");

                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
						    SharedPreferences.Editor editor = pref.edit();
							editor.putString(sku + "payload", "");
						    editor.commit();

							// 失敗した時だけ
							onFinishedBonusStoryPurchase(false, sku);
						}
                    }
                }

                showProgress("","処理中...");
                // 購入済みアイテムのリストをコンシューム
                mHelperBonusStory.consumeAsync(inventoryPurchases, mBonusStoryConsumeMultiFinishedListener);

                getAllBonusStorySkuDetails();

            }
        }
    };

    /**
     * Bonus-story version of mConsumeFinishedListener; it checks mHelperBonusStory for null.
     */
    static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

            Log.d(TAG, "mistresscontract::Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isFailure() || mHelperBonusStory == null) {
				// アイテム消費失敗
                Log.d(TAG, "mistresscontract::End consumption flow. failure");
                dismissProgress();
            } else {
				// アイテム消費を正しく行えたら
                Log.d(TAG, "mistresscontract::End consumption flow.");
                dismissProgress();
			}
		}
    };

    static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

		@Override
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {

            Log.d(TAG, "mistresscontract::Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

			for( IabResult result : results ){
				if (result.isFailure() || mHelperBonusStory == null) {
					// アイテム消費失敗
                    Log.d(TAG, "mistresscontract::End consumption flow. failure");
                    dismissProgress();
					return;
				}
			}

            Log.d(TAG, "mistresscontract::End consumption flow.");
            dismissProgress();
		}
	};

    // C → Native Method
    public static void getSkuDetailsList(final String[] list)
    {
        // Entry point from native code. It copies the SKU array, builds a new helper and starts
        // setup; a successful setup queries owned purchases, which leads to mGotInventoryListener
        // and then getAllSkuDetails. A failed setup only dismisses the spinner.
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                showProgress("");
                skuList = new ArrayList<String>();
                int size = list.length;
                for( int i=0; i<size; i++ ){
                    skuList.add(list[i]);
                }

                // Each call builds a new helper with debug logging off; the bonus-story flow turns
                // logging on.
                mHelper = new IabHelper(activity, base64EncodedPublicKey);
                mHelper.enableDebugLogging(false);
                Log.d(TAG, "mistresscontract::Starting setup.");
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                	public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "mistresscontract::Setup finished.");
						if (!result.isSuccess()) {
                            dismissProgress();
							return;
						}
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				});

            }
        });
    }

    /// Native Method
    public static void getSideStorySkuDetailsList(final String[] list)
    {
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                showProgress("");
                skuListSideStory = new ArrayList<String>();
                int size = list.length;
                for( int i=0; i<size; i++ ){
                    skuListSideStory.add(list[i]);
                }

                mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);
                mHelperSideStory.enableDebugLogging(false);
                Log.d(TAG, "mistresscontract::Starting setup.");
                mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                	public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "mistresscontract::Setup finished.");
						if (!result.isSuccess()) {
                            dismissProgress();
							return;
						}
						mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
					}
				});
            }
        });
    }

    public static void getAllSkuDetails() {

        // Runs the blocking details query for every SKU in skuList. The arrays are filled in
        // skuList order and sent only if each SKU has details. With three SKUs where the second
        // has none, only the first is cached, the loop stops, and onSuccessGetProductId is not
        // called.
        Thread getProductsThread = new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "mistresscontract::getAllSkuDetails:start");
                boolean hasProductID = true;

                Inventory inv = null;
                try {
                    inv = mHelper.queryInventory(true, skuList);
                } catch (IabException e1) {
                    Log.d(TAG, "mistresscontract::getAllSkuDetails:IabException");
                    e1.printStackTrace();
                    hasProductID = false;
                }

                if (inv != null && hasProductID) {
                    int size = skuList.size();
                    Log.d(TAG, "mistresscontract::getAllSkuDetails::" + size);
                    String[] productIDs = new String[size];
                    String[] titles = new String[size];
                    String[] descs = new String[size];
                    String[] prices = new String[size];
                    // p equals i at each store, because the loop breaks at the first gap, so the
                    // arrays sent never have holes.
                    int p = 0;
                    for (int i = 0; i < size; i++) {
                        if (!inv.hasDetails(skuList.get(i))) {
                            hasProductID = false;
                            break;
                        } else {
                            SkuDetails item = inv.getSkuDetails(skuList.get(i));

                            skuDetailsList.put(item.getSku(), item);	// Chartboost用に保存する

                            prices[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            titles[p] = item.getTitle();
                            descs[p] = item.getDescription();

                            p += 1;
                            Log.d(TAG, "mistresscontract::getAllSkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "mistresscontract::getAllSkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "mistresscontract::getAllSkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "mistresscontract::getAllSkuDetails::desc:" + item.getDescription());

                        }
                    }
                    if (hasProductID) {

                        dismissProgress();

                        onSuccessGetProductId(productIDs, titles, descs, prices);
                    }
                } else {
                    hasProductID = false;
                }

                if (!hasProductID) {
                    dismissProgress();
                }

            }
        });
        // The blocking queryInventory runs on its own thread, so the UI thread that calls this
        // stays free; the native callbacks and dismissProgress come from that thread.
        getProductsThread.start();
    }

    /**
     * Same as getAllSkuDetails for skuListSideStory and its cache, but a failed query or a missing
     * detail also calls onSuccessGetSideStoryProductId with null arrays.
     */
    public static void getAllSideStorySkuDetails() {

        Thread getProductsThread = new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "mistresscontract::getAllSkuDetails:start");
                boolean hasProductID = true;

                Inventory inv = null;
                try {
                    inv = mHelperSideStory.queryInventory(true, skuListSideStory);
                } catch (IabException e1) {
                    Log.d(TAG, "mistresscontract::getAllSkuDetails:IabException");
                    e1.printStackTrace();
                    hasProductID = false;
                }

                if (inv != null && hasProductID) {
                    int size = skuListSideStory.size();
                    Log.d(TAG, "mistresscontract::getAllSkuDetails::" + size);
                    String[] productIDs = new String[size];
                    String[] titles = new String[size];
                    String[] descs = new String[size];
                    String[] prices = new String[size];
                    int p = 0;
                    for (int i = 0; i < size; i++) {
                        if (!inv.hasDetails(skuListSideStory.get(i))) {
                            hasProductID = false;
                            break;
                        } else {
                            SkuDetails item = inv.getSkuDetails(skuListSideStory.get(i));

                            skuDetailsListSideStory.put(item.getSku(), item);	// Chartboost用に保存する

                            prices[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            titles[p] = item.getTitle();
                            descs[p] = item.getDescription();

                            p += 1;
                            Log.d(TAG, "mistresscontract::getAllSideStorySkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "mistresscontract::getAllSideStorySkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "mistresscontract::getAllSideStorySkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "mistresscontract::getAllSideStorySkuDetails::desc:" + item.getDescription());

                        }
                    }
                    if (hasProductID) {

                        // チェックダイアログを消す
                        dismissProgress();

                        // ネイティブへ通知
                        onSuccessGetSideStoryProductId(productIDs, titles, descs, prices);
                    }
                } else {
                    hasProductID = false;
                }

                if (!hasProductID) {
                    // チェックダイアログを消す
                    dismissProgress();

                    // 失敗もネイティブへ通知
                    onSuccessGetSideStoryProductId(null, null, null, null);
                }

            }
        });
        getProductsThread.start();
    }

    public static void getBonusStorySkuDetailsList(final String[] list)
    {
        // Like getSkuDetailsList for the bonus-story list and helper, with the helper's debug
        // logging on.
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                showProgress("");
                skuListBonusStory = new ArrayList<String>();
                int size = list.length;
                for( int i=0; i<size; i++ ){
                    skuListBonusStory.add(list[i]);
                }

                mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);
                mHelperBonusStory.enableDebugLogging(true);
                Log.d(TAG, "mistresscontract::Starting setup.");
                mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                	public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "mistresscontract::Setup finished.");
						if (!result.isSuccess()) {
                            dismissProgress();
							return;
						}
						mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
					}
				});
            }
        });
    }

    /**
     * Same as getAllSideStorySkuDetails for the bonus-story list and cache; any failure sends
     * onSuccessGetBonusStoryProductId with null arrays.
     */
    public static void getAllBonusStorySkuDetails() {

        Thread getProductsThread = new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(TAG, "mistresscontract::getAllSkuDetails:start");
                boolean hasProductID = true;

                Inventory inv = null;
                try {
                    inv = mHelperBonusStory.queryInventory(true, skuListBonusStory);
                } catch (IabException e1) {
                    Log.d(TAG, "mistresscontract::getAllSkuDetails:IabException");
                    e1.printStackTrace();
                    hasProductID = false;
                }

                if (inv != null && hasProductID) {
                    int size = skuListBonusStory.size();
                    Log.d(TAG, "mistresscontract::getAllSkuDetails::" + size);
                    String[] productIDs = new String[size];
                    String[] titles = new String[size];
                    String[] descs = new String[size];
                    String[] prices = new String[size];
                    int p = 0;
                    for (int i = 0; i < size; i++) {
                        if (!inv.hasDetails(skuListBonusStory.get(i))) {
                            hasProductID = false;
                            break;
                        } else {
                            SkuDetails item = inv.getSkuDetails(skuListBonusStory.get(i));

                            skuDetailsListBonusStory.put(item.getSku(), item);	// Chartboost用に保存する

                            prices[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            titles[p] = item.getTitle();
                            descs[p] = item.getDescription();

                            p += 1;
                            Log.d(TAG, "mistresscontract::getAllBonusStorySkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "mistresscontract::getAllBonusStorySkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "mistresscontract::getAllBonusStorySkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "mistresscontract::getAllBonusStorySkuDetails::desc:" + item.getDescription());

                        }
                    }
                    if (hasProductID) {

                        // チェックダイアログを消す
                        dismissProgress();

                        // ネイティブへ通知
                        onSuccessGetBonusStoryProductId(productIDs, titles, descs, prices);
                    }
                } else {
                    hasProductID = false;
                }

                if (!hasProductID) {
                    // チェックダイアログを消す
                    dismissProgress();

                    // 失敗もネイティブへ通知
                    onSuccessGetBonusStoryProductId(null, null, null, null);
                }

            }
        });
        getProductsThread.start();
    }

    // C → Native Method
    public static void purchaseProductId(final String productId) {
        // Starts the purchase with a new payload stored under productId + "payload", then calls
        // onPurchase at once. That call does not wait: the result arrives later through
        // onActivityResult and mPurchaseFinishedListener.
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST,
                        mPurchaseFinishedListener, createPayload(productId));

                onPurchase(productId);
            }
        });
    }

    // Native Method
    public static void purchaseSideStoryProductId(final String productId) {
        // Side-story launch; RC_REQUEST_SIDESTORY routes the result to mHelperSideStory.
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY,
                		mSideStoryPurchaseFinishedListener, createPayload(productId));

                onSideStoryPurchase(productId);
            }
        });
    }

    // Native Method
    public static void purchaseBonusStoryProductId(final String productId) {

        // Bonus-story launch; RC_REQUEST_BONUSSTORY routes the result to mHelperBonusStory.
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY,
                		mBonusStoryPurchaseFinishedListener, createPayload(productId));

                onBonusStoryPurchase(productId);
            }
        });
    }

    /**
     * A failed purchase returns with no native callback and no spinner. For a SKU of this flow the
     * purchase is consumed first and its payload checked next: a match reports true and sends
     * Chartboost, Adbrix and Adjust events; a mismatch reports false. The consume runs in both
     * cases.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,Purchase purchase) {
			if (result.isFailure()) {
				return;
			}
			for( String sku : skuList ){
				if(purchase.getSku().equals(sku)){

	                showProgress("", "処理中...");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

                    if(verifyDeveloperPayload(purchase)) {

                        // Chartboostに送信
                        Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                        try {
                            Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                            String productId;
                            String productTitle;
                            String productDescription;
                            String price;
                            String currency;
                            String originalJson;
                            String signature;
                            // for trackInAppGooglePlayPurchaseEvent
                            productId = sku;
                            // for trackInAppGooglePlayPurchaseEvent
                            SkuDetails skuDetail = skuDetailsList.get(productId);
                            if (skuDetail != null && purchase != null) {
                                originalJson = purchase.getOriginalJson();

                                if (TextUtils.isEmpty(purchase.getSignature())) {
                                    signature = "test";
                                } else {
                                    signature = purchase.getSignature();
                                }
                                if (TextUtils.isEmpty(signature)) {
                                    signature = "test";
                                }

                                if (skuDetail != null) {
                                    productTitle = skuDetail.getTitle();
                                    productDescription = skuDetail.getDescription();
                                    price = skuDetail.getPrice();
                                    currency = "JPY";
                                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(productTitle, productDescription, price, currency, purchase.getSku(), originalJson, signature);
                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage());
                        }
                        //Chartboost End

						// Native Method
						onFinishedPurchase(true, sku);

						// 課金コンバージョン解析用(Adjust)
						IgawAdbrix.buy(sku);
						// Adjust gets an event only for SKUs that AdjustPurchaseEvent knows, with
						// revenue in JPY at its price.
						AdjustPurchaseEvent ape = AdjustPurchaseEvent.getPurchaseEvent(sku);
						if (ape != null) {
							AdjustEvent event = new AdjustEvent(ape.getAdjustToken());
							event.setRevenue(ape.getPrice(), "JPY");
							Adjust.trackEvent(event);
						}

                    } else {
                        // Native Method
                        onFinishedPurchase(false, sku);
					}
				}
			}
		}
	};

    /**
     * Same as mPurchaseFinishedListener for the side-story list, helper and details cache. It
     * checks the payload with verifyDeveloperPayload, which reads the same key as the side-story
     * variant.
     */
    static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result,Purchase purchase) {
			if (result.isFailure()) {
				return;
			}
			for( String sku : skuListSideStory ){
				if(purchase.getSku().equals(sku)){

	                showProgress("", "処理中...");
					mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);

                    if(verifyDeveloperPayload(purchase)) {

                        // Chartboostに送信
                        Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                        try {
                            Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                            String productId;
                            String productTitle;
                            String productDescription;
                            String price;
                            String currency;
                            String originalJson;
                            String signature;
                            // for trackInAppGooglePlayPurchaseEvent
                            productId = sku;
                            // for trackInAppGooglePlayPurchaseEvent
                            SkuDetails skuDetail = skuDetailsListSideStory.get(productId);
                            if (skuDetail != null && purchase != null) {
                                originalJson = purchase.getOriginalJson();

                                if (TextUtils.isEmpty(purchase.getSignature())) {
                                    signature = "test";
                                } else {
                                    signature = purchase.getSignature();
                                }
                                if (TextUtils.isEmpty(signature)) {
                                    signature = "test";
                                }

                                if (skuDetail != null) {
                                    productTitle = skuDetail.getTitle();
                                    productDescription = skuDetail.getDescription();
                                    price = skuDetail.getPrice();
                                    currency = "JPY";
                                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(productTitle, productDescription, price, currency, purchase.getSku(), originalJson, signature);
                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage());
                        }
                        //Chartboost End

	                    // Native Method
	                    onFinishedSideStoryPurchase(true, sku);

	                    // 課金コンバージョン解析用(Adjust)
						IgawAdbrix.buy(sku);
	                    Log.i(TAG, "OnIabPurchaseFinishedListener::");
						AdjustPurchaseEvent ape = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
						if (ape != null) {
							AdjustEvent event = new AdjustEvent(ape.getAdjustToken());
							event.setRevenue(ape.getPrice(), "JPY");
							Adjust.trackEvent(event);
						}
                    } else {
						// Native Method
                        onFinishedSideStoryPurchase(false, sku);
					}
				}
			}
		}
	};

    /**
     * Same again for the bonus-story list, helper and cache, with its own Adjust lookup.
     */
    static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		public void onIabPurchaseFinished(IabResult result,Purchase purchase) {
			if (result.isFailure()) {
				return;
			}
            Log.d(TAG,"[Bonus]onIabPurchaseFinished. result.isFailure()="+result.isFailure());
			for( String sku : skuListBonusStory ){
				if(purchase.getSku().equals(sku)){

	                showProgress("", "処理中...");
					mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);

                    if(verifyDeveloperPayload(purchase)) {

                        // Chartboostに送信
                        Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                        try {
                            Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                            String productId;
                            String productTitle;
                            String productDescription;
                            String price;
                            String currency;
                            String originalJson;
                            String signature;
                            // for trackInAppGooglePlayPurchaseEvent
                            productId = sku;
                            // for trackInAppGooglePlayPurchaseEvent
                            SkuDetails skuDetail = skuDetailsListBonusStory.get(productId);
                            if (skuDetail != null && purchase != null) {
                                originalJson = purchase.getOriginalJson();

                                if (TextUtils.isEmpty(purchase.getSignature())) {
                                    signature = "test";
                                } else {
                                    signature = purchase.getSignature();
                                }
                                if (TextUtils.isEmpty(signature)) {
                                    signature = "test";
                                }

                                if (skuDetail != null) {
                                    productTitle = skuDetail.getTitle();
                                    productDescription = skuDetail.getDescription();
                                    price = skuDetail.getPrice();
                                    currency = "JPY";
                                    CBAnalytics.trackInAppGooglePlayPurchaseEvent(productTitle, productDescription, price, currency, purchase.getSku(), originalJson, signature);
                                }
                            }
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage());
                        }
                        //Chartboost End

	                    onFinishedBonusStoryPurchase(true, sku);

						IgawAdbrix.buy(sku);
	                    Log.i(TAG, "OnIabPurchaseFinishedListener::");
						AdjustPurchaseEvent ape = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
						if (ape != null) {
							AdjustEvent event = new AdjustEvent(ape.getAdjustToken());
							event.setRevenue(ape.getPrice(), "JPY");
							Adjust.trackEvent(event);
						}
                    } else {
                        onFinishedBonusStoryPurchase(false, sku);
					}
				}
			}
		}
	};

    /**
     * Builds the payload from the current time: the MD5 digest of the formatted timestamp,
     * Base64-encoded, so the 16-byte digest becomes 24 characters. If MD5 or UTF-8 were
     * unavailable, the raw timestamp would be used instead. Storing it under productId + "payload"
     * overwrites any earlier one, so only the newest attempt for a product can verify.
     */
    static String createPayload( String productId ){
		Date date = new Date();
	    // The timestamp includes milliseconds and the zone, using the default locale's day name.
	    DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");

	    String time = df.format(date);
	    String payload = time;

	    MessageDigest digest;
	    try {
			digest = MessageDigest.getInstance("MD5");
			byte[] src = digest.digest(time.getBytes());
			byte[] dst = Base64.encodeBase64(src);
			payload = new String(dst, "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(productId + "payload", payload);
		// commit writes synchronously, so the payload is stored before the purchase flow starts.
		editor.commit();

        return payload;
	}
	
	/**
	 * Compares the purchase's developer payload with the one createPayload stored for its SKU. The
	 * inventory listeners clear that stored value when the two differ.
	 */
	static boolean verifyDeveloperPayload( Purchase p ){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");

		String payload = p.getDeveloperPayload();
		
		return payload.equals(lc_payload);
	}

    /**
     * Same check as verifyDeveloperPayload, against the key createPayload stores, sku + "payload".
     */
    static boolean verifyDeveloperSideStoryPayload( Purchase p ){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");

		String payload = p.getDeveloperPayload();

		return payload.equals(lc_payload);
	}

    /**
     * Same check as verifyDeveloperPayload, against the key createPayload stores, sku + "payload".
     */
    static boolean verifyDeveloperBonusStoryPayload( Purchase p ){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");

		String payload = p.getDeveloperPayload();

		return payload.equals(lc_payload);
	}

    /**
     * Posts to the UI thread, and the two-argument form posts again, so the dialog appears two
     * message-loop turns later with the loading text.
     */
    protected static void showProgress(String title){
        final String lc_title = title;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(lc_title, "ロード中...");
            }
        });
    }

	/**
	 * Title and message are set together each time, so the dialog shows whichever call ran last.
	 */
	protected static void showProgress(String title, String pMessage)
	{
        final String lc_title = title;
        final String lc_message = pMessage;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                _progress.setTitle(lc_title);
                _progress.setMessage(lc_message);
				_progress.show();
			}
		});

	}

	/**
	 * cancel closes the dialog and also fires any cancel listener. Unlike showProgress, this does
	 * not post to the UI thread.
	 */
	protected static void dismissProgress()
	{
		if( _progress.isShowing()) {
			_progress.cancel();
		}
	}
	
	/**
	 * ACTION_SENDTO with a mailto URI offers only mail apps; subject and body go as extras.
	 */
	public static void sendMail(final String address, final String subject, final String text)
	{
    	//メール送信
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
            	Intent intent = new Intent();  
                intent.setAction(Intent.ACTION_SENDTO);  
                intent.setData(Uri.parse("mailto:" + address));  
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, text);  
                activity.startActivity(intent);
            	
            }
        });

	}

	//=========================================
	// 動画広告
	//=========================================
	private AdColonyHelper adColonyHelper = null;
	/**
	 * Zone ids returned by the helper's init; BaseHelper.getZoneIdByReqCode picks from these by
	 * request code and priority.
	 */
	private List<String> adColonyZoneIdList;

	private MaioHelper maioHelper = null;
	private List<String> maioZoneIdList;
	
	private VungleHelper vungleHelper = null;
	private SmaADHelper smaADHelper = null;

	//================================
	// 動画広告の初期化
	public static void initMovieAd(final int init_target, final int movie_type) {
		// Builds the helper for one network per call, chosen by movie_type, and only when
		// init_target is AD_MOVIE_INIT_DIRECT. The Chartboost helper already exists from onCreate,
		// so its case only caches the reward movie. Each finish callback goes to that network's
		// native method; only SMAAD and Chartboost forward end-card closes.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Asks for the overlay permission on every call, before any network is set up.
				KonectNotificationsAPI.requestOverlayPermission(activity, true);

				if (init_target == BaseHelper.AD_MOVIE_INIT_DIRECT) {
					if (movie_type == BaseHelper.AD_MOVIE_TYPE_Adcolony) {
						activity.adColonyHelper = new AdColonyHelper();
						activity.adColonyZoneIdList = activity.adColonyHelper
								.init(activity,
										new MovieAdFinishListener() {
											@Override
											public void onAdFinished(
													boolean isShown, int req_code) {
												onAdColonyAdFinished(isShown,
														req_code);
											}

                                            @Override
                                            public void onCloseEndCard() {
                                            }
										});
						for(int i=0;i<activity.adColonyZoneIdList.size();i++) {
							Log.w("initMovieAd", "adColonyZoneIdList[" + i + "]: " + activity.adColonyZoneIdList.get(i));
						}
					} else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Maio) {
						activity.maioHelper = new MaioHelper();
						activity.maioZoneIdList = activity.maioHelper
								.init(activity, new MovieAdFinishListener() {
									@Override
									public void onAdFinished(boolean isShown,
											int req_code) {
										onMaioAdFinished(isShown, req_code);
									}

                                    @Override
                                    public void onCloseEndCard() {
                                    }
								});
						for(int i=0;i<activity.maioZoneIdList.size();i++) {
							Log.w("initMovieAd", "maioZoneIdList[" + i + "]: " + activity.maioZoneIdList.get(i));
						}						
					} else if( movie_type == BaseHelper.AD_MOVIE_TYPE_Vungle){
						activity.vungleHelper = new VungleHelper();
						activity.vungleHelper.init(activity,
								new MovieAdFinishListener() {
									@Override
									public void onAdFinished(boolean isShown,
											int req_code) {
										onVungleAdFinished(isShown, req_code);
									}

                                    @Override
                                    public void onCloseEndCard() {
                                    }
								});
					} else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Smaad) {

						//SMAAD　SDKヘルパー
						activity.smaADHelper = new SmaADHelper();
						activity.smaADHelper.init(activity, new MovieAdFinishListener() {
							@Override
							public void onAdFinished(boolean isShown, int req_code) {
								onSmaadAdFinished(isShown, req_code);
							}

                            @Override
                            public void onCloseEndCard() {
                                onSmaadCloseEndCard();
                            }
                        });

                    } else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Chartboost) {
                        cacheCBMovie();
					}
				}
			}
		});
	}
	//================================
	// アドカラニー
	public static int getAdColonyState(int req_code) {
		// -1 means the helper was never created; other values are the helper's state for the zone
		// matched to req_code at priority 0.
		return (activity.adColonyHelper == null) ? -1 : activity.adColonyHelper.getState(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0));
	}

	/**
	 * False until initMovieAd has built the AdColony helper.
	 */
	public static boolean isReadyAdColony(int req_code) {
		return (activity.adColonyHelper != null) ? activity.adColonyHelper
				.isReady(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0)) : false;
	}

	/**
	 * With no helper, native code is told at once that nothing was shown, so it never waits for a
	 * callback.
	 */
	public static void showAdColony(final int req_code) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.adColonyHelper == null) {
					onAdColonyAdFinished(false, req_code);
				} else {
					activity.adColonyHelper
							.show(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0), req_code);
				}
			}
		});
	}

	//================================
	// マイオ
	//================================
	public static int getMaioState(int req_code) {
		// Combines both priority zones, with a helper state of 0 meaning ready: 0 when both are
		// ready, 2 when only low is, 3 when only high is, 1 when neither is.
		if (activity.maioHelper == null) {
			return -1;
		} else {
			boolean is_ready_high = ( activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH)) == 0);

			int state_low = activity.maioHelper.getState( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW) );

			if (state_low == 0) {
				return (is_ready_high == true ? 0 : 2);
			} else {
				return (is_ready_high == true ? 3 : 1);
			}
		}
	}

	/**
	 * The non-short-circuit | queries both zones; the result is true if either is ready.
	 */
	public static boolean isReadyMaio(int req_code) {
		return (activity.maioHelper == null) ? false : activity.maioHelper.isReady( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH) )
			| activity.maioHelper.isReady( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW) );
	}

	/**
	 * Prefers the high-priority zone and falls back to the low one; if neither is ready, native
	 * code gets a not-shown callback.
	 */
	public static void showMaio(final int req_code) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.maioHelper == null) {
					onMaioAdFinished(false, req_code);
				} else {
					if (activity.maioHelper.isReady( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH) )) {
						activity.maioHelper.show( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH), req_code);
					} else if (activity.maioHelper.isReady( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW) ) ) {
						activity.maioHelper.show( BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW), req_code);
					} else {
						onMaioAdFinished(false, req_code);
					}
				}
			}

		});
	}

	//================================
	// バングル
	//================================
	public static int getVungleState() {
		// Vungle's state and readiness take no zone or request code.
		return (activity.vungleHelper == null) ? -1 : activity.vungleHelper
				.getState();
	}
	
	public static boolean isReadyVungle() {
		return (activity.vungleHelper == null) ? false : activity.vungleHelper.isReady();
	}

	public static void showVungle(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (activity.vungleHelper == null) {
					onVungleAdFinished(false, req_code);
				} else {
					activity.vungleHelper.show(req_code);
				}
			}
			
		});
	}

	//================================
	// SMAAD
	//================================
	public static int getSmaadState(int req_code) {
		// -1 means the SMAAD helper was never created.
		return (activity.smaADHelper == null) ? -1 : activity.smaADHelper
				.getState();
	}

	public static boolean isReadySmaad(int req_code) {
		return (activity.smaADHelper == null) ? false : activity.smaADHelper.isReady();
	}

	public static void showSmaad(final int req_code) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.smaADHelper == null) {
					onSmaadAdFinished(false, req_code);
				} else {
					activity.smaADHelper.show(req_code);
				}
			}

		});
	}

	//================================
	// 解説に表示するリコメンドWEBView
	//================================
	public static void showRecmWebView(String url){
		// Loads the URL into the recommendation view; dispatchKeyEvent sends Back into that view
		// while it is open.
		RecmWebView.loadurl(activity, url);
	}

	//================================
	// Chartboost 
	//================================
	ChartboostHelper mChartboostHelper = null;

	/**
	 * Called from onCreate, so once onCreate has finished the lifecycle methods find the helper.
	 * Both finish and end-card callbacks go to native code.
	 */
	public void initCB() {
		mChartboostHelper = new ChartboostHelper();
		mChartboostHelper.init(activity, new MovieAdFinishListener() {
			@Override
			public void onAdFinished(boolean isShown, int req_code) {
				onCBAdFinished(isShown, req_code);
			}

			@Override
			public void onCloseEndCard() {
				onCBCloseEndCard();
			}
		});
	}

	/**
	 * Each Chartboost ad kind is addressed by a location string from resources.
	 */
	public static int getCBMovieState(int req_code) {
		return (activity.mChartboostHelper == null) ? -1
				: activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
	}

	public static boolean isReadyCBMovie(int req_code) {
		return (activity.mChartboostHelper == null) ? false
				: activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
	}

	/**
	 * A missing or unready reward movie is reported to native code at once as not shown.
	 */
	public static void showCBMovie(final int req_code) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.mChartboostHelper == null) {
					onCBAdFinished(false, req_code);
				} else {
                    if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))) {
                        activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
					} else {
                        onCBAdFinished(false, req_code);
					}
				}
			}

		});
    }

    static int getCBInterstitialState() {
        return (activity.mChartboostHelper == null) ? -1
                : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
    }

    public static boolean isReadyCBInterstitial() {
        return (activity.mChartboostHelper == null) ? false
                : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
    }

    /**
     * Unlike the reward movie, a missing or unready interstitial is skipped with no callback; it
     * is shown with request code 0.
     */
    public static void showCBInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null
                        && activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))) {
                    activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial), 0);
                }
            }
        });
    }

    public static int getCBStoryEndInterstitialMovieState() {
        return (activity.mChartboostHelper == null) ? -1
                : activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
    }

    public static boolean isReadyCBStoryEndInterstitial() {
        return (activity.mChartboostHelper == null) ? false
                : activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
    }

    public static void showCBStoryEndInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null
                        && activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))) {
                    activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location), 0);
                }
            }
        });
    }

    /**
     * Starts caching the reward movie; initMovieAd with the Chartboost type calls this too.
     */
    public static void cacheCBMovie() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null) {
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
                }
            }
        });
    }

    public static void cacheCBInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null) {
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
                }
            }
        });
    }

    public static void cacheCBStoryEndInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper != null) {
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
                }
            }
        });
    }

    // Chartboost end

	//================================
	// App Indexing
	//================================
	public void initGoogleApi() {
		// Must run before onStart, which connects mClient and builds its Action from these fields.
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		mUrl = Uri.parse(activity.getString(R.string.appindexing_api_url));
		mTitle = activity.getString(R.string.appindexing_api_title);
		mDescription = activity.getString(R.string.appindexing_api_description);
	}

	/**
	 * Builds a completed view action for the app's page. onStart and onStop each build one from
	 * the same fields, so the end matches the start.
	 */
	public Action getAction() {
		Thing object = new Thing.Builder()
				.setName(mTitle)
				.setDescription(mDescription)
				.setUrl(mUrl)
				.build();
		return new Action.Builder("http://schema.org/ViewAction")
				.setObject(object)
				.setActionStatus("http://schema.org/CompletedActionStatus")
				.build();
	}

	//================================
	// SessionM
	//================================
	public static void showRakutenRdCenter() {
		// Opens SessionM's portal screen on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SessionM.getInstance().presentActivity(SessionM.ActivityType.PORTAL);
			}
		});
	}

	// 未獲得のミッション数を返す
	public static int getRakutenRdNotGetMissionCount() {
		// Reads the unclaimed achievement count from SessionM's current user on the calling
		// thread.
		User user = SessionM.getInstance().getUser();
		int unclaimedAchievementCount = user.getUnclaimedAchievementCount();
		return unclaimedAchievementCount;
	}

	/**
	 * Logs the named action with SessionM on the UI thread.
	 */
	public static void sendRakutenRdMission(final String mission) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SessionM.getInstance().logAction(mission);
			}
		});
	}

	//================================
	// 他アプリ
	//================================
	public static boolean isInstallApp(String package_name) {
		// getApplicationInfo throws for a package that is not installed, and that exception is how
		// absence is detected.
		PackageManager packageManager = activity.getPackageManager();
		boolean is_installed;
		try {
			packageManager.getApplicationInfo(package_name, 0);
			Log.i(TAG, "[" + package_name + "] is found");
			is_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "[" + package_name + "] is not found");
			is_installed = false;
		}
		return is_installed;
	}

	public static void openInstallApp(final String package_name) {
		// getLaunchIntentForPackage returns null for a package that is missing or has no launcher
		// activity; startActivity then throws and the catch only logs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PackageManager pm = activity.getPackageManager();
				Intent intent = pm.getLaunchIntentForPackage(package_name);
				try {
					activity.startActivity(intent);
				} catch (Exception e) {
					Log.i(TAG, "[" + package_name + "] is not found");
				}
			}
		});
	}

	//================================
	// リワードに表示するリコメンドWEBView
	//================================
	public static void showRewardWebView(String url){
		// Loads the URL into the reward view; while it is open, dispatchKeyEvent swallows keys.
		RewardWebView.loadurl(activity, url);
	}

	/**
	 * Called from the billing listeners and the details threads, so these callbacks may arrive on
	 * the UI thread or on a worker thread.
	 */
	public static native void onFinishedPurchase(Boolean success, String sku);
	public static native void onFinishedSideStoryPurchase(Boolean success, String sku);
	public static native void onFinishedBonusStoryPurchase(Boolean success, String sku);
	public static native void onSuccessGetProductId(String[] productIDs,String[] titles,String[] descs,String[] prices);
	public static native void onSuccessGetSideStoryProductId(String[] productIDs, String[] titles, String[] descs, String[] prices);
	public static native void onSuccessGetBonusStoryProductId(String[] productIDs, String[] titles, String[] descs, String[] prices);
    /**
     * Sent right after a purchase flow is launched, before its result is known.
     */
    public static native void onPurchase(String productID);
    public static native void onSideStoryPurchase(String productID);
    public static native void onBonusStoryPurchase(String productID);

}
