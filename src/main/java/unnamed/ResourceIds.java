/*
 * Holds named int constants and nothing else: there are no methods, no instance state and nothing
 * that changes after loading. Every field is public static final with a literal initializer, so it
 * is a compile-time constant that javac copies into each class that reads it. A value edited here
 * reaches those classes only when they are recompiled, and the names can serve as switch case
 * labels and annotation arguments. Values run from 2131361792 in ALT to 2131363958 in zrTv and
 * mostly rise by one per field in declared order. That order largely follows the character codes
 * of the names.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java adds a public
 * no-argument one and an instance can be made, but that instance carries nothing because every
 * member is static and is read through the class name. Keep each value distinct from the others.
 * Two case labels with the same constant value make a switch fail to compile, and a comparison
 * against one field would also match the other.
 */
public final class ResourceIds {
  /**
   * ALT holds the smallest value in the class. The names that start with a capital letter, ALT
   * through WRAP_HEIGHT, take one value each from 2131361792 to 2131361842: fifty-one fields with
   * no number skipped. The lowercase names begin right after, with aAwayWDL at 2131361843.
   */
  public static final int ALT = 2131361792;

  public static final int BEZIER = 2131361793;

  public static final int BOTTOM_END = 2131361794;

  public static final int BOTTOM_START = 2131361795;

  public static final int BY_DISTANCE = 2131361796;

  public static final int BY_LAYOUT = 2131361797;

  public static final int BY_RADIUS = 2131361798;

  /**
   * The four BaseQuickAdapter_ names sit inside the capital-letter run after BY_RADIUS
   * (2131361798) because the character 'Y' has a lower code than 'a'. They hold 2131361799 to
   * 2131361802 in suffix order databinding, dragging, swiping, viewholder, and CIRCLE follows at
   * 2131361803.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131361799;

  public static final int BaseQuickAdapter_dragging_support = 2131361800;

  public static final int BaseQuickAdapter_swiping_support = 2131361801;

  public static final int BaseQuickAdapter_viewholder_support = 2131361802;

  public static final int CIRCLE = 2131361803;

  public static final int CIRCLE_LINE = 2131361804;

  public static final int CTRL = 2131361805;

  public static final int FUNCTION = 2131361806;

  public static final int GRAVITY_CENTER = 2131361807;

  public static final int GRAVITY_END = 2131361808;

  public static final int GRAVITY_START = 2131361809;

  public static final int HORIZONTAL = 2131361810;

  /**
   * LINE (2131361811) and the lowercase line (2131363010) are separate fields 1199 apart. Java
   * names are case-sensitive, so a reference must use the exact spelling, and a check against one
   * never matches the other.
   */
  public static final int LINE = 2131361811;

  /**
   * MATCH_PARENT (2131361812) differs from match_parent (2131363131) only in letter case, yet the
   * two values are 1319 apart. Swapping one spelling for the other in a lookup or comparison
   * changes the number used.
   */
  public static final int MATCH_PARENT = 2131361812;

  public static final int META = 2131361813;

  /**
   * NONE holds 2131361814, while the lowercase none holds 2131363254, 1440 higher. The two are
   * unrelated constants despite the shared spelling.
   */
  public static final int NONE = 2131361814;

  public static final int NO_DEBUG = 2131361815;

  public static final int OVAL = 2131361816;

  public static final int PROGRESS = 2131361817;

  public static final int RECTANGLE = 2131361818;

  public static final int RING = 2131361819;

  public static final int SHIFT = 2131361820;

  public static final int SHOW_ALL = 2131361821;

  public static final int SHOW_DIVIDER_BEGINNING = 2131361822;

  public static final int SHOW_DIVIDER_END = 2131361823;

  public static final int SHOW_DIVIDER_MIDDLE = 2131361824;

  public static final int SHOW_PATH = 2131361825;

  public static final int SHOW_PROGRESS = 2131361826;

  /**
   * SPRING (2131361827) and spring (2131363627) are 1800 apart. The same case-only split appears
   * for LINE, MATCH_PARENT, NONE and WRAP_CONTENT, so any code that picks a field by name has to
   * respect upper and lower case.
   */
  public static final int SPRING = 2131361827;

  public static final int STYLE_BACKGROUND = 2131361828;

  public static final int STYLE_BACKGROUND_BOTTOM = 2131361829;

  public static final int STYLE_BACKGROUND_TOP = 2131361830;

  public static final int STYLE_BOTTOM = 2131361831;

  public static final int STYLE_FOREGROUND = 2131361832;

  public static final int STYLE_FOREGROUND_BOTTOM = 2131361833;

  public static final int STYLE_FOREGROUND_TOP = 2131361834;

  public static final int STYLE_NONE = 2131361835;

  public static final int STYLE_TOP = 2131361836;

  public static final int SYM = 2131361837;

  public static final int TOP_END = 2131361838;

  public static final int TOP_START = 2131361839;

  public static final int VERTICAL = 2131361840;

  /**
   * WRAP_CONTENT holds 2131361841 and the lowercase wrap_content holds 2131363903, a gap of 2062.
   * WRAP_HEIGHT, the next field, closes the capital-letter run at 2131361842.
   */
  public static final int WRAP_CONTENT = 2131361841;

  public static final int WRAP_HEIGHT = 2131361842;

  /**
   * aAwayWDL opens the lowercase names at 2131361843, directly after WRAP_HEIGHT. It starts a
   * block of five consecutive values in the suffix order AwayWDL, AwayWDLBiLi, HomeWDL,
   * HomeWDLBiLi, MatchType. Within the block, the first value plus two gives the HomeWDL field:
   * 2131361843 + 2 = 2131361845 = aHomeWDL. The same five-suffix order repeats for the all, h,
   * jqa, jqall and jqh prefixes.
   */
  public static final int aAwayWDL = 2131361843;

  public static final int aAwayWDLBiLi = 2131361844;

  public static final int aHomeWDL = 2131361845;

  public static final int aHomeWDLBiLi = 2131361846;

  public static final int aMatchType = 2131361847;

  /**
   * a_winning_streak (2131361848) comes after aMatchType (2131361847) and before about
   * (2131361849). The underscore's character code lies between the capital letters and the
   * lowercase letters, so '_' sorts after 'M' but before 'b'.
   */
  public static final int a_winning_streak = 2131361848;

  public static final int about = 2131361849;

  public static final int accelerate = 2131361850;

  public static final int accessibility_action_clickable_span = 2131361851;

  /**
   * The thirty-two fields accessibility_custom_action_0 to _31 are ordered by the text of the
   * number, not its size. As a result, no formula of the form base plus N gives the id. action_0
   * is 2131361852, but 2131361852 + 2 = 2131361854, which belongs to action_10, while action_2
   * holds 2131361864. Code that needs the field for a given N must pick the named constant, for
   * example from an explicit array indexed by N.
   */
  public static final int accessibility_custom_action_0 = 2131361852;

  public static final int accessibility_custom_action_1 = 2131361853;

  public static final int accessibility_custom_action_10 = 2131361854;

  public static final int accessibility_custom_action_11 = 2131361855;

  public static final int accessibility_custom_action_12 = 2131361856;

  public static final int accessibility_custom_action_13 = 2131361857;

  public static final int accessibility_custom_action_14 = 2131361858;

  public static final int accessibility_custom_action_15 = 2131361859;

  public static final int accessibility_custom_action_16 = 2131361860;

  public static final int accessibility_custom_action_17 = 2131361861;

  public static final int accessibility_custom_action_18 = 2131361862;

  public static final int accessibility_custom_action_19 = 2131361863;

  /**
   * action_2 (2131361864) comes right after action_19 (2131361863) because "2" sorts after "19" as
   * text. Likewise action_3 (2131361875) follows action_29, and action_4 (2131361878) follows
   * action_31. The single-digit fields from _4 to _9 then run on consecutively up to 2131361883.
   */
  public static final int accessibility_custom_action_2 = 2131361864;

  public static final int accessibility_custom_action_20 = 2131361865;

  public static final int accessibility_custom_action_21 = 2131361866;

  public static final int accessibility_custom_action_22 = 2131361867;

  public static final int accessibility_custom_action_23 = 2131361868;

  public static final int accessibility_custom_action_24 = 2131361869;

  public static final int accessibility_custom_action_25 = 2131361870;

  public static final int accessibility_custom_action_26 = 2131361871;

  public static final int accessibility_custom_action_27 = 2131361872;

  public static final int accessibility_custom_action_28 = 2131361873;

  public static final int accessibility_custom_action_29 = 2131361874;

  public static final int accessibility_custom_action_3 = 2131361875;

  public static final int accessibility_custom_action_30 = 2131361876;

  public static final int accessibility_custom_action_31 = 2131361877;

  public static final int accessibility_custom_action_4 = 2131361878;

  public static final int accessibility_custom_action_5 = 2131361879;

  public static final int accessibility_custom_action_6 = 2131361880;

  public static final int accessibility_custom_action_7 = 2131361881;

  public static final int accessibility_custom_action_8 = 2131361882;

  public static final int accessibility_custom_action_9 = 2131361883;

  /**
   * action0 (2131361884) sorts before actionCard (2131361885) because the digit '0' has a lower
   * character code than any letter. The camel-case action names then run up to actionUp at
   * 2131361891.
   */
  public static final int action0 = 2131361884;

  public static final int actionCard = 2131361885;

  public static final int actionDown = 2131361886;

  public static final int actionDownUp = 2131361887;

  public static final int actionIv = 2131361888;

  public static final int actionLayout = 2131361889;

  public static final int actionTv = 2131361890;

  public static final int actionUp = 2131361891;

  /**
   * action_bar (2131361892) follows actionUp (2131361891), since a capital 'U' precedes the
   * underscore in character codes. This is why each camel-case family here comes before the
   * underscore-separated names that share its start. The action_ fields continue consecutively to
   * action_text at 2131361909.
   */
  public static final int action_bar = 2131361892;

  public static final int action_bar_activity_content = 2131361893;

  public static final int action_bar_container = 2131361894;

  public static final int action_bar_root = 2131361895;

  public static final int action_bar_spinner = 2131361896;

  public static final int action_bar_subtitle = 2131361897;

  public static final int action_bar_title = 2131361898;

  public static final int action_container = 2131361899;

  public static final int action_context_bar = 2131361900;

  public static final int action_divider = 2131361901;

  public static final int action_image = 2131361902;

  public static final int action_menu_divider = 2131361903;

  public static final int action_menu_presenter = 2131361904;

  public static final int action_mode_bar = 2131361905;

  public static final int action_mode_bar_stub = 2131361906;

  public static final int action_mode_close_button = 2131361907;

  public static final int action_share = 2131361908;

  public static final int action_text = 2131361909;

  public static final int actions = 2131361910;

  public static final int activeFlag = 2131361911;

  public static final int activeTime = 2131361912;

  public static final int activityBg = 2131361913;

  public static final int activity_chooser_view_content = 2131361914;

  public static final int adIv = 2131361915;

  /**
   * Numbered variants come right after their base name. adLayout holds 2131361916 and adLayout2
   * holds 2131361917, ahead of adPlayer (2131361918) and the ad_ names that begin at
   * ad_control_button (2131361919).
   */
  public static final int adLayout = 2131361916;

  public static final int adLayout2 = 2131361917;

  public static final int adPlayer = 2131361918;

  public static final int ad_control_button = 2131361919;

  public static final int ad_controls_view = 2131361920;

  public static final int ad_full_id = 2131361921;

  public static final int ad_presenter_view = 2131361922;

  public static final int ad_small_id = 2131361923;

  public static final int ad_time = 2131361924;

  public static final int ad_view_container = 2131361925;

  public static final int add = 2131361926;

  public static final int addRemarkView = 2131361927;

  public static final int adjust_height = 2131361928;

  public static final int adjust_width = 2131361929;

  public static final int age = 2131361930;

  public static final int ageHintIv = 2131361931;

  public static final int ageView = 2131361932;

  /**
   * The al_exo_ prefix covers forty-two fields with the consecutive values 2131361933 to
   * 2131361974. A range check over that span selects exactly this prefix, because alertTitle at
   * 2131361975 is the next value and al_exo_ad_overlay opens the run.
   */
  public static final int al_exo_ad_overlay = 2131361933;

  public static final int al_exo_artwork = 2131361934;

  public static final int al_exo_audio_track = 2131361935;

  public static final int al_exo_basic_controls = 2131361936;

  public static final int al_exo_bottom_bar = 2131361937;

  public static final int al_exo_buffering = 2131361938;

  public static final int al_exo_center_controls = 2131361939;

  public static final int al_exo_content_frame = 2131361940;

  public static final int al_exo_controller = 2131361941;

  public static final int al_exo_controller_placeholder = 2131361942;

  public static final int al_exo_controls_background = 2131361943;

  public static final int al_exo_duration = 2131361944;

  public static final int al_exo_error_message = 2131361945;

  public static final int al_exo_extra_controls = 2131361946;

  public static final int al_exo_extra_controls_scroll_view = 2131361947;

  public static final int al_exo_ffwd = 2131361948;

  public static final int al_exo_ffwd_with_amount = 2131361949;

  public static final int al_exo_fullscreen = 2131361950;

  public static final int al_exo_minimal_controls = 2131361951;

  public static final int al_exo_minimal_fullscreen = 2131361952;

  public static final int al_exo_next = 2131361953;

  public static final int al_exo_overflow_hide = 2131361954;

  public static final int al_exo_overflow_show = 2131361955;

  public static final int al_exo_overlay = 2131361956;

  public static final int al_exo_pause = 2131361957;

  public static final int al_exo_play = 2131361958;

  public static final int al_exo_play_pause = 2131361959;

  public static final int al_exo_playback_speed = 2131361960;

  public static final int al_exo_position = 2131361961;

  public static final int al_exo_prev = 2131361962;

  public static final int al_exo_progress = 2131361963;

  public static final int al_exo_progress_placeholder = 2131361964;

  public static final int al_exo_repeat_toggle = 2131361965;

  public static final int al_exo_rew = 2131361966;

  public static final int al_exo_rew_with_amount = 2131361967;

  public static final int al_exo_settings = 2131361968;

  public static final int al_exo_shuffle = 2131361969;

  public static final int al_exo_shutter = 2131361970;

  public static final int al_exo_subtitle = 2131361971;

  public static final int al_exo_subtitles = 2131361972;

  public static final int al_exo_time = 2131361973;

  public static final int al_exo_vr = 2131361974;

  public static final int alertTitle = 2131361975;

  public static final int alignCenter = 2131361976;

  public static final int alignLeft = 2131361977;

  public static final int alignRight = 2131361978;

  public static final int aligned = 2131361979;

  /**
   * A name that is a prefix of another sorts first: all holds 2131361980 and allAwayWDL holds
   * 2131361981. The all block follows the same five-suffix order as aAwayWDL and ends at
   * allMatchType (2131361985), with allStates next at 2131361986.
   */
  public static final int all = 2131361980;

  public static final int allAwayWDL = 2131361981;

  public static final int allAwayWDLBiLi = 2131361982;

  public static final int allHomeWDL = 2131361983;

  public static final int allHomeWDLBiLi = 2131361984;

