/*
 * Provides sheet helpers: the window's height in pixels for a full-height screen, and a search for
 * the sheet behaviour that a web view sits in.
 */
package po

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.yandex.pay.base.presentation.views.bottomsheet.webview.BottomSheetWebView
import com.yandex.pay.base.presentation.views.bottomsheet.webview.WebViewBottomSheetBehavior

/** The height a full-height screen of the sheet takes: the window's. */
internal val Fragment.fragmentHeight: Int get() = resources.displayMetrics.heightPixels

/** The web view sheet behaviour of the nearest sheet this web view lies in, if it has one. */
internal fun BottomSheetWebView.findBehavior(): WebViewBottomSheetBehavior<*>? {
    // The search starts at the web view itself and then climbs parent by parent. The first view
    // whose coordinator layout params carry a web view sheet behaviour wins, and the search ends
    // with null once a parent is not a view.
    var view: View? = this
    while (view != null) {
        ((view.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? WebViewBottomSheetBehavior<*>)?.let { return it }
        view = view.parent as? View
    }
    return null
}
