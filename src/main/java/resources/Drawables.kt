/*
 * Names drawable resource ids for the screens. Every value is fixed when the object is first used,
 * and callers load the drawable against a context, so theme and configuration still choose the
 * variant.
 */
package resources

import ru.ixvaza.app.R

/** Drawable resources under the names the screens use. */
object Drawables {
    /**
     * Accessory icons for a row's three states: locked, selected and unselected.
     */
    val accessoryLocked: Int = R.drawable.accessory_locked
    val accessorySelected: Int = R.drawable.accessory_selected
    val accessoryUnselected: Int = R.drawable.accessory_unselected
    val addProducts: Int = R.drawable.add_products
    val arrowRightIcon: Int = R.drawable.arrow_right_icon
    val arrow_chevron_down_default: Int = R.drawable.arrow_chevron_down_default
    val avatar_placeholder: Int = R.drawable.avatar_placeholder
    /**
     * Background in a plain, dark, light and system variant; the caller chooses among them.
     */
    val background: Int = R.drawable.background
    val backgroundDark: Int = R.drawable.background_dark
    val backgroundLight: Int = R.drawable.background_light
    val backgroundSystem: Int = R.drawable.background_system
    val bank_logo_placeholder: Int = R.drawable.bank_logo_placeholder
    /**
     * The card item set: the same three accessory states plus foreground, selected background,
     * logo placeholder and protection icon.
     */
    val card_accessory_locked: Int = R.drawable.card_accessory_locked
    val card_accessory_selected: Int = R.drawable.card_accessory_selected
    val card_accessory_unselected: Int = R.drawable.card_accessory_unselected
    val card_item_foreground: Int = R.drawable.card_item_foreground
    val card_item_selected_background: Int = R.drawable.card_item_selected_background
    val card_logo_placeholder: Int = R.drawable.card_logo_placeholder
    val card_protection_icon: Int = R.drawable.card_protection_icon
    val cashbackIcon: Int = R.drawable.cashback_icon
    val checkIcon: Int = R.drawable.check_icon
    val compareEmpty: Int = R.drawable.compare_empty
    val defaultAvatar: Int = R.drawable.default_avatar
    val delete: Int = R.drawable.delete
    /**
     * Edit icons in an enabled and a locked form.
     */
    val editEnabled: Int = R.drawable.edit_enabled
    val editLocked: Int = R.drawable.edit_locked
    /**
     * Error, failure and fatal error icons are separate resources.
     */
    val errorIcon: Int = R.drawable.error_icon
    val failureIcon: Int = R.drawable.failure_icon
    val faq_image: Int = R.drawable.faq_image
    val fatalError: Int = R.drawable.fatal_error
    val icAlert: Int = R.drawable.ic_alert
    val icArrowBack: Int = R.drawable.ic_arrow_back
    val icBonus: Int = R.drawable.ic_bonus
    /**
     * icError and ic_error both point at the same resource.
     */
    val icError: Int = R.drawable.ic_error
    val icInfo: Int = R.drawable.ic_info
    val icSuccess: Int = R.drawable.ic_success
    /**
     * Cart icons, full and empty.
     */
    val ic_cart: Int = R.drawable.ic_cart
    val ic_cart_empty: Int = R.drawable.ic_cart_empty
    val ic_error: Int = R.drawable.ic_error
    /**
     * Input field backgrounds for the resting, error and focused states.
     */
    val inputBackground: Int = R.drawable.input_background
    val inputBackgroundError: Int = R.drawable.input_background_error
    val inputBackgroundFocused: Int = R.drawable.input_background_focused
    val itemForeground: Int = R.drawable.item_foreground
    /**
     * The logo in four forms, by language and by dark or light theme.
     */
    val logoEnDark: Int = R.drawable.logo_en_dark
    val logoEnLight: Int = R.drawable.logo_en_light
    val logoRuDark: Int = R.drawable.logo_ru_dark
    val logoRuLight: Int = R.drawable.logo_ru_light
    /**
     * The main button's background and its loading drawable.
     */
    val main_button_background: Int = R.drawable.main_button_background
    val main_button_loading: Int = R.drawable.main_button_loading
    val placeholderLogo: Int = R.drawable.placeholder_logo
    val plusIcon: Int = R.drawable.plus_icon
    val plus_points_icon: Int = R.drawable.plus_points_icon
    /**
     * Size previews in L, M and XL.
     */
    val previewSizeL: Int = R.drawable.preview_size_l
    val previewSizeM: Int = R.drawable.preview_size_m
    val previewSizeXl: Int = R.drawable.preview_size_xl
    /**
     * This progressAnimation is a drawable and differs from RawResources.progressAnimation, which
     * is a raw resource.
     */
    val progressAnimation: Int = R.drawable.ypay_feedback_progress
    val searchIcon: Int = R.drawable.search_icon
    val selectedItemBackground: Int = R.drawable.selected_item_background
    val successIcon: Int = R.drawable.success_icon
    val trailingIcon: Int = R.drawable.trailing_icon
    val yandex_pay_logo: Int = R.drawable.yandex_pay_logo
    val ypay_avatar_placeholder: Int = R.drawable.ypay_avatar_placeholder
    val ypay_bg_snackbar_web_card_input: Int = R.drawable.ypay_bg_snackbar_web_card_input
    val ypay_ic_plus_icon_white: Int = R.drawable.ypay_ic_plus_icon_white
    // innovation: the innovation categories' picture shadow
    val categoryShadow: Int = R.drawable.innovation_category_shadow
}
