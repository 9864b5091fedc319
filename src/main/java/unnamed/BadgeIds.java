/*
 * Holds a generated integer resource id for a badge content description.
 */
package unnamed;

public final class BadgeIds {

    public static final int mtrl_badge_content_description = 2131755010;
}
