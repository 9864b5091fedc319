/*
 * Table of integer colour resource identifiers, one constant per name, listed alphabetically with
 * values rising in the same order. Code reads them as plain int fields; there are no methods or
 * instances, and nothing here resolves an id to an actual colour.
 */
package unnamed;

/**
 * Holds only static fields; all but bottom_container_bg are compile-time constants, which javac
 * copies into each class that reads them, so editing a value here changes nothing in callers until
 * they are rebuilt too.
 */
public final class ColorResources2 {
    /**
     * The abc_ entries run in steps of one from here through accent_material_light; names ending
     * in _dark and _light usually come as adjacent pairs with consecutive values.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    /**
     * Values jump here instead of continuing by one, so ids are not dense across the table; never
     * compute one id from another by adding offsets.
     */
    public static final int androidx_core_ripple_material_light = 2131099684;
    public static final int androidx_core_secondary_text_default_material_light = 2131099685;
    public static final int background_floating_material_dark = 2131099702;
    public static final int background_floating_material_light = 2131099703;
    public static final int background_material_dark = 2131099704;
    public static final int background_material_light = 2131099705;
    /**
     * Declared without an initializer and set in the static block below, so it is not a constant
     * variable: reads go through the field at run time, trigger this class's initialization, and
     * it can't serve as a switch case label.
     */
    public static final int bottom_container_bg;
    public static final int bright_foreground_disabled_material_dark = 2131099708;
    public static final int bright_foreground_disabled_material_light = 2131099709;
    public static final int bright_foreground_inverse_material_dark = 2131099710;
    public static final int bright_foreground_inverse_material_light = 2131099711;
    public static final int bright_foreground_material_dark = 2131099712;
    public static final int bright_foreground_material_light = 2131099713;
    public static final int button_material_dark = 2131099718;
    public static final int button_material_light = 2131099719;
    public static final int dim_foreground_disabled_material_dark = 2131099801;
    public static final int dim_foreground_disabled_material_light = 2131099802;
    public static final int dim_foreground_material_dark = 2131099803;
    public static final int dim_foreground_material_light = 2131099804;
    public static final int error_color_material_dark = 2131099805;
    public static final int error_color_material_light = 2131099806;
    public static final int foreground_material_dark = 2131099807;
    public static final int foreground_material_light = 2131099808;
    public static final int highlighted_text_material_dark = 2131099809;
    public static final int highlighted_text_material_light = 2131099810;
    /**
     * Palette names sort as text, so material_grey_50 comes after material_grey_300 yet still gets
     * the next value in sequence.
     */
    public static final int material_blue_grey_800 = 2131100127;
    public static final int material_blue_grey_900 = 2131100128;
    public static final int material_blue_grey_950 = 2131100129;
    public static final int material_deep_teal_200 = 2131100131;
    public static final int material_deep_teal_500 = 2131100132;
    public static final int material_grey_100 = 2131100199;
    public static final int material_grey_300 = 2131100200;
    public static final int material_grey_50 = 2131100201;
    public static final int material_grey_600 = 2131100202;
    public static final int material_grey_800 = 2131100203;
    public static final int material_grey_850 = 2131100204;
    public static final int material_grey_900 = 2131100205;
    /**
     * Every constant here holds a distinct value, which callers comparing ids with == or switching
     * on them depend on.
     */
    public static final int notification_action_color_filter = 2131100278;
    public static final int notification_icon_bg_color = 2131100279;
    public static final int primary_dark_material_dark = 2131100290;
    public static final int primary_dark_material_light = 2131100291;
    public static final int primary_material_dark = 2131100292;
    public static final int primary_material_light = 2131100293;
    public static final int primary_text_default_material_dark = 2131100294;
    public static final int primary_text_default_material_light = 2131100295;
    public static final int primary_text_disabled_material_dark = 2131100296;
    public static final int primary_text_disabled_material_light = 2131100297;
    public static final int ripple_material_dark = 2131100299;
    public static final int ripple_material_light = 2131100300;
    public static final int secondary_text_default_material_dark = 2131100301;
    public static final int secondary_text_default_material_light = 2131100302;
    public static final int secondary_text_disabled_material_dark = 2131100303;
    public static final int secondary_text_disabled_material_light = 2131100304;
    /**
     * style_color sits here only by alphabetical order, taking the value one past
     * secondary_text_disabled_material_light.
     */
    public static final int style_color = 2131100305;
    public static final int switch_thumb_disabled_material_dark = 2131100306;
    public static final int switch_thumb_disabled_material_light = 2131100307;
    public static final int switch_thumb_material_dark = 2131100308;
    public static final int switch_thumb_material_light = 2131100309;
    public static final int switch_thumb_normal_material_dark = 2131100310;
    public static final int switch_thumb_normal_material_light = 2131100311;
    /**
     * Last and largest value in the table.
     */
    public static final int tooltip_background_dark = 2131100315;
    public static final int tooltip_background_light = 2131100316;

    static {
        // Runs once when the class initializes; the value fits the ascending order between
        // background_material_light and bright_foreground_disabled_material_dark.
        bottom_container_bg = 2131099707;
    }
  }