  public static final int allMatchType = 2131361985;

  public static final int allStates = 2131361986;

  public static final int allTv = 2131361987;

  public static final int always = 2131361988;

  public static final int animTv = 2131361989;

  public static final int animView = 2131361990;

  public static final int animateToEnd = 2131361991;

  public static final int animateToStart = 2131361992;

  public static final int antiClockwise = 2131361993;

  public static final int anticipate = 2131361994;

  public static final int appBarLayout = 2131361995;

  public static final int appLogo = 2131361996;

  public static final int appLogoView = 2131361997;

  public static final int app_open_ad_control_button = 2131361998;

  public static final int app_open_ad_control_view = 2131361999;

  public static final int app_video_brightness = 2131362000;

  public static final int app_video_brightness_box = 2131362001;

  public static final int app_video_brightness_icon = 2131362002;

  /**
   * The sixteen applovin_native_ fields take the unbroken range 2131362003 to 2131362018.
   * applovin_native_ad_content_linear_layout is the lowest and applovin_native_title_text_view the
   * highest.
   */
  public static final int applovin_native_ad_content_linear_layout = 2131362003;

  public static final int applovin_native_ad_view_container = 2131362004;

  public static final int applovin_native_advertiser_text_view = 2131362005;

  public static final int applovin_native_badge_text_view = 2131362006;

  public static final int applovin_native_body_text_view = 2131362007;

  public static final int applovin_native_cta_button = 2131362008;

  public static final int applovin_native_guideline = 2131362009;

  public static final int applovin_native_icon_and_text_layout = 2131362010;

  public static final int applovin_native_icon_image_view = 2131362011;

  public static final int applovin_native_icon_view = 2131362012;

  public static final int applovin_native_inner_linear_layout = 2131362013;

  public static final int applovin_native_inner_parent_layout = 2131362014;

  public static final int applovin_native_leader_icon_and_text_layout = 2131362015;

  public static final int applovin_native_media_content_view = 2131362016;

  public static final int applovin_native_options_view = 2131362017;

  public static final int applovin_native_title_text_view = 2131362018;

  public static final int arc = 2131362019;

  public static final int areaBottom = 2131362020;

  public static final int areaLayout = 2131362021;

  public static final int areaLeft = 2131362022;

  public static final int areaMiddle = 2131362023;

  public static final int areaName = 2131362024;

  public static final int areaOdds2 = 2131362025;

  public static final int areaRight = 2131362026;

  public static final int areaTop = 2131362027;

  public static final int areaView = 2131362028;

  public static final int asConfigured = 2131362029;

  public static final int async = 2131362030;

  public static final int auto = 2131362031;

  public static final int autoComplete = 2131362032;

  public static final int autoCompleteToEnd = 2131362033;

  public static final int autoCompleteToStart = 2131362034;

  public static final int automatic = 2131362035;

  /**
   * The away run starts here at 2131362036 and ends with awayzhugong at 2131362140, 105 fields.
   * The home run, home (2131362667) to homezhugong (2131362771), is also 105 fields. Counterpart
   * names are usually 631 apart, for example away10Record 2131362037 and home10Record 2131362668.
   * The gap is not constant, though, so code must not derive a home id by adding a fixed offset to
   * an away id.
   */
  public static final int away = 2131362036;

  public static final int away10Record = 2131362037;

  public static final int away1v1 = 2131362038;

  public static final int away3fmingzhong = 2131362039;

  public static final int awayAgeAvg = 2131362040;

  public static final int awayArea = 2131362041;

  public static final int awayAreaLayout = 2131362042;

  /**
   * From here the home counterpart sits 632 higher instead of 631: awayAssistProgress holds
   * 2131362043 and homeAssistProgress holds 2131362675. The home run has homeAsUp at 2131362674
   * between homeAreaLayout and homeAssistProgress, and the away run has no such field.
   */
  public static final int awayAssistProgress = 2131362043;

  public static final int awayAtAwayRecord = 2131362044;

  public static final int awayAtHomeRecord = 2131362045;

  /**
   * awayBackBoardProgress (2131362046) pairs by position with homeBackboardProgress (2131362678),
   * 632 higher, even though the two names are not spelled with the same capitals. Building the
   * home name by replacing the prefix alone gives a name that no field here has.
   */
  public static final int awayBackBoardProgress = 2131362046;

  public static final int awayBanChangFen = 2131362047;

  public static final int awayBestPlayerLogo = 2131362048;

  public static final int awayBestPlayerName = 2131362049;

  public static final int awayBestPlayerPoint = 2131362050;

  public static final int awayBestPlayerPointTv = 2131362051;

  public static final int awayBlockAShotProgress = 2131362052;

  public static final int awayChangChuan = 2131362053;

  public static final int awayChengGongChuanQiu = 2131362054;

  public static final int awayChuanQiuShu = 2131362055;

  public static final int awayChuanZhong = 2131362056;

  public static final int awayConsecutiveRecord = 2131362057;

  public static final int awayDesc = 2131362058;

  public static final int awayEnd = 2131362059;

  public static final int awayFaultProgress = 2131362060;

  public static final int awayFormation = 2131362061;

  public static final int awayGoalIv = 2131362062;

  public static final int awayHalfScore = 2131362063;

  public static final int awayHongPai = 2131362064;

  public static final int awayHuangPai = 2131362065;

  /**
   * awayIv holds 2131362066 and awayIv1 to awayIv6 follow directly. For N from 1 to 6, awayIvN
   * equals awayIv plus N; awayIv6 = 2131362066 + 6 = 2131362072. The home side keeps the same
   * layout from homeIv at 2131362698.
   */
  public static final int awayIv = 2131362066;

  public static final int awayIv1 = 2131362067;

  public static final int awayIv2 = 2131362068;

  public static final int awayIv3 = 2131362069;

  public static final int awayIv4 = 2131362070;

  public static final int awayIv5 = 2131362071;

  public static final int awayIv6 = 2131362072;

  public static final int awayJiaoQiu = 2131362073;

  public static final int awayJieWei = 2131362074;

  public static final int awayJinGong = 2131362075;

  public static final int awayKongQiuLv = 2131362076;

  public static final int awayLanJie = 2131362077;

  /**
   * awayLogo (2131362078) is followed by awayLogo2 to awayLogo4, then the Hide, TB and Title
   * variants. So awayLogo4 = 2131362078 + 3 = 2131362081, and awayLogoTitle ends the group at
   * 2131362084. homeLogo repeats this from 2131362710.
   */
  public static final int awayLogo = 2131362078;

  public static final int awayLogo2 = 2131362079;

  public static final int awayLogo3 = 2131362080;

  public static final int awayLogo4 = 2131362081;

  public static final int awayLogoHide = 2131362082;

  public static final int awayLogoTB = 2131362083;

  public static final int awayLogoTitle = 2131362084;

  public static final int awayName = 2131362085;

  public static final int awayName2 = 2131362086;

  public static final int awayName3 = 2131362087;

  public static final int awayName4 = 2131362088;

  public static final int awayNameHide = 2131362089;

  public static final int awayNameTB = 2131362090;

  public static final int awayNearResult = 2131362091;

  public static final int awayNumber = 2131362092;

  public static final int awayOT = 2131362093;

  public static final int awayPaiMing = 2131362094;

  public static final int awayPanDai = 2131362095;

  public static final int awayPingJunShenGao = 2131362096;

  public static final int awayPoint = 2131362097;

  public static final int awayPuJiu = 2131362098;

  /**
   * awayQ1 to awayQ4 hold 2131362099 to 2131362102, so awayQN is 2131362098 plus N. awayOT holds
   * 2131362093 and sits six below awayQ1, because awayPaiMing, awayPanDai, awayPingJunShenGao,
   * awayPoint and awayPuJiu fall between them by name. homeQ1 to homeQ4 run 2131362731 to
   * 2131362734.
   */
  public static final int awayQ1 = 2131362099;

  public static final int awayQ2 = 2131362100;

  public static final int awayQ3 = 2131362101;

  public static final int awayQ4 = 2131362102;

  public static final int awayQiangDuan = 2131362103;

  public static final int awayQiuDuiShenJia = 2131362104;

  public static final int awayQuanChangFen = 2131362105;

  public static final int awayRankHead = 2131362106;

  public static final int awayRecycler = 2131362107;

  public static final int awayResult = 2131362108;

  /**
   * awayScore (2131362109) leads six consecutive fields: awayScore2, 3 and 4, then awayScoreHide
   * and awayScoreProgress ending at 2131362114. The all-lowercase awayscore, at 2131362137, is a
   * different field.
   */
  public static final int awayScore = 2131362109;

  public static final int awayScore2 = 2131362110;

  public static final int awayScore3 = 2131362111;

  public static final int awayScore4 = 2131362112;

  public static final int awayScoreHide = 2131362113;

  public static final int awayScoreProgress = 2131362114;

  public static final int awaySheMen = 2131362115;

  public static final int awaySheMenBeiFengDu = 2131362116;

  public static final int awayShePian = 2131362117;

  public static final int awaySheZheng = 2131362118;

  public static final int awaySnatchProgress = 2131362119;

  public static final int awaySum = 2131362120;

  public static final int awayTeam = 2131362121;

  public static final int awayTeamCollectIv = 2131362122;

  public static final int awayTv = 2131362123;

  public static final int awayView = 2131362124;

  public static final int awayWDL = 2131362125;

  public static final int awayWDLBiLi = 2131362126;

  public static final int awayWeiXianJinGong = 2131362127;

  /**
   * awayWinLabel (2131362128) has no homeWinLabel partner in this class. After it, the
   * away-to-home gap falls back from 632 to 631: awayWinRate holds 2131362129 and homeWinRate
   * holds 2131362760.
   */
  public static final int awayWinLabel = 2131362128;

  public static final int awayWinRate = 2131362129;

  public static final int awayWinTv = 2131362130;

  /**
   * The away names whose second part begins with a lowercase letter come after every capitalized
   * one, since lowercase codes are higher. So awaydefen (2131362131) follows awayWinTv
   * (2131362130), and the lowercase group runs through awayzhugong at 2131362140.
   */
  public static final int awaydefen = 2131362131;

  public static final int awayfangui = 2131362132;

  public static final int awayfaqiumingzhong = 2131362133;

  public static final int awaygaimao = 2131362134;

  public static final int awaylanban = 2131362135;

  /**
   * awayqiangduan (2131362136) and awayQiangDuan (2131362103) differ only in case and are 33
   * apart. The home side has the same split, with homeQiangDuan at 2131362735 and homeqiangduan at
   * 2131362767.
   */
  public static final int awayqiangduan = 2131362136;

  /**
   * awayscore (2131362137) is 28 above awayScore (2131362109). On the home side, homescore
   * (2131362768) is only 27 above homeScore (2131362741), because awayWinLabel adds one extra
   * field to the away run between the two spellings.
   */
  public static final int awayscore = 2131362137;

  public static final int awayshiwu = 2131362138;

  public static final int awaytoulanmingzhong = 2131362139;

  public static final int awayzhugong = 2131362140;

  public static final int back = 2131362141;

  public static final int backIv = 2131362142;

  public static final int backWhenMiss = 2131362143;

  public static final int backWhenMissIv = 2131362144;

  public static final int backWhenMissTv = 2131362145;

  public static final int back_tiny = 2131362146;

  public static final int banChangScoreSwitch = 2131362147;

  public static final int bannerCard = 2131362148;

  public static final int bannerImage = 2131362149;

  public static final int bannerLayout = 2131362150;

  public static final int bannerViewPager = 2131362151;

  public static final int banner_ad_view_container = 2131362152;

  public static final int banner_control_button = 2131362153;

  public static final int banner_control_view = 2131362154;

  public static final int banner_label = 2131362155;

  public static final int barrier = 2131362156;

  public static final int baseInfoView = 2131362157;

  public static final int baseline = 2131362158;

  public static final int bb = 2131362159;

  public static final int bc = 2131362160;

  public static final int beginOnFirstDraw = 2131362161;

  public static final int beginning = 2131362162;

  public static final int bestChoice = 2131362163;

  public static final int bestLineupView = 2131362164;

  public static final int bestPlayerCard = 2131362165;

  public static final int bezierBannerView = 2131362166;

  public static final int bf = 2131362167;

  public static final int bfHide = 2131362168;

  public static final int bgIv = 2131362169;

  public static final int bgLeagueInfo = 2131362170;

  public static final int birthday = 2131362171;

  public static final int bkCountTv = 2131362172;

  public static final int bkLabelTv = 2131362173;

  public static final int bkSet = 2131362174;

  public static final int bkTab = 2131362175;

  public static final int bkView = 2131362176;

  public static final int blocking = 2131362177;

  public static final int body = 2131362178;

  public static final int boldText = 2131362179;

  public static final int both_month_week_view = 2131362180;

  public static final int bottom = 2131362181;

  public static final int bottomBarrier = 2131362182;

  public static final int bottomCard = 2131362183;

  public static final int bottomIv = 2131362184;

  public static final int bottomLayout = 2131362185;

  public static final int bottomLayoutConnectFail = 2131362186;

  public static final int bottomLayoutMute = 2131362187;

  public static final int bottomLayoutNoLogin = 2131362188;

  public static final int bottomLine = 2131362189;

  public static final int bottomView = 2131362190;

  public static final int bottom_progressbar = 2131362191;

  public static final int bounce = 2131362192;

  public static final int bounceBoth = 2131362193;

  public static final int bounceEnd = 2131362194;

  public static final int bounceStart = 2131362195;

  public static final int box_count = 2131362196;

  public static final int bqIv = 2131362197;

  public static final int bqPanelView = 2131362198;

  public static final int bqViewPager = 2131362199;

  public static final int bqViewPagerIndicator = 2131362200;

  public static final int browserIv = 2131362201;

  public static final int browser_actions_header_text = 2131362202;

  public static final int browser_actions_menu_item_icon = 2131362203;

  public static final int browser_actions_menu_item_text = 2131362204;

  public static final int browser_actions_menu_items = 2131362205;

  public static final int browser_actions_menu_view = 2131362206;

  public static final int bt = 2131362207;

  public static final int btnCancel = 2131362208;

  public static final int btnSubmit = 2131362209;

  public static final int btnVideo = 2131362210;

  public static final int businessCooperation = 2131362211;

  public static final int but = 2131362212;

  public static final int button = 2131362213;

  public static final int buttonPanel = 2131362214;

  public static final int buyCoinTv = 2131362215;

  public static final int buyTypeBubble = 2131362216;

  public static final int buyTypeTv = 2131362217;

  public static final int buyUser = 2131362218;

  public static final int byTiemIv = 2131362219;

  public static final int byTiemView = 2131362220;

  /**
   * cLayout1 (2131362221) sits before cache_measures (2131362222) because a capital 'L' has a
   * lower character code than 'a'. It follows byTiemView at 2131362220.
   */
  public static final int cLayout1 = 2131362221;

  public static final int cache_measures = 2131362222;

  public static final int caiPan = 2131362223;

  public static final int caiPanView = 2131362224;

  public static final int calendarView = 2131362225;

  public static final int callMeasure = 2131362226;

  public static final int cancel = 2131362227;

  public static final int cancelTv = 2131362228;

