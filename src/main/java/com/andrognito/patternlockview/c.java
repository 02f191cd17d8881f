package com.andrognito.patternlockview;

/**
 * Holds only int constants, which are inlined into callers at compile time. Changing a value here
 * affects a caller only after that caller is rebuilt. The values are distinct and rise in the
 * order declared.
 */
public final class c {
  public static final int abc_action_bar_home_description = 2131951619;

  public static final int abc_action_bar_up_description = 2131951620;

  public static final int abc_action_menu_overflow_description = 2131951621;

  public static final int abc_action_mode_done = 2131951622;

  public static final int abc_activity_chooser_view_see_all = 2131951623;

  public static final int abc_activitychooserview_choose_application = 2131951624;

  public static final int abc_capital_off = 2131951625;

  public static final int abc_capital_on = 2131951626;

  /**
   * The values skip from 2131951626 to 2131951637.
   */
  public static final int abc_search_hint = 2131951637;

  public static final int abc_searchview_description_clear = 2131951638;

  public static final int abc_searchview_description_query = 2131951639;

  public static final int abc_searchview_description_search = 2131951640;

  public static final int abc_searchview_description_submit = 2131951641;

  public static final int abc_searchview_description_voice = 2131951642;

  public static final int abc_shareactionprovider_share_with = 2131951643;

  public static final int abc_shareactionprovider_share_with_application = 2131951644;

  public static final int abc_toolbar_collapse_description = 2131951645;

  /**
   * The values skip from 2131951645 to 2131951803.
   */
  public static final int lib_name = 2131951803;

  public static final int message_pattern_cleared = 2131951843;

  public static final int message_pattern_detected = 2131951844;

  public static final int message_pattern_dot_added = 2131951845;

  public static final int message_pattern_started = 2131951846;

  public static final int search_menu_title = 2131951952;

  public static final int status_bar_notification_info_overflow = 2131951966;
}
