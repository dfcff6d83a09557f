/*
 * Robolectric base that drives MainActivity through create, start, resume and visible, then reads
 * two outputs: lines printed to System.out that begin with "native: ", and ShadowLog messages by
 * tag. startGame calls resetStatics first, then swaps System.out for an in-memory stream before
 * the activity is built, so output from onCreate and onResume is captured too. restoreOut puts the
 * saved stream back after each test.
 */
package jp.co.welrovan.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity as the game does and reads what reaches the native side (the stand-in library
 * prints "native: name(args)" through System.out). The app and its stand-ins keep static state across
 * tests in one sandbox, so every static field of the main classes is put back as it was at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Filled once, on the first test, and read on every later one; being static, it persists
     * between tests that run in the same class loader.
     */
    private static final Map<Field, Object> initial = new HashMap<Field, Object>();
    /**
     * Collects everything printed during the test and is never cleared, so nativeCalls always
     * covers the whole test.
     */
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream original;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startGame() throws Exception {
        resetStatics();
        // Saved before the swap so restoreOut can reinstate it; the new stream autoflushes and
        // encodes UTF-8, matching how nativeCalls decodes the buffer.
        original = System.out;
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        activity = controller.get();
        // Runs tasks posted to the main looper during start-up, so each test begins from a settled
        // state.
        idle();
    }

    @After
    public void restoreOut() {
        System.setOut(original);
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The native calls made so far, e.g. "onMaioAdFinished(true, 1)". */
    protected List<String> nativeCalls() {
        List<String> calls = new ArrayList<String>();
        // Example: "native: onMaioAdFinished(true, 1)" becomes "onMaioAdFinished(true, 1)"; trim
        // also drops a trailing carriage return.
        for (String line : captured.toString(StandardCharsets.UTF_8).split("\n")) {
            if (line.startsWith("native: ")) {
                calls.add(line.substring("native: ".length()).trim());
            }
        }
        return calls;
    }

    /** The messages logged under a tag, in order. */
    protected static List<String> logs(String tag) {
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    private static void resetStatics() throws Exception {
        // First call only records values and returns, so the first test sees the classes as they
        // loaded; if target/classes is missing, nothing is recorded and the next call scans again.
        if (initial.isEmpty()) {
            for (Class<?> c : mainClasses(new File("target/classes"), "")) {
                for (Field f : c.getDeclaredFields()) {
                    // Every visibility is included, which is why setAccessible is needed;
                    // synthetic fields and enum constants are skipped.
                    if (Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !f.isEnumConstant()) {
                        f.setAccessible(true);
                        initial.put(f, f.get(null));
                    }
                }
            }
            return;
        }
        for (Map.Entry<Field, Object> e : initial.entrySet()) {
            Field f = e.getKey();
            Object now = f.get(null);
            // A Timer left by the previous test is cancelled so its thread stops firing into the
            // next one.
            if (now instanceof Timer) {
                ((Timer) now).cancel();
            }
            // If the field still holds the very collection or map recorded at start, it is emptied
            // in place, which works even for final fields; a replaced value is reset by assignment
            // below.
            if (now instanceof Collection && now == e.getValue()) {
                ((Collection<?>) now).clear();
            } else if (now instanceof Map && now == e.getValue()) {
                ((Map<?, ?>) now).clear();
            } else if (!Modifier.isFinal(f.getModifiers())) {
                f.set(null, e.getValue());
            }
        }
    }

    /**
     * Builds class names from folder names, e.g. jp/co/Foo.class yields "jp.co.Foo"; files named
     * R.class or starting with R$ are skipped. forName with initialize true runs static
     * initializers, so the snapshot holds initialized values.
     */
    private static List<Class<?>> mainClasses(File dir, String pkg) throws Exception {
        List<Class<?>> out = new ArrayList<Class<?>>();
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable directory; that is treated as empty.
        if (files == null) return out;
        for (File f : files) {
            if (f.isDirectory()) {
                out.addAll(mainClasses(f, pkg + f.getName() + "."));
            } else if (f.getName().endsWith(".class") && !f.getName().startsWith("R$") && !f.getName().equals("R.class")) {
                out.add(Class.forName(pkg + f.getName().replace(".class", ""), true, GameTestBase.class.getClassLoader()));
            }
        }
        return out;
    }
}
