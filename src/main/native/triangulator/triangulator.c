/*
 * triangulator: the app's camera geometry behind com.daltator.dji.tracker.Triangulator.
 *
 * Geodetic <-> local NED on the WGS84 ellipsoid (angles in radians, heights in metres, the
 * reference on the ellipsoid), pixel -> view angle, and projecting a geodetic point into the image
 * of a camera at a geodetic reference with a yaw/pitch/roll attitude in degrees. The camera model
 * is a pinhole of the app's pixel scale (three times the tracker's 1280x720 video) with the
 * 94-degree horizontal field of view TrackerController assumes.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define WGS84_A 6378137.0
#define WGS84_E2 6.69437999014e-3
#define IMAGE_WIDTH 3840
#define IMAGE_HEIGHT 2160
#define HORIZONTAL_FOV_DEG 94.0

typedef struct {
    double focal;                 /* pixels */
    double cx, cy;
} Camera;

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_daltator_dji_tracker_Triangulator_##name

static jfieldID cdata_field(JNIEnv *env, jobject obj) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "cdata", "J");
}

static void camera_model(Camera *c) {
    c->cx = IMAGE_WIDTH / 2.0;
    c->cy = IMAGE_HEIGHT / 2.0;
    c->focal = c->cx / tan(HORIZONTAL_FOV_DEG / 2 * M_PI / 180);
}

static Camera camera(JNIEnv *env, jobject obj) {
    const Camera *c = (const Camera *) (intptr_t) (*env)->GetLongField(env, obj, cdata_field(env, obj));
    Camera m;
    if (c) return *c;
    camera_model(&m);
    return m;
}

static void lla_to_ecef(double lat, double lon, double alt, double e[3]) {
    double s = sin(lat), n = WGS84_A / sqrt(1 - WGS84_E2 * s * s);
    e[0] = (n + alt) * cos(lat) * cos(lon);
    e[1] = (n + alt) * cos(lat) * sin(lon);
    e[2] = (n * (1 - WGS84_E2) + alt) * s;
}

static void ecef_to_lla(const double e[3], double lla[3]) {
    double p = hypot(e[0], e[1]), lat = atan2(e[2], p * (1 - WGS84_E2)), alt = 0;
    for (int i = 0; i < 10; i++) {
        double s = sin(lat), n = WGS84_A / sqrt(1 - WGS84_E2 * s * s);
        alt = fabs(cos(lat)) > 1e-9 ? p / cos(lat) - n : fabs(e[2]) - n * (1 - WGS84_E2);
        lat = atan2(e[2], p * (1 - WGS84_E2 * n / (n + alt)));
    }
    lla[0] = lat;
    lla[1] = atan2(e[1], e[0]);
    lla[2] = alt;
}

/* NED offset of a geodetic point from a reference (reference altitude refAlt). */
static void lla_to_ned(double lat, double lon, double alt, double rlat, double rlon, double ralt,
                       double ned[3]) {
    double p[3], r[3], d[3];
    lla_to_ecef(lat, lon, alt, p);
    lla_to_ecef(rlat, rlon, ralt, r);
    for (int i = 0; i < 3; i++) d[i] = p[i] - r[i];
    double sl = sin(rlat), cl = cos(rlat), so = sin(rlon), co = cos(rlon);
    ned[0] = -sl * co * d[0] - sl * so * d[1] + cl * d[2];
    ned[1] = -so * d[0] + co * d[1];
    ned[2] = -cl * co * d[0] - cl * so * d[1] - sl * d[2];
}

static void set_doubles(JNIEnv *env, jdoubleArray out, const double *v, int n) {
    if (out && (*env)->GetArrayLength(env, out) >= n) (*env)->SetDoubleArrayRegion(env, out, 0, n, v);
}

JNI(void, native_1init)(JNIEnv *env, jobject obj) {
    Camera *c = malloc(sizeof(Camera));
    camera_model(c);
    (*env)->SetLongField(env, obj, cdata_field(env, obj), (jlong) (intptr_t) c);
}

