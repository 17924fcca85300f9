package resources

import ru.ixvaza.app.R

/** String resources under the names the Compose screens use. */
object Strings {
    val bonusFormat: Int = R.string.bonus_format
    // cart begin
    val giftsTitle: Int = R.string.cart_gifts_title
    val giftsAllSelected: Int = R.string.cart_gifts_all_selected
    // cart end
    val buy: Int = R.string.buy
    val inCart: Int = R.string.in_cart
    val inFavorites: Int = R.string.in_favorites
    val toFavorites: Int = R.string.to_favorites

    // profile begin
    val pushDisabledTitle: Int = R.string.push_disabled_title
    val pushDisabledText: Int = R.string.push_disabled_text
    val pushDisabledButton: Int = R.string.push_disabled_button
    val notificationDialogTitle: Int = R.string.notification_dialog_title
    val notificationDialogText: Int = R.string.notification_dialog_text
    val notificationDialogSettings: Int = R.string.notification_dialog_settings
    val notificationDialogCancel: Int = R.string.notification_dialog_cancel
    val questions: Int = R.string.order_support_questions
    val cancellation: Int = R.string.order_support_cancellation
    val exchange: Int = R.string.order_support_exchange
    val return_order: Int = R.string.order_support_return
    val serviceV: Int = R.string.order_support_service
    // profile end
}
