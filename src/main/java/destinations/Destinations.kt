package destinations

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import navigation.GiftSelection
import ru.ixvaza.app.R

/** Where the discount coupon sheet (DiscountCouponViewModel) leads: the date sheet, the personal data page and the blocked-account screen. */
class Destinations(private val resourcesRepository: ResourcesRepository) {
    /** The date sheet (DatePickerFragment), whose date comes back as a fragment result. */
    fun datePicker(): GiftSelection = GiftSelection.Navigate(R.id.datePickerFragment)

    /** The personal data page in the web view screen (webview_graph's link). */
    fun personalData(link: String, closeAfterRedirect: Boolean): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(R.string.deeplink_webview_template, Uri.encode(link))),
        ).build(),
    )

    /** The blocked-account screen with the server's message. */
    fun openAccountBlocked(presentation: String): GiftSelection =
        GiftSelection.Navigate(R.id.blockedAccountFragment, bundleOf("message" to presentation))
}
