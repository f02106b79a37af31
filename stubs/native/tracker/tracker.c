/*
 * Stand-in for the product's native video tracker behind com.daltator.dji.tracker.Tracker (which
 * in the product also decodes and renders the video). It reports the frame size it is given,
 * calls onFrameReceived for each decoded frame, and while a region set by setRoiParam is held it
 * follows it from frame to frame on the luma plane with a small template search (zero-mean
 * normalised correlation around the last position), reporting onTrackingOutput with the box and
 * its score on 0-1, the squared correlation of the best match (the share of the picture's variance
 * there that the subject's template explains; an all-zero box when the score is below the
 * threshold given to native_init), until stopTracking. Rendering (native_on_*) draws nothing.
 * Up-calls are made on the calling thread, outside the lock.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define TEMPLATE_SAMPLES 24       /* template samples along its longer side */
#define MIN_SEARCH_RADIUS 16      /* pixels */

typedef struct {
    pthread_mutex_t lock;
    double psr_threshold;
    int width, height;
    int align_x;                  /* row stride alignment */
    int tiled;
    unsigned char *luma;          /* last frame's luma plane, width x height */
    int luma_w, luma_h;
    int tracking, pending;
    int bx, by, bw, bh;           /* box in frame pixels */
    int step, tw, th;             /* template sampling */
    float *tmpl;                  /* zero-mean template samples */
    double tnorm;
} Tracker;

static jmethodID on_size, on_frame, on_output;

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_daltator_dji_tracker_Tracker_##name

static jfieldID cdata_field(JNIEnv *env, jobject obj) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "cdata", "J");
}

static Tracker *lock_tracker(JNIEnv *env, jobject obj) {
    Tracker *t = (Tracker *) (intptr_t) (*env)->GetLongField(env, obj, cdata_field(env, obj));
    if (t) pthread_mutex_lock(&t->lock);
    return t;
}

static void unlock_tracker(Tracker *t) {
    pthread_mutex_unlock(&t->lock);
}

/* Template of the box from the last frame; 0 when it has no texture to follow. */
static int take_template(Tracker *t) {
    int longer = t->bw > t->bh ? t->bw : t->bh;
    t->step = longer / TEMPLATE_SAMPLES > 1 ? longer / TEMPLATE_SAMPLES : 1;
    t->tw = (t->bw + t->step - 1) / t->step;
    t->th = (t->bh + t->step - 1) / t->step;
    free(t->tmpl);
    t->tmpl = malloc((size_t) t->tw * t->th * sizeof(float));
    double sum = 0, norm = 0;
    for (int j = 0; j < t->th; j++)
        for (int i = 0; i < t->tw; i++)
            sum += t->tmpl[j * t->tw + i] = t->luma[(size_t) (t->by + j * t->step) * t->luma_w + t->bx + i * t->step];
    double mean = sum / (t->tw * t->th);
    for (int k = 0; k < t->tw * t->th; k++) {
        t->tmpl[k] -= (float) mean;
        norm += (double) t->tmpl[k] * t->tmpl[k];
    }
    t->tnorm = sqrt(norm);
    t->pending = 0;
    return t->tnorm > 1e-6;
}

static double correlate(const Tracker *t, int x, int y) {
    double sp = 0, sp2 = 0, stp = 0;
    int n = t->tw * t->th;
    for (int j = 0; j < t->th; j++) {
        const unsigned char *row = t->luma + (size_t) (y + j * t->step) * t->luma_w + x;
        const float *tr = t->tmpl + j * t->tw;
        for (int i = 0; i < t->tw; i++) {
            double p = row[i * t->step];
            sp += p;
            sp2 += p * p;
            stp += tr[i] * p;
        }
    }
    double var = sp2 - sp * sp / n;
    return var > 1e-6 ? stp / (t->tnorm * sqrt(var)) : 0;
}

/* Searches the last frame around the box; moves it and returns the score, or -1 when nothing fits. */
static double search(Tracker *t) {
    int longer = t->bw > t->bh ? t->bw : t->bh;
    int radius = longer > MIN_SEARCH_RADIUS ? longer : MIN_SEARCH_RADIUS;
    int cells = 2 * (radius / t->step) + 1, half = cells / 2;
    double peak = -2;
    int pi = -1, pj = -1;
    for (int j = 0; j < cells; j++)
        for (int i = 0; i < cells; i++) {
            int x = t->bx + (i - half) * t->step, y = t->by + (j - half) * t->step;
            if (x >= 0 && y >= 0 && x + t->bw <= t->luma_w && y + t->bh <= t->luma_h) {
                double r = correlate(t, x, y);
                if (r > peak) {
                    peak = r;
                    pi = i;
                    pj = j;
                }
            }
        }
    if (pi < 0) return -1;
    /* Refine the coarse peak pixel by pixel. */
    int cx = t->bx + (pi - half) * t->step, cy = t->by + (pj - half) * t->step, best_x = cx, best_y = cy;
    for (int dy = 1 - t->step; dy < t->step; dy++)
        for (int dx = 1 - t->step; dx < t->step; dx++) {
            int x = cx + dx, y = cy + dy;
            if ((dx || dy) && x >= 0 && y >= 0 && x + t->bw <= t->luma_w && y + t->bh <= t->luma_h) {
                double r = correlate(t, x, y);
                if (r > peak) {
                    peak = r;
                    best_x = x;
                    best_y = y;
                }
            }
        }
    double score = peak > 0 ? peak * peak : 0;
    if (score >= t->psr_threshold) {
        t->bx = best_x;
        t->by = best_y;
    }
    return score;
}

