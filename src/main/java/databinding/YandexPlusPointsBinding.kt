/*
 * Inflates the plus points layout straight into the given parent, since the two-argument inflate
 * attaches to a non-null root, then builds the binding there without a separate bind. The parent
 * becomes the root, and plusText is found beneath it.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/yandex_plus_points_ypay.xml (a <merge> inflated into the Plus points card). */
class YandexPlusPointsBinding private constructor(
    private val rootView: ViewGroup,
    val plusText: TextView,
) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): YandexPlusPointsBinding {
            inflater.inflate(R.layout.yandex_plus_points_ypay, parent)
            return YandexPlusPointsBinding(parent, ViewCompat.requireViewById(parent, R.id.plusText))
        }
    }
}
