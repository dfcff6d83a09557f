/*
 * The game console: a stand-in for the game's calling side (the Cocos2d-x game and its native code
 * are not in this repository). It starts MainActivity under Robolectric (create, start, resume),
 * then reads standard input, one line a step:
 *   <bridge call> [args...]   a static method of MainActivity as the game calls it, e.g.
 *                             "purchaseProductId jp.co.welrovan.mistresscontract_001"; an argument with
 *                             spaces is quoted ("..."), a String[] is comma-separated, a byte[] is text
 *   back                      the Back key (down and up)
 *   click <id name>           a tap on the view with that id (the activity's, then the open dialog's)
 *   wait <ms>                 lets that much time pass; alarms that fall due go off
 *   link <url>                a tap on a link to url in the web page on top
 *   result ok|cancel          the screen the app started for a result (the store's purchase
 *                             screen) returns with RESULT_OK or RESULT_CANCELED
 * After each line the main looper runs; a return value is printed as "=> value", and each screen the
 * app started (browser, mail, store, another app) as "started: intent". At the end of
 * input it pauses, stops and destroys the activity. Run it as a plain java process (./run-game).
 */
package jp.co.welrovan.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.welrovan.game.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameConsole {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        MainActivity activity = controller.get();
        idle();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                step(activity, words(line));
            } catch (InvocationTargetException e) {
                System.out.println("error: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            idle();
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("started: " + started.getAction() + " " + started.getDataString()
                        + (started.getExtras() == null ? "" : " " + started.getExtras()));
            }
        }
        controller.pause().stop().destroy();
        idle();
    }

    private static void step(MainActivity activity, List<String> w) throws Exception {
        String name = w.get(0);
        if (name.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            System.out.println("=> " + activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        } else if (name.equals("click") && w.size() == 2) {
            View view = find(activity, w.get(1));
            System.out.println(view == null ? "=> no view " + w.get(1) : "=> " + view.performClick());
        } else if (name.equals("wait") && w.size() == 2) {
            long left = Long.parseLong(w.get(1));
            while (left > 0) {
                long chunk = Math.min(left, 100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(chunk));
                Thread.sleep(chunk);
                left -= chunk;
            }
            AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                    alarms.cancel(alarm.operation);
                    alarm.operation.send();
                }
            }
        } else if (name.equals("link") && w.size() == 2) {
            WebView page = topPage(activity.getWindow().getDecorView());
            if (page == null) {
                System.out.println("=> no web page");
            } else if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, w.get(1))) {
                page.loadUrl(w.get(1));
            }
        } else if (name.equals("result") && w.size() == 2) {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started == null) {
                System.out.println("=> no screen waits for a result");
            } else {
                shadowOf(activity).receiveResult(started.intent,
                        w.get(1).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        } else {
            call(name, w.subList(1, w.size()));
        }
    }

    private static View find(MainActivity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            return null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    private static WebView topPage(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        WebView top = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = topPage(((ViewGroup) view).getChildAt(i));
                top = found != null ? found : top;
            }
        }
        return top;
    }

    private static void call(String name, List<String> args) throws Exception {
        for (Method m : MainActivity.class.getDeclaredMethods()) {
            int mod = m.getModifiers();
            if (m.getName().equals(name) && Modifier.isStatic(mod) && !Modifier.isNative(mod)
                    && m.getParameterCount() == args.size()) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = convert(types[i], args.get(i));
                }
                m.setAccessible(true);
                Object ret = m.invoke(null, values);
                if (m.getReturnType() != void.class) {
                    System.out.println("=> " + ret);
                }
                return;
            }
        }
        System.out.println("error: no bridge call " + name + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String s) {
        if (type == int.class) return Integer.parseInt(s);
        if (type == long.class) return Long.parseLong(s);
        if (type == float.class) return Float.parseFloat(s);
        if (type == double.class) return Double.parseDouble(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        if (type == String[].class) return s.isEmpty() ? new String[0] : s.split(",");
        if (type == byte[].class) return s.getBytes(StandardCharsets.UTF_8);
        return s;
    }

    /** Splits a line into words; "double quotes" keep spaces inside one word. */
    private static List<String> words(String line) {
        List<String> out = new ArrayList<String>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                if (cur == null) cur = new StringBuilder();
            } else if (Character.isWhitespace(c) && !quoted) {
                if (cur != null) out.add(cur.toString());
                cur = null;
            } else {
                if (cur == null) cur = new StringBuilder();
                cur.append(c);
            }
        }
        if (cur != null) out.add(cur.toString());
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
