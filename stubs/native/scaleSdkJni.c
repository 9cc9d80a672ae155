/*
 * Stand-in for the scale SDK's native library scaleSdkJni (not to be had): the native methods of
 * com.ixdelix.bleoperator.jni.BlProtocalManager that a NAIO weighing reaches. It reads the scale's
 * frames, answers through notifyUI(int, byte[]) with the JSON events BlScaleDevice reads, computes
 * the body values from the weight, impedance and user, and sends commands through send(byte[]).
 *
 * Frames, as the scale stand-in (stubs/devices/standin/BodyScale.java) plays them, big-endian:
 *   scale -> phone  01 wH wL              weight while settling, in 10 g
 *                   02 wH wL rH rL        settled weight and impedance in ohm (0: none measured)
 *   phone -> scale  10 what percent       start the next measurement
 */
#include <jni.h>
#include <stdio.h>

static int model;

/* A number with the given decimals, in JSON's form whatever the process locale. */
static const char *num(char *buf, double v, int decimals) {
    long scale = decimals == 2 ? 100 : decimals == 1 ? 10 : 1;
    long x = (long) (v * scale + (v < 0 ? -0.5 : 0.5));
    const char *sign = x < 0 ? "-" : "";
    if (x < 0) x = -x;
    if (decimals == 0) snprintf(buf, 24, "%s%ld", sign, x);
    else snprintf(buf, 24, "%s%ld.%0*ld", sign, x / scale, decimals, x % scale);
    return buf;
}
static jboolean userMale;
static int userAge, userHeight;

static void notify(JNIEnv *env, jobject thiz, const char *json) {
    jsize n = 0;
    while (json[n]) n++;
    jbyteArray bytes = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, bytes, 0, n, (const jbyte *) json);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID notifyUI = (*env)->GetMethodID(env, cls, "notifyUI", "(I[B)V");
    (*env)->CallVoidMethod(env, thiz, notifyUI, model, bytes);
}

JNIEXPORT void JNICALL Java_com_ixdelix_bleoperator_jni_BlProtocalManager_init(JNIEnv *env, jobject thiz, jint type) {
    model = type;
}

JNIEXPORT void JNICALL Java_com_ixdelix_bleoperator_jni_BlProtocalManager_setUserInfo(JNIEnv *env, jobject thiz,
        jboolean gender, jshort age, jshort height) {
    userMale = gender;
    userAge = age;
    userHeight = height;
}

JNIEXPORT void JNICALL Java_com_ixdelix_bleoperator_jni_BlProtocalManager_parseData(JNIEnv *env, jobject thiz, jbyteArray data) {
    jsize n = (*env)->GetArrayLength(env, data);
    unsigned char f[5];
    char json[128], w[24];
    if (n < 3) return;
    (*env)->GetByteArrayRegion(env, data, 0, n < 5 ? n : 5, (jbyte *) f);
    double weight = ((f[1] << 8) | f[2]) / 100.0;
    if (f[0] == 0x01) {
        snprintf(json, sizeof json, "{\"event\":\"realtime\",\"weight\":%s}", num(w, weight, 2));
    } else if (f[0] == 0x02 && n >= 5) {
        snprintf(json, sizeof json, "{\"event\":\"completed\",\"weight\":%s,\"resistance\":%d}", num(w, weight, 2), (f[3] << 8) | f[4]);
    } else {
        return;
    }
    notify(env, thiz, json);
}

/*
 * Body composition from weight (kg), height (cm), age, sex and impedance (ohm): fat-free mass by
 * Kyle's impedance index formula, water as 73 % of it, BMR by Mifflin-St Jeor. A user outside
 * 10-99 years (error 6) or 90-220 cm (error 7) is refused; a fat share above 60 % (error 2) or
 * below 3 % (error 3) is outside what the formula covers.
 */
JNIEXPORT void JNICALL Java_com_ixdelix_bleoperator_jni_BlProtocalManager_calculateData(JNIEnv *env, jobject thiz,
        jboolean gender, jshort age, jshort height, jfloat weight, jint resistance) {
    char json[512], b[7][24];
    int error = 0;
    double h = height, ffm = 0, fatPercent = 0;
    if (age < 10 || age > 99) {
        error = 6;
    } else if (height < 90 || height > 220) {
        error = 7;
    } else {
        ffm = 0.518 * h * h / (resistance > 0 ? resistance : 1) + 0.231 * weight + (gender ? 4.229 : 0) - 4.104;
        fatPercent = (weight - ffm) / weight * 100;
        error = fatPercent > 60 ? 2 : fatPercent < 3 ? 3 : 0;
    }
    if (error) {
        snprintf(json, sizeof json, "{\"event\":\"error\",\"errorCode\":%d}", error);
    } else {
        snprintf(json, sizeof json, "{\"event\":\"calculate\",\"result\":{\"BL_Weight\":%s,\"BL_BMI\":%s,"
                 "\"BL_FFM\":%s,\"BL_FatWeight\":%s,\"BL_FatPercent\":%s,\"BL_WaterWeight\":%s,\"BL_BMR\":%s},"
                 "\"resistance\":%d,\"gender\":%s,\"age\":%d,\"height\":%d}",
                 num(b[0], weight, 2), num(b[1], weight / (h / 100 * h / 100), 1), num(b[2], ffm, 2),
                 num(b[3], weight - ffm, 2), num(b[4], fatPercent, 1), num(b[5], 0.73 * ffm, 2),
                 num(b[6], 10 * weight + 6.25 * h - 5 * age + (gender ? 5 : -161), 0),
                 resistance, gender ? "true" : "false", age, height);
    }
    notify(env, thiz, json);
}

JNIEXPORT jint JNICALL Java_com_ixdelix_bleoperator_jni_BlProtocalManager_startMeasure(JNIEnv *env, jobject thiz,
        jint what, jbyte percent) {
    jbyte cmd[3] = {0x10, (jbyte) what, percent};
    jbyteArray bytes = (*env)->NewByteArray(env, 3);
    (*env)->SetByteArrayRegion(env, bytes, 0, 3, cmd);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID send = (*env)->GetMethodID(env, cls, "send", "([B)Z");
    return (*env)->CallBooleanMethod(env, thiz, send, bytes) ? 1 : 0;
}
