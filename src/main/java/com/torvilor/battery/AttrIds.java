/*
 * Constant tables that pair each view's attribute id array with named indexes into it; each index
 * constant is one attribute's position in its array, so a value read at that position belongs to
 * the named attribute.
 */
package com.torvilor.battery;

public final class AttrIds {
    /**
     * Eight ids; the eight AdvancedSettingItemView_ constants below run from 0 to 7 in the same
     * order, so AdvancedSettingItemView_editable (3) selects the fourth id.
     */
    public static final int[] AdvancedSettingItemView = {
        0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
        0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021
    };
    public static final int AdvancedSettingItemView_advancedTitle = 0;
    public static final int AdvancedSettingItemView_advancedChecked = 1;
    public static final int AdvancedSettingItemView_opened = 2;
    public static final int AdvancedSettingItemView_editable = 3;
    public static final int AdvancedSettingItemView_closeArrow = 4;
    public static final int AdvancedSettingItemView_openArrow = 5;
    public static final int AdvancedSettingItemView_openBg = 6;
    public static final int AdvancedSettingItemView_closeBg = 7;

    /**
     * Two ids, indexed by BatteryView_battery_frame (0) and BatteryView_battery_color (1).
     */
    public static final int[] BatteryView = {
        0x7f010018, 0x7f010019
    };
    public static final int BatteryView_battery_frame = 0;
    public static final int BatteryView_battery_color = 1;

    /**
     * Sixteen ids; the MenuDrawer_ indexes 0 to 15 must stay in step with this order, so
     * reordering or inserting an id means renumbering every constant after it.
     */
    public static final int[] MenuDrawer = {
        0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
        0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
    };
    public static final int MenuDrawer_mdContentBackground = 0;
    public static final int MenuDrawer_mdMenuBackground = 1;
    public static final int MenuDrawer_mdMenuSize = 2;
    public static final int MenuDrawer_mdActiveIndicator = 3;
    public static final int MenuDrawer_mdDropShadowEnabled = 4;
    public static final int MenuDrawer_mdDropShadowSize = 5;
    public static final int MenuDrawer_mdDropShadowColor = 6;
    public static final int MenuDrawer_mdDropShadow = 7;
    public static final int MenuDrawer_mdTouchBezelSize = 8;
    public static final int MenuDrawer_mdAllowIndicatorAnimation = 9;
    public static final int MenuDrawer_mdMaxAnimationDuration = 10;
    public static final int MenuDrawer_mdSlideDrawable = 11;
    public static final int MenuDrawer_mdDrawerOpenUpContentDescription = 12;
    public static final int MenuDrawer_mdDrawerClosedUpContentDescription = 13;
    public static final int MenuDrawer_mdDrawOverlay = 14;
    public static final int MenuDrawer_mdPosition = 15;
}