  public static final int cancel_action = 2131362229;

  public static final int cancel_button = 2131362230;

  public static final int card = 2131362231;

  /**
   * cc holds 2131362235 even though it is declared between card (2131362231) and cardView
   * (2131362232). Its value fits the name order card, cardView, carryVelocity, cb, cc, center,
   * which covers 2131362231 to 2131362236. The declared position here therefore does not reflect
   * its place in value order.
   */
  public static final int cc = 2131362235;

  public static final int cardView = 2131362232;

  public static final int carryVelocity = 2131362233;

  public static final int center = 2131362236;

  public static final int centerIv = 2131362237;

  public static final int centerLine = 2131362238;

  public static final int center_horizontal = 2131362239;

  public static final int center_vertical = 2131362240;

  public static final int centre = 2131362241;

  public static final int chain = 2131362242;

  public static final int chain2 = 2131362243;

  public static final int chains = 2131362244;

  public static final int championRecycler = 2131362245;

  public static final int championView = 2131362246;

  public static final int changGuan = 2131362247;

  public static final int changGuanView = 2131362248;

  public static final int changJunJinQiu = 2131362249;

  public static final int changJunSheMen = 2131362250;

  public static final int changJunSheZheng = 2131362251;

  public static final int changJunShiJian = 2131362252;

  public static final int changJunZhuGong = 2131362253;

  public static final int changchi = 2131362254;

  public static final int change_of_odds = 2131362255;

  public static final int chartCard = 2131362256;

  public static final int chartView = 2131362257;

  /**
   * checkBox (2131362258) and checkbox (2131362259) differ only in the case of one letter. They
   * are adjacent values, so swapping the two spellings silently selects the neighbouring constant.
   */
  public static final int checkBox = 2131362258;

  /**
   * cb holds 2131362234, far below the checkBox and checkbox values it is declared between. By
   * value it belongs between carryVelocity (2131362233) and cc (2131362235).
   */
  public static final int cb = 2131362234;

  public static final int checkbox = 2131362259;

  public static final int checked = 2131362260;

  public static final int chengGong1v1 = 2131362261;

  public static final int chengGongChuanQiu = 2131362262;

  public static final int chengGongGuoRen = 2131362263;

  public static final int chengLiShiJianTv = 2131362264;

  public static final int chip = 2131362265;

  public static final int chip1 = 2131362266;

  public static final int chip2 = 2131362267;

  public static final int chip3 = 2131362268;

  public static final int chip_group = 2131362269;

  public static final int chronometer = 2131362270;

  /**
   * chu1 to chu3 hold 2131362271 to 2131362273, and ji1 to ji3 hold 2131362849 to 2131362851.
   * Matching numbers in the two sets are therefore 578 apart.
   */
  public static final int chu1 = 2131362271;

  public static final int chu2 = 2131362272;

  public static final int chu3 = 2131362273;

  public static final int chuChang = 2131362274;

  /**
   * The chupan_ trio (flat 2131362275, transport 2131362276, win 2131362277) and chupei
   * (2131362278) mirror the jipan_ trio and jipei at 2131362875 to 2131362878. Each chupan or
   * chupei field is exactly 600 below its ji counterpart.
   */
  public static final int chupan_flat = 2131362275;

  public static final int chupan_transport = 2131362276;

  public static final int chupan_win = 2131362277;

  public static final int chupei = 2131362278;

  public static final int circle_center = 2131362279;

  public static final int cj1d1cg = 2131362280;

  public static final int cjcgcc = 2131362281;

  public static final int cjcgcq = 2131362282;

  public static final int cjcgcz = 2131362283;

  public static final int cjcggr = 2131362284;

  public static final int cjfd = 2131362285;

  public static final int cjfg = 2131362286;

  public static final int cjgjcq = 2131362287;

  public static final int cjjw = 2131362288;

  public static final int cjlj = 2131362289;

  public static final int cjqd = 2131362290;

  public static final int cjsw = 2131362291;

  public static final int clearIv = 2131362292;

  public static final int clearTv = 2131362293;

  public static final int clearView = 2131362294;

  public static final int clear_text = 2131362295;

  public static final int clip_horizontal = 2131362296;

  public static final int clip_vertical = 2131362297;

  public static final int clockwise = 2131362298;

  public static final int close = 2131362299;

  public static final int closeAll = 2131362300;

  public static final int closeIv = 2131362301;

  public static final int closePopup = 2131362302;

  public static final int closeTv = 2131362303;

  public static final int closeView = 2131362304;

  public static final int closest = 2131362305;

  public static final int codeInput = 2131362306;

  public static final int coin = 2131362307;

  public static final int coinDescTv = 2131362308;

  public static final int coinIv = 2131362309;

  public static final int coinLayout = 2131362310;

  public static final int coinNextIv = 2131362311;

  public static final int coinTv = 2131362312;

  public static final int coinView = 2131362313;

  public static final int collapseActionView = 2131362314;

  public static final int collect = 2131362315;

  public static final int collectButtonTv = 2131362316;

  public static final int collectByTeamHintIv = 2131362317;

  public static final int collectByTeamSwitch = 2131362318;

  public static final int collectCount = 2131362319;

  public static final int collectCountIv = 2131362320;

  public static final int collectIcon = 2131362321;

  public static final int collectImg = 2131362322;

  public static final int collectIv = 2131362323;

  public static final int collectLine = 2131362324;

  public static final int collectTv = 2131362325;

  public static final int collectView = 2131362326;

  /**
   * The ten com_facebook_ fields occupy 2131362327 to 2131362336 without a break. comeInRootView
   * at 2131362337 is the first value past that prefix.
   */
  public static final int com_facebook_body_frame = 2131362327;

  public static final int com_facebook_button_xout = 2131362328;

  public static final int com_facebook_device_auth_instructions = 2131362329;

  public static final int com_facebook_fragment_container = 2131362330;

  public static final int com_facebook_login_fragment_progress_bar = 2131362331;

  public static final int com_facebook_smart_instructions_0 = 2131362332;

  public static final int com_facebook_smart_instructions_or = 2131362333;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362334;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131362335;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362336;

  public static final int comeInRootView = 2131362337;

  public static final int comoanyName = 2131362338;

  public static final int companyLabel = 2131362339;

  public static final int companyLogo = 2131362340;

  public static final int companyName = 2131362341;

  public static final int compress = 2131362342;

  public static final int confirm_button = 2131362343;

  public static final int confirmation_code = 2131362344;

  public static final int constraint = 2131362345;

  public static final int container = 2131362346;

  public static final int content = 2131362347;

  public static final int contentLayout = 2131362348;

  public static final int contentLayout2 = 2131362349;

  public static final int contentPanel = 2131362350;

  public static final int contentTop = 2131362351;

  public static final int contentTv = 2131362352;

  public static final int contentView = 2131362353;

  public static final int content_container = 2131362354;

  public static final int contiguous = 2131362355;

  public static final int continuousVelocity = 2131362356;

  public static final int coordinator = 2131362357;

  public static final int corner = 2131362358;

  public static final int cornerLabel = 2131362359;

  public static final int cornerSum = 2131362360;

  public static final int cornerSwitch = 2131362361;

  public static final int cornerTv = 2131362362;

  public static final int cos = 2131362363;

  public static final int count = 2131362364;

  public static final int countDownTv = 2131362365;

  public static final int countTv = 2131362366;

  public static final int counterclockwise = 2131362367;

  /**
   * countryLogo (2131362368) is followed by countryLogo1 to countryLogo3. So countryLogoN equals
   * 2131362368 plus N, and countryName sits next at 2131362372.
   */
  public static final int countryLogo = 2131362368;

  public static final int countryLogo1 = 2131362369;

  public static final int countryLogo2 = 2131362370;

  public static final int countryLogo3 = 2131362371;

  public static final int countryName = 2131362372;

  public static final int countryView = 2131362373;

  public static final int ct = 2131362374;

  public static final int current = 2131362375;

  public static final int currentDate = 2131362376;

  public static final int currentRound = 2131362377;

  public static final int currentState = 2131362378;

  public static final int custom = 2131362379;

  public static final int customPanel = 2131362380;

  public static final int cut = 2131362381;

  public static final int daXiaoQiu = 2131362382;

  public static final int daXiaoQiuIv = 2131362383;

  public static final int dark = 2131362384;

  public static final int dataTJ = 2131362385;

  public static final int dataTime = 2131362386;

  public static final int dataTimeTop = 2131362387;

  public static final int dataView = 2131362388;

  public static final int database = 2131362389;

  public static final int databaseIv = 2131362390;

  public static final int databaseView = 2131362391;

  /**
   * date holds 2131362392, and each numbered date group after it has four fields: the number
   * itself, then Day, Line and Week. Hence dateN = 2131362393 + 4 × (N − 1); for N = 3 that gives
   * 2131362401, the value of date3. The last group ends at date5Week (2131362412), and dateName
   * follows at 2131362413.
   */
  public static final int date = 2131362392;

  public static final int date1 = 2131362393;

  public static final int date1Day = 2131362394;

  public static final int date1Line = 2131362395;

  public static final int date1Week = 2131362396;

  public static final int date2 = 2131362397;

  public static final int date2Day = 2131362398;

  public static final int date2Line = 2131362399;

  public static final int date2Week = 2131362400;

  public static final int date3 = 2131362401;

  public static final int date3Day = 2131362402;

  public static final int date3Line = 2131362403;

  public static final int date3Week = 2131362404;

  public static final int date4 = 2131362405;

  public static final int date4Day = 2131362406;

  public static final int date4Line = 2131362407;

  public static final int date4Week = 2131362408;

  public static final int date5 = 2131362409;

  public static final int date5Day = 2131362410;

  public static final int date5Line = 2131362411;

  public static final int date5Week = 2131362412;

  public static final int dateName = 2131362413;

  public static final int dateTv = 2131362414;

  public static final int dateView = 2131362415;

  public static final int date_picker_actions = 2131362416;

  public static final int day = 2131362417;

  public static final int dayTv = 2131362418;

  public static final int days = 2131362419;

  public static final int decelerate = 2131362420;

  public static final int decelerateAndComplete = 2131362421;

  public static final int decor_content_parent = 2131362422;

  public static final int defaultPageSetting = 2131362423;

  public static final int defaultPageTv = 2131362424;

  public static final int default_activity_button = 2131362425;

  public static final int default_mode = 2131362426;

  public static final int deltaRelative = 2131362427;

  public static final int dependency_ordering = 2131362428;

  public static final int desc = 2131362429;

  public static final int desc1 = 2131362430;

  public static final int desc2 = 2131362431;

  public static final int desc3 = 2131362432;

  public static final int descLabel = 2131362433;

  public static final int descView = 2131362434;

  public static final int design_bottom_sheet = 2131362435;

  public static final int design_menu_item_action_area = 2131362436;

  public static final int design_menu_item_action_area_stub = 2131362437;

  public static final int design_menu_item_text = 2131362438;

  public static final int design_navigation_view = 2131362439;

  public static final int detailImageView = 2131362440;

  public static final int detailMain = 2131362441;

  public static final int dialogView = 2131362442;

  public static final int dialog_button = 2131362443;

  public static final int dialog_loading_view = 2131362444;

  public static final int dimensions = 2131362445;

  public static final int direct = 2131362446;

  public static final int disableHome = 2131362447;

  public static final int disableIntraAutoTransition = 2131362448;

  public static final int disablePostScroll = 2131362449;

  public static final int disableScroll = 2131362450;

  public static final int disabled = 2131362451;

  public static final int disjoint = 2131362452;

  public static final int display_always = 2131362453;

  public static final int doSave = 2131362454;

  public static final int downIv = 2131362455;

  public static final int downIv2 = 2131362456;

  public static final int downTeamRecycler = 2131362457;

  public static final int downTeamView = 2131362458;

  public static final int dragAnticlockwise = 2131362459;

  public static final int dragClockwise = 2131362460;

  public static final int dragDown = 2131362461;

  public static final int dragEnd = 2131362462;

  public static final int dragLeft = 2131362463;

  public static final int dragRight = 2131362464;

  public static final int dragStart = 2131362465;

  public static final int dragUp = 2131362466;

  public static final int drawerLayout = 2131362467;

  public static final int dropdown_menu = 2131362468;

  public static final int duration_image_tip = 2131362469;

  public static final int duration_progressbar = 2131362470;

  /**
   * The dxds group holds eight consecutive values, 2131362471 to 2131362478, in the suffix order
   * 10, 20, Layout, _recyclerView, _tss, _tss_checkBox, _tzk, _tzk_checkBox. jqsj repeats that
   * order at 2131362907 to 2131362914. Matching members are therefore 436 apart, for example
   * dxds_tzk_checkBox at 2131362478 and jqsj_tzk_checkBox at 2131362914.
   */
  public static final int dxds10 = 2131362471;

  public static final int dxds20 = 2131362472;

  public static final int dxdsLayout = 2131362473;

  public static final int dxds_recyclerView = 2131362474;

  public static final int dxds_tss = 2131362475;

  public static final int dxds_tss_checkBox = 2131362476;

  public static final int dxds_tzk = 2131362477;

  public static final int dxds_tzk_checkBox = 2131362478;

  public static final int easeIn = 2131362479;

  public static final int easeInOut = 2131362480;

  public static final int easeOut = 2131362481;

  public static final int east = 2131362482;

  public static final int editText = 2131362483;

  public static final int edit_query = 2131362484;

  public static final int elastic = 2131362485;

  public static final int email = 2131362486;

  public static final int emailChange = 2131362487;

  public static final int emailHintIv = 2131362488;

  public static final int emailInput = 2131362489;

  public static final int emailLayout = 2131362490;

  public static final int emailLogin = 2131362491;

  public static final int emailView = 2131362492;

  public static final int emptyTop = 2131362493;

  public static final int emptyView = 2131362494;

  public static final int emptyViewChangGui = 2131362495;

  public static final int emptyViewJiHou = 2131362496;

  public static final int end = 2131362497;

  public static final int endDateTv = 2131362498;

  public static final int endToStart = 2131362499;

  public static final int endTv = 2131362500;

  public static final int end_padder = 2131362501;

  public static final int enterAlways = 2131362502;

  public static final int enterAlwaysCollapsed = 2131362503;

  public static final int errorIv = 2131362504;

  public static final int errorRefresh = 2131362505;

  public static final int errorSource = 2131362506;

  public static final int errorTv = 2131362507;

  public static final int errorView = 2131362508;

  public static final int eventHintCard = 2131362509;

  public static final int exitUntilCollapsed = 2131362510;

  /**
   * The exo_ names, exo_check (2131362511) through exo_track_selection_view (2131362517), form
   * their own range. It is unrelated to the al_exo_ run near 2131361933, so a check written for
   * one prefix does not cover the other.
   */
  public static final int exo_check = 2131362511;

  public static final int exo_icon = 2131362512;

  public static final int exo_main_text = 2131362513;

  public static final int exo_settings_listview = 2131362514;

  public static final int exo_sub_text = 2131362515;

  public static final int exo_text = 2131362516;

  public static final int exo_track_selection_view = 2131362517;

  public static final int exp = 2131362518;

