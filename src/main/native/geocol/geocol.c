/*
 * geocol: the app's geofence engine behind com.daltator.dji.controller.GeoCol.
 *
 * Walls are the geographic polylines Geofence inserts, each with a thickness. They are kept in a
 * local metric frame (x north, y east, metres) around the reference point of the first wall
 * inserted into an empty map, on a sphere of the radius the map utilities use. A point is occupied
 * when it lies within half a thickness of a wall in force. Inserts form an undo/redo stack of the
 * depth given to native_init; commitChanges fixes the walls in force. getOccupiedCellsTileBytes
 * renders the occupied area of one web-map tile as a palette PNG (zlib stored blocks).
 * Every call takes the instance's lock: the control, UI, insert and map tile threads all call in.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define EARTH_RADIUS 6371009.0
#define HALF_CELLS 4096           /* the map reaches this many cells of the resolution each way */
#define MAX_SAMPLES 4             /* tile samples per pixel side */
#define SAVE_FILE "geofence.txt"

typedef struct {
    int n;
    float *xy;                    /* n points, x north then y east */
    float radius;                 /* half the thickness */
} Wall;

typedef struct {
    pthread_mutex_t lock;
    char *dir;
    float resolution;
    int directions;
    int depth;
    double lat0, lon0;            /* origin, degrees */
    Wall *walls;
    int count;                    /* walls in force */
    int total;                    /* walls in force plus those that can be redone */
    int floor;                    /* walls below this index can no longer be undone */
    int cap;
} GeoCol;

static jfieldID cdata_field(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetFieldID(env, cls, "cdata", "J");
}

static GeoCol *lock_geocol(JNIEnv *env, jobject obj) {
    GeoCol *g = (GeoCol *) (intptr_t) (*env)->GetLongField(env, obj, cdata_field(env, obj));
    if (g) pthread_mutex_lock(&g->lock);
    return g;
}

static void unlock_geocol(GeoCol *g) {
    pthread_mutex_unlock(&g->lock);
}

/* ---- frames ---- */

static void to_local(const GeoCol *g, double lat, double lon, double *x, double *y) {
    double dlon = fmod(lon - g->lon0 + 540.0, 360.0) - 180.0;
    *x = (lat - g->lat0) * M_PI / 180.0 * EARTH_RADIUS;
    *y = dlon * M_PI / 180.0 * EARTH_RADIUS * cos(g->lat0 * M_PI / 180.0);
}

static void to_geo(const GeoCol *g, double x, double y, double *lat, double *lon) {
    *lat = g->lat0 + x / EARTH_RADIUS * 180.0 / M_PI;
    *lon = g->lon0 + y / (EARTH_RADIUS * cos(g->lat0 * M_PI / 180.0)) * 180.0 / M_PI;
    *lon = fmod(*lon + 540.0, 360.0) - 180.0;
}

static float limit(const GeoCol *g) {
    return g->resolution * HALF_CELLS;
}

/* ---- geometry ---- */

static double seg_dist2(double px, double py, const float *a, const float *b) {
    double ux = b[0] - a[0], uy = b[1] - a[1];
    double len2 = ux * ux + uy * uy;
    double t = len2 > 0 ? ((px - a[0]) * ux + (py - a[1]) * uy) / len2 : 0;
    if (t < 0) t = 0;
    if (t > 1) t = 1;
    double dx = px - (a[0] + t * ux), dy = py - (a[1] + t * uy);
    return dx * dx + dy * dy;
}

static int wall_hits(const Wall *w, double x, double y) {
    double r2 = (double) w->radius * w->radius;
    if (w->n == 1) return seg_dist2(x, y, w->xy, w->xy) <= r2;
    for (int i = 1; i < w->n; i++)
        if (seg_dist2(x, y, w->xy + 2 * (i - 1), w->xy + 2 * i) <= r2) return 1;
    return 0;
}

static int occupied(const GeoCol *g, double x, double y) {
    for (int i = 0; i < g->count; i++)
        if (wall_hits(&g->walls[i], x, y)) return 1;
    return 0;
}

