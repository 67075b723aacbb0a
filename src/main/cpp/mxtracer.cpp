// libmxtracer: the native crash logger behind MXNativeCrashLogger.
#include <jni.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <unistd.h>

static const int kSignals[] = {SIGSEGV, SIGABRT, SIGBUS, SIGFPE, SIGILL};
static const char* const kNames[] = {"SIGSEGV", "SIGABRT", "SIGBUS", "SIGFPE", "SIGILL"};
static const int kCount = sizeof(kSignals) / sizeof(kSignals[0]);

static struct sigaction gOldActions[kCount];
static char gLogPath[4096];

static void crashHandler(int sig, siginfo_t* info, void*) {
    int i = 0;
    while (kSignals[i] != sig) i++;

    int fd = open(gLogPath, O_WRONLY | O_CREAT | O_APPEND, 0644);
    if (fd >= 0) {
        char line[160];
        int n = snprintf(line, sizeof(line), "Fatal signal %d (%s), code %d, fault addr %p, pid %d\n",
                         sig, kNames[i], info->si_code, info->si_addr, (int) getpid());
        write(fd, line, n);
        close(fd);
    }

    // Hand the signal on: a fault runs again into the old handler, a sent signal is raised again.
    sigaction(sig, &gOldActions[i], nullptr);
    if (info->si_code <= 0) raise(sig);
}

extern "C" JNIEXPORT jint JNICALL
Java_com_belrazo_mxtracer_MXNativeCrashLogger_NInitCrashLog(JNIEnv* env, jobject, jstring logDir) {
    const char* dir = env->GetStringUTFChars(logDir, nullptr);
    snprintf(gLogPath, sizeof(gLogPath), "%s/native_crash.log", dir);
    env->ReleaseStringUTFChars(logDir, dir);

    struct sigaction action = {};
    action.sa_sigaction = crashHandler;
    action.sa_flags = SA_SIGINFO | SA_ONSTACK;
    sigemptyset(&action.sa_mask);
    for (int i = 0; i < kCount; i++) {
        struct sigaction old;
        if (sigaction(kSignals[i], &action, &old) != 0) return -1;
        // Installed again: keep the handler saved the first time, never this one.
        if (old.sa_sigaction != crashHandler) gOldActions[i] = old;
    }
    return 0;
}
