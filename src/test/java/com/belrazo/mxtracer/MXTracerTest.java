/*
 * Tests MXTracer's static native and server log routing and an MXNativeLogTracer instance under
 * Robolectric. Each case first sends logs to a Recorder listener and compares its entries as
 * strings, then sends them with no listener set, where ShadowLog shows what reached logcat under a
 * tag and at which priority.
 */
package com.belrazo.mxtracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MXTracerTest {

    /** Records what reaches a listener as "module|level|text". */
    static class Recorder implements OnNativeLogListener, OnServerLogListener {
        final List<String> got = new ArrayList<>();

        public void onOutputLocalLog(String moduleName, MXLogLevel level, String log) {
            got.add(moduleName + "|" + level + "|" + log);
        }

        public void onOutputLocalLog(MXLogLevel level, String log) {
            got.add(level + "|" + log);
        }

        public void onOutputServerLog(String moduleName, int level, String log) {
            got.add(moduleName + "|" + level + "|" + log);
        }
    }

    /** What reached logcat under the tag, as "priority|text". */
    static List<String> logcat(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.type + "|" + item.msg);
        }
        return lines;
    }

    @Test
    public void nativeLogGoesToListenerElseToLogcatByLevel() {
        Recorder recorder = new Recorder();
        MXTracer.setNativeLogListener(recorder);
        // The int level 2 reaches the listener as Warn, while the enum form is passed on as given.
        MXTracer.outputNativeLog("mod", 2, "int form");
        MXTracer.outputNativeLog("mod", MXLogLevel.Error, "enum form");
        assertEquals(List.of("mod|Warn|int form", "mod|Error|enum form"), recorder.got);

        MXTracer.setNativeLogListener(null);
        // Without a listener the module name becomes the logcat tag, and only codes 1 to 3 are
        // expected there, as ERROR, WARN and INFO, so -1, 0 and 4 print nothing.
        for (int level = -1; level <= 4; level++) {
            MXTracer.outputNativeLog("ints", level, "code " + level);
        }
        // Of all enum constants, only Error, Warn and Info are expected in logcat.
        for (MXLogLevel level : MXLogLevel.values()) {
            MXTracer.outputNativeLog("enums", level, level.name());
        }
        assertEquals(List.of(Log.ERROR + "|code 1", Log.WARN + "|code 2", Log.INFO + "|code 3"),
                logcat("ints"));
        assertEquals(List.of(Log.ERROR + "|Error", Log.WARN + "|Warn", Log.INFO + "|Info"),
                logcat("enums"));
    }

    @Test
    public void serverLogGoesToListenerAtLevelZero() {
        Recorder recorder = new Recorder();
        MXTracer.setServerLogListener(recorder);
        MXTracer.outputServerLog("mod", "text");
        MXTracer.outputErrorStackToServerLog("mod", new IllegalStateException("boom"));
        MXTracer.outputErrorStackToServerLog("mod", null);

        assertEquals(3, recorder.got.size());
        assertEquals("mod|0|text", recorder.got.get(0));
        // The stack text begins with the throwable's toString, "class: message", and a null
        // throwable arrives as empty text, still at level 0.
        assertTrue(recorder.got.get(1).startsWith("mod|0|java.lang.IllegalStateException: boom"));
        assertEquals("mod|0|", recorder.got.get(2));

        // With no server listener these calls only have to return without throwing, and nothing is
        // checked.
        MXTracer.setServerLogListener(null);
        MXTracer.outputServerLog("mod", "dropped");
        MXTracer.outputErrorStackToServerLog("mod", new RuntimeException());
    }

    @Test
    public void nativeLogTracerGoesToListenerElseToLogcat() {
        MXNativeLogTracer tracer = new MXNativeLogTracer();
        tracer.w("tag", "w");
        tracer.e("tag", "e");
        tracer.i("tag", "i");
        for (int level = -1; level <= 4; level++) {
            tracer.nativeOutputLog(level, "code " + level);
        }
        // w, e and i log under the given tag with the matching priority, and native codes 1 to 3
        // go under TAG_NATIVE_LOG.
        assertEquals(List.of(Log.WARN + "|w", Log.ERROR + "|e", Log.INFO + "|i"), logcat("tag"));
        assertEquals(List.of(Log.ERROR + "|code 1", Log.WARN + "|code 2", Log.INFO + "|code 3"),
                logcat(MXNativeLogTracer.TAG_NATIVE_LOG));

        Recorder recorder = new Recorder();
        // Once a listener is set, the tag is dropped, and entries come through the two-argument
        // overload as "level|text".
        tracer.setOnLogListener(recorder);
        tracer.w("tag", "w");
        tracer.e("tag", "e");
        tracer.i("tag", "i");
        tracer.nativeOutputLog(0, "off");
        tracer.nativeOutputLog(2, "warn");
        // A code outside the known range, such as 9, is expected to arrive as Off, just as 0 does.
        tracer.nativeOutputLog(9, "out of range");
        assertEquals(List.of("Warn|w", "Error|e", "Info|i", "Off|off", "Warn|warn", "Off|out of range"),
                recorder.got);
        // The count staying at 3 shows that logs handed to the listener no longer reach logcat.
        assertEquals(3, logcat("tag").size());
    }
}
