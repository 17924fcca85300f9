/*
 * Names string resource ids for the Compose screens, grouped by feature between begin and end
 * markers. Each is only an id fixed when the object is first used, so the text itself is resolved
 * later in the current locale.
 */
package resources

import ru.ixvaza.app.R

/** String resources under the names the Compose screens use. */
object Strings {
    // cart begin
    val cart_empty_title: Int = R.string.cart_empty_title
    /**
     * Empty cart texts: the description, a button to the catalogue and a sign-in prompt.
     */
    val cart_empty_description: Int = R.string.cart_empty_description
    val cart_empty_to_catalog: Int = R.string.cart_empty_to_catalog
    val cart_empty_login: Int = R.string.cart_empty_login
    // cart end
    // giftcards begin
    val digitalCardTitle: Int = R.string.gift_cards_digital_title
    /**
     * Gift cards come in digital and physical forms, each with a title, a description and a
     * nominals title.
     */
    val digitalCardDescription: Int = R.string.gift_cards_digital_description
    val physicalCardTitle: Int = R.string.gift_cards_physical_title
    val physicalCardDescription: Int = R.string.gift_cards_physical_description
    val digitalCardNominalsTitle: Int = R.string.gift_cards_digital_nominals_title
    val physicalCardNominalsTitle: Int = R.string.gift_cards_physical_nominals_title
    // giftcards end
    val bonusFormat: Int = R.string.bonus_format
    // cart begin
    val giftsTitle: Int = R.string.cart_gifts_title
    /**
     * Shown when every available gift is already chosen.
     */
    val giftsAllSelected: Int = R.string.cart_gifts_all_selected
    // cart end
    val buy: Int = R.string.buy
    /**
     * Product action labels: in the cart, and in or to favourites.
     */
    val inCart: Int = R.string.in_cart
    val inFavorites: Int = R.string.in_favorites
    val toFavorites: Int = R.string.to_favorites

    // profile begin
    val pushDisabledTitle: Int = R.string.push_disabled_title
    /**
     * The push-disabled notice, then its dialog with settings and cancel buttons.
     */
    val pushDisabledText: Int = R.string.push_disabled_text
    val pushDisabledButton: Int = R.string.push_disabled_button
    val notificationDialogTitle: Int = R.string.notification_dialog_title
    val notificationDialogText: Int = R.string.notification_dialog_text
    val notificationDialogSettings: Int = R.string.notification_dialog_settings
    val notificationDialogCancel: Int = R.string.notification_dialog_cancel
    /**
     * Order support topics: questions, cancellation, exchange, return and service.
     */
    val questions: Int = R.string.order_support_questions
    val cancellation: Int = R.string.order_support_cancellation
    val exchange: Int = R.string.order_support_exchange
    val return_order: Int = R.string.order_support_return
    val serviceV: Int = R.string.order_support_service
    // profile end

    // favorites begin
    val compareEmptyTitle: Int = R.string.favorites_compare_empty_title
    /**
     * Compare screen texts for an empty compare list and for a list without differences.
     */
    val compareEmptyDescription: Int = R.string.favorites_compare_empty_description
    val toCatalog: Int = R.string.favorites_to_catalog
    /**
     * authorize points at the shared sign-in button text, and delete at the cart's delete action.
     */
    val authorize: Int = R.string.to_auth_button
    val compareSheetTitle: Int = R.string.favorites_compare_sheet_title
    val addProducts: Int = R.string.favorites_compare_add_products
    val delete: Int = R.string.cart_action_delete
    val compareOnlyDifferent: Int = R.string.favorites_compare_only_different
    val compareNoDiffsTitle: Int = R.string.favorites_compare_no_diffs_title
    val compareNoDiffsText: Int = R.string.favorites_compare_no_diffs_text
    // favorites end
    // the cart's add-gift sheet
    val addGiftError: Int = R.string.cart_add_gift_error
    // innovation: the innovation categories' title
    val categoriesTitle: Int = R.string.dash_innovation_center
}
