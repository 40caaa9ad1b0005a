// Stand-in for the ImageFilter library, which no registry here serves: its 16 filters, each a
// short rule over a pixel and its neighbours.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageFilter {
    public enum Filter {
        AVERAGE_BLUR, BLOCK, GAUSSIAN_BLUR, GOTHAM, HDR, INVERT, LOMO, MOTION_BLUR, NEON, OIL, OLD,
        PIXELATE, RELIEF, SKETCH, SOFT_GLOW, TV
    }

    /** Returns a new bitmap: the filter applied to src, which is left as it is. */
    public static Bitmap applyFilter(Bitmap src, Filter filter) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            out[i] = pixel(filter, in, w, h, i % w, i / w);
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int pixel(Filter filter, int[] in, int w, int h, int x, int y) {
        int c = in[y * w + x], l = lum(c);
        double dx = 2.0 * x / w - 1, dy = 2.0 * y / h - 1, d = Math.sqrt(dx * dx + dy * dy);
        switch (filter) {
            case AVERAGE_BLUR: return blur(in, w, h, x, y, 2, 2, false);
            case BLOCK: return l > 127 ? rgb(c, 255, 255, 255) : rgb(c, 0, 0, 0);
            case GAUSSIAN_BLUR: return blur(in, w, h, x, y, 2, 2, true);
            case GOTHAM: return each(c, (v, s) -> (l + (v - l) * 0.3 - 128) * 1.3 + 128 + (s == 0 ? 20 : 0));
            case HDR: {
                int m = blur(in, w, h, x, y, 2, 2, false);
                return each(c, (v, s) -> v + (v - (m >> s & 255)) * 1.5);
            }
            case INVERT: return each(c, (v, s) -> 255 - v);
            case LOMO: return each(c, (v, s) -> (l + (v - l) * 1.4) * (1 - d * 0.5));
            case MOTION_BLUR: return blur(in, w, h, x, y, 4, 0, false);
            case NEON: {
                int e = edge(in, w, h, x, y);
                return rgb(c, e * 3, e, e * 3);
            }
            case OIL: return each(blur(in, w, h, x, y, 2, 2, false), (v, s) -> v & 0xE0 | 0x10);
            case OLD: return rgb(c, l * .9 + 40, l * .8 + 20, l * .6 + 10);
            case PIXELATE: return at(in, w, h, x / 8 * 8, y / 8 * 8);
            case RELIEF: {
                int v = 128 + lum(at(in, w, h, x + 1, y + 1)) - lum(at(in, w, h, x - 1, y - 1));
                return rgb(c, v, v, v);
            }
            case SKETCH: {
                int v = 255 - 2 * edge(in, w, h, x, y);
                return rgb(c, v, v, v);
            }
            case SOFT_GLOW: {
                int m = blur(in, w, h, x, y, 2, 2, false);
                return each(c, (v, s) -> 255 - (255 - v) * (255 - (m >> s & 255)) / 255.0);
            }
            case TV: return y % 2 == 0 ? each(c, (v, s) -> v * 0.5) : c;
            default: return c;
        }
    }

    /** Mean of the (2rx+1) by (2ry+1) neighbours; gauss weighs the nearer ones more. */
    private static int blur(int[] in, int w, int h, int x, int y, int rx, int ry, boolean gauss) {
        double r = 0, g = 0, b = 0, n = 0;
        for (int j = -ry; j <= ry; j++) {
            for (int i = -rx; i <= rx; i++) {
                int p = at(in, w, h, x + i, y + j);
                double k = gauss ? (rx + 1 - Math.abs(i)) * (ry + 1 - Math.abs(j)) : 1;
                r += k * Color.red(p);
                g += k * Color.green(p);
                b += k * Color.blue(p);
                n += k;
            }
        }
        return rgb(in[y * w + x], r / n, g / n, b / n);
    }

    private static int edge(int[] in, int w, int h, int x, int y) {
        return Math.abs(lum(at(in, w, h, x + 1, y)) - lum(at(in, w, h, x - 1, y)))
                + Math.abs(lum(at(in, w, h, x, y + 1)) - lum(at(in, w, h, x, y - 1)));
    }

    /** A rule for one channel: v is its value, s its shift in the colour int (16, 8 or 0). */
    private interface Channel {
        double of(int v, int s);
    }

    private static int each(int c, Channel f) {
        return rgb(c, f.of(Color.red(c), 16), f.of(Color.green(c), 8), f.of(Color.blue(c), 0));
    }

    private static int lum(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    private static int at(int[] in, int w, int h, int x, int y) {
        return in[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    private static int rgb(int c, double r, double g, double b) {
        return Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
