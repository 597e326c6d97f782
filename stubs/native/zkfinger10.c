/* Stand-in for the sensor vendor's native library libzkfinger10: no matching algorithm and no licence key are here. */
#include <jni.h>

#define F(name) JNICALL Java_com_quanetia_zkfinger_FingerprintService_##name
#define FAIL (-1)

static jobject callback;

JNIEXPORT void F(SetCallBack)(JNIEnv *env, jclass c, jobject cb) {
    if (callback) (*env)->DeleteGlobalRef(env, callback);
    callback = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
}

JNIEXPORT void F(ResetCallBack)(JNIEnv *env, jclass c, jobject cb) {
    if (callback && (*env)->IsSameObject(env, callback, cb)) {
        (*env)->DeleteGlobalRef(env, callback);
        callback = NULL;
    }
}

/* The licence check goes to the sensor through the callback (CMD_CHECK_LIC). No key is held here to
   verify any answer, so init never succeeds. */
JNIEXPORT jint F(init)(JNIEnv *env, jclass c, jintArray params) {
    if (callback) {
        jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback), "CheckSensor", "(I)I");
        if (m) (*env)->CallIntMethod(env, callback, m, 0);
    }
    return FAIL;
}

JNIEXPORT jint F(close)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint F(extract)(JNIEnv *env, jclass c, jbyteArray img, jint w, jint h, jbyteArray t, jintArray len) { return FAIL; }
JNIEXPORT jint F(merge)(JNIEnv *env, jclass c, jbyteArray t1, jbyteArray t2, jbyteArray t3, jbyteArray out) { return 0; }
JNIEXPORT jint F(verify)(JNIEnv *env, jclass c, jbyteArray t1, jbyteArray t2) { return 0; }
JNIEXPORT jint F(identify)(JNIEnv *env, jclass c, jbyteArray t, jbyteArray id, jint th, jint max) { return 0; }
JNIEXPORT jint F(save)(JNIEnv *env, jclass c, jbyteArray t, jstring id) { return FAIL; }
JNIEXPORT jint F(get)(JNIEnv *env, jclass c, jbyteArray t, jstring id) { return FAIL; }
JNIEXPORT jint F(del)(JNIEnv *env, jclass c, jstring id) { return FAIL; }
JNIEXPORT jint F(clear)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint F(count)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint F(verifyId)(JNIEnv *env, jclass c, jbyteArray t, jstring id) { return 0; }
JNIEXPORT jint F(setParameter)(JNIEnv *env, jclass c, jint code, jint value) { return FAIL; }
JNIEXPORT jint F(version)(JNIEnv *env, jclass c, jbyteArray v) { return FAIL; }
