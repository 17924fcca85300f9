/*
 * Binds two contact editing layouts: a single labelled input field and the billing contact edit
 * screen. ContactEditTextBinding inflates its field itself. The screen's binding only wraps an
 * already inflated tree and exposes its back button, title, remove icon, four contact inputs and
 * two main buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.yandex.pay.base.R
import com.yandex.pay.base.presentation.views.buttons.MainButton
import com.yandex.pay.base.presentation.views.contact.ContactEditText

/** View binding of layout/ypay_contact_edit_text.xml. */
class ContactEditTextBinding private constructor(
    private val rootView: ConstraintLayout,
    val ypayInputLayout: ConstraintLayout,
    val ypayInputContainer: View,
    val ypayInputHint: TextView,
    val ypayInputText: EditText,
    val ypayInputError: TextView,
    val ypayErrorIndicatorImage: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Detached inflation makes the returned root the field itself; it is attached to parent
         * only when requested and parent is non-null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ContactEditTextBinding {
            // Cast to ConstraintLayout because the field's root is that layout; a root of a
            // different type throws ClassCastException.
            val root = inflater.inflate(R.layout.ypay_contact_edit_text, parent, false) as ConstraintLayout
            if (attachToParent) parent?.addView(root)
            return ContactEditTextBinding(
                root,
                root,
                ViewCompat.requireViewById(root, R.id.ypayInputContainer),
                ViewCompat.requireViewById(root, R.id.ypayInputHint),
                ViewCompat.requireViewById(root, R.id.ypayInputText),
                ViewCompat.requireViewById(root, R.id.ypayInputError),
                ViewCompat.requireViewById(root, R.id.ypayErrorIndicatorImage),
            )
        }
    }
}

/** View binding of layout/ypay_fragment_edit_billing_contact.xml. */
class YpayFragmentEditBillingContactBinding private constructor(
    private val rootView: ConstraintLayout,
    val ypayBackButton: Button,
    val ypayTitle: TextView,
    val ypayRemoveIcon: ImageView,
    val ypayNameInput: ContactEditText,
    val ypaySurnameInput: ContactEditText,
    val ypayPhoneInput: ContactEditText,
    val ypayEmailInput: ContactEditText,
    val ypayMainButton: MainButton,
    val ypayLandscapeMainButton: MainButton,
) : ViewBinding {
    /**
     * Root is typed as ConstraintLayout so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Callers must pass the screen's ConstraintLayout root, or the cast throws
         * ClassCastException; the portrait and landscape main buttons are both required, and
         * either missing id throws IllegalArgumentException.
         */
        fun bind(root: View) = YpayFragmentEditBillingContactBinding(
            root as ConstraintLayout,
            ViewCompat.requireViewById(root, R.id.ypayBackButton),
            ViewCompat.requireViewById(root, R.id.ypayTitle),
            ViewCompat.requireViewById(root, R.id.ypayRemoveIcon),
            ViewCompat.requireViewById(root, R.id.ypayNameInput),
            ViewCompat.requireViewById(root, R.id.ypaySurnameInput),
            ViewCompat.requireViewById(root, R.id.ypayPhoneInput),
            ViewCompat.requireViewById(root, R.id.ypayEmailInput),
            ViewCompat.requireViewById(root, R.id.ypayMainButton),
            ViewCompat.requireViewById(root, R.id.ypayLandscapeMainButton),
        )
    }
}