/* Smallest t in [0, 1] at which p + t*d comes within r of segment ab, or 2 if it never does. */
static double capsule_hit(double px, double py, double dx, double dy,
                          const float *a, const float *b, double r) {
    if (seg_dist2(px, py, a, b) <= r * r) return 0;
    double best = 2;
    double A = dx * dx + dy * dy;
    if (A == 0) return best;
    const float *ends[2] = {a, b};
    for (int k = 0; k < 2; k++) {
        double ox = px - ends[k][0], oy = py - ends[k][1];
        double B = 2 * (dx * ox + dy * oy), C = ox * ox + oy * oy - r * r;
        double disc = B * B - 4 * A * C;
        if (disc < 0) continue;
        double t = (-B - sqrt(disc)) / (2 * A);
        if (t >= 0 && t <= 1 && t < best) best = t;
    }
    double ux = b[0] - a[0], uy = b[1] - a[1], len = sqrt(ux * ux + uy * uy);
    if (len > 0) {
        ux /= len;
        uy /= len;
        double pv = (px - a[0]) * -uy + (py - a[1]) * ux, dv = dx * -uy + dy * ux;
        for (int s = -1; s <= 1 && dv != 0; s += 2) {
            double t = (s * r - pv) / dv;
            if (t < 0 || t > 1 || t >= best) continue;
            double along = (px + t * dx - a[0]) * ux + (py + t * dy - a[1]) * uy;
            if (along >= 0 && along <= len) best = t;
        }
    }
    return best;
}

/* ---- walls ---- */

static void drop_from(GeoCol *g, int from) {
    for (int i = from; i < g->total; i++) free(g->walls[i].xy);
    g->total = from;
    if (g->count > from) g->count = from;
    if (g->floor > from) g->floor = from;
}

static void push_wall(GeoCol *g, Wall w) {
    drop_from(g, g->count);
    if (g->total == g->cap) {
        g->cap = g->cap ? 2 * g->cap : 8;
        g->walls = realloc(g->walls, g->cap * sizeof(Wall));
    }
    g->walls[g->total++] = w;
    g->count = g->total;
    if (g->count - g->floor > g->depth) g->floor = g->count - g->depth;
}

static void save_walls(GeoCol *g) {
    char path[4096], tmp[4100];
    snprintf(path, sizeof path, "%s/%s", g->dir, SAVE_FILE);
    snprintf(tmp, sizeof tmp, "%s.tmp", path);
    FILE *f = fopen(tmp, "w");
    if (!f) return;
    fprintf(f, "%.12f %.12f\n", g->lat0, g->lon0);
    for (int i = 0; i < g->count; i++) {
        Wall *w = &g->walls[i];
        fprintf(f, "%.9g %d", w->radius, w->n);
        for (int k = 0; k < 2 * w->n; k++) fprintf(f, " %.9g", w->xy[k]);
        fputc('\n', f);
    }
    if (fclose(f) == 0) rename(tmp, path);
}

static void load_walls(GeoCol *g) {
    char path[4096];
    snprintf(path, sizeof path, "%s/%s", g->dir, SAVE_FILE);
    FILE *f = fopen(path, "r");
    if (!f) return;
    if (fscanf(f, "%lf %lf", &g->lat0, &g->lon0) == 2) {
        Wall w;
        while (fscanf(f, "%f %d", &w.radius, &w.n) == 2 && w.n > 0 && w.n < 1000000) {
            w.xy = malloc(2 * w.n * sizeof(float));
            int k = 0;
            while (k < 2 * w.n && fscanf(f, "%f", &w.xy[k]) == 1) k++;
            if (k < 2 * w.n) {
                free(w.xy);
                break;
            }
            push_wall(g, w);
        }
    }
    fclose(f);
    g->floor = g->count;
}

/* ---- PNG ---- */

typedef struct {
    unsigned char *p;
    size_t n, cap;
} Buf;

static void put(Buf *b, const void *data, size_t n) {
    if (b->n + n > b->cap) {
        while (b->n + n > b->cap) b->cap = b->cap ? 2 * b->cap : 4096;
        b->p = realloc(b->p, b->cap);
    }
    memcpy(b->p + b->n, data, n);
    b->n += n;
}

static void put32(Buf *b, uint32_t v) {
    unsigned char c[4] = {v >> 24, v >> 16, v >> 8, v};
    put(b, c, 4);
}

