/*
 * Exposes the styleable arrays and attribute indices that the main button and the contact field
 * read when they obtain their attributes.
 */
package res

import com.yandex.pay.base.R

/** Styleable attributes of the payment SDK's views, by the names its code reads. */
object Styleable {
    val MainButton: IntArray get() = R.styleable.MainButton
    val MainButton_size: Int get() = R.styleable.MainButton_size
    val MainButton_title: Int get() = R.styleable.MainButton_title

    // Billing contacts: the contact form's field.
    val ContactEditText: IntArray get() = R.styleable.ContactEditText
    /**
     * The input type comes from the SDK's own attribute, while the hint comes from the platform's
     * android:hint.
     */
    val ContactEditText_inputType: Int get() = R.styleable.ContactEditText_ypayContactInputType
    val ContactEditText_hint: Int get() = R.styleable.ContactEditText_android_hint
}