  public static final int expTv = 2131362519;

  public static final int expand = 2131362520;

  public static final int expand_activities_button = 2131362521;

  public static final int expanded_menu = 2131362522;

  public static final int expertDescTv = 2131362523;

  public static final int expertIv = 2131362524;

  public static final int expertIv2 = 2131362525;

  public static final int expertName = 2131362526;

  public static final int expertName2 = 2131362527;

  public static final int expertNextIv = 2131362528;

  public static final int expertTv = 2131362529;

  public static final int expertView = 2131362530;

  public static final int expertWinCount = 2131362531;

  public static final int explore = 2131362532;

  public static final int exploreIcon = 2131362533;

  public static final int exploreIv = 2131362534;

  public static final int exploreText = 2131362535;

  public static final int exploreView = 2131362536;

  public static final int explorerHome = 2131362537;

  public static final int explorerLogo = 2131362538;

  public static final int explorerName = 2131362539;

  /**
   * f2Away, f2Home and f2Progress hold 2131362540 to 2131362542, and the f3 trio follows at
   * 2131362543 to 2131362545. Within each trio the order is Away, Home, Progress, so Away plus one
   * is Home and Away plus two is Progress.
   */
  public static final int f2Away = 2131362540;

  public static final int f2Home = 2131362541;

  public static final int f2Progress = 2131362542;

  public static final int f3Away = 2131362543;

  public static final int f3Home = 2131362544;

  public static final int f3Progress = 2131362545;

  public static final int facebook = 2131362546;

  public static final int facebookLogin = 2131362547;

  public static final int fade = 2131362548;

  public static final int fanGui = 2131362549;

  public static final int fanguiProgress = 2131362550;

  public static final int fansCount = 2131362551;

  public static final int fansIv = 2131362552;

  public static final int fast = 2131362553;

  public static final int fastest = 2131362554;

  public static final int fbCountTv = 2131362555;

  public static final int fbLabelTv = 2131362556;

  public static final int fbSet = 2131362557;

  public static final int fbTab = 2131362558;

  public static final int fbView = 2131362559;

  public static final int feedback = 2131362560;

  public static final int feedbackIv = 2131362561;

  public static final int fengDu = 2131362562;

  public static final int fifaArea = 2131362563;

  public static final int fifaCountryCard = 2131362564;

  public static final int fifaCountryIcon = 2131362565;

  public static final int fifaPlayerCard = 2131362566;

  public static final int fifaPlayerIcon = 2131362567;

  public static final int fifaTeamCard = 2131362568;

  public static final int fifaTeamIcon = 2131362569;

  public static final int fill = 2131362570;

  public static final int fill_horizontal = 2131362571;

  public static final int fill_vertical = 2131362572;

  public static final int filled = 2131362573;

  public static final int filterCount = 2131362574;

  public static final int filterIv = 2131362575;

  public static final int filterTv = 2131362576;

  public static final int filterView = 2131362577;

  public static final int first_day_of_month = 2131362578;

  public static final int fit = 2131362579;

  public static final int fitToContents = 2131362580;

  public static final int fixed = 2131362581;

  public static final int fixed_height = 2131362582;

  public static final int fixed_width = 2131362583;

  public static final int flag = 2131362584;

  public static final int flip = 2131362585;

  public static final int floatCard = 2131362586;

  public static final int floatIv = 2131362587;

  public static final int floating = 2131362588;

  public static final int forever = 2131362589;

  /**
   * fqAway (2131362590), fqHome (2131362591) and fqProgress (2131362592) follow the same Away,
   * Home, Progress order as the f2 and f3 trios.
   */
  public static final int fqAway = 2131362590;

  public static final int fqHome = 2131362591;

  public static final int fqProgress = 2131362592;

  public static final int fragment_container_view_tag = 2131362593;

  public static final int frame = 2131362594;

  public static final int frameContent = 2131362595;

  public static final int frameLayout = 2131362596;

  public static final int frameLayoutContent = 2131362597;

  public static final int freeIv = 2131362598;

  public static final int frost = 2131362599;

  public static final int fuFei = 2131362600;

  public static final int fuFeiYC = 2131362601;

  public static final int fuWu = 2131362602;

  public static final int fullSwitch = 2131362603;

  public static final int full_id = 2131362604;

  public static final int fullscreen = 2131362605;

  public static final int gaimaoProgress = 2131362606;

  public static final int gameResultTv = 2131362607;

  public static final int gameType = 2131362608;

  public static final int ghost_view = 2131362609;

  public static final int ghost_view_holder = 2131362610;

  public static final int glide_custom_view_target_tag = 2131362611;

  public static final int goalAwayIv = 2131362612;

  public static final int goalHomeIv = 2131362613;

  public static final int goalRootView = 2131362614;

  public static final int goalSwitch = 2131362615;

  public static final int goalTeamLogo = 2131362616;

  public static final int gold = 2131362617;

  public static final int goldIv = 2131362618;

  public static final int gone = 2131362619;

  public static final int goodsHint = 2131362620;

  public static final int google = 2131362621;

  public static final int googleLogin = 2131362622;

  public static final int gpVideo = 2131362623;

  public static final int graph = 2131362624;

  public static final int graph_wrap = 2131362625;

  public static final int greenUpRedDown = 2131362626;

  public static final int groupName = 2131362627;

  public static final int group_divider = 2131362628;

  public static final int grouping = 2131362629;

  public static final int groups = 2131362630;

  public static final int guanJianChuanQiu = 2131362631;

  public static final int guanYongJiao = 2131362632;

  public static final int guanZhong = 2131362633;

  public static final int guanZhongView = 2131362634;

  public static final int guangGaoIv = 2131362635;

  public static final int guangGaoRecycler = 2131362636;

  public static final int guangGaoView = 2131362637;

  public static final int guideline = 2131362638;

  public static final int h1 = 2131362639;

  public static final int h2 = 2131362640;

  public static final int h3 = 2131362641;

  public static final int hAwayWDL = 2131362642;

  public static final int hAwayWDLBiLi = 2131362643;

  public static final int hHomeWDL = 2131362644;

  public static final int hHomeWDLBiLi = 2131362645;

  public static final int hMatchType = 2131362646;

  public static final int halfStartSwitch = 2131362647;

  public static final int halfSwitch = 2131362648;

  public static final int headContent = 2131362649;

  public static final int headContentHide = 2131362650;

  public static final int headerBg = 2131362651;

  public static final int header_title = 2131362652;

  public static final int help = 2131362653;

  public static final int help_ms = 2131362654;

  public static final int heng = 2131362655;

  public static final int hengHide = 2131362656;

  public static final int hideable = 2131362657;

  public static final int highLeagueRecycler = 2131362658;

  public static final int highLeagueView = 2131362659;

  public static final int hintBubble = 2131362660;

  public static final int hintView = 2131362661;

  public static final int historical_limit = 2131362662;

  public static final int historyLimit = 2131362663;

  public static final int historyView = 2131362664;

  public static final int hit = 2131362665;

  public static final int hit2 = 2131362666;

  /**
   * home opens the home run at 2131362667, 631 above away (2131362036). The offsets between
   * counterparts shift to 632 and back to 631 further on, so counterparts should be named directly
   * rather than computed.
   */
  public static final int home = 2131362667;

  public static final int home10Record = 2131362668;

  public static final int home1v1 = 2131362669;

  public static final int home3fmingzhong = 2131362670;

  public static final int homeAgeAvg = 2131362671;

  public static final int homeArea = 2131362672;

  public static final int homeAreaLayout = 2131362673;

  /**
   * homeAsUp (2131362674) has no away counterpart. It is the reason every home field from
   * homeAssistProgress to homeWeiXianJinGong sits 632 above its away partner instead of 631.
   */
  public static final int homeAsUp = 2131362674;

  public static final int homeAssistProgress = 2131362675;

  public static final int homeAtAwayRecord = 2131362676;

  public static final int homeAtHomeRecord = 2131362677;

  /**
   * homeBackboardProgress (2131362678) is the home-side field positioned opposite
   * awayBackBoardProgress (2131362046). The two names differ in the capital B.
   */
  public static final int homeBackboardProgress = 2131362678;

  public static final int homeBanChangFen = 2131362679;

  public static final int homeBestPlayerLogo = 2131362680;

  public static final int homeBestPlayerName = 2131362681;

  public static final int homeBestPlayerPoint = 2131362682;

  public static final int homeBestPlayerPointTv = 2131362683;

  public static final int homeBlockAShotProgress = 2131362684;

  public static final int homeChangChuan = 2131362685;

  public static final int homeChengGongChuanQiu = 2131362686;

  public static final int homeChuanQiuShu = 2131362687;

  public static final int homeChuanZhong = 2131362688;

  public static final int homeConsecutiveRecord = 2131362689;

  public static final int homeDesc = 2131362690;

  public static final int homeEnd = 2131362691;

  public static final int homeFaultProgress = 2131362692;

  public static final int homeFormation = 2131362693;

  public static final int homeGoalIv = 2131362694;

  public static final int homeHalfScore = 2131362695;

  public static final int homeHongPai = 2131362696;

  public static final int homeHuangPai = 2131362697;

  public static final int homeIv = 2131362698;

  public static final int homeIv1 = 2131362699;

  public static final int homeIv2 = 2131362700;

  public static final int homeIv3 = 2131362701;

  public static final int homeIv4 = 2131362702;

  public static final int homeIv5 = 2131362703;

  public static final int homeIv6 = 2131362704;

  public static final int homeJiaoQiu = 2131362705;

  public static final int homeJieWei = 2131362706;

  public static final int homeJinGong = 2131362707;

  public static final int homeKongQiuLv = 2131362708;

  public static final int homeLanJie = 2131362709;

  public static final int homeLogo = 2131362710;

  public static final int homeLogo2 = 2131362711;

  public static final int homeLogo3 = 2131362712;

  public static final int homeLogo4 = 2131362713;

  public static final int homeLogoHide = 2131362714;

  public static final int homeLogoTB = 2131362715;

  public static final int homeLogoTitle = 2131362716;

  public static final int homeName = 2131362717;

  public static final int homeName2 = 2131362718;

  public static final int homeName3 = 2131362719;

  public static final int homeName4 = 2131362720;

  public static final int homeNameHide = 2131362721;

  public static final int homeNameTB = 2131362722;

  public static final int homeNearResult = 2131362723;

  public static final int homeNumber = 2131362724;

  public static final int homeOT = 2131362725;

  public static final int homePaiMing = 2131362726;

  public static final int homePanDai = 2131362727;

  public static final int homePingJunShenGao = 2131362728;

  public static final int homePoint = 2131362729;

  public static final int homePuJiu = 2131362730;

  public static final int homeQ1 = 2131362731;

  public static final int homeQ2 = 2131362732;

  public static final int homeQ3 = 2131362733;

  public static final int homeQ4 = 2131362734;

  public static final int homeQiangDuan = 2131362735;

  public static final int homeQiuDuiShenJia = 2131362736;

  public static final int homeQuanChangFen = 2131362737;

  public static final int homeRankHead = 2131362738;

  public static final int homeRecycler = 2131362739;

  public static final int homeResult = 2131362740;

  /**
   * homeScore (2131362741) leads homeScore2 to homeScore4, homeScoreHide and homeScoreProgress,
   * ending at 2131362746. The all-lowercase homescore, a separate field, holds 2131362768.
   */
  public static final int homeScore = 2131362741;

  public static final int homeScore2 = 2131362742;

  public static final int homeScore3 = 2131362743;

  public static final int homeScore4 = 2131362744;

  public static final int homeScoreHide = 2131362745;

  public static final int homeScoreProgress = 2131362746;

  public static final int homeSheMen = 2131362747;

  public static final int homeSheMenBeiFengDu = 2131362748;

  public static final int homeShePian = 2131362749;

  public static final int homeSheZheng = 2131362750;

  public static final int homeSnatchProgress = 2131362751;

  public static final int homeSum = 2131362752;

  public static final int homeTeam = 2131362753;

  public static final int homeTeamCollectIv = 2131362754;

  public static final int homeTv = 2131362755;

  public static final int homeView = 2131362756;

  public static final int homeWDL = 2131362757;

  public static final int homeWDLBiLi = 2131362758;

  public static final int homeWeiXianJinGong = 2131362759;

  public static final int homeWinRate = 2131362760;

  public static final int homeWinTv = 2131362761;

  public static final int homedefen = 2131362762;

  public static final int homefangui = 2131362763;

  public static final int homefaqiumingzhong = 2131362764;

  public static final int homegaimao = 2131362765;

  public static final int homelanban = 2131362766;

  public static final int homeqiangduan = 2131362767;

  public static final int homescore = 2131362768;

  public static final int homeshiwu = 2131362769;

  public static final int hometoulanmingzhong = 2131362770;

  public static final int homezhugong = 2131362771;

  /**
   * hongPai, hongPaiAway, hongPaiHome and hongPaiSwitch hold 2131362772 to 2131362775. huangPai
   * and its Away, Home and Switch variants repeat the same order at 2131362782 to 2131362785,
   * exactly 10 higher.
   */
  public static final int hongPai = 2131362772;

  public static final int hongPaiAway = 2131362773;

  public static final int hongPaiHome = 2131362774;

  public static final int hongPaiSwitch = 2131362775;

  public static final int honorRequest = 2131362776;

  public static final int horizontal_only = 2131362777;

  public static final int hotFilterIv = 2131362778;

  public static final int hotIv = 2131362779;

  public static final int hour = 2131362780;

  public static final int html_text = 2131362781;

  public static final int huangPai = 2131362782;

  public static final int huangPaiAway = 2131362783;

  public static final int huangPaiHome = 2131362784;

  public static final int huangPaiSwitch = 2131362785;

  public static final int huiFu = 2131362786;

  public static final int icon = 2131362787;

  public static final int icon_group = 2131362788;

  public static final int icon_only = 2131362789;

  public static final int id_bottom_ly = 2131362790;

  public static final int id_choose_dir = 2131362791;

  public static final int id_dir_item_count = 2131362792;

  public static final int id_dir_item_image = 2131362793;

  public static final int id_dir_item_name = 2131362794;

  public static final int ifRoom = 2131362795;

  public static final int ignore = 2131362796;

  public static final int ignoreRequest = 2131362797;

  public static final int image = 2131362798;

  /**
   * imageView (2131362799) is followed by imageView2 to imageView5. For N from 2 to 5, imageViewN
   * is 2131362799 + N − 1, so imageView5 is 2131362803, and image_view comes next at 2131362804.
   */
  public static final int imageView = 2131362799;

  public static final int imageView2 = 2131362800;

  public static final int imageView3 = 2131362801;

  public static final int imageView4 = 2131362802;

  public static final int imageView5 = 2131362803;

  public static final int image_view = 2131362804;

  public static final int imgIv = 2131362805;

  public static final int immediateStop = 2131362806;

  public static final int immersion_fits_layout_overlap = 2131362807;

  public static final int immersion_navigation_bar_view = 2131362808;

  public static final int immersion_status_bar_view = 2131362809;

  public static final int inPlayerNameAway = 2131362810;

  public static final int inPlayerNameHome = 2131362811;

  public static final int included = 2131362812;

