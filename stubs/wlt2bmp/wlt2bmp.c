/*
 * Stand-in for libwlt2bmp, the proprietary WLT photo decoder of the ID card, which can't be had.
 * It does not decode WLT: it checks the input and writes a 102 x 126, 24-bit BMP whose grey pixels come
 * from the WLT bytes in turn, so that the photo of a card goes through the library as the real one's would.
 */
#include <string.h>

#define WLT_SIZE 1024
#define WIDTH 102
#define HEIGHT 126
#define HEADER 54
#define ROW (((WIDTH * 3) + 3) & ~3)
#define BMP_SIZE (HEADER + ROW * HEIGHT)

static void put(unsigned char *p, unsigned int value, int size) {
    for (int i = 0; i < size; i++) {
        p[i] = (unsigned char) (value >> (8 * i));
    }
}

/* Writes the BMP of the WLT photo into bmp; returns the BMP size, or -1. */
int wlt2bmp(const unsigned char *wlt, int wltLen, unsigned char *bmp, int bmpSize) {
    if (wlt == NULL || bmp == NULL || wltLen != WLT_SIZE || bmpSize < BMP_SIZE) {
        return -1;
    }
    memset(bmp, 0, BMP_SIZE);
    bmp[0] = 'B';
    bmp[1] = 'M';
    put(bmp + 2, BMP_SIZE, 4);
    put(bmp + 10, HEADER, 4);
    put(bmp + 14, 40, 4);
    put(bmp + 18, WIDTH, 4);
    put(bmp + 22, HEIGHT, 4);
    put(bmp + 26, 1, 2);
    put(bmp + 28, 24, 2);
    put(bmp + 34, ROW * HEIGHT, 4);
    int next = 0;
    for (int y = 0; y < HEIGHT; y++) {
        unsigned char *row = bmp + HEADER + y * ROW;
        for (int x = 0; x < WIDTH; x++) {
            memset(row + 3 * x, wlt[next++ % WLT_SIZE], 3);
        }
    }
    return BMP_SIZE;
}
