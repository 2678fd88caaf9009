/*
 * AraBMApiIdcard: the card commands of IDCardReader and the decoding of a card's raw data into an IDCard.
 */
#include <stdio.h>

#include "AraBMApiDev.h"

/* The photo decoder of libwlt2bmp: a WLT photo to BMP bytes; returns the BMP size, or -1. */
int wlt2bmp(const unsigned char *wlt, int wltLen, unsigned char *bmp, int bmpSize);

#define TEXT_SIZE 256
#define TYPE_OFFSET 248
#define BMP_SIZE 38862

static jclass gIDCardClass;
static jmethodID gResidentInit;
static jmethodID gPermitInit;
static jmethodID gForeignerInit;
static jmethodID gNewForeignerInit;

#define S "Ljava/lang/String;"

JNIEXPORT void JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_init(JNIEnv *env, jclass clazz) {
    if (dev_init(env) != 0) {
        return;
    }
    jclass card = (*env)->FindClass(env, "cn/com/pelnofen/idcard/IDCard");
    if (card == NULL) {
        return;
    }
    gIDCardClass = (*env)->NewGlobalRef(env, card);
    gResidentInit = (*env)->GetMethodID(env, card, "<init>", "(" S "II" S S S S S S S "[B[B)V");
    gPermitInit = (*env)->GetMethodID(env, card, "<init>", "(" S "I" S S S S S S S "I[B[B)V");
    gForeignerInit = (*env)->GetMethodID(env, card, "<init>", "(" S "I" S S S S S S S S "[B[B)V");
    gNewForeignerInit = (*env)->GetMethodID(env, card, "<init>", "(" S "I" S S S S S S S S S S S "[B[B)V");
}

static jobject byteArray(JNIEnv *env, const unsigned char *data, int length) {
    jbyteArray array = (*env)->NewByteArray(env, length);
    if (array != NULL) {
        (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) data);
    }
    return array;
}

/* A device command whose answer is its status alone. */
static jint command(JNIEnv *env, jobject thiz, int cmd, int para) {
    unsigned char frame[FRAME_MAX];
    int length;
    return dev_command(env, thiz, cmd, para, frame, &length);
}

/* A device command whose answer is its data as it came. */
static jobject dataCommand(JNIEnv *env, jobject thiz, int cmd, int para) {
    unsigned char frame[FRAME_MAX];
    int length;
    jint error = dev_command(env, thiz, cmd, para, frame, &length);
    return dev_result(env, error, error == RESULT_OK ? byteArray(env, frame + FRAME_DATA, length) : NULL);
}

static unsigned int le(const unsigned char *p, int size) {
    unsigned int value = 0;
    for (int i = size - 1; i >= 0; i--) {
        value = (value << 8) | p[i];
    }
    return value;
}

JNIEXPORT jobject JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_getSN(JNIEnv *env, jobject thiz) {
    unsigned char frame[FRAME_MAX];
    int length;
    jint error = dev_command(env, thiz, 0x12, 0xFF, frame, &length);
    if (error == RESULT_OK && length < 16) {
        error = RESULT_FAIL;
    }
    if (error != RESULT_OK) {
        return dev_result(env, error, NULL);
    }
    const unsigned char *d = frame + FRAME_DATA;
    char sn[64];
    snprintf(sn, sizeof(sn), "%02u.%02u-%08u-%010u-%010u", le(d, 2), le(d + 2, 2), le(d + 4, 4), le(d + 8, 4),
            le(d + 12, 4));
    return dev_result(env, RESULT_OK, (*env)->NewStringUTF(env, sn));
}

JNIEXPORT jint JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_find(JNIEnv *env, jobject thiz) {
    return command(env, thiz, 0x20, 0x01);
}

JNIEXPORT jint JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_select(JNIEnv *env, jobject thiz) {
    return command(env, thiz, 0x20, 0x02);
}

JNIEXPORT jobject JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_readRaw(JNIEnv *env, jobject thiz) {
    return dataCommand(env, thiz, 0x30, 0x10);
}

JNIEXPORT jobject JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_getId(JNIEnv *env, jobject thiz) {
    return dataCommand(env, thiz, 0x20, 0x02);
}

/* The UCS-2 little-endian characters of a text field, trailing spaces and NULs trimmed. */
static int chars(const unsigned char *text, int offset, int size, jchar *out) {
    int count = size / 2;
    for (int i = 0; i < count; i++) {
        out[i] = (jchar) le(text + offset + 2 * i, 2);
    }
    while (count > 0 && (out[count - 1] == ' ' || out[count - 1] == 0)) {
        count--;
    }
    return count;
}

static jstring field(JNIEnv *env, const unsigned char *text, int offset, int size) {
    jchar c[TEXT_SIZE / 2];
    return (*env)->NewString(env, c, chars(text, offset, size, c));
}

