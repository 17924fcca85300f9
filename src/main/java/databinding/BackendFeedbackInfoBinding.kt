/*
 * Binds the feedback block's progress image, success mark, title and subtitle after merging them
 * into a given parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R

/** View binding of layout/ypay_backend_feedback_info.xml (a merge layout: its views go into [parent]). */
class BackendFeedbackInfoBinding private constructor(
    private val rootView: View,
    val ypayProgressImage: ImageView,
    val ypayProgressSuccessMark: ImageView,
    val title: TextView,
    val subtitle: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): BackendFeedbackInfoBinding {
            // The two-argument inflate attaches to parent, as a merge layout requires, and parent
            // itself becomes the binding's root.
            inflater.inflate(R.layout.ypay_backend_feedback_info, parent)
            // Views are looked up across the whole parent under ypayFeedback ids, which differ
            // from the field names; a missing id throws IllegalArgumentException.
            return BackendFeedbackInfoBinding(
                parent,
                ViewCompat.requireViewById(parent, R.id.ypayFeedbackProgressImage),
                ViewCompat.requireViewById(parent, R.id.ypayFeedbackSuccessMark),
                ViewCompat.requireViewById(parent, R.id.ypayFeedbackTitle),
                ViewCompat.requireViewById(parent, R.id.ypayFeedbackSubtitle),
            )
        }
    }
}
