// Stand-in for the blur library under its renamed name (no registry serves it): a box blur over the
// bitmap's pixels, across and then down.
package com.a.a;

import android.graphics.Bitmap;

public class a {

    public static Bitmap a(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, buffer, width, height, 1, width, radius);
        blurLines(buffer, pixels, height, width, width, 1, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Averages each line of length pixels (step apart; lines lineStep apart) over 2 * radius + 1. */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep,
                                  int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
