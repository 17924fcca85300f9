/*
 * Holds a binding for each row type in the billing contacts list, plus the inner content of a
 * contact row. The header, add and loading rows only wrap their inflated root. The contact row is
 * a ContactListItemView, and its own content, ContactListItemBinding, is merged into a
 * ConstraintLayout that is passed in.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.contact.ContactListItemView

/** View bindings of the billing contacts list's rows (layout/ypay_billing_contact_*.xml). */
class ItemHeaderBinding private constructor(private val rootView: TextView) : ViewBinding {
    /**
     * The header layout's root is itself the TextView, so no child lookup is needed.
     */
    override fun getRoot(): TextView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemHeaderBinding(inflater.inflate(R.layout.ypay_billing_contact_header, parent, attachToParent) as TextView)
    }
}

class ItemAddBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Nothing inside the add row is bound; callers work with root alone.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemAddBinding(inflater.inflate(R.layout.ypay_billing_contact_add, parent, attachToParent))
    }
}

/**
 * A loading placeholder row with no bound children.
 */
class ItemLoadingBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemLoadingBinding(inflater.inflate(R.layout.ypay_billing_contact_loading, parent, attachToParent))
    }
}

/**
 * Inflates the same loading layout as ItemLoadingBinding, so the two differ only in type.
 */
class ItemLoadingAddBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemLoadingAddBinding(inflater.inflate(R.layout.ypay_billing_contact_loading, parent, attachToParent))
    }
}

internal class ItemContactBinding private constructor(private val rootView: ContactListItemView) : ViewBinding {
    /**
     * Root is typed as ContactListItemView so callers reach the custom view's API without a cast.
     */
    override fun getRoot(): ContactListItemView = rootView

    companion object {
        /**
         * Inflated detached because attaching would make inflate return parent, which cannot be
         * cast to ContactListItemView; the row is added afterwards if asked.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemContactBinding(inflater.inflate(R.layout.ypay_billing_contact_item, parent, false) as ContactListItemView)
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}

/** View binding of layout/ypay_contact_list_item.xml, a merge inflated into the row's content layout. */
class ContactListItemBinding private constructor(
    private val rootView: ConstraintLayout,
    val ypayAccessoryImage: ImageView,
    val ypayTitle: TextView,
    val ypayFirstSubtitle: TextView,
    val ypaySecondSubtitle: TextView,
    val ypayErrorIndicatorImage: ImageView,
    val ypayEditButton: FrameLayout,
    val ypayEditIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ConstraintLayout): ContactListItemBinding {
            // The two-argument inflate merges the content into parent, and parent becomes the
            // binding's root.
            inflater.inflate(R.layout.ypay_contact_list_item, parent)
            // Every id must be present in parent, or requireViewById throws
            // IllegalArgumentException.
            return ContactListItemBinding(
                parent,
                ViewCompat.requireViewById(parent, R.id.ypayAccessoryImage),
                ViewCompat.requireViewById(parent, R.id.ypayTitle),
                ViewCompat.requireViewById(parent, R.id.ypayFirstSubtitle),
                ViewCompat.requireViewById(parent, R.id.ypaySecondSubtitle),
                ViewCompat.requireViewById(parent, R.id.ypayErrorIndicatorImage),
                ViewCompat.requireViewById(parent, R.id.ypayEditButton),
                ViewCompat.requireViewById(parent, R.id.ypayEditIcon),
            )
        }
    }
}
