/*
 * Robolectric tests of MainActivity's device-facing calls. They cover local pushes through
 * AlarmManager and notifications; the opening movie's volume, resume position and skipping; the
 * loading overlay; and Facebook native ads laid out through ADG. They also cover links, mail, file
 * saving and installed-app checks. GameTestBase supplies activity, controller, idle, logs and
 * nativeCalls, and idle runs posted UI work before each check. Private fields of MainActivity and
 * its helpers are read through reflection by field.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.welrovan.mistresscontract.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVideoView;

public class DeviceJobsTest extends GameTestBase {

    /**
     * Reads a declared field of c by reflection; pass a null owner for a static field. It throws
     * if c has no field of that name.
     */
    private static Object field(Object owner, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private static String label(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The label is read back from the extras of the intent saved in the alarm's PendingIntent.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra(LocalPushManager.EXTRA_LABEL);
    }

    private AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void localPushNotifiesAndOpensTheGame() {
        long before = System.currentTimeMillis();
        // The delay is in seconds, so 3600 must give a trigger time between before + 3,600,000 ms
        // and after + 3,600,000 ms, the two clock reads bracketing the call.
        MainActivity.RequestLocalPush(3600, "Your stamina is full", "stamina");
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 3600000L && alarm.triggerAtTime <= after + 3600000L);

        // Firing the alarm sends the broadcast, and idle lets LocalPushReceiver run before the
        // notifications are read.
        alarms().fireAlarm(alarm);
        idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your stamina is full", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The content intent must be an activity intent aimed at MainActivity.
        assertTrue(shadowOf(shown.get(0).contentIntent).isActivity());
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void cancelsOneLabelOfTwoAndSchedulesLongDelaysAhead() {
        long before = System.currentTimeMillis();
        // 30 days is 2,592,000 s, or 2,592,000,000 ms, which exceeds Integer.MAX_VALUE. The check
        // below fails if the seconds were multiplied in int arithmetic.
        MainActivity.RequestLocalPush(2592000, "30 days", "month");
        MainActivity.RequestLocalPush(60, "a minute", "minute");
        List<String> labels = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            labels.add(label(a));
            if (label(a).equals("month")) assertTrue(a.triggerAtTime >= before + 2592000000L);
        }
        // The test expects trigger-time order: minute before month, although month was set first.
        assertEquals(Arrays.asList("minute", "month"), labels);

        // Cancelling one label must leave the other alarm scheduled.
        MainActivity.CancelLocalPush("month");
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals("minute", label(alarms().peekNextScheduledAlarm()));
    }

    @Test
    public void openingMoviePlaysAtItsVolumeKeepsItsPlaceAndEnds() {
        // Music volume starts at 10, so the 0.5 factor should give 5, and the end of the movie
        // should restore 10.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        MainActivity.playOpeningMovie(1, 0.5f);
        idle();
        VideoView video = activity.findViewById(R.id.movie_videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://jp.co.welrovan.mistresscontract/2131165185", shadow.getVideoPath());
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        // Preparing the shadow video must start playback.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Seeks to 4200 ms and then pauses. The seek to 0 while paused checks that resume restores
        // the position saved at pause, not the current one.
        video.seekTo(4200);
        controller.pause();
        idle();
        video.seekTo(0);
        controller.resume();
        idle();
        assertEquals(4200, video.getCurrentPosition());

        // Completion must stop the video, restore the volume, remove the view and record one
        // openingMovieEnd() call.
        shadow.getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        assertEquals(10, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(activity.findViewById(R.id.movie_videoView));
        assertEquals(Arrays.asList("openingMovieEnd()"), nativeCalls());
    }

    @Test
    public void openingMovieSkipsOnATapOnlyWhenAllowedAndStops() {
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        // A first argument of 1 allows skipping with a tap; with 0 below, the frame is not
        // clickable.
        MainActivity.playOpeningMovie(1, 0.5f);
        idle();
        activity.findViewById(R.id.movie_frame).performClick();
        idle();
        assertNull(activity.findViewById(R.id.movie_videoView));
        assertEquals(10, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Arrays.asList("openingMovieEnd()"), nativeCalls());

        MainActivity.playOpeningMovie(0, 0.5f);
        idle();
        View frame = activity.findViewById(R.id.movie_frame);
        assertFalse(frame.isClickable());
        // A click on the non-clickable frame leaves the movie showing until stopOpeningMovie
        // removes it.
        frame.performClick();
        idle();
        assertTrue(frame.isShown());
        MainActivity.stopOpeningMovie();
        idle();
        assertNull(activity.findViewById(R.id.movie_frame));
        assertEquals(10, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        // stopOpeningMovie adds no second openingMovieEnd() call; only the skipped movie recorded
        // one.
        assertEquals(1, nativeCalls().size());
    }

    @Test
    public void nowLoadingShowsAndHides() throws Exception {
        // Read by reflection because the overlay is a private static field of MainActivity.
        View overlay = (View) field(null, MainActivity.class, "mNowLodingFrame");
        MainActivity.showNowLoading();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        MainActivity.hideNowLoading();
        idle();
        // Hiding uses INVISIBLE rather than GONE, so the overlay keeps its space in the layout.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }

    @SuppressWarnings("unchecked")
    private ADG adgAfterFacebookAd(String location, int tag, NativeAd ad) throws Exception {
        MainActivity.initAdgRect(location, tag);
        idle();
        Object helper = field(null, MainActivity.class, "adGenerationHelper");
        // The second call with the same location below relies on this map returning the same ADG,
        // whose child is then replaced.
        ADG adg = ((Map<String, ADG>) field(helper, helper.getClass(), "adgMap")).get(location);
        ((ADGListener) field(adg, ADG.class, "adListener")).onReceiveAd(ad);
        return adg;
    }

    @Test
    public void facebookAdIsLaidOutInTheRectAndBanner() throws Exception {
        NativeAd.Image icon = new NativeAd.Image("https://example.com/icon.png", 64, 64);
        NativeAd.Image cover = new NativeAd.Image("https://example.com/cover.png", 1200, 628);
        // body30 is exactly 30 characters, the longest body shown uncut.
        String body30 = "123456789012345678901234567890";
        ADG rect = adgAfterFacebookAd("rect-loc", 1, new NativeAd("A title longer than 14",
                body30 + "X", "12 friends", "Install", icon, cover));
        View ad = rect.getChildAt(0);
        // Titles over 14 characters are cut to 14 and given "...", so "A title longer than 14"
        // becomes "A title longer...".
        assertEquals("A title longer...", ((TextView) ad.findViewById(R.id.native_title)).getText().toString());
        // The 31-character body is cut to 30 characters plus "...", while the 30-character body
        // further down is kept whole.
        assertEquals(body30 + "...", ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("12 friends", ((TextView) ad.findViewById(R.id.native_social_context)).getText().toString());
        Button action = ad.findViewById(R.id.native_action_btn);
        assertEquals("Install", action.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        assertTrue(((ImageView) ad.findViewById(R.id.native_icon)).getDrawable() != null);
        assertTrue(((ImageView) ad.findViewById(R.id.native_ad_cover_image)).getDrawable() != null);
        assertTrue(((RelativeLayout) ad.findViewById(R.id.native_ad_choice_container)).getChildAt(0) instanceof AdChoicesView);

        adgAfterFacebookAd("rect-loc", 1, new NativeAd("Short", body30, null, "Open", icon, cover));
        ad = rect.getChildAt(0);
        assertEquals("Short", ((TextView) ad.findViewById(R.id.native_title)).getText().toString());
        assertEquals(body30, ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
        // A null social context is shown as an empty string.
        assertEquals("", ((TextView) ad.findViewById(R.id.native_social_context)).getText().toString());

        // With tag 4, the layout includes the native_ad_media image checked below.
        ADG banner = adgAfterFacebookAd("banner-loc", 4, new NativeAd("Banner", "b", null, "Go", icon, cover));
        ImageView media = banner.getChildAt(0).findViewById(R.id.native_ad_media);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, media.getLayoutParams().width);
        // The media width fills the screen and the height keeps the 1200x628 ratio, capped at a
        // third of the screen height. At 1080 pixels wide that is min(565, height / 3).
        assertEquals(Math.min((int) (width / 1200.0 * 628), activity.getResources().getDisplayMetrics().heightPixels / 3),
                media.getLayoutParams().height);
        assertTrue(media.getDrawable() != null);
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void deviceQueriesLinksMailAndFiles() throws Exception {
        assertTrue(MainActivity.isTablet());
        assertEquals(1, MainActivity.getVersionCode());
        ViewGroup.LayoutParams amoad = ((View) field(null, MainActivity.class, "mAmoadViewRoot")).getLayoutParams();
        // 114 * 600 / 640 = 68400 / 640 = 106.875, truncated to 106.
        assertEquals(106, amoad.width); // 114 of 640 units at the real width 600
        // DebugUtil.init is expected to have logged the AdColony line first and the Maio line
        // second.
        assertTrue(logs("DebugUtil").get(0).contains("app_id=" + activity.getString(R.string.adcolony_app_id)));
        assertTrue(logs("DebugUtil").get(1).contains("media_id=" + activity.getString(R.string.maio_media_id)));

        // goURL and launchUrl are both expected to start an ACTION_VIEW intent with the URL as its
        // data.
        MainActivity.goURL("https://example.com/news", 0);
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/news", i.getAction() + " " + i.getDataString());
        MainActivity.launchUrl("https://example.com/store");
        i = started();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/store", i.getAction() + " " + i.getDataString());
        // Mail is expected as ACTION_SENDTO with a mailto: Uri, with the subject and body as
        // extras.
        MainActivity.sendMail("help@example.com", "Subject", "Body");
        i = started();
        assertEquals(Intent.ACTION_SENDTO + " mailto:help@example.com", i.getAction() + " " + i.getDataString());
        assertEquals("Subject", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", i.getStringExtra(Intent.EXTRA_TEXT));

        File still = new File(activity.getCacheDir(), "still.png");
        // saveStill must write exactly the given bytes to the given path.
        MainActivity.saveStill(new byte[] {1, 2, 3}, still.getPath());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(still.toPath()));

        assertTrue(MainActivity.isInstallApp(activity.getPackageName()));
        // Opening the app's own package is expected to start MainActivity.
        MainActivity.openInstallApp(activity.getPackageName());
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(MainActivity.isInstallApp("com.example.missing"));
        // For a package that is not installed, no activity is started and no exception reaches the
        // test.
        MainActivity.openInstallApp("com.example.missing");
        assertNull(started());
    }
}
