package ja.obtavik.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The editor's own filters, each a short rule over a pixel and, for a few, its neighbours.
 */
public enum PhotoFilter {
    NONE, AUTO_FIX, BRIGHTNESS, CONTRAST, DOCUMENTARY, DUE_TONE, FILL_LIGHT, FISH_EYE, GRAIN,
    GRAY_SCALE, LOMISH, NEGATIVE, POSTERIZE, SATURATE, SEPIA, SHARPEN, TEMPERATURE, TINT, VIGNETTE,
    CROSS_PROCESS, BLACK_WHITE;

    /** Returns a new bitmap: this filter applied to src, which is left as it is. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int i = 0; i < w * h; i++) {
            out[i] = pixel(in, w, h, i % w, i / w);
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private int pixel(int[] in, int w, int h, int x, int y) {
        int c = in[y * w + x], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        int l = (r * 299 + g * 587 + b * 114) / 1000;
        // Distance from the centre: 0 there, 1 at the middle of an edge.
        double dx = 2.0 * x / w - 1, dy = 2.0 * y / h - 1, d = Math.sqrt(dx * dx + dy * dy);
        switch (this) {
            case AUTO_FIX: return each(c, (v, s) -> (v - 12) * 1.1);
            case BRIGHTNESS: return each(c, (v, s) -> v + 40);
            case CONTRAST: return each(c, (v, s) -> (v - 128) * 1.5 + 128);
            case DOCUMENTARY: return each(c, (v, s) -> (l + (v - l) * 0.3 - 128) * 1.2 + 128);
            case DUE_TONE: return rgb(c, 30 + l * 0.88, 30 + l * 0.67, 120);
            case FILL_LIGHT: return each(c, (v, s) -> v + (255 - v) * (255 - l) / 640.0);
            case FISH_EYE: {
                // Inside the circle each pixel samples nearer the centre, so the middle bulges.
                int sx = (int) ((dx * d + 1) * w / 2), sy = (int) ((dy * d + 1) * h / 2);
                return d < 1 ? at(in, w, h, sx, sy) : c;
            }
            case GRAIN: {
                int n = ((x * 73856093 ^ y * 19349663) * -1640531535 >>> 27) - 16;
                return each(c, (v, s) -> v + n);
            }
            case GRAY_SCALE: return rgb(c, l, l, l);
            case LOMISH: return each(c, (v, s) -> ((v - 128) * 1.3 + 128) * (1 - d * 0.4));
            case NEGATIVE: return each(c, (v, s) -> 255 - v);
            case POSTERIZE: return each(c, (v, s) -> v & 0xC0 | 0x20);
            case SATURATE: return each(c, (v, s) -> l + (v - l) * 1.6);
            case SEPIA: return rgb(c, r * .393 + g * .769 + b * .189, r * .349 + g * .686 + b * .168,
                    r * .272 + g * .534 + b * .131);
            case SHARPEN: return each(c, (v, s) -> 5 * v - (at(in, w, h, x - 1, y) >> s & 255)
                    - (at(in, w, h, x + 1, y) >> s & 255) - (at(in, w, h, x, y - 1) >> s & 255)
                    - (at(in, w, h, x, y + 1) >> s & 255));
            case TEMPERATURE: return rgb(c, r + 30, g, b - 30);
            case TINT: return rgb(c, r, g + 30, b);
            case VIGNETTE: return each(c, (v, s) -> v * (1 - d * 0.5));
            case CROSS_PROCESS: return rgb(c, (r - 128) * 1.3 + 128, g * 1.1, b * 0.7 + 40);
            case BLACK_WHITE: return each(c, (v, s) -> l > 127 ? 255 : 0);
            default: return c;
        }
    }

    /** A rule for one channel: v is its value, s its shift in the colour int (16, 8 or 0). */
    private interface Channel {
        double of(int v, int s);
    }

    private static int each(int c, Channel f) {
        return rgb(c, f.of(Color.red(c), 16), f.of(Color.green(c), 8), f.of(Color.blue(c), 0));
    }

    private static int at(int[] in, int w, int h, int x, int y) {
        return in[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    /** Keeps c's alpha; each channel is clamped to 0..255. */
    private static int rgb(int c, double r, double g, double b) {
        return Color.argb(Color.alpha(c), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, v));
    }
}