  public static final int info = 2131362813;

  public static final int infoTv = 2131362814;

  public static final int inline = 2131362815;

  public static final int insertImage = 2131362816;

  public static final int interstitial_control_button = 2131362817;

  public static final int interstitial_control_view = 2131362818;

  public static final int invisible = 2131362819;

  public static final int inward = 2131362820;

  public static final int italic = 2131362821;

  public static final int italicText = 2131362822;

  public static final int item1 = 2131362823;

  public static final int item2 = 2131362824;

  public static final int item3 = 2131362825;

  public static final int item4 = 2131362826;

  public static final int itemMain = 2131362827;

  public static final int itemTitleLine = 2131362828;

  public static final int itemTitleView = 2131362829;

  public static final int item_image_key = 2131362830;

  public static final int item_touch_helper_previous_elevation = 2131362831;

  /**
   * iv01, iv02 and iv03 (2131362832 to 2131362834) sort before iv1 (2131362835) because the
   * character '0' precedes '1'. iv1 to iv6 then run consecutively to 2131362840.
   */
  public static final int iv01 = 2131362832;

  public static final int iv02 = 2131362833;

  public static final int iv03 = 2131362834;

  public static final int iv1 = 2131362835;

  public static final int iv2 = 2131362836;

  public static final int iv3 = 2131362837;

  public static final int iv4 = 2131362838;

  public static final int iv5 = 2131362839;

  public static final int iv6 = 2131362840;

  public static final int iv_triangle = 2131362841;

  public static final int j1 = 2131362842;

  public static final int j1Label = 2131362843;

  public static final int j1Space = 2131362844;

  public static final int j2 = 2131362845;

  public static final int jfIv = 2131362846;

  public static final int jfTv = 2131362847;

  public static final int jfView = 2131362848;

  public static final int ji1 = 2131362849;

  public static final int ji2 = 2131362850;

  public static final int ji3 = 2131362851;

  /**
   * jiFen holds 2131362852 and the all-lowercase jifen holds 2131362859. The two are distinct
   * constants seven apart, with jiFenView, jiaoQiu and other names sorting between them.
   */
  public static final int jiFen = 2131362852;

  public static final int jiFenView = 2131362853;

  public static final int jiaoQiu = 2131362854;

  public static final int jiaoQiuScore = 2131362855;

  public static final int jiaoQiuSwitch = 2131362856;

  public static final int jieSuo = 2131362857;

  public static final int jieWei = 2131362858;

  public static final int jifen = 2131362859;

  /**
   * jinGongAway, jinGongHome and jinGongProgress hold 2131362860 to 2131362862. The jinGongWeiXian
   * trio follows at 2131362863 to 2131362865 in the same Away, Home, Progress order.
   */
  public static final int jinGongAway = 2131362860;

  public static final int jinGongHome = 2131362861;

  public static final int jinGongProgress = 2131362862;

  public static final int jinGongWeiXianAway = 2131362863;

  public static final int jinGongWeiXianHome = 2131362864;

  public static final int jinGongWeiXianProgress = 2131362865;

  public static final int jinLC = 2131362866;

  /**
   * Unlike the other Away, Home, Progress trios, the jinQiu fields are split by jinQiuDianQiu.
   * jinQiuAway is 2131362867, jinQiuDianQiu is 2131362868, jinQiuHome is 2131362869 and
   * jinQiuProgress is 2131362870. Here Away plus one is not the Home field.
   */
  public static final int jinQiuAway = 2131362867;

  public static final int jinQiuDianQiu = 2131362868;

  public static final int jinQiuHome = 2131362869;

  public static final int jinQiuProgress = 2131362870;

  public static final int jingSheng = 2131362871;

  public static final int jingShengScore = 2131362872;

  public static final int jingShengSwitch = 2131362873;

  public static final int jinshi = 2131362874;

  public static final int jipan_flat = 2131362875;

  public static final int jipan_transport = 2131362876;

  public static final int jipan_win = 2131362877;

  public static final int jipei = 2131362878;

  public static final int joinTimeTv = 2131362879;

  public static final int jq = 2131362880;

  public static final int jqAway = 2131362881;

  public static final int jqAwayIv = 2131362882;

  public static final int jqAwayLogo = 2131362883;

  public static final int jqHome = 2131362884;

  public static final int jqHomeLogo = 2131362885;

  public static final int jqIv = 2131362886;

  /**
   * jqaAwayWDL starts a five-field block at 2131362887 in the same suffix order as aAwayWDL. It is
   * followed by the jqall block at 2131362892 to 2131362896 and, after jqawayWDL and
   * jqawayWDLBiLi, by the jqh block at 2131362899 to 2131362903.
   */
  public static final int jqaAwayWDL = 2131362887;

  public static final int jqaAwayWDLBiLi = 2131362888;

  public static final int jqaHomeWDL = 2131362889;

  public static final int jqaHomeWDLBiLi = 2131362890;

  public static final int jqaMatchType = 2131362891;

  public static final int jqallAwayWDL = 2131362892;

  public static final int jqallAwayWDLBiLi = 2131362893;

  public static final int jqallHomeWDL = 2131362894;

  public static final int jqallHomeWDLBiLi = 2131362895;

  public static final int jqallMatchType = 2131362896;

  /**
   * jqawayWDL (2131362897) and jqawayWDLBiLi (2131362898) come between the jqall and jqh blocks by
   * name. Their home partners jqhomeWDL and jqhomeWDLBiLi sit after the jqh block at 2131362904
   * and 2131362905, with jqmatchType at 2131362906.
   */
  public static final int jqawayWDL = 2131362897;

  public static final int jqawayWDLBiLi = 2131362898;

  public static final int jqhAwayWDL = 2131362899;

  public static final int jqhAwayWDLBiLi = 2131362900;

  public static final int jqhHomeWDL = 2131362901;

  public static final int jqhHomeWDLBiLi = 2131362902;

  public static final int jqhMatchType = 2131362903;

  public static final int jqhomeWDL = 2131362904;

  public static final int jqhomeWDLBiLi = 2131362905;

  public static final int jqmatchType = 2131362906;

  /**
   * jqsj10 starts the eight-field jqsj group at 2131362907, 436 above dxds10. It keeps the dxds
   * suffix order through jqsj_tzk_checkBox at 2131362914.
   */
  public static final int jqsj10 = 2131362907;

  public static final int jqsj20 = 2131362908;

  public static final int jqsjLayout = 2131362909;

  public static final int jqsj_recyclerView = 2131362910;

  public static final int jqsj_tss = 2131362911;

  public static final int jqsj_tss_checkBox = 2131362912;

  public static final int jqsj_tzk = 2131362913;

  public static final int jqsj_tzk_checkBox = 2131362914;

  /**
   * The jqtj group has six fields, 2131362915 to 2131362920, and no _tzk pair. jqtj_tss_checkBox
   * at 2131362920 is therefore followed directly by jqzjAwayDesc at 2131362921.
   */
  public static final int jqtj10 = 2131362915;

  public static final int jqtj20 = 2131362916;

  public static final int jqtj_cardView = 2131362917;

  public static final int jqtj_recyclerView = 2131362918;

  public static final int jqtj_tss = 2131362919;

  public static final int jqtj_tss_checkBox = 2131362920;

  /**
   * jqzjAwayDesc opens an eight-field away block at 2131362921: Desc, Desc1 to Desc4, DescLabel,
   * DescLayout, Recycler. The home block repeats the same suffixes from jqzjHomeDesc at
   * 2131362929, so each away field plus 8 is its home partner. jqzjLayout and the _tss and _tzk
   * pairs close the group at 2131362937 to 2131362941.
   */
  public static final int jqzjAwayDesc = 2131362921;

  public static final int jqzjAwayDesc1 = 2131362922;

  public static final int jqzjAwayDesc2 = 2131362923;

  public static final int jqzjAwayDesc3 = 2131362924;

  public static final int jqzjAwayDesc4 = 2131362925;

  public static final int jqzjAwayDescLabel = 2131362926;

  public static final int jqzjAwayDescLayout = 2131362927;

  public static final int jqzjAwayRecycler = 2131362928;

  public static final int jqzjHomeDesc = 2131362929;

  public static final int jqzjHomeDesc1 = 2131362930;

  public static final int jqzjHomeDesc2 = 2131362931;

  public static final int jqzjHomeDesc3 = 2131362932;

  public static final int jqzjHomeDesc4 = 2131362933;

  public static final int jqzjHomeDescLabel = 2131362934;

  public static final int jqzjHomeDescLayout = 2131362935;

  public static final int jqzjHomeRecycler = 2131362936;

  public static final int jqzjLayout = 2131362937;

  public static final int jqzj_tss = 2131362938;

  public static final int jqzj_tss_checkBox = 2131362939;

  public static final int jqzj_tzk = 2131362940;

  public static final int jqzj_tzk_checkBox = 2131362941;

  public static final int juBao = 2131362942;

  public static final int jumpToEnd = 2131362943;

  public static final int jumpToStart = 2131362944;

  public static final int jump_ad = 2131362945;

  public static final int keChang = 2131362946;

  /**
   * kongQiuAway, kongQiuHome and kongQiuProgress hold 2131362947 to 2131362949 in the Away, Home,
   * Progress order.
   */
  public static final int kongQiuAway = 2131362947;

  public static final int kongQiuHome = 2131362948;

  public static final int kongQiuProgress = 2131362949;

  /**
   * label01 to label05 hold 2131362950 to 2131362954, so labelNN is 2131362949 plus the number.
   * labelBody follows at 2131362955.
   */
  public static final int label01 = 2131362950;

  public static final int label02 = 2131362951;

  public static final int label03 = 2131362952;

  public static final int label04 = 2131362953;

  public static final int label05 = 2131362954;

  public static final int labelBody = 2131362955;

  public static final int labelIv = 2131362956;

  public static final int labelTv = 2131362957;

  public static final int labelTv2 = 2131362958;

  public static final int labelView = 2131362959;

  public static final int labeled = 2131362960;

  public static final int lanJie = 2131362961;

  public static final int lanbanProgress = 2131362962;

  public static final int langBubble = 2131362963;

  public static final int langIv = 2131362964;

  public static final int langSetting = 2131362965;

  public static final int langTv = 2131362966;

  public static final int large = 2131362967;

  public static final int last = 2131362968;

  public static final int lastIv = 2131362969;

  public static final int lastMonth = 2131362970;

  public static final int last_select_day = 2131362971;

  public static final int last_select_day_ignore_current = 2131362972;

  public static final int layout = 2131362973;

  public static final int layout_bottom = 2131362974;

  public static final int layout_top = 2131362975;

  public static final int leagueLine = 2131362976;

  public static final int leagueLogo = 2131362977;

  public static final int leagueLogo2 = 2131362978;

  public static final int leagueName = 2131362979;

  public static final int leagueName2 = 2131362980;

  public static final int leagueNameHide = 2131362981;

  public static final int leagueNameIv = 2131362982;

  public static final int leagueNameTv = 2131362983;

  public static final int leagueNameView = 2131362984;

  public static final int leagueNameView2 = 2131362985;

  public static final int leaguePaiMingSwitch = 2131362986;

  public static final int leagueTitleLabel = 2131362987;

  public static final int leagueTopSpace = 2131362988;

  public static final int leagueView = 2131362989;

  public static final int left = 2131362990;

  public static final int leftLine = 2131362991;

  public static final int leftLogo = 2131362992;

  /**
   * leftRecycler (2131362993) with its ChangGui and JiHou variants mirrors rightRecycler
   * (2131363473) and its variants, 480 higher. The right side also has rightRecyclerStanding at
   * 2131363476, which has no left counterpart.
   */
  public static final int leftRecycler = 2131362993;

  public static final int leftRecyclerChangGui = 2131362994;

  public static final int leftRecyclerJiHou = 2131362995;

  public static final int leftToRight = 2131362996;

  public static final int leftView = 2131362997;

  public static final int legacy = 2131362998;

  public static final int levelBg = 2131362999;

  public static final int levelHintIv = 2131363000;

  public static final int levelIv = 2131363001;

  public static final int levelIv2 = 2131363002;

  public static final int levelTv = 2131363003;

  public static final int levelTv2 = 2131363004;

  public static final int lian_xu = 2131363005;

  public static final int lian_xu_math = 2131363006;

  public static final int lianshengfu = 2131363007;

  public static final int lianshengfuIv = 2131363008;

  public static final int light = 2131363009;

  public static final int line = 2131363010;

  /**
   * line holds 2131363010, and line1 to line8 follow it, so lineN = 2131363010 + N; line3 is
   * 2131363013 and line8 is 2131363018. lineProgress sits next at 2131363019, ahead of line_pl and
   * line_pm.
   */
  public static final int line1 = 2131363011;

  public static final int line2 = 2131363012;

  public static final int line3 = 2131363013;

  public static final int line4 = 2131363014;

  public static final int line5 = 2131363015;

  public static final int line6 = 2131363016;

  public static final int line7 = 2131363017;

  public static final int line8 = 2131363018;

  public static final int lineProgress = 2131363019;

  public static final int line_pl = 2131363020;

  public static final int line_pm = 2131363021;

  public static final int linear = 2131363022;

  public static final int linearContentContainer = 2131363023;

  public static final int listMode = 2131363024;

  public static final int listTitle = 2131363025;

  public static final int listView = 2131363026;

  public static final int list_item = 2131363027;

  public static final int live = 2131363028;

  public static final int liveBubble = 2131363029;

  public static final int liveBubbleIv = 2131363030;

  public static final int liveBubbleTv = 2131363031;

  public static final int liveIcon = 2131363032;

  public static final int liveIv = 2131363033;

  public static final int liveText = 2131363034;

  public static final int liveTv = 2131363035;

  public static final int liveView = 2131363036;

  public static final int liveViewIv = 2131363037;

  public static final int liveViewTv = 2131363038;

  public static final int ll_week = 2131363039;

  public static final int load_more_load_end_view = 2131363040;

  public static final int load_more_load_fail_view = 2131363041;

  public static final int load_more_loading_view = 2131363042;

  public static final int loading = 2131363043;

  public static final int loadingIv = 2131363044;

  public static final int loadingView = 2131363045;

  public static final int loading_progress = 2131363046;

  public static final int loading_text = 2131363047;

  public static final int lockIv = 2131363048;

  public static final int lockLayout = 2131363049;

  public static final int lockTv = 2131363050;

  public static final int lock_screen = 2131363051;

  public static final int loginHint = 2131363052;

  public static final int loginHintIv = 2131363053;

  public static final int loginTv = 2131363054;

  public static final int loginView = 2131363055;

  public static final int logo = 2131363056;

  /**
   * logo11 (2131363057) sits between logo (2131363056) and logo2 (2131363058). Text order compares
   * "11" and "2" by their first character, not by numeric size.
   */
  public static final int logo11 = 2131363057;

  public static final int logo2 = 2131363058;

  public static final int logoBg = 2131363059;

  public static final int logoFull = 2131363060;

  public static final int logoFull2 = 2131363061;

  public static final int logoIv = 2131363062;

  public static final int logoSpace = 2131363063;

  public static final int logoTopOffset = 2131363064;

  public static final int logout = 2131363065;

