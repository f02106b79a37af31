/*
 * Stand-in for the JNI half of the outside library's com.google.ase.Exec (the scripting
 * environment's process bridge): starts a program on a new pseudo-terminal and hands back the
 * terminal's master side as a FileDescriptor and the child's pid, waits for a child, and sets the
 * terminal's window size.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <signal.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <termios.h>
#include <unistd.h>

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_google_ase_Exec_##name

static void throw_io(JNIEnv *env, const char *what) {
    jclass cls = (*env)->FindClass(env, "java/io/IOException");
    if (cls) (*env)->ThrowNew(env, cls, what);
}

/* java.io.FileDescriptor keeps its number in "fd" on the JVM and in "descriptor" on Android. */
static jfieldID descriptor_field(JNIEnv *env, jclass cls) {
    jfieldID f = (*env)->GetFieldID(env, cls, "fd", "I");
    if (!f) {
        (*env)->ExceptionClear(env);
        f = (*env)->GetFieldID(env, cls, "descriptor", "I");
    }
    return f;
}

static char *utf(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = c ? strdup(c) : NULL;
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

JNI(jobject, createSubprocess)(JNIEnv *env, jclass clazz, jstring cmd, jstring arg0, jstring arg1,
                               jintArray processId) {
    (void) clazz;
    char *argv[4] = {utf(env, cmd), NULL, NULL, NULL};
    if (!argv[0]) {
        throw_io(env, "no command");
        return NULL;
    }
    /* Arguments stop at the first null one, as execl would see them. */
    argv[1] = utf(env, arg0);
    if (argv[1]) argv[2] = utf(env, arg1);

    jobject result = NULL;
    int master = posix_openpt(O_RDWR | O_NOCTTY);
    char *slave = NULL;
    if (master < 0 || grantpt(master) || unlockpt(master) || !(slave = ptsname(master))) {
        throw_io(env, strerror(errno));
        if (master >= 0) close(master);
        goto out;
    }
    slave = strdup(slave);
    fcntl(master, F_SETFD, FD_CLOEXEC);
    long max_fd = sysconf(_SC_OPEN_MAX);
    if (max_fd < 0 || max_fd > 4096) max_fd = 4096;

    pid_t pid = fork();
    if (pid < 0) {
        throw_io(env, strerror(errno));
        close(master);
        goto out;
    }
    if (pid == 0) {
        setsid();
        int s = open(slave, O_RDWR);
        if (s < 0) _exit(127);
        ioctl(s, TIOCSCTTY, 0);
        dup2(s, 0);
        dup2(s, 1);
        dup2(s, 2);
        for (long fd = 3; fd < max_fd; fd++) close((int) fd);
        sigset_t none;
        sigemptyset(&none);
        sigprocmask(SIG_SETMASK, &none, NULL);
        execv(argv[0], argv);
        _exit(127);
    }

    if (processId && (*env)->GetArrayLength(env, processId) > 0) {
        jint p = pid;
        (*env)->SetIntArrayRegion(env, processId, 0, 1, &p);
    }
    jclass fdClass = (*env)->FindClass(env, "java/io/FileDescriptor");
    jmethodID ctor = fdClass ? (*env)->GetMethodID(env, fdClass, "<init>", "()V") : NULL;
    jfieldID field = fdClass ? descriptor_field(env, fdClass) : NULL;
    if (ctor && field && (result = (*env)->NewObject(env, fdClass, ctor)))
        (*env)->SetIntField(env, result, field, master);
    else
        close(master);
out:
    free(slave);
    for (int i = 0; i < 3; i++) free(argv[i]);
    return result;
}

JNI(void, setPtyWindowSize)(JNIEnv *env, jclass clazz, jobject fd, jint row, jint col, jint xpixel,
                            jint ypixel) {
    (void) clazz;
    if (!fd) return;
    jfieldID field = descriptor_field(env, (*env)->GetObjectClass(env, fd));
    if (!field) return;
    struct winsize size = {(unsigned short) row, (unsigned short) col,
                           (unsigned short) xpixel, (unsigned short) ypixel};
    ioctl((*env)->GetIntField(env, fd, field), TIOCSWINSZ, &size);
}

/* The child's exit status, 128 + signal when a signal ended it, or -1 when it cannot be waited for. */
JNI(jint, waitFor)(JNIEnv *env, jclass clazz, jint processId) {
    (void) env;
    (void) clazz;
    int status;
    pid_t r;
    do {
        r = waitpid(processId, &status, 0);
    } while (r < 0 && errno == EINTR);
    if (r < 0) return -1;
    if (WIFEXITED(status)) return WEXITSTATUS(status);
    if (WIFSIGNALED(status)) return 128 + WTERMSIG(status);
    return -1;
}
