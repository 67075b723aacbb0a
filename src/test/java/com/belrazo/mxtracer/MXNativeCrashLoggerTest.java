/*
 * Checks that a native crash lands in native_crash.log in the folder of the live
 * MXNativeCrashLogger. Each scenario starts a child JVM that runs the nested Crash test, which
 * sets up loggers from a comma-separated step list and then aborts itself, while the parent checks
 * the exit code and reads each folder's log.
 */
package com.belrazo.mxtracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash ends the process, so each one happens in a child JVM. */
public class MXNativeCrashLoggerTest {

    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    /** Run in the child: initializeLogger per folder of crash.steps ("-" for destroyInstance), then SIGABRT. */
    @RunWith(RobolectricTestRunner.class)
    public static class Crash {
        @Test
        public void crash() throws Exception {
            for (String step : System.getProperty("crash.steps").split(",")) {
                if (step.equals("-")) {
                    MXNativeCrashLogger.destroyInstance();
                } else {
                    MXNativeCrashLogger.initializeLogger(RuntimeEnvironment.getApplication(), step);
                }
            }
            String pid = String.valueOf(ProcessHandle.current().pid());
            // The kill command sends a real SIGABRT to this same JVM.
            new ProcessBuilder("kill", "-ABRT", pid).start().waitFor();
            // The sleep keeps the test from ending normally before the signal kills the process,
            // which would give an exit code other than 134.
            Thread.sleep(60_000);
        }
    }

    private static void crashWith(String steps) throws Exception {
        // The child gets the parent's classpath and native library path, and its stderr shows in
        // the parent's output.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Drobolectric.usePreinstrumentedJars=false",
                "-Dcrash.steps=" + steps,
                "org.junit.runner.JUnitCore", Crash.class.getName())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        assertTrue(child.waitFor(5, TimeUnit.MINUTES));
        // 134 is 128 plus 6, the number of SIGABRT.
        assertEquals(128 + 6, child.exitValue());
    }

    private static String crashLog(File dir) throws Exception {
        File log = new File(dir, "native_crash.log");
        // A missing log reads as empty, so the negative checks pass when no file was written.
        return log.exists() ? Files.readString(log.toPath()) : "";
    }

    @Test
    public void crashIsLoggedInTheFolderOfTheLiveLogger() throws Exception {
        File a = folders.newFolder("a");
        File b = folders.newFolder("b");
        // Initializing in b without destroyInstance is expected to leave crash logging in a.
        crashWith(a + "," + b);
        assertTrue(crashLog(a).contains("(SIGABRT)"));
        assertFalse(crashLog(b).contains("SIG"));

        File a2 = folders.newFolder("a2");
        File c = folders.newFolder("c");
        crashWith(a2 + ",-," + c);
        assertTrue(crashLog(c).contains("(SIGABRT)"));
        assertFalse(crashLog(a2).contains("SIGABRT"));
    }
}