  public static final int look = 2131363066;

  public static final int lookIv = 2131363067;

  public static final int lookTj = 2131363068;

  public static final int lookTx = 2131363069;

  public static final int lose = 2131363070;

  public static final int loseIv = 2131363071;

  public static final int loseLabel = 2131363072;

  public static final int loseName = 2131363073;

  public static final int loseOdds = 2131363074;

  public static final int loseRight = 2131363075;

  public static final int loseView = 2131363076;

  public static final int love = 2131363077;

  public static final int loveMath = 2131363078;

  public static final int lowLeagueRecycler = 2131363079;

  public static final int lowLeagueView = 2131363080;

  /**
   * The lsdz group covers twelve consecutive values, 2131363081 to 2131363092. In order they are
   * Desc, Desc1 to Desc3, DescLabel, DescLayout, Layout, _recyclerView, then the _tss and _tzk
   * fields, each followed by its _checkBox.
   */
  public static final int lsdzDesc = 2131363081;

  public static final int lsdzDesc1 = 2131363082;

  public static final int lsdzDesc2 = 2131363083;

  public static final int lsdzDesc3 = 2131363084;

  public static final int lsdzDescLabel = 2131363085;

  public static final int lsdzDescLayout = 2131363086;

  public static final int lsdzLayout = 2131363087;

  public static final int lsdz_recyclerView = 2131363088;

  public static final int lsdz_tss = 2131363089;

  public static final int lsdz_tss_checkBox = 2131363090;

  public static final int lsdz_tzk = 2131363091;

  public static final int lsdz_tzk_checkBox = 2131363092;

  public static final int lsjxTv = 2131363093;

  public static final int ltAddDot = 2131363094;

  public static final int lxsy = 2131363095;

  public static final int mainBackground = 2131363096;

  public static final int mainCollect = 2131363097;

  public static final int mainCollectIcon = 2131363098;

  public static final int mainCollectText = 2131363099;

  public static final int mainData = 2131363100;

  public static final int mainDataIcon = 2131363101;

  public static final int mainDataText = 2131363102;

  public static final int mainExplore = 2131363103;

  public static final int mainImageView = 2131363104;

  public static final int mainLive = 2131363105;

  public static final int mainMatch = 2131363106;

  public static final int mainView = 2131363107;

  public static final int masked = 2131363108;

  public static final int match = 2131363109;

  public static final int matchBottomLine = 2131363110;

  public static final int matchChartView = 2131363111;

  public static final int matchCount = 2131363112;

  public static final int matchDate = 2131363113;

  public static final int matchIcon = 2131363114;

  public static final int matchIv = 2131363115;

  public static final int matchLayout = 2131363116;

  public static final int matchLogo = 2131363117;

  public static final int matchName = 2131363118;

  public static final int matchNextIv = 2131363119;

  public static final int matchSetting = 2131363120;

  public static final int matchStartSwitch = 2131363121;

  public static final int matchStatusTitle = 2131363122;

  public static final int matchStatusTitleTop = 2131363123;

  public static final int matchText = 2131363124;

  public static final int matchTime = 2131363125;

  public static final int matchTimeTv = 2131363126;

  public static final int matchType = 2131363127;

  public static final int matchView = 2131363128;

  public static final int matchZt = 2131363129;

  public static final int match_constraint = 2131363130;

  public static final int match_parent = 2131363131;

  /**
   * The nineteen material_ fields run without a break from material_clock_display (2131363132) to
   * material_value_index (2131363150).
   */
  public static final int material_clock_display = 2131363132;

  public static final int material_clock_face = 2131363133;

  public static final int material_clock_hand = 2131363134;

  public static final int material_clock_period_am_button = 2131363135;

  public static final int material_clock_period_pm_button = 2131363136;

  public static final int material_clock_period_toggle = 2131363137;

  public static final int material_hour_text_input = 2131363138;

  public static final int material_hour_tv = 2131363139;

  public static final int material_label = 2131363140;

  public static final int material_minute_text_input = 2131363141;

  public static final int material_minute_tv = 2131363142;

  public static final int material_textinput_timepicker = 2131363143;

  public static final int material_timepicker_cancel_button = 2131363144;

  public static final int material_timepicker_container = 2131363145;

  public static final int material_timepicker_edit_text = 2131363146;

  public static final int material_timepicker_mode_button = 2131363147;

  public static final int material_timepicker_ok_button = 2131363148;

  public static final int material_timepicker_view = 2131363149;

  public static final int material_value_index = 2131363150;

  public static final int media_actions = 2131363151;

  public static final int message = 2131363152;

  public static final int messageTitle = 2131363153;

  public static final int messageTv = 2131363154;

  public static final int middle = 2131363155;

  public static final int middleLine = 2131363156;

  public static final int min = 2131363157;

  public static final int mingZhongBang = 2131363158;

  public static final int mini = 2131363159;

  public static final int mode_all = 2131363160;

  public static final int mode_fix = 2131363161;

  public static final int mode_only_current = 2131363162;

  public static final int mon = 2131363163;

  public static final int month = 2131363164;

  public static final int monthCountTv = 2131363165;

  public static final int monthTv = 2131363166;

  public static final int month_grid = 2131363167;

  public static final int month_navigation_bar = 2131363168;

  public static final int month_navigation_fragment_toggle = 2131363169;

  public static final int month_navigation_next = 2131363170;

  public static final int month_navigation_previous = 2131363171;

  public static final int month_title = 2131363172;

  public static final int moreIv = 2131363173;

  public static final int moreMatch = 2131363174;

  public static final int moreView = 2131363175;

  public static final int motion_base = 2131363176;

  public static final int mrec_ad_view_container = 2131363177;

  public static final int mrec_control_button = 2131363178;

  public static final int mrec_control_view = 2131363179;

  /**
   * The twenty-three mtrl_ fields occupy 2131363180 to 2131363202. mtrl_anchor_parent is the
   * lowest and mtrl_view_tag_bottom_padding the highest.
   */
  public static final int mtrl_anchor_parent = 2131363180;

  public static final int mtrl_calendar_day_selector_frame = 2131363181;

  public static final int mtrl_calendar_days_of_week = 2131363182;

  public static final int mtrl_calendar_frame = 2131363183;

  public static final int mtrl_calendar_main_pane = 2131363184;

  public static final int mtrl_calendar_months = 2131363185;

  public static final int mtrl_calendar_selection_frame = 2131363186;

  public static final int mtrl_calendar_text_input_frame = 2131363187;

  public static final int mtrl_calendar_year_selector_frame = 2131363188;

  public static final int mtrl_card_checked_layer_id = 2131363189;

  public static final int mtrl_child_content_container = 2131363190;

  public static final int mtrl_internal_children_alpha_tag = 2131363191;

  public static final int mtrl_motion_snapshot_view = 2131363192;

  public static final int mtrl_picker_fullscreen = 2131363193;

  public static final int mtrl_picker_header = 2131363194;

  public static final int mtrl_picker_header_selection_text = 2131363195;

  public static final int mtrl_picker_header_title_and_selection = 2131363196;

  public static final int mtrl_picker_header_toggle = 2131363197;

  public static final int mtrl_picker_text_input_date = 2131363198;

  public static final int mtrl_picker_text_input_range_end = 2131363199;

  public static final int mtrl_picker_text_input_range_start = 2131363200;

  public static final int mtrl_picker_title_text = 2131363201;

  public static final int mtrl_view_tag_bottom_padding = 2131363202;

  public static final int multi_mode = 2131363203;

  public static final int multiply = 2131363204;

  public static final int muteIv = 2131363205;

  public static final int muteTv = 2131363206;

  public static final int myId = 2131363207;

  public static final int myInfo = 2131363208;

  public static final int myOrder = 2131363209;

  public static final int name = 2131363210;

  public static final int nameTv = 2131363211;

  public static final int nameView = 2131363212;

  public static final int native_ad_view_container = 2131363213;

  public static final int native_control_button = 2131363214;

  public static final int native_control_view = 2131363215;

  /**
   * The six navigation_bar_item_ fields take 2131363216 to 2131363221. navigation_header_container
   * follows at 2131363222.
   */
  public static final int navigation_bar_item_active_indicator_view = 2131363216;

  public static final int navigation_bar_item_icon_container = 2131363217;

  public static final int navigation_bar_item_icon_view = 2131363218;

  public static final int navigation_bar_item_labels_group = 2131363219;

  public static final int navigation_bar_item_large_label_view = 2131363220;

  public static final int navigation_bar_item_small_label_view = 2131363221;

  public static final int navigation_header_container = 2131363222;

  public static final int nearMatchAwayLogo = 2131363223;

  public static final int nearMatchAwayName = 2131363224;

  public static final int nearMatchHomeLogo = 2131363225;

  public static final int nearMatchHomeName = 2131363226;

  public static final int nearResultRecycler = 2131363227;

  public static final int nearResultTv = 2131363228;

  public static final int nearResultView = 2131363229;

  public static final int never = 2131363230;

  public static final int neverCompleteToEnd = 2131363231;

  public static final int neverCompleteToStart = 2131363232;

  public static final int never_display = 2131363233;

  public static final int newCount = 2131363234;

  public static final int newLabel = 2131363235;

  public static final int newMsgIv = 2131363236;

  public static final int newMsgTv = 2131363237;

  public static final int newMsgView = 2131363238;

  public static final int newPlan = 2131363239;

  public static final int next = 2131363240;

  /**
   * next (2131363240) is followed by next1 to next4, so nextN is 2131363240 plus N. nextIv comes
   * next at 2131363245.
   */
  public static final int next1 = 2131363241;

  public static final int next2 = 2131363242;

  public static final int next3 = 2131363243;

  public static final int next4 = 2131363244;

  public static final int nextIv = 2131363245;

  public static final int nextMonth = 2131363246;

  public static final int nianLingView = 2131363247;

  public static final int nickname = 2131363248;

  public static final int noDataTv = 2131363249;

  public static final int noScroll = 2131363250;

  public static final int noStartTv = 2131363251;

  public static final int noState = 2131363252;

  public static final int noTips = 2131363253;

  public static final int none = 2131363254;

  public static final int normal = 2131363255;

  public static final int north = 2131363256;

  public static final int notShow = 2131363257;

  public static final int notShowView = 2131363258;

  public static final int noticeHintIv = 2131363259;

  public static final int noticeLabelTv = 2131363260;

  public static final int noticeSetting = 2131363261;

  public static final int noticeSwitch = 2131363262;

  public static final int notification_background = 2131363263;

  public static final int notification_main_column = 2131363264;

  public static final int notification_main_column_container = 2131363265;

  public static final int number = 2131363266;

  public static final int numberIv = 2131363267;

  public static final int odds2 = 2131363268;

  public static final int oddsFrameLayout = 2131363269;

  public static final int oddsTv = 2131363270;

  public static final int oddsType = 2131363271;

  public static final int off = 2131363272;

  public static final int ok = 2131363273;

  public static final int okTv = 2131363274;

  public static final int oldEmail = 2131363275;

  public static final int on = 2131363276;

  public static final int onInterceptTouchReturnSwipe = 2131363277;

  public static final int one = 2131363278;

  public static final int only_month_view = 2131363279;

  public static final int only_week_view = 2131363280;

  public static final int open = 2131363281;

  public static final int openView = 2131363282;

  public static final int open_graph = 2131363283;

  public static final int optionView = 2131363284;

  /**
   * options1 to options3 hold 2131363285 to 2131363287. optionspicker follows at 2131363288
   * because the digits sort before the lowercase 'p'.
   */
  public static final int options1 = 2131363285;

  public static final int options2 = 2131363286;

  public static final int options3 = 2131363287;

  public static final int optionspicker = 2131363288;

  public static final int orderView = 2131363289;

  public static final int ouPei = 2131363290;

  public static final int ouPeiIv = 2131363291;

  public static final int outPlayerNameAway = 2131363292;

  public static final int outPlayerNameHome = 2131363293;

  public static final int outline = 2131363294;

  public static final int outmost_container = 2131363295;

  public static final int outward = 2131363296;

  public static final int over = 2131363297;

  public static final int overIv = 2131363298;

  public static final int overLabel = 2131363299;

  public static final int overName = 2131363300;

  public static final int overOdds = 2131363301;

  public static final int overRight = 2131363302;

  public static final int overTv = 2131363303;

  public static final int overView = 2131363304;

  public static final int overshoot = 2131363305;

  public static final int packed = 2131363306;

  public static final int page = 2131363307;

  public static final int pageDownIv = 2131363308;

  public static final int pageView = 2131363309;

  public static final int paiMing = 2131363310;

  public static final int paiMingCha = 2131363311;

  public static final int panKouTv = 2131363312;

  public static final int panKouView = 2131363313;

  public static final int panelContainer = 2131363314;

  public static final int panelSwitchLayout = 2131363315;

  public static final int pankouTv = 2131363316;

  public static final int parallax = 2131363317;

  public static final int parent = 2131363318;

  public static final int parentPanel = 2131363319;

  public static final int parentRelative = 2131363320;

  public static final int parent_matrix = 2131363321;

  public static final int password_toggle = 2131363322;

  public static final int path = 2131363323;

  public static final int pathRelative = 2131363324;

  public static final int peekHeight = 2131363325;

  public static final int peiLvHintIv = 2131363326;

  public static final int peiLvSwitch = 2131363327;

  public static final int peiLvTv = 2131363328;

  public static final int peiLvView = 2131363329;

  public static final int peilvStytle = 2131363330;

  public static final int peilvType = 2131363331;

  public static final int peilvbd = 2131363332;

  public static final int peilvmath = 2131363333;

  public static final int percent = 2131363334;

  public static final int ph_cardView = 2131363335;

  public static final int ph_recyclerView = 2131363336;

  public static final int phbIcon = 2131363337;

  public static final int phbLabelView = 2131363338;

  public static final int phbLayout = 2131363339;

  public static final int phbNextIv = 2131363340;

  public static final int phbRecycler = 2131363341;

  public static final int phbTv = 2131363342;

  public static final int photoView = 2131363343;

  /**
   * pianQiuAway, pianQiuHome and pianQiuProgress hold 2131363344 to 2131363346, keeping the Away,
   * Home, Progress order of the other trios.
   */
  public static final int pianQiuAway = 2131363344;

  public static final int pianQiuHome = 2131363345;

  public static final int pianQiuProgress = 2131363346;

  public static final int pin = 2131363347;

  public static final int pingBi = 2131363348;

  public static final int pjjqsj = 2131363349;

  public static final int plGroup = 2131363350;

  public static final int plPopupHintIv = 2131363351;

  public static final int planCount = 2131363352;

  public static final int planCountLabel = 2131363353;

  public static final int planCountNextIv = 2131363354;

  public static final int planCountToday = 2131363355;

  public static final int planCountView = 2131363356;

  public static final int planEdit = 2131363357;

  public static final int plan_rule = 2131363358;

  public static final int playTime = 2131363359;

  public static final int playView = 2131363360;

  public static final int player = 2131363361;

  public static final int playerAge = 2131363362;

  public static final int playerAnim = 2131363363;

  public static final int playerDataView = 2131363364;

  public static final int playerInfo = 2131363365;

