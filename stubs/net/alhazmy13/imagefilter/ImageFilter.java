// Stand-in for the ImageFilter library, which no registry here serves.
package net.alhazmy13.imagefilter;

public class ImageFilter {
    public enum Filter {
        AVERAGE_BLUR, BLOCK, GAUSSIAN_BLUR, GOTHAM, HDR, INVERT, LOMO, MOTION_BLUR, NEON, OIL, OLD,
        PIXELATE, RELIEF, SKETCH, SOFT_GLOW, TV
    }
}
