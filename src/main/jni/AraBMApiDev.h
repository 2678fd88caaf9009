/*
 * AraBMApiDev: the USB transport of the ID card reader, shared with AraBMApiIdcard.
 */
#ifndef ARA_BM_API_DEV_H
#define ARA_BM_API_DEV_H

#include <jni.h>

/* Error codes, as IDCardReader's constants. */
#define RESULT_OK 0
#define RESULT_FAIL (-1000)
#define WRONG_CONNECTION (-1001)
#define DEVICE_NOT_OPEN (-1003)
#define TIMEOUT (-1004)
#define NO_PERMISSION (-1005)
#define WRONG_PARAMETER (-1006)
#define DECODE_ERROR (-1007)
#define NOT_ENOUGH_MEMORY (-1011)
#define DEVICE_REOPEN (-1013)
#define NO_CARD (-3000)
#define INVALID_CARD (-3001)

/* The largest response frame, and where its data starts (after preamble, LEN and 00 00 SW3). */
#define FRAME_MAX 4096
#define FRAME_DATA 10

/* Caches the classes, fields and methods of the transport; 0 on success. */
int dev_init(JNIEnv *env);

/* A new cn.com.pelnofen.util.Result. */
jobject dev_result(JNIEnv *env, jint error, jobject data);

/*
 * Sends the command CMD PARA to the reader of the IDCardReader object and reads its response into frame.
 * Returns the error code of the transfer or of the response's SW3; on RESULT_OK the response's data stands
 * at frame + FRAME_DATA, *dataLen bytes long.
 */
jint dev_command(JNIEnv *env, jobject reader, int cmd, int para, unsigned char *frame, int *dataLen);

#endif
