/*
 * Stand-in for the game's native library (libcocos2dcpp.so): the Cocos2d-x game itself is not
 * part of this repository. It receives every native method of MainActivity and prints the call
 * with its arguments through Java's System.out, one line each: "native: name(args)".
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define BUF 8192

static void out(JNIEnv *env, const char *line) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jfieldID fid = (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;");
    jobject ps = (*env)->GetStaticObjectField(env, sys, fid);
    jclass psc = (*env)->GetObjectClass(env, ps);
    jmethodID println = (*env)->GetMethodID(env, psc, "println", "(Ljava/lang/String;)V");
    jstring s = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, ps, println, s);
    (*env)->DeleteLocalRef(env, s);
}

static void cat_str(JNIEnv *env, char *buf, jstring s) {
    if (s == NULL) { strncat(buf, "null", BUF - strlen(buf) - 1); return; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    strncat(buf, c, BUF - strlen(buf) - 1);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void cat_array(JNIEnv *env, char *buf, jobjectArray a) {
    if (a == NULL) { strncat(buf, "null", BUF - strlen(buf) - 1); return; }
    jsize n = (*env)->GetArrayLength(env, a);
    strncat(buf, "[", BUF - strlen(buf) - 1);
    for (jsize i = 0; i < n; i++) {
        if (i > 0) strncat(buf, ", ", BUF - strlen(buf) - 1);
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, a, i);
        cat_str(env, buf, s);
        (*env)->DeleteLocalRef(env, s);
    }
    strncat(buf, "]", BUF - strlen(buf) - 1);
}

static const char *boxed(JNIEnv *env, jobject b) {
    if (b == NULL) return "null";
    jclass c = (*env)->GetObjectClass(env, b);
    jmethodID m = (*env)->GetMethodID(env, c, "booleanValue", "()Z");
    return (*env)->CallBooleanMethod(env, b, m) ? "true" : "false";
}

#define FN(name) Java_jp_co_welrovan_game_MainActivity_##name
#define TF(z) ((z) ? "true" : "false")

#define NOARG(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jobject self) { out(env, "native: " #name "()"); }
#define BOOLINT(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jboolean shown, jint code) { \
        char buf[BUF]; snprintf(buf, BUF, "native: " #name "(%s, %d)", TF(shown), (int) code); out(env, buf); }
#define BOOLSKU(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jobject success, jstring sku) { \
        char buf[BUF]; snprintf(buf, BUF, "native: " #name "(%s, ", boxed(env, success)); \
        cat_str(env, buf, sku); strncat(buf, ")", BUF - strlen(buf) - 1); out(env, buf); }
#define SKU(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jstring sku) { \
        char buf[BUF] = "native: " #name "("; cat_str(env, buf, sku); \
        strncat(buf, ")", BUF - strlen(buf) - 1); out(env, buf); }
#define PRODUCTS(name) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls, jobjectArray ids, jobjectArray titles, \
                                    jobjectArray descs, jobjectArray prices) { \
        char buf[BUF] = "native: " #name "("; \
        cat_array(env, buf, ids); strncat(buf, ", ", BUF - strlen(buf) - 1); \
        cat_array(env, buf, titles); strncat(buf, ", ", BUF - strlen(buf) - 1); \
        cat_array(env, buf, descs); strncat(buf, ", ", BUF - strlen(buf) - 1); \
        cat_array(env, buf, prices); strncat(buf, ")", BUF - strlen(buf) - 1); out(env, buf); }

JNIEXPORT void JNICALL FN(addTicket)(JNIEnv *env, jobject self, jint i) {
    char buf[BUF]; snprintf(buf, BUF, "native: addTicket(%d)", (int) i); out(env, buf);
}
JNIEXPORT void JNICALL FN(enableBGMSound)(JNIEnv *env, jclass cls, jboolean play) {
    char buf[BUF]; snprintf(buf, BUF, "native: enableBGMSound(%s)", TF(play)); out(env, buf);
}
JNIEXPORT void JNICALL FN(showAfterBanner)(JNIEnv *env, jobject self, jboolean show) {
    char buf[BUF]; snprintf(buf, BUF, "native: showAfterBanner(%s)", TF(show)); out(env, buf);
}

NOARG(cocosEnd)
NOARG(openingMovieEnd)
NOARG(keyBackEvent)
NOARG(onCBCloseEndCard)
NOARG(onSmaadCloseEndCard)
NOARG(onCloseFromRewardWebView)
NOARG(onReloadFromRewardWebView)
NOARG(onGotoDLPageFromRewardWebView)
NOARG(onRewardCompleteFromRewardWebView)

BOOLINT(onCBAdFinished)
BOOLINT(onSmaadAdFinished)
BOOLINT(onMaioAdFinished)
BOOLINT(onVungleAdFinished)
BOOLINT(onAdColonyAdFinished)

BOOLSKU(onFinishedPurchase)
BOOLSKU(onFinishedSideStoryPurchase)
BOOLSKU(onFinishedBonusStoryPurchase)

PRODUCTS(onSuccessGetProductId)
PRODUCTS(onSuccessGetSideStoryProductId)
PRODUCTS(onSuccessGetBonusStoryProductId)

SKU(onPurchase)
SKU(onSideStoryPurchase)
SKU(onBonusStoryPurchase)
