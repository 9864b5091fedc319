/*
 * Exposes two fixed integer resource ids, White and black, as compile-time constants.
 */
package unnamed;

/**
 * Color resource ids.
 */
public final class ColorResources {
    public static final int White = 0x7f060000;
    public static final int black = 0x7f06003a;
}
