/*
 * Each value is a plain colour resource id, set once when the object is first used; callers still
 * resolve it against a context and theme to get the colour.
 */
package resources

import ru.ixvaza.app.R

/** Colour resources under the names the screens use. */
object ColorRes {
    val dashboard_invalid_field_color: Int = R.color.dashboard_invalid_field_color
    val dashboard_menu_text: Int = R.color.dashboard_menu_text
    val discountText: Int = R.color.discount_text
    /**
     * errorText and error_text_color point at two different resources, as do secondaryText and
     * secondary_text_color.
     */
    val errorText: Int = R.color.error_text
    val error_text_color: Int = R.color.error_text_color
    val linkColor: Int = R.color.link_color
    /**
     * The main button's shadow has separate enabled and disabled colours.
     */
    val main_button_shadow: Int = R.color.main_button_shadow
    val main_button_shadow_disabled: Int = R.color.main_button_shadow_disabled
    val plusPointsBackground: Int = R.color.plus_points_background
    val regularText: Int = R.color.regular_text
    val rippleEffect: Int = R.color.ripple_effect
    val secondaryText: Int = R.color.secondary_text
    val secondary_text_color: Int = R.color.secondary_text_color
    val subtitlePrimary: Int = R.color.subtitle_primary
    val subtitleSecondary: Int = R.color.subtitle_secondary
    val ypay_color_controls_light: Int = R.color.ypay_color_controls_light
    val ypay_color_text_tertiary: Int = R.color.ypay_color_text_tertiary
}