  public static final int playerInfoView = 2131363366;

  public static final int playerLogo = 2131363367;

  /**
   * playerLogo (2131363367) is followed by playerLogo1 to playerLogo3, so playerLogoN is
   * 2131363367 plus N. playerLogoView comes next at 2131363371.
   */
  public static final int playerLogo1 = 2131363368;

  public static final int playerLogo2 = 2131363369;

  public static final int playerLogo3 = 2131363370;

  public static final int playerLogoView = 2131363371;

  public static final int playerName = 2131363372;

  public static final int playerName2 = 2131363373;

  public static final int playerPoint = 2131363374;

  public static final int playerPointTv = 2131363375;

  public static final int playerTopView = 2131363376;

  public static final int plbdTv = 2131363377;

  public static final int plyd = 2131363378;

  public static final int pmxs = 2131363379;

  public static final int popup = 2131363380;

  public static final int popupView = 2131363381;

  public static final int position = 2131363382;

  public static final int positionIv = 2131363383;

  public static final int positionTv = 2131363384;

  public static final int postLayout = 2131363385;

  public static final int preview = 2131363386;

  public static final int preview_layout = 2131363387;

  public static final int priceMonthTv = 2131363388;

  public static final int priceTv = 2131363389;

  public static final int priceView = 2131363390;

  public static final int proMain = 2131363391;

  public static final int proTime = 2131363392;

  public static final int profitDesc = 2131363393;

  public static final int profitSort = 2131363394;

  public static final int profitTv = 2131363395;

  public static final int progress = 2131363396;

  public static final int progressBar = 2131363397;

  public static final int progressBar1 = 2131363398;

  public static final int progress_bar = 2131363399;

  public static final int progress_circular = 2131363400;

  public static final int progress_horizontal = 2131363401;

  public static final int q1 = 2131363402;

  /**
   * The q numbers have no fixed step. q1 (2131363402) and q2 (2131363404) are two apart because
   * only q1Label lies between them. q2 to q3 and q3 to q4 are three apart because each has a Label
   * and a Space field. q5 to q8 are consecutive at 2131363413 to 2131363416.
   */
  public static final int q1Label = 2131363403;

  public static final int q2 = 2131363404;

  public static final int q2Label = 2131363405;

  public static final int q2Space = 2131363406;

  public static final int q3 = 2131363407;

  public static final int q3Label = 2131363408;

  public static final int q3Space = 2131363409;

  public static final int q4 = 2131363410;

  public static final int q4Label = 2131363411;

  public static final int q4Space = 2131363412;

  public static final int q5 = 2131363413;

  public static final int q6 = 2131363414;

  public static final int q7 = 2131363415;

  public static final int q8 = 2131363416;

  public static final int qdryRecycler = 2131363417;

  public static final int qdzrRecycler = 2131363418;

  public static final int qiangDuan = 2131363419;

  public static final int qiangduanProgress = 2131363420;

  public static final int qiuChangLayout = 2131363421;

  public static final int qiuChangTv = 2131363422;

  public static final int qiuChangView = 2131363423;

  public static final int qiuYuanRecycler = 2131363424;

  public static final int quanChang = 2131363425;

  public static final int qypf = 2131363426;

  public static final int qypfIv = 2131363427;

  public static final int radio = 2131363428;

  public static final int range_mode = 2131363429;

  public static final int rank_disparity = 2131363430;

  public static final int rateUs = 2131363431;

  public static final int ratio = 2131363432;

  public static final int recommendMatchView = 2131363433;

  public static final int rectangles = 2131363434;

  public static final int recyclerRightAd = 2131363435;

  public static final int recyclerView = 2131363436;

  public static final int recyclerView3 = 2131363437;

  public static final int recyclerViewEvent = 2131363438;

  public static final int recyclerViewMore = 2131363439;

  public static final int recyclerViewSaiCheng = 2131363440;

  public static final int redCardLabel = 2131363441;

  public static final int redCardTv = 2131363442;

  public static final int redSwitch = 2131363443;

  public static final int redUpGreenDown = 2131363444;

  public static final int refreshBubble = 2131363445;

  public static final int refreshLayout = 2131363446;

  public static final int registerDays = 2131363447;

  public static final int reload = 2131363448;

  public static final int remarkContent = 2131363449;

  public static final int remarkContentView = 2131363450;

  public static final int remarkHintIv = 2131363451;

  public static final int remarkSwitch = 2131363452;

  public static final int remarkView = 2131363453;

  public static final int removeAd = 2131363454;

  public static final int removeIv = 2131363455;

  public static final int resLine = 2131363456;

  public static final int resView = 2131363457;

  public static final int reset = 2131363458;

  /**
   * result01 to result05 hold 2131363459 to 2131363463, and resultTv follows at 2131363464.
   */
  public static final int result01 = 2131363459;

  public static final int result02 = 2131363460;

  public static final int result03 = 2131363461;

  public static final int result04 = 2131363462;

  public static final int result05 = 2131363463;

  public static final int resultTv = 2131363464;

  public static final int reverseSawtooth = 2131363465;

  public static final int rewarded_control_button = 2131363466;

  public static final int rewarded_control_view = 2131363467;

  public static final int rewarded_interstitial_control_button = 2131363468;

  public static final int rewarded_interstitial_control_view = 2131363469;

  public static final int richEditor = 2131363470;

  public static final int right = 2131363471;

  public static final int rightIv = 2131363472;

  /**
   * rightRecycler is 480 above leftRecycler. rightRecyclerStanding (2131363476) extends the right
   * group by one, so its value has no left-side counterpart at 2131362996; that value belongs to
   * leftToRight.
   */
  public static final int rightRecycler = 2131363473;

  public static final int rightRecyclerChangGui = 2131363474;

  public static final int rightRecyclerJiHou = 2131363475;

  public static final int rightRecyclerStanding = 2131363476;

  public static final int rightToLeft = 2131363477;

  public static final int rightTv = 2131363478;

  public static final int right_icon = 2131363479;

  public static final int right_side = 2131363480;

  public static final int rongYuView = 2131363481;

  public static final int rootView = 2131363482;

  public static final int roundCountLabel = 2131363483;

  public static final int roundCountTv = 2131363484;

  public static final int roundIv = 2131363485;

  public static final int roundTv = 2131363486;

  public static final int roundView = 2131363487;

  public static final int rounded = 2131363488;

  public static final int row_index_key = 2131363489;

  public static final int rv_topbar = 2131363490;

  /**
   * scoreAreaWidth holds 2131363504 though it is declared between rv_topbar (2131363490) and
   * sImageView (2131363491). By value it belongs between score (2131363503) and scoreTextBottom
   * (2131363505).
   */
  public static final int scoreAreaWidth = 2131363504;

  /**
   * sImageView (2131363491) sorts before safeTextView (2131363492) because a capital 'I' precedes
   * every lowercase letter in character codes.
   */
  public static final int sImageView = 2131363491;

  public static final int safeTextView = 2131363492;

  public static final int safeTextView2 = 2131363493;

  public static final int saiJi = 2131363494;

  public static final int saiJiTv = 2131363495;

  public static final int saiQianYC = 2131363496;

  public static final int sat = 2131363497;

  public static final int saveTv = 2131363498;

  public static final int save_non_transition_alpha = 2131363499;

  public static final int save_overlay_view = 2131363500;

  public static final int sawtooth = 2131363501;

  public static final int scale = 2131363502;

  public static final int score = 2131363503;

  public static final int scoreTextBottom = 2131363505;

  public static final int scoreTextBottomHide = 2131363506;

  public static final int scoreTextTop = 2131363507;

  public static final int scoreTextTopHide = 2131363508;

  public static final int scoreTextTopView = 2131363509;

  public static final int scoreTitle = 2131363510;

  public static final int scoreTopHide = 2131363511;

  public static final int scoreView = 2131363512;

  public static final int scoreViewHide = 2131363513;

  public static final int screen = 2131363514;

  public static final int scroll = 2131363515;

  public static final int scrollIndicatorDown = 2131363516;

  public static final int scrollIndicatorUp = 2131363517;

  public static final int scrollTextView = 2131363518;

  public static final int scrollView = 2131363519;

  public static final int scrollable = 2131363520;

  public static final int searchInput = 2131363521;

  public static final int searchIv = 2131363522;

  public static final int searchView = 2131363523;

  /**
   * The ten search_ fields take 2131363524 to 2131363533, from search_badge to search_voice_btn.
   */
  public static final int search_badge = 2131363524;

  public static final int search_bar = 2131363525;

  public static final int search_button = 2131363526;

  public static final int search_close_btn = 2131363527;

  public static final int search_edit_frame = 2131363528;

  public static final int search_go_btn = 2131363529;

  public static final int search_mag_icon = 2131363530;

  public static final int search_plate = 2131363531;

  public static final int search_src_text = 2131363532;

  public static final int search_voice_btn = 2131363533;

  public static final int seasonDateView = 2131363534;

  public static final int second = 2131363535;

  public static final int selectAll = 2131363536;

  public static final int selectInvert = 2131363537;

  public static final int selectLayout = 2131363538;

  public static final int selectMatch = 2131363539;

  public static final int selectPrice = 2131363540;

  public static final int select_dialog_listview = 2131363541;

  public static final int selected = 2131363542;

  public static final int selectedIv = 2131363543;

  public static final int selection_type = 2131363544;

  public static final int send = 2131363545;

  public static final int sendCode = 2131363546;

  public static final int setIv = 2131363547;

  public static final int setting = 2131363548;

  public static final int sex = 2131363549;

  public static final int sexHintIv = 2131363550;

  public static final int sexView = 2131363551;

  public static final int sf_recyclerView = 2131363552;

  public static final int sfzx = 2131363553;

  public static final int shadowIv = 2131363554;

  public static final int shangBanChang = 2131363555;

  public static final int share = 2131363556;

  public static final int shareApp = 2131363557;

  public static final int shareIv = 2131363558;

  public static final int shareShouFa = 2131363559;

  public static final int shareView = 2131363560;

  public static final int sharedValueSet = 2131363561;

  public static final int sharedValueUnset = 2131363562;

  public static final int sheMen = 2131363563;

  public static final int sheZheng = 2131363564;

  public static final int shenGao = 2131363565;

  public static final int shenGaoTiZhong = 2131363566;

  public static final int shenGaoView = 2131363567;

  public static final int shenJia = 2131363568;

  public static final int shenJiaTv = 2131363569;

  public static final int shenJiaView = 2131363570;

  public static final int shengcha = 2131363571;

  public static final int shengfu = 2131363572;

  public static final int shenglv = 2131363573;

  public static final int shengpingfu = 2131363574;

  public static final int shiJianCard = 2131363575;

  public static final int shiWu = 2131363576;

  public static final int shiwuProgress = 2131363577;

  public static final int shortcut = 2131363578;

  public static final int shouFa = 2131363579;

  public static final int shouFaLabel = 2131363580;

  public static final int shouFaTv = 2131363581;

  public static final int showAd = 2131363582;

  public static final int showCustom = 2131363583;

  public static final int showHome = 2131363584;

  public static final int showTitle = 2131363585;

  public static final int show_mrec_button = 2131363586;

  public static final int show_native_button = 2131363587;

  public static final int shrink = 2131363588;

  public static final int shuYuRecycler = 2131363589;

  public static final int sideBar = 2131363590;

  public static final int simpleChartView = 2131363591;

  public static final int sin = 2131363592;

  public static final int single_mode = 2131363593;

  public static final int size = 2131363594;

  public static final int sjIv = 2131363595;

  public static final int sjRecycler = 2131363596;

  public static final int sjTv = 2131363597;

  public static final int sjView = 2131363598;

  public static final int skip = 2131363599;

  public static final int skipCollapsed = 2131363600;

  public static final int skipped = 2131363601;

  public static final int slide = 2131363602;

  public static final int slow = 2131363603;

  public static final int slowest = 2131363604;

  public static final int small = 2131363605;

  public static final int small_close = 2131363606;

  public static final int small_id = 2131363607;

  public static final int snackbar_action = 2131363608;

  public static final int snackbar_text = 2131363609;

  public static final int snap = 2131363610;

  public static final int snapMargins = 2131363611;

  public static final int sort = 2131363612;

  public static final int sortIv = 2131363613;

  public static final int sortView = 2131363614;

  public static final int source = 2131363615;

  public static final int south = 2131363616;

  public static final int space1 = 2131363617;

  public static final int space2 = 2131363618;

  public static final int spacer = 2131363619;

  public static final int special_effects_controller_view_tag = 2131363620;

  public static final int spherical_gl_surface_view = 2131363621;

  public static final int splashscreen_icon_view = 2131363622;

  public static final int spline = 2131363623;

  public static final int split_action_bar = 2131363624;

  public static final int spread = 2131363625;

  public static final int spread_inside = 2131363626;

  public static final int spring = 2131363627;

  public static final int square = 2131363628;

  public static final int src_atop = 2131363629;

  public static final int src_in = 2131363630;

  public static final int src_over = 2131363631;

  public static final int st_recyclerView = 2131363632;

  public static final int standard = 2131363633;

  /**
   * standingCard holds 2131363634, and standingCard1 and standingCard2 follow at 2131363635 and
   * 2131363636.
   */
  public static final int standingCard = 2131363634;

  public static final int standingCard1 = 2131363635;

  public static final int standingCard2 = 2131363636;

  public static final int start = 2131363637;

  public static final int startDateTv = 2131363638;

  public static final int startHorizontal = 2131363639;

  public static final int startLineupSwitch = 2131363640;

  public static final int startOffsetView = 2131363641;

  public static final int startOffsetView2 = 2131363642;

  public static final int startSearch = 2131363643;

  public static final int startSwitch = 2131363644;

  public static final int startToEnd = 2131363645;

  public static final int startVertical = 2131363646;

  public static final int staticLayout = 2131363647;

  public static final int staticPostLayout = 2131363648;

  public static final int statusBarView = 2131363649;

  public static final int statusIv = 2131363650;

  public static final int statusName = 2131363651;

  public static final int statusTv = 2131363652;

  public static final int statusView = 2131363653;

  public static final int status_bar_latest_event_content = 2131363654;

  public static final int status_textview = 2131363655;

  public static final int stop = 2131363656;

  public static final int stretch = 2131363657;

  public static final int subGroupView = 2131363658;

  public static final int subRecyclerView = 2131363659;

  public static final int subTitleTv = 2131363660;

  public static final int submenuarrow = 2131363661;

  public static final int submit_area = 2131363662;

  public static final int sun = 2131363663;

  public static final int supportScrollUp = 2131363664;

  public static final int surface_container = 2131363665;

  public static final int surface_view = 2131363666;

  public static final int tabMode = 2131363667;

  /**
   * tc holds 2131363688 even though it is declared after tabMode (2131363667). By value it falls
   * between tb_recyclerView (2131363687) and teamCountLabel (2131363689).
   */
  public static final int tc = 2131363688;

  public static final int tag_001 = 2131363669;

  public static final int tag_002 = 2131363670;

  /**
   * tagLayout is declared after tag_002 but holds 2131363668, below tag_001 (2131363669). A
   * capital 'L' precedes '_', so by name it sorts directly after tabMode (2131363667).
   */
  public static final int tagLayout = 2131363668;