static uint32_t crc32_of(const unsigned char *p, size_t n) {
    static uint32_t table[256];
    static int ready;
    if (!ready) {
        for (uint32_t i = 0; i < 256; i++) {
            uint32_t c = i;
            for (int k = 0; k < 8; k++) c = c & 1 ? 0xEDB88320u ^ (c >> 1) : c >> 1;
            table[i] = c;
        }
        ready = 1;
    }
    uint32_t c = 0xFFFFFFFFu;
    for (size_t i = 0; i < n; i++) c = table[(c ^ p[i]) & 0xFF] ^ (c >> 8);
    return c ^ 0xFFFFFFFFu;
}

static void chunk(Buf *b, const char *type, const unsigned char *data, size_t n) {
    put32(b, (uint32_t) n);
    size_t start = b->n;
    put(b, type, 4);
    if (n) put(b, data, n);
    put32(b, crc32_of(b->p + start, n + 4));
}

/* 8-bit palette PNG of w*h indices; palette entries rgb with alpha. */
static Buf encode_png(const unsigned char *idx, int w, int h,
                      const unsigned char *rgb, const unsigned char *alpha, int entries) {
    Buf png = {0}, z = {0};
    static const unsigned char sig[8] = {137, 80, 78, 71, 13, 10, 26, 10};
    put(&png, sig, 8);
    unsigned char ihdr[13] = {w >> 24, w >> 16, w >> 8, w, h >> 24, h >> 16, h >> 8, h, 8, 3, 0, 0, 0};
    chunk(&png, "IHDR", ihdr, 13);
    chunk(&png, "PLTE", rgb, 3 * entries);
    chunk(&png, "tRNS", alpha, entries);

    size_t raw_n = (size_t) h * (w + 1);
    unsigned char *raw = malloc(raw_n);
    for (int y = 0; y < h; y++) {
        raw[(size_t) y * (w + 1)] = 0;
        memcpy(raw + (size_t) y * (w + 1) + 1, idx + (size_t) y * w, w);
    }
    unsigned char head[2] = {0x78, 0x01};
    put(&z, head, 2);
    uint32_t s1 = 1, s2 = 0;
    for (size_t i = 0; i < raw_n; i++) {
        s1 = (s1 + raw[i]) % 65521;
        s2 = (s2 + s1) % 65521;
    }
    for (size_t off = 0; off < raw_n || off == 0; ) {
        size_t len = raw_n - off > 65535 ? 65535 : raw_n - off;
        unsigned char bh[5] = {off + len == raw_n, len & 0xFF, len >> 8, ~len & 0xFF, (~len >> 8) & 0xFF};
        put(&z, bh, 5);
        put(&z, raw + off, len);
        off += len;
        if (len == 0) break;
    }
    put32(&z, (s2 << 16) | s1);
    free(raw);
    chunk(&png, "IDAT", z.p, z.n);
    free(z.p);
    chunk(&png, "IEND", NULL, 0);
    return png;
}

/* ---- JNI ---- */

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_daltator_dji_controller_GeoCol_##name

static jfloatArray float_array(JNIEnv *env, const float *v, int n) {
    jfloatArray a = (*env)->NewFloatArray(env, n);
    if (a) (*env)->SetFloatArrayRegion(env, a, 0, n, v);
    return a;
}

static jdoubleArray double_array(JNIEnv *env, const double *v, int n) {
    jdoubleArray a = (*env)->NewDoubleArray(env, n);
    if (a) (*env)->SetDoubleArrayRegion(env, a, 0, n, v);
    return a;
}

JNI(void, native_1init)(JNIEnv *env, jobject obj, jstring dataDir, jfloat resolution,
                        jint directions, jint depth) {
    GeoCol *g = calloc(1, sizeof(GeoCol));
    pthread_mutex_init(&g->lock, NULL);
    const char *dir = dataDir ? (*env)->GetStringUTFChars(env, dataDir, NULL) : NULL;
    g->dir = strdup(dir ? dir : ".");
    if (dir) (*env)->ReleaseStringUTFChars(env, dataDir, dir);
    g->resolution = resolution > 0 ? resolution : 0.1f;
    g->directions = directions > 0 ? directions : 36;
    g->depth = depth > 0 ? depth : 0;
    load_walls(g);
    (*env)->SetLongField(env, obj, cdata_field(env, obj), (jlong) (intptr_t) g);
}

