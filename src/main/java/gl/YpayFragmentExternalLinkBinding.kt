/*
 * Binds the external link fragment's root view and the bottom sheet web view found under the
 * content id. Only bind is offered, for a view that has already been inflated.
 */
package gl

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.presentation.views.bottomsheet.webview.BottomSheetWebView
import ru.ixvaza.app.R

/** View binding of layout/ypay_fragment_external_link.xml. */
internal class YpayFragmentExternalLinkBinding private constructor(
    private val rootView: View,
    val content: BottomSheetWebView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(root: View) = YpayFragmentExternalLinkBinding(root, ViewCompat.requireViewById(root, R.id.content))
    }
}
