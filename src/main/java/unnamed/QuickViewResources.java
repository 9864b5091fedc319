/*
 * Holds one int constant named quick_view_load_more.
 */
package unnamed;

public final class QuickViewResources {
    public static final int quick_view_load_more = 2131558941;
}