JNI(void, native_1finalize)(JNIEnv *env, jobject obj) {
    GeoCol *g = (GeoCol *) (intptr_t) (*env)->GetLongField(env, obj, cdata_field(env, obj));
    if (!g) return;
    (*env)->SetLongField(env, obj, cdata_field(env, obj), 0);
    drop_from(g, 0);
    free(g->walls);
    free(g->dir);
    pthread_mutex_destroy(&g->lock);
    free(g);
}

JNI(jboolean, canUndoInsert)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return JNI_FALSE;
    jboolean r = g->count > g->floor;
    unlock_geocol(g);
    return r;
}

JNI(jboolean, canRedoInsert)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return JNI_FALSE;
    jboolean r = g->total > g->count;
    unlock_geocol(g);
    return r;
}

JNI(void, undoInsert)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return;
    if (g->count > g->floor) g->count--;
    unlock_geocol(g);
}

JNI(void, redoInsert)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return;
    if (g->total > g->count) g->count++;
    unlock_geocol(g);
}

JNI(void, commitChanges)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return;
    drop_from(g, g->count);
    g->floor = g->count;
    unlock_geocol(g);
}

JNI(void, save)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return;
    save_walls(g);
    unlock_geocol(g);
}

JNI(void, reset)(JNIEnv *env, jobject obj, jfloat resolution) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return;
    drop_from(g, 0);
    if (resolution > 0) g->resolution = resolution;
    unlock_geocol(g);
}

JNI(jboolean, isEmpty)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return JNI_TRUE;
    jboolean r = g->count == 0;
    unlock_geocol(g);
    return r;
}

JNI(void, insertGeographicPolyline2D)(JNIEnv *env, jobject obj, jdouble lat, jdouble lon,
                                      jdoubleArray latLon, jfloat thickness) {
    int n = latLon ? (*env)->GetArrayLength(env, latLon) / 2 : 0;
    if (n == 0) return;
    double *ll = malloc(2 * n * sizeof(double));
    (*env)->GetDoubleArrayRegion(env, latLon, 0, 2 * n, ll);
    GeoCol *g = lock_geocol(env, obj);
    if (g) {
        if (g->count == 0) {
            /* An empty map takes the new reference point as its origin. */
            drop_from(g, 0);
            g->lat0 = lat;
            g->lon0 = lon;
        }
        Wall w = {n, malloc(2 * n * sizeof(float)), thickness / 2};
        for (int i = 0; i < n; i++) {
            double x, y;
            to_local(g, ll[2 * i], ll[2 * i + 1], &x, &y);
            w.xy[2 * i] = (float) x;
            w.xy[2 * i + 1] = (float) y;
        }
        push_wall(g, w);
        unlock_geocol(g);
    }
    free(ll);
}

JNI(jfloatArray, convertToLocalCartesian)(JNIEnv *env, jobject obj, jdouble lat, jdouble lon,
                                          jdouble height) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    int empty = g->count == 0;
    double x = 0, y = 0;
    if (!empty) to_local(g, lat, lon, &x, &y);
    unlock_geocol(g);
    if (empty) return NULL;
    float v[3] = {(float) x, (float) y, (float) height};
    return float_array(env, v, 3);
}

JNI(jdoubleArray, convertToGeographic)(JNIEnv *env, jobject obj, jfloat x, jfloat y, jfloat z) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    int empty = g->count == 0;
    double v[3] = {0, 0, z};
    if (!empty) to_geo(g, x, y, &v[0], &v[1]);
    unlock_geocol(g);
    return empty ? NULL : double_array(env, v, 3);
}

JNI(jfloatArray, getLocalCartesianLimits)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    float l = limit(g);
    unlock_geocol(g);
    float v[6] = {-l, -l, -l, l, l, l};
    return float_array(env, v, 6);
}

