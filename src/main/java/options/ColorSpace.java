/*
 * Enumerates two color space choices: sRGB and Display P3.
 */
package options;

public enum ColorSpace {
    SRGB,

    DISPLAY_P3;
}