JNI(void, native_1init)(JNIEnv *env, jobject obj, jdouble psrThreshold, jstring logPath) {
    (void) logPath;
    jclass cls = (*env)->GetObjectClass(env, obj);
    on_size = (*env)->GetMethodID(env, cls, "onVideoSizeChanged", "(II)V");
    on_frame = (*env)->GetMethodID(env, cls, "onFrameReceived", "()V");
    on_output = (*env)->GetMethodID(env, cls, "onTrackingOutput", "(IIIIFJ)V");
    Tracker *t = calloc(1, sizeof(Tracker));
    pthread_mutex_init(&t->lock, NULL);
    t->psr_threshold = psrThreshold;
    t->align_x = 1;
    (*env)->SetLongField(env, obj, cdata_field(env, obj), (jlong) (intptr_t) t);
}

JNI(void, native_1finalize)(JNIEnv *env, jobject obj) {
    Tracker *t = (Tracker *) (intptr_t) (*env)->GetLongField(env, obj, cdata_field(env, obj));
    if (!t) return;
    (*env)->SetLongField(env, obj, cdata_field(env, obj), 0);
    free(t->luma);
    free(t->tmpl);
    pthread_mutex_destroy(&t->lock);
    free(t);
}

/* MainActivity passes the decoder's row and slice alignment, whether the chroma is semi-planar,
 * and whether the layout is tiled; only the row alignment and tiling matter for the luma plane. */
JNI(void, setFrameFormat)(JNIEnv *env, jobject obj, jint alignX, jint alignY, jboolean semiPlanar,
                          jboolean tiled) {
    (void) alignY;
    (void) semiPlanar;
    Tracker *t = lock_tracker(env, obj);
    if (!t) return;
    t->align_x = alignX > 0 ? alignX : 1;
    t->tiled = tiled;
    unlock_tracker(t);
}

JNI(void, setFrameSize)(JNIEnv *env, jobject obj, jint width, jint height) {
    Tracker *t = lock_tracker(env, obj);
    if (!t) return;
    int changed = width != t->width || height != t->height;
    t->width = width;
    t->height = height;
    unlock_tracker(t);
    if (changed) (*env)->CallVoidMethod(env, obj, on_size, width, height);
}

JNI(void, setRoiParam)(JNIEnv *env, jobject obj, jint x, jint y, jint w, jint h) {
    Tracker *t = lock_tracker(env, obj);
    if (!t) return;
    t->tracking = w > 0 && h > 0;
    if (t->tracking) {
        t->bx = x;
        t->by = y;
        t->bw = w;
        t->bh = h;
        t->pending = 1;
        /* The box is drawn on the frame on screen, the last one received, when it fits it. */
        if (t->luma && x >= 0 && y >= 0 && x + w <= t->luma_w && y + h <= t->luma_h) take_template(t);
    }
    unlock_tracker(t);
}

JNI(void, stopTracking)(JNIEnv *env, jobject obj) {
    Tracker *t = lock_tracker(env, obj);
    if (!t) return;
    t->tracking = 0;
    t->pending = 0;
    unlock_tracker(t);
}

JNI(void, processFrame)(JNIEnv *env, jobject obj, jbyteArray data, jint length, jlong timestamp) {
    Tracker *t = lock_tracker(env, obj);
    if (!t) return;
    int w = t->width, h = t->height;
    int stride = (w + t->align_x - 1) / t->align_x * t->align_x;
    int readable = !t->tiled && w > 0 && h > 0 && data &&
                   length >= (jlong) stride * h && (*env)->GetArrayLength(env, data) >= (jlong) stride * h;
    if (readable) {
        if (t->luma_w != w || t->luma_h != h) {
            free(t->luma);
            t->luma = malloc((size_t) w * h);
            t->luma_w = w;
            t->luma_h = h;
        }
        for (int row = 0; row < h; row++)
            (*env)->GetByteArrayRegion(env, data, row * stride, w, (jbyte *) t->luma + (size_t) row * w);
    }
    int report = 0;
    int box[4] = {0, 0, 0, 0};
    float psr = 0;
    if (t->tracking) {
        int fits = readable && t->bx >= 0 && t->by >= 0 && t->bx + t->bw <= w && t->by + t->bh <= h;
        if (t->pending) {
            /* The box is taken from this frame: nothing to report before the next one. */
            if (fits && !take_template(t)) report = 1;
        } else {
            report = 1;
            double r = fits && t->tnorm > 1e-6 ? search(t) : -1;
            if (r >= t->psr_threshold) {
                box[0] = t->bx;
                box[1] = t->by;
                box[2] = t->bw;
                box[3] = t->bh;
            }
            psr = r > 0 ? (float) r : 0;
        }
    }
    unlock_tracker(t);
    (*env)->CallVoidMethod(env, obj, on_frame);
    if (report && !(*env)->ExceptionCheck(env))
        (*env)->CallVoidMethod(env, obj, on_output, box[0], box[1], box[2], box[3], psr, timestamp);
}

JNI(void, native_1on_1surface_1created)(JNIEnv *env, jobject obj) {
    (void) env;
    (void) obj;
}

JNI(void, native_1on_1surface_1changed)(JNIEnv *env, jobject obj, jint width, jint height) {
    (void) env;
    (void) obj;
    (void) width;
    (void) height;
}

JNI(void, native_1on_1draw_1frame)(JNIEnv *env, jobject obj) {
    (void) env;
    (void) obj;
}