JNI(jdoubleArray, getGeographicLimits)(JNIEnv *env, jobject obj) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    int empty = g->count == 0;
    double l = limit(g), v[6] = {0, 0, -l, 0, 0, l};
    if (!empty) {
        to_geo(g, -l, -l, &v[0], &v[1]);
        to_geo(g, l, l, &v[3], &v[4]);
    }
    unlock_geocol(g);
    return empty ? NULL : double_array(env, v, 6);
}

JNI(jboolean, inOccupiedRegion)(JNIEnv *env, jobject obj, jfloat x, jfloat y, jfloat z) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return JNI_FALSE;
    jboolean r = occupied(g, x, y);
    unlock_geocol(g);
    return r;
}

JNI(jfloatArray, testForCollision)(JNIEnv *env, jobject obj, jfloat x1, jfloat y1, jfloat z1,
                                   jfloat x2, jfloat y2, jfloat z2) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    double dx = x2 - x1, dy = y2 - y1, best = 2;
    for (int i = 0; i < g->count; i++) {
        const Wall *w = &g->walls[i];
        for (int k = w->n == 1 ? 0 : 1; k < w->n; k++) {
            const float *a = w->xy + 2 * (k == 0 ? 0 : k - 1), *b = w->xy + 2 * k;
            double t = capsule_hit(x1, y1, dx, dy, a, b, w->radius);
            if (t < best) best = t;
        }
    }
    unlock_geocol(g);
    if (best > 1) return NULL;
    float v[3] = {(float) (x1 + best * dx), (float) (y1 + best * dy), (float) (z1 + best * (z2 - z1))};
    return float_array(env, v, 3);
}

JNI(jfloatArray, nearestFreeCell)(JNIEnv *env, jobject obj, jfloat x, jfloat y, jfloat z,
                                  jfloat range, jboolean findFree) {
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    int want = findFree ? 0 : 1;
    double best = -1, bx = x, by = y;
    if (occupied(g, x, y) != want) {
        double step = g->resolution;
        long steps = (long) (range / step + 1e-6);
        if (steps > 1000000) steps = 1000000;
        for (int k = 0; k < g->directions; k++) {
            double a = 2 * M_PI * k / g->directions, c = cos(a), s = sin(a);
            for (long i = 1; i <= steps; i++) {
                double d = i * step;
                if (best >= 0 && d >= best) break;
                if (occupied(g, x + d * c, y + d * s) == want) {
                    best = d;
                    bx = x + d * c;
                    by = y + d * s;
                    break;
                }
            }
        }
    } else {
        best = 0;
    }
    unlock_geocol(g);
    if (best < 0) return NULL;
    float v[3] = {(float) bx, (float) by, z};
    return float_array(env, v, 3);
}

#define GRAVITY 9.80665

/* Roll and pitch (degrees) give a body acceleration (forward -g tan pitch, right g tan roll: nose
 * down flies forward, roll to the right), as the aircraft flies them, turned into the local frame
 * (x north, y east) by yaw (degrees). */
JNI(jfloatArray, getHorizontalAccel)(JNIEnv *env, jobject obj, jfloat roll, jfloat pitch, jfloat yaw) {
    double bx = -GRAVITY * tan(pitch * M_PI / 180), by = GRAVITY * tan(roll * M_PI / 180);
    double c = cos(yaw * M_PI / 180), s = sin(yaw * M_PI / 180);
    float v[2] = {(float) (bx * c - by * s), (float) (bx * s + by * c)};
    return float_array(env, v, 2);
}

JNI(jfloatArray, getRollPitch)(JNIEnv *env, jobject obj, jfloat ax, jfloat ay, jfloat yaw) {
    double c = cos(yaw * M_PI / 180), s = sin(yaw * M_PI / 180);
    double bx = ax * c + ay * s, by = -ax * s + ay * c;
    float v[2] = {(float) (atan(by / GRAVITY) * 180 / M_PI), (float) (-atan(bx / GRAVITY) * 180 / M_PI)};
    return float_array(env, v, 2);
}

/* Web-map tile (x, y, zoom) of side pixels; each pixel is sampled smoothing^2 times and its alpha
 * is the occupied share of the samples. ignoreClearances draws the drawn lines alone, without the
 * thickness kept clear around them. Null when the tile shows no wall. */