JNI(void, native_1finalize)(JNIEnv *env, jobject obj) {
    free((void *) (intptr_t) (*env)->GetLongField(env, obj, cdata_field(env, obj)));
    (*env)->SetLongField(env, obj, cdata_field(env, obj), 0);
}

/* No poses are gathered (addNewPose has no caller), so there is nothing to drop. */
JNI(void, stopTriangulation)(JNIEnv *env, jobject obj) {
    (void) env;
    (void) obj;
}

/* Angles (radians) of pixel (x, y) from reference pixel (rx, ry): horizontal, then vertical, each
 * growing with the pixel coordinate. */
JNI(void, pixelToAngle)(JNIEnv *env, jobject obj, jint x, jint y, jint rx, jint ry, jdoubleArray angle) {
    Camera c = camera(env, obj);
    double v[2] = {atan((x - c.cx) / c.focal) - atan((rx - c.cx) / c.focal),
                   atan((y - c.cy) / c.focal) - atan((ry - c.cy) / c.focal)};
    set_doubles(env, angle, v, 2);
}

JNI(void, LLA2NED)(JNIEnv *env, jobject obj, jdouble lat, jdouble lon, jdouble alt,
                   jdouble rlat, jdouble rlon, jdoubleArray ned) {
    (void) obj;
    double v[3];
    lla_to_ned(lat, lon, alt, rlat, rlon, 0, v);
    set_doubles(env, ned, v, 3);
}

JNI(void, NED2LLA)(JNIEnv *env, jobject obj, jdouble north, jdouble east, jdouble down,
                   jdouble rlat, jdouble rlon, jdoubleArray lla) {
    (void) obj;
    double r[3], e[3], v[3];
    lla_to_ecef(rlat, rlon, 0, r);
    double sl = sin(rlat), cl = cos(rlat), so = sin(rlon), co = cos(rlon);
    e[0] = r[0] - sl * co * north - so * east - cl * co * down;
    e[1] = r[1] - sl * so * north + co * east - cl * so * down;
    e[2] = r[2] + cl * north - sl * down;
    ecef_to_lla(e, v);
    set_doubles(env, lla, v, 3);
}

/* Pixel of a geodetic point seen from a camera at the reference, its axes turned by yaw, pitch,
 * roll (degrees, z-y-x); true when the point is in front of the camera and inside the image. */
JNI(jboolean, project2d)(JNIEnv *env, jobject obj, jdouble lat, jdouble lon, jdouble alt,
                         jdouble rlat, jdouble rlon, jdouble ralt,
                         jdouble yaw, jdouble pitch, jdouble roll, jintArray pixel) {
    Camera c = camera(env, obj);
    double n[3];
    lla_to_ned(lat, lon, alt, rlat, rlon, ralt, n);
    double y = yaw * M_PI / 180, p = pitch * M_PI / 180, r = roll * M_PI / 180;
    double cy = cos(y), sy = sin(y), cp = cos(p), sp = sin(p), cr = cos(r), sr = sin(r);
    /* Rows of the body-to-NED rotation R = Rz(yaw) Ry(pitch) Rx(roll); body = R^T ned. */
    double R[3][3] = {{cy * cp, cy * sp * sr - sy * cr, cy * sp * cr + sy * sr},
                      {sy * cp, sy * sp * sr + cy * cr, sy * sp * cr - cy * sr},
                      {-sp, cp * sr, cp * cr}};
    double b[3];
    for (int i = 0; i < 3; i++) b[i] = R[0][i] * n[0] + R[1][i] * n[1] + R[2][i] * n[2];
    if (b[0] <= 0) return JNI_FALSE;
    jint px[2] = {(jint) lround(c.cx + c.focal * b[1] / b[0]),
                  (jint) lround(c.cy + c.focal * b[2] / b[0])};
    if (pixel && (*env)->GetArrayLength(env, pixel) >= 2) (*env)->SetIntArrayRegion(env, pixel, 0, 2, px);
    return px[0] >= 0 && px[0] < IMAGE_WIDTH && px[1] >= 0 && px[1] < IMAGE_HEIGHT;
}
