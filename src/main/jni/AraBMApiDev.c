/*
 * AraBMApiDev: the USB transport and the device of IDCardReader.
 * Talks to the reader only through UsbDeviceConnection.bulkTransfer with the frames of the SAM protocol.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "AraBMApiDev.h"

#define VENDOR_ID 0x0400
#define PRODUCT_ID 0xC35A
#define TRANSFER_TIMEOUT 3000
#define DRIVER_VERSION "1.0.0"

static const unsigned char PREAMBLE[] = {0xAA, 0xAA, 0xAA, 0x96, 0x69};

/* The native state of an opened reader; its address is IDCardReader.mDeviceInfo. */
typedef struct {
    int ready;
} DeviceInfo;

static jclass gResultClass;
static jmethodID gResultInit;
static jfieldID gUsbManager;
static jfieldID gConnection;
static jfieldID gBulkIn;
static jfieldID gBulkOut;
static jfieldID gDeviceInfo;
static jmethodID gGetDeviceList;
static jmethodID gGetVendorId;
static jmethodID gGetProductId;
static jmethodID gBulkTransfer;
static jclass gHashMapClass;
static jmethodID gHashMapInit;
static jmethodID gPut;
static jmethodID gEntrySet;
static jmethodID gIterator;
static jmethodID gHasNext;
static jmethodID gNext;
static jmethodID gGetKey;
static jmethodID gGetValue;

static jclass globalClass(JNIEnv *env, const char *name) {
    jclass local = (*env)->FindClass(env, name);
    return local == NULL ? NULL : (*env)->NewGlobalRef(env, local);
}