JNI(jbyteArray, getOccupiedCellsTileBytes)(JNIEnv *env, jobject obj, jint tx, jint ty, jint zoom,
                                           jint side, jfloat smoothing, jint color,
                                           jboolean ignoreClearances) {
    if (side <= 0 || zoom < 0 || zoom > 30) return NULL;
    int ss = (int) lroundf(smoothing);
    if (ss < 1) ss = 1;
    if (ss > MAX_SAMPLES) ss = MAX_SAMPLES;
    int samples = side * ss;
    GeoCol *g = lock_geocol(env, obj);
    if (!g) return NULL;
    double tiles = ldexp(1.0, zoom);
    double *sx = malloc(samples * sizeof(double)), *sy = malloc(samples * sizeof(double));
    for (int i = 0; i < samples; i++) {
        double lon = (tx + (i + 0.5) / samples) / tiles * 360.0 - 180.0;
        double merc = M_PI * (1 - 2 * (ty + (i + 0.5) / samples) / tiles);
        double lat = atan(sinh(merc)) * 180.0 / M_PI, dummy;
        to_local(g, lat, g->lon0, &sx[i], &dummy);      /* rows: north */
        to_local(g, g->lat0, lon, &dummy, &sy[i]);      /* columns: east */
    }
    double xmin = fmin(sx[0], sx[samples - 1]), xmax = fmax(sx[0], sx[samples - 1]);
    double ymin = fmin(sy[0], sy[samples - 1]), ymax = fmax(sy[0], sy[samples - 1]);

    /* Only the walls whose reach overlaps the tile are tested per sample; zoomed out, a wall is
     * drawn at least a pixel wide. */
    double pixel = fmax(xmax - xmin, ymax - ymin) / side;
    Wall *near = malloc((g->count + 1) * sizeof(Wall));
    int nnear = 0;
    for (int i = 0; i < g->count; i++) {
        Wall copy = g->walls[i], *w = &copy;
        if (w->radius < pixel / 2 || ignoreClearances) w->radius = (float) (pixel / 2);
        float lo[2] = {w->xy[0], w->xy[1]}, hi[2] = {w->xy[0], w->xy[1]};
        for (int k = 1; k < w->n; k++)
            for (int c = 0; c < 2; c++) {
                lo[c] = fminf(lo[c], w->xy[2 * k + c]);
                hi[c] = fmaxf(hi[c], w->xy[2 * k + c]);
            }
        if (lo[0] - w->radius <= xmax && hi[0] + w->radius >= xmin &&
            lo[1] - w->radius <= ymax && hi[1] + w->radius >= ymin)
            near[nnear++] = *w;
    }
    unsigned char *idx = NULL;
    int any = 0;
    if (nnear > 0) {
        GeoCol view = *g;
        view.walls = near;
        view.count = nnear;
        idx = calloc((size_t) side * side, 1);
        for (int py = 0; py < side; py++)
            for (int px = 0; px < side; px++) {
                int hits = 0;
                for (int j = 0; j < ss; j++)
                    for (int i = 0; i < ss; i++)
                        hits += occupied(&view, sx[py * ss + j], sy[px * ss + i]);
                idx[(size_t) py * side + px] = (unsigned char) hits;
                any |= hits;
            }
    }
    unlock_geocol(g);
    free(near);
    free(sx);
    free(sy);
    if (!any) {
        free(idx);
        return NULL;
    }
    int entries = ss * ss + 1;
    unsigned char rgb[3 * (MAX_SAMPLES * MAX_SAMPLES + 1)], alpha[MAX_SAMPLES * MAX_SAMPLES + 1];
    for (int k = 0; k < entries; k++) {
        rgb[3 * k] = (color >> 16) & 0xFF;
        rgb[3 * k + 1] = (color >> 8) & 0xFF;
        rgb[3 * k + 2] = color & 0xFF;
        alpha[k] = (unsigned char) ((((unsigned) color >> 24) & 0xFF) * k / (entries - 1));
    }
    Buf png = encode_png(idx, side, side, rgb, alpha, entries);
    free(idx);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) png.n);
    if (out) (*env)->SetByteArrayRegion(env, out, 0, (jsize) png.n, (const jbyte *) png.p);
    free(png.p);
    return out;
}