  /**
   * tag_001 and tag_002 are followed by thirteen more tag_ fields, tag_accessibility_actions
   * (2131363671) through tag_window_insets_animation_callback (2131363683).
   */
  public static final int tag_accessibility_actions = 2131363671;

  public static final int tag_accessibility_clickable_spans = 2131363672;

  public static final int tag_accessibility_heading = 2131363673;

  public static final int tag_accessibility_pane_title = 2131363674;

  public static final int tag_on_apply_window_listener = 2131363675;

  public static final int tag_on_receive_content_listener = 2131363676;

  public static final int tag_on_receive_content_mime_types = 2131363677;

  public static final int tag_screen_reader_focusable = 2131363678;

  public static final int tag_state_description = 2131363679;

  public static final int tag_transition_group = 2131363680;

  public static final int tag_unhandled_key_event_manager = 2131363681;

  public static final int tag_unhandled_key_listeners = 2131363682;

  public static final int tag_window_insets_animation_callback = 2131363683;

  public static final int takeCoinToday = 2131363684;

  public static final int takeCoinTv = 2131363685;

  public static final int tb = 2131363686;

  public static final int tb_recyclerView = 2131363687;

  public static final int teamCountLabel = 2131363689;

  public static final int teamCountTv = 2131363690;

  public static final int teamLogo = 2131363691;

  /**
   * teamLogo (2131363691) is followed by teamLogo1 to teamLogo3, so teamLogoN is 2131363691 plus
   * N. teamName follows at 2131363695.
   */
  public static final int teamLogo1 = 2131363692;

  public static final int teamLogo2 = 2131363693;

  public static final int teamLogo3 = 2131363694;

  public static final int teamName = 2131363695;

  public static final int teamName2 = 2131363696;

  public static final int teamRank = 2131363697;

  public static final int teamWinLabel = 2131363698;

  public static final int test_checkbox_android_button_tint = 2131363699;

  public static final int test_checkbox_app_button_tint = 2131363700;

  public static final int test_radiobutton_android_button_tint = 2131363701;

  public static final int test_radiobutton_app_button_tint = 2131363702;

  public static final int text = 2131363703;

  public static final int text2 = 2131363704;

  public static final int textCount = 2131363705;

  public static final int textEnd = 2131363706;

  public static final int textGroup = 2131363707;

  public static final int textIv = 2131363708;

  public static final int textSpacerNoButtons = 2131363709;

  public static final int textSpacerNoTitle = 2131363710;

  public static final int textStart = 2131363711;

  public static final int textTJ = 2131363712;

  public static final int textTop = 2131363713;

  public static final int textView = 2131363714;

  public static final int textView01 = 2131363715;

  public static final int textView02 = 2131363716;

  /**
   * tv04 to tv06 hold 2131363788 to 2131363790 though they are declared among the text fields.
   * With tv01 to tv03 and tv07 to tv09, the nine tv fields form one unbroken range, 2131363785 to
   * 2131363793.
   */
  public static final int tv04 = 2131363788;

  public static final int tv05 = 2131363789;

  public static final int tv06 = 2131363790;

  public static final int text_input_end_icon = 2131363717;

  public static final int text_input_error_icon = 2131363718;

  public static final int text_input_start_icon = 2131363719;

  public static final int textinput_counter = 2131363720;

  public static final int textinput_error = 2131363721;

  public static final int textinput_helper_text = 2131363722;

  public static final int textinput_placeholder = 2131363723;

  public static final int textinput_prefix_text = 2131363724;

  public static final int textinput_suffix_text = 2131363725;

  public static final int texture_view = 2131363726;

  public static final int thumb = 2131363727;

  public static final int tiZhong = 2131363728;

  public static final int tianQi = 2131363729;

  public static final int tianQiView = 2131363730;

  public static final int time = 2131363731;

  public static final int timeAnim = 2131363732;

  public static final int timeAnimHide = 2131363733;

  public static final int timeAnimTitle = 2131363734;

  public static final int timeLine = 2131363735;

  public static final int timeView = 2131363736;

  public static final int timepicker = 2131363737;

  public static final int tipTextView = 2131363738;

  public static final int tipsTv = 2131363739;

  public static final int title = 2131363740;

  public static final int titleArea = 2131363741;

  public static final int titleCount = 2131363742;

  public static final int titleDividerNoCustom = 2131363743;

  public static final int titleInput = 2131363744;

  public static final int titleLayout = 2131363745;

  public static final int titleScoreView = 2131363746;

  public static final int titleTop = 2131363747;

  public static final int titleTv = 2131363748;

  public static final int titleUser = 2131363749;

  public static final int titleView = 2131363750;

  public static final int titleViewSpace = 2131363751;

  public static final int title_template = 2131363752;

  public static final int tjbsRecycler = 2131363753;

  public static final int toggle = 2131363754;

  /**
   * toolbar (2131363756) is declared before tongJiFrameLayout (2131363755) but holds the higher
   * value. In value order the sequence is toggle, tongJiFrameLayout, toolbar, top.
   */
  public static final int toolbar = 2131363756;

  public static final int tongJiFrameLayout = 2131363755;

  public static final int top = 2131363757;

  public static final int topCard = 2131363758;

  public static final int topCoinTv = 2131363759;

  public static final int topDate = 2131363760;

  public static final int topDateTv = 2131363761;

  public static final int topIv = 2131363762;

  public static final int topLayout = 2131363763;

  public static final int topLine = 2131363764;

  public static final int topMatchLayout = 2131363765;

  public static final int topMatchRecycler = 2131363766;

  public static final int topPanel = 2131363767;

  public static final int topRecyclerView = 2131363768;

  public static final int topSpace = 2131363769;

  public static final int topView = 2131363770;

  public static final int total = 2131363771;

  public static final int touch_outside = 2131363772;

  public static final int transitionToEnd = 2131363773;

  public static final int transitionToStart = 2131363774;

  public static final int transition_current_scene = 2131363775;

  public static final int transition_layout_save = 2131363776;

  public static final int transition_position = 2131363777;

  public static final int transition_scene_layoutid_cache = 2131363778;

  public static final int transition_transform = 2131363779;

  public static final int trendMapHintIv = 2131363780;

  public static final int trendMapSwitch = 2131363781;

  public static final int triangle = 2131363782;

  public static final int tt = 2131363783;

  public static final int tuiJianTv = 2131363784;

  public static final int tv01 = 2131363785;

  public static final int tv02 = 2131363786;

  public static final int tv03 = 2131363787;

  /**
   * zrTv holds 2131363958, the largest value in the class, though it is declared between tv03 and
   * tv07. By value it follows zr03 (2131363957).
   */
  public static final int zrTv = 2131363958;

  public static final int tv07 = 2131363791;

  public static final int tv08 = 2131363792;

  public static final int tv09 = 2131363793;

  public static final int tvTitle = 2131363794;

  public static final int tv_current = 2131363795;

  public static final int tv_duration = 2131363796;

  public static final int tv_prompt = 2131363797;

  public static final int type = 2131363798;

  public static final int unchecked = 2131363799;

  public static final int uniform = 2131363800;

  public static final int unknown = 2131363801;

  public static final int unlabeled = 2131363802;

  public static final int unlockAll = 2131363803;

  public static final int unlockCount = 2131363804;

  public static final int up = 2131363805;

  public static final int upDownIv = 2131363806;

  public static final int upDownTv = 2131363807;

  public static final int upOrDown = 2131363808;

  public static final int upTeamRecycler = 2131363809;

  public static final int upTeamView = 2131363810;

  public static final int useLogo = 2131363811;

  public static final int userLogo = 2131363812;

  public static final int userLogoIv = 2131363813;

  public static final int userLogoView = 2131363814;

  public static final int userMain = 2131363815;

  public static final int userName = 2131363816;

  public static final int userNick = 2131363817;

  public static final int userNickInput = 2131363818;

  public static final int userNickView = 2131363819;

  public static final int userType = 2131363820;

  public static final int userTypeIv = 2131363821;

  public static final int userVipView = 2131363822;

  public static final int version = 2131363823;

  public static final int versionView = 2131363824;

  public static final int vertical_only = 2131363825;

  public static final int videoIv = 2131363826;

  public static final int videoLayout = 2131363827;

  public static final int videoTopSpace = 2131363828;

  public static final int videoTv = 2131363829;

  public static final int videoView = 2131363830;

  public static final int video_decoder_gl_surface_view = 2131363831;

  public static final int view01 = 2131363832;

  public static final int viewCount = 2131363833;

  public static final int viewCountIv = 2131363834;

  public static final int viewCountTv = 2131363835;

  public static final int viewIv = 2131363836;

  public static final int viewPager = 2131363837;

  public static final int viewPagerIndicator = 2131363838;

  public static final int viewSpace = 2131363839;

  public static final int view_offset_helper = 2131363840;

  public static final int view_transition = 2131363841;

  public static final int view_tree_lifecycle_owner = 2131363842;

  public static final int view_tree_saved_state_registry_owner = 2131363843;

  public static final int view_tree_view_model_store_owner = 2131363844;

  public static final int vip = 2131363845;

  public static final int vipBg = 2131363846;

  public static final int vipCenterTv = 2131363847;

  public static final int vipFree = 2131363848;

  public static final int vipFreeIv = 2131363849;

  public static final int vipFreeTv = 2131363850;

  public static final int vipIv = 2131363851;

  public static final int vipRecycler = 2131363852;

  public static final int vipShowTv = 2131363853;

  public static final int vipStatus = 2131363854;

  public static final int vipUserLogo = 2131363855;

  /**
   * vip_equity (2131363856) follows vipUserLogo (2131363855), since every capitalized vip name
   * sorts before '_'. The vip_ fields run to vip_subscribe_tv at 2131363861, and visible follows
   * at 2131363862.
   */
  public static final int vip_equity = 2131363856;

  public static final int vip_explore = 2131363857;

  public static final int vip_next_iv = 2131363858;

  public static final int vip_pay_hint = 2131363859;

  public static final int vip_subscribe = 2131363860;

  public static final int vip_subscribe_tv = 2131363861;

  public static final int visible = 2131363862;

  public static final int visible_removing_fragment_view_tag = 2131363863;

  public static final int volume_progressbar = 2131363864;

  public static final int vp_month = 2131363865;

  public static final int vp_week = 2131363866;

  public static final int vs = 2131363867;

  public static final int vs2 = 2131363868;

  public static final int vs3 = 2131363869;

  public static final int vs4 = 2131363870;

  public static final int vsTv = 2131363871;

  public static final int webView = 2131363872;

  public static final int weiZhi = 2131363873;

  public static final int west = 2131363874;

  public static final int when_playing = 2131363875;

  public static final int wide = 2131363876;

  public static final int widget_container = 2131363877;

  public static final int win = 2131363878;

  public static final int winCount = 2131363879;

  public static final int winIv = 2131363880;

  public static final int winLabel = 2131363881;

  public static final int winMath = 2131363882;

  public static final int winName = 2131363883;

  public static final int winOdds = 2131363884;

  public static final int winRate = 2131363885;

  public static final int winRateDesc = 2131363886;

  public static final int winRateSort = 2131363887;

  public static final int winRateTv = 2131363888;

  public static final int winRateView = 2131363889;

  public static final int winRight = 2131363890;

  public static final int winType = 2131363891;

  public static final int winView = 2131363892;

  public static final int win_or_lose = 2131363893;

  public static final int withText = 2131363894;

  public static final int withinBounds = 2131363895;

  public static final int wjsIv = 2131363896;

  public static final int wjsLabel = 2131363897;

  public static final int wjsTv = 2131363898;

  /**
   * wlscLayout holds 2131363899, ahead of wlsc_recyclerView_away (2131363900) and
   * wlsc_recyclerView_home (2131363901). The away field comes first because 'a' precedes 'h'.
   */
  public static final int wlscLayout = 2131363899;

  public static final int wlsc_recyclerView_away = 2131363900;

  public static final int wlsc_recyclerView_home = 2131363901;

  public static final int wrap = 2131363902;

  public static final int wrap_content = 2131363903;

  public static final int wrap_content_constrained = 2131363904;

  public static final int xTabLayout = 2131363905;

  public static final int x_left = 2131363906;

  public static final int x_right = 2131363907;

  public static final int xiaBanChang = 2131363908;

  public static final int xuanXiu = 2131363909;

  public static final int yaPan = 2131363910;

  public static final int yaPanIv = 2131363911;

  public static final int year = 2131363912;

  public static final int yellowCardLabel = 2131363913;

  public static final int yellowCardTv = 2131363914;

  public static final int yellowSwitch = 2131363915;

  public static final int yhLabel = 2131363916;

  public static final int yhTv = 2131363917;

  public static final int yhView = 2131363918;

  public static final int yinSi = 2131363919;

  public static final int yingLiBang = 2131363920;

  public static final int yjsIv = 2131363921;

  public static final int yjsLabel = 2131363922;

  public static final int yjsNextIv = 2131363923;

  public static final int yjsTv = 2131363924;

  public static final int yjsView = 2131363925;

  public static final int yuCeIv = 2131363926;

  public static final int yuCeRecycler = 2131363927;

  /**
   * zc01 to zc03 hold 2131363928 to 2131363930, and zcTv follows at 2131363931.
   */
  public static final int zc01 = 2131363928;

  public static final int zc02 = 2131363929;

  public static final int zc03 = 2131363930;

  public static final int zcTv = 2131363931;

  public static final int zero_corner_chip = 2131363932;

  public static final int zgAwayIv = 2131363933;

  public static final int zgHomeIv = 2131363934;

  public static final int zhenRongView = 2131363935;

  public static final int zhlsRecycler = 2131363936;

  public static final int zhuChang = 2131363937;

  public static final int zhuGong = 2131363938;

  /**
   * zj holds 2131363945 even though it is declared between zhuGong (2131363938) and zhuJiaoLianTv
   * (2131363939). By value it lies between zhuanRu (2131363944) and zjAwayLogo (2131363946).
   */
  public static final int zj = 2131363945;

  public static final int zhuJiaoLianTv = 2131363939;

  public static final int zhuanChu = 2131363940;

  public static final int zhuanHuiContent = 2131363941;

  public static final int zhuanHuiEmpty = 2131363942;

  public static final int zhuanHuiView = 2131363943;

  public static final int zhuanRu = 2131363944;

  public static final int zjAwayLogo = 2131363946;

  public static final int zjHomeLogo = 2131363947;

  public static final int zjbsLineRecycler = 2131363948;

  public static final int zjbsRecycler = 2131363949;

  public static final int zjckLabel = 2131363950;

  public static final int zjckRecyclerView = 2131363951;

  public static final int zjckView = 2131363952;

  public static final int zongBang = 2131363953;

  /**
   * zr01 to zr03 hold 2131363955 to 2131363957, and the separately declared zrTv continues the run
   * at 2131363958.
   */
  public static final int zr01 = 2131363955;

  public static final int zr02 = 2131363956;

  /**
   * zr03 is the last field declared, but not the one with the largest value. That is zrTv at
   * 2131363958, one above.
   */
  public static final int zr03 = 2131363957;
}