int dev_init(JNIEnv *env) {
    jclass reader = (*env)->FindClass(env, "cn/com/pelnofen/idcard/IDCardReader");
    jclass usbManager = (*env)->FindClass(env, "android/hardware/usb/UsbManager");
    jclass usbDevice = (*env)->FindClass(env, "android/hardware/usb/UsbDevice");
    jclass connection = (*env)->FindClass(env, "android/hardware/usb/UsbDeviceConnection");
    jclass map = (*env)->FindClass(env, "java/util/Map");
    jclass set = (*env)->FindClass(env, "java/util/Set");
    jclass iterator = (*env)->FindClass(env, "java/util/Iterator");
    jclass entry = (*env)->FindClass(env, "java/util/Map$Entry");
    gResultClass = globalClass(env, "cn/com/pelnofen/util/Result");
    gHashMapClass = globalClass(env, "java/util/HashMap");
    if (reader == NULL || usbManager == NULL || usbDevice == NULL || connection == NULL || map == NULL
            || set == NULL || iterator == NULL || entry == NULL || gResultClass == NULL || gHashMapClass == NULL) {
        return -1;
    }
    gResultInit = (*env)->GetMethodID(env, gResultClass, "<init>", "(ILjava/lang/Object;)V");
    gUsbManager = (*env)->GetFieldID(env, reader, "mUsbManager", "Landroid/hardware/usb/UsbManager;");
    gConnection = (*env)->GetFieldID(env, reader, "mUsbDeviceConnection",
            "Landroid/hardware/usb/UsbDeviceConnection;");
    gBulkIn = (*env)->GetFieldID(env, reader, "mUsbEndpointBulkIn", "Landroid/hardware/usb/UsbEndpoint;");
    gBulkOut = (*env)->GetFieldID(env, reader, "mUsbEndpointBulkOut", "Landroid/hardware/usb/UsbEndpoint;");
    gDeviceInfo = (*env)->GetFieldID(env, reader, "mDeviceInfo", "J");
    gGetDeviceList = (*env)->GetMethodID(env, usbManager, "getDeviceList", "()Ljava/util/HashMap;");
    gGetVendorId = (*env)->GetMethodID(env, usbDevice, "getVendorId", "()I");
    gGetProductId = (*env)->GetMethodID(env, usbDevice, "getProductId", "()I");
    gBulkTransfer = (*env)->GetMethodID(env, connection, "bulkTransfer", "(Landroid/hardware/usb/UsbEndpoint;[BII)I");
    gHashMapInit = (*env)->GetMethodID(env, gHashMapClass, "<init>", "()V");
    gPut = (*env)->GetMethodID(env, map, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    gEntrySet = (*env)->GetMethodID(env, map, "entrySet", "()Ljava/util/Set;");
    gIterator = (*env)->GetMethodID(env, set, "iterator", "()Ljava/util/Iterator;");
    gHasNext = (*env)->GetMethodID(env, iterator, "hasNext", "()Z");
    gNext = (*env)->GetMethodID(env, iterator, "next", "()Ljava/lang/Object;");
    gGetKey = (*env)->GetMethodID(env, entry, "getKey", "()Ljava/lang/Object;");
    gGetValue = (*env)->GetMethodID(env, entry, "getValue", "()Ljava/lang/Object;");
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

jobject dev_result(JNIEnv *env, jint error, jobject data) {
    return (*env)->NewObject(env, gResultClass, gResultInit, error, error == RESULT_OK ? data : NULL);
}

static DeviceInfo *deviceInfo(JNIEnv *env, jobject thiz) {
    return (DeviceInfo *) (intptr_t) (*env)->GetLongField(env, thiz, gDeviceInfo);
}

static jint statusError(int sw3) {
    switch (sw3) {
        case 0x90:
        case 0x9F:
            return RESULT_OK;
        case 0x80:
            return NO_CARD;
        case 0x81:
        case 0x41:
            return INVALID_CARD;
        default:
            return RESULT_FAIL;
    }
}

/* Sends count bytes of frame on the endpoint (out), or reads up to count bytes into it (in). */
static jint transfer(JNIEnv *env, jobject connection, jobject endpoint, jbyteArray buffer, unsigned char *frame,
        int count, int out) {
    if (out) {
        (*env)->SetByteArrayRegion(env, buffer, 0, count, (jbyte *) frame);
    }
    jint n = (*env)->CallIntMethod(env, connection, gBulkTransfer, endpoint, buffer, count, TRANSFER_TIMEOUT);
    if ((*env)->ExceptionCheck(env)) {
        return -1;
    }
    if (!out && n > 0) {
        (*env)->GetByteArrayRegion(env, buffer, 0, n, (jbyte *) frame);
    }
    return n;
}

jint dev_command(JNIEnv *env, jobject reader, int cmd, int para, unsigned char *frame, int *dataLen) {
    DeviceInfo *info = deviceInfo(env, reader);
    if (info == NULL) {
        return DEVICE_NOT_OPEN;
    }
    jobject connection = (*env)->GetObjectField(env, reader, gConnection);
    jobject in = (*env)->GetObjectField(env, reader, gBulkIn);
    jobject out = (*env)->GetObjectField(env, reader, gBulkOut);
    if (!info->ready || connection == NULL || in == NULL || out == NULL) {
        return NO_PERMISSION;
    }
    jbyteArray buffer = (*env)->NewByteArray(env, FRAME_MAX);
    if (buffer == NULL) {
        return NOT_ENOUGH_MEMORY;
    }

    /* AA AA AA 96 69, LEN = 00 03, CMD, PARA, CHK */
    memcpy(frame, PREAMBLE, sizeof(PREAMBLE));
    frame[5] = 0x00;
    frame[6] = 0x03;
    frame[7] = (unsigned char) cmd;
    frame[8] = (unsigned char) para;
    frame[9] = frame[5] ^ frame[6] ^ frame[7] ^ frame[8];
    if (transfer(env, connection, out, buffer, frame, 10, 1) < 0) {
        return TIMEOUT;
    }

    /* in until the whole response frame is there */
    int got = 0;
    int length = FRAME_DATA;
    while (got < length) {
        jint n = transfer(env, connection, in, buffer, frame + got, FRAME_MAX - got, 0);
        if (n <= 0) {
            return TIMEOUT;
        }
        got += n;
        if (got >= 7 && length == FRAME_DATA) {
            int len = (frame[5] << 8) | frame[6];
            if (memcmp(frame, PREAMBLE, sizeof(PREAMBLE)) != 0 || len < 4 || 7 + len > FRAME_MAX) {
                return WRONG_CONNECTION;
            }
            length = 7 + len;
        }
    }
    unsigned char check = 0;
    for (int i = 5; i < length - 1; i++) {
        check ^= frame[i];
    }
    if (check != frame[length - 1]) {
        return WRONG_CONNECTION;
    }
    *dataLen = length - FRAME_DATA - 1;
    return statusError(frame[9]);
}

JNIEXPORT jobject JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_getSupportDevices(JNIEnv *env, jobject thiz) {
    jobject manager = (*env)->GetObjectField(env, thiz, gUsbManager);
    jobject devices = (*env)->CallObjectMethod(env, manager, gGetDeviceList);
    jobject supported = (*env)->NewObject(env, gHashMapClass, gHashMapInit);
    if (devices == NULL || supported == NULL) {
        return supported;
    }
    jobject entries = (*env)->CallObjectMethod(env, devices, gEntrySet);
    jobject it = (*env)->CallObjectMethod(env, entries, gIterator);
    while ((*env)->CallBooleanMethod(env, it, gHasNext)) {
        jobject entry = (*env)->CallObjectMethod(env, it, gNext);
        jobject device = (*env)->CallObjectMethod(env, entry, gGetValue);
        if ((*env)->CallIntMethod(env, device, gGetVendorId) == VENDOR_ID
                && (*env)->CallIntMethod(env, device, gGetProductId) == PRODUCT_ID) {
            jobject key = (*env)->CallObjectMethod(env, entry, gGetKey);
            (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, supported, gPut, key, device));
            (*env)->DeleteLocalRef(env, key);
        }
        (*env)->DeleteLocalRef(env, device);
        (*env)->DeleteLocalRef(env, entry);
    }
    return supported;
}

JNIEXPORT jint JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_openNative(JNIEnv *env, jobject thiz) {
    if (deviceInfo(env, thiz) != NULL) {
        return DEVICE_REOPEN;
    }
    DeviceInfo *info = calloc(1, sizeof(DeviceInfo));
    if (info == NULL) {
        return NOT_ENOUGH_MEMORY;
    }
    (*env)->SetLongField(env, thiz, gDeviceInfo, (jlong) (intptr_t) info);
    return RESULT_OK;
}

JNIEXPORT jint JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_onUsbPermissionGrantedNative(JNIEnv *env, jobject thiz) {
    DeviceInfo *info = deviceInfo(env, thiz);
    if (info == NULL) {
        return DEVICE_NOT_OPEN;
    }
    if ((*env)->GetObjectField(env, thiz, gConnection) == NULL || (*env)->GetObjectField(env, thiz, gBulkIn) == NULL
            || (*env)->GetObjectField(env, thiz, gBulkOut) == NULL) {
        return WRONG_CONNECTION;
    }
    info->ready = 1;
    return RESULT_OK;
}

JNIEXPORT jint JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_closeNative(JNIEnv *env, jobject thiz) {
    DeviceInfo *info = deviceInfo(env, thiz);
    if (info == NULL) {
        return DEVICE_NOT_OPEN;
    }
    free(info);
    (*env)->SetLongField(env, thiz, gDeviceInfo, 0);
    return RESULT_OK;
}

JNIEXPORT jobject JNICALL
Java_cn_com_pelnofen_idcard_IDCardReader_getDriverVersion(JNIEnv *env, jobject thiz) {
    return dev_result(env, RESULT_OK, (*env)->NewStringUTF(env, DRIVER_VERSION));
}