static int number(const unsigned char *text, int offset, int size) {
    jchar c[TEXT_SIZE / 2];
    int count = chars(text, offset, size, c);
    int value = 0;
    for (int i = 0; i < count && c[i] >= '0' && c[i] <= '9'; i++) {
        value = value * 10 + (c[i] - '0');
    }
    return value;
}

/* A yyyyMMdd date as yyyy-MM-dd; any other text as it is, or as "" when orEmpty. */
static jstring date(JNIEnv *env, const unsigned char *text, int offset, int size, int orEmpty) {
    jchar c[TEXT_SIZE / 2];
    int count = chars(text, offset, size, c);
    int digits = count == 8;
    for (int i = 0; digits && i < 8; i++) {
        digits = c[i] >= '0' && c[i] <= '9';
    }
    if (!digits) {
        return (*env)->NewString(env, c, orEmpty ? 0 : count);
    }
    jchar d[10] = {c[0], c[1], c[2], c[3], '-', c[4], c[5], '-', c[6], c[7]};
    return (*env)->NewString(env, d, 10);
}

static jint decodeCard(JNIEnv *env, const unsigned char *raw, int rawLen, jobject *card) {
    if (rawLen < 6) {
        return DECODE_ERROR;
    }
    int textLen = (raw[0] << 8) | raw[1];
    int photoLen = (raw[2] << 8) | raw[3];
    int fingerLen = (raw[4] << 8) | raw[5];
    if (6 + textLen + photoLen + fingerLen != rawLen || textLen < TEXT_SIZE) {
        return DECODE_ERROR;
    }
    const unsigned char *t = raw + 6;
    unsigned char bmp[BMP_SIZE];
    int bmpLen = wlt2bmp(t + textLen, photoLen, bmp, sizeof(bmp));
    if (bmpLen < 0) {
        return DECODE_ERROR;
    }
    (*env)->EnsureLocalCapacity(env, 32);
    jobject photo = byteArray(env, bmp, bmpLen);
    jobject finger = fingerLen == 0 ? NULL : byteArray(env, t + textLen + photoLen, fingerLen);
    switch (le(t + TYPE_OFFSET, 2)) {
        case 'J':
            *card = (*env)->NewObject(env, gIDCardClass, gPermitInit, field(env, t, 0, 30), number(t, 30, 2),
                    date(env, t, 36, 16, 0), field(env, t, 52, 70), field(env, t, 122, 36), field(env, t, 158, 30),
                    date(env, t, 188, 16, 0), date(env, t, 204, 16, 1), field(env, t, 220, 18), number(t, 238, 4),
                    photo, finger);
            break;
        case 'I':
            *card = (*env)->NewObject(env, gIDCardClass, gForeignerInit, field(env, t, 158, 30), number(t, 120, 2),
                    field(env, t, 122, 30), field(env, t, 152, 6), field(env, t, 0, 120), date(env, t, 188, 16, 0),
                    date(env, t, 204, 16, 1), date(env, t, 220, 16, 0), field(env, t, 236, 4),
                    field(env, t, 240, 8), photo, finger);
            break;
        case 'Y':
            *card = (*env)->NewObject(env, gIDCardClass, gNewForeignerInit, field(env, t, 0, 30), number(t, 30, 2),
                    field(env, t, 122, 36), field(env, t, 242, 6), field(env, t, 52, 70), date(env, t, 188, 16, 0),
                    date(env, t, 204, 16, 1), date(env, t, 36, 16, 0), field(env, t, 32, 4),
                    field(env, t, 158, 30), field(env, t, 220, 22), (*env)->NewStringUTF(env, ""),
                    field(env, t, 250, 6), photo, finger);
            break;
        default:
            *card = (*env)->NewObject(env, gIDCardClass, gResidentInit, field(env, t, 0, 30), number(t, 30, 2),
                    number(t, 32, 4), date(env, t, 36, 16, 0), field(env, t, 52, 70), field(env, t, 122, 36),
                    field(env, t, 158, 30), date(env, t, 188, 16, 0), date(env, t, 204, 16, 1),
                    field(env, t, 220, 36), photo, finger);
            break;
    }
    if ((*env)->ExceptionCheck(env)) {
        /* a date the IDCard can't parse */
        (*env)->ExceptionClear(env);
        *card = NULL;
        return DECODE_ERROR;
    }
    return RESULT_OK;
}

JNIEXPORT jobject JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_decode(JNIEnv *env, jobject thiz, jbyteArray rawData) {
    if (rawData == NULL) {
        return dev_result(env, WRONG_PARAMETER, NULL);
    }
    jsize length = (*env)->GetArrayLength(env, rawData);
    jbyte *raw = (*env)->GetByteArrayElements(env, rawData, NULL);
    jobject card = NULL;
    jint error = decodeCard(env, (const unsigned char *) raw, length, &card);
    (*env)->ReleaseByteArrayElements(env, rawData, raw, JNI_ABORT);
    return dev_result(env, error, card);
}
