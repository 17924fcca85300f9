/*
 * Draws one billing contact as a selectable list row. The init block wraps the inflated row in a
 * ConstraintLayout with resource-based horizontal margins and vertical padding, adds a foreground
 * and makes it focusable. It also resolves two subtitle colors against the theme once. bind
 * applies a ContactState in three steps: the accessory icon and row background, then the title,
 * subtitles and error indicator from the contact's validation errors, and finally the edit icon
 * and edit-button clickability. Row clicks and edit clicks are routed to views inside the binding
 * rather than to this FrameLayout.
 */
package com.yandex.pay.base.presentation.views.contact

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import strings.CardField
import com.yandex.pay.base.core.models.contacts.Field
import databinding.ContactListItemBinding
import utils.drawable
import utils.gone
import utils.setTextOrGone
import utils.visible
import utils.visibleIf
import utils.format
import utils.nullIfBlank
import utils.toDisplayFormat
import resources.ColorRes
import resources.DimenRes
import resources.Drawables
import zi.BillingContactItem as BillingContact
import zi.ValidationErrors

internal class ContactListItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attributeSet, defStyle, defStyleRes) {

    /**
     * Hosts the inflated row binding and carries the margins and padding; it is the only child
     * added to this view.
     */
    internal val contentLayout: ConstraintLayout
    private val binding: ContactListItemBinding

    /**
     * normalColor is used when the second subtitle shows a validation message, and errorColor when
     * it shows the phone number.
     */
    private val normalColor: Int
    private val errorColor: Int

    init {
        contentLayout = ConstraintLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT
            ).apply {
                val margin = this@ContactListItemView.resources.getDimensionPixelSize(DimenRes.contactItemHorizontalMargin)
                setMargins(margin, 0, margin, 0)
            }

            val padding = this@ContactListItemView.resources.getDimensionPixelSize(DimenRes.contactItemVerticalPadding)
            setPadding(0, padding, 0, padding)
        }

        addView(contentLayout)

        binding = ContactListItemBinding.inflate(LayoutInflater.from(context), contentLayout)

        normalColor = ResourcesCompat.getColor(
            resources,
            ColorRes.subtitlePrimary,
            context.theme
        )

        errorColor = ResourcesCompat.getColor(
            resources,
            ColorRes.subtitleSecondary,
            context.theme
        )
        with(binding) {
            // Gives the row touch feedback and lets it take clicks and keyboard focus before any
            // bind call.
            root.foreground = root.drawable(Drawables.itemForeground)
            root.isClickable = true
            root.isFocusable = true
        }
    }

    private fun bindAccessory(binding: ContactListItemBinding, contact: ContactState) {
        // Locked makes the row unclickable and clears its background, Unselected clears the
        // background but keeps it clickable, and Selected adds the selected-item background.
        when (contact.accessoryType) {
            AccessoryType.Unselected -> {
                binding.ypayAccessoryImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        Drawables.accessoryUnselected,
                        context.theme
                    )
                )
                binding.root.isClickable = true
                binding.root.setBackground(null)
            }
            AccessoryType.Locked -> {
                binding.ypayAccessoryImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        Drawables.accessoryLocked,
                        context.theme
                    )
                )
                binding.root.isClickable = false
                binding.root.setBackground(null)
            }
            AccessoryType.Selected -> {
                binding.ypayAccessoryImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        Drawables.accessorySelected,
                        context.theme
                    )
                )
                binding.root.isClickable = true
                binding.root.background = ResourcesCompat.getDrawable(
                    resources,
                    Drawables.selectedItemBackground,
                    context.theme
                )
            }
        }
    }

    private fun bindBillingError(binding: ContactListItemBinding, billingContact: BillingContact) {
        // The indicator is shown exactly when errors.hasErrors is true; the title and subtitles
        // are rebound on every call.
        binding.ypayErrorIndicatorImage.visibleIf(billingContact.errors.hasErrors)
        bindTitle(binding, billingContact)
        bindSubtitles(binding, billingContact)
    }

    private fun bindEditState(binding: ContactListItemBinding, editState: ContactEditState) {
        when (editState) {
            ContactEditState.Mutable -> {
                // The edit button's clickability and icon always change together, so a locked
                // contact shows the locked icon and ignores taps.
                binding.ypayEditButton.isClickable = true
                binding.ypayEditIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        Drawables.editEnabled,
                        context.theme
                    )
                )
            }
            ContactEditState.Locked -> {
                binding.ypayEditButton.isClickable = false
                binding.ypayEditIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        Drawables.editLocked,
                        context.theme
                    )
                )
            }
        }
    }

    private fun bindSubtitles(binding: ContactListItemBinding, billingContact: BillingContact) {
        val errors = billingContact.errors
        // For example, a FailedFieldErrors with [EMAIL, PHONE] hides the first subtitle and shows
        // the combined message in the second.
        when {
            errors is ValidationErrors.FailedFieldErrors && errors.errors.size > 1 -> {
                binding.ypayFirstSubtitle.gone()
                binding.ypaySecondSubtitle.visible()
                binding.ypaySecondSubtitle.setTextColor(normalColor)
                binding.ypaySecondSubtitle.text = getContext().getString(CardField.contactFieldsError)
            }
            // A single EMAIL or PHONE failure shows that value in the first subtitle and the
            // matching error text in the second. Any other single field leaves both subtitles as
            // they were.
            errors is ValidationErrors.FailedFieldErrors && errors.errors.size == 1 -> {
                val field = errors.errors.first()
                when (field) {
                    Field.EMAIL -> {
                        // visible() runs before setTextOrGone, and the value passed is null
                        // whenever the contact's field is blank.
                        binding.ypayFirstSubtitle.visible()
                        binding.ypayFirstSubtitle.setTextOrGone(billingContact.email.nullIfBlank()?.toDisplayFormat())

                        binding.ypaySecondSubtitle.visible()
                        binding.ypaySecondSubtitle.setTextColor(normalColor)
                        binding.ypaySecondSubtitle.text = getContext().getString(CardField.contactEmailError)
                    }
                    Field.PHONE -> {
                        binding.ypayFirstSubtitle.visible()
                        binding.ypayFirstSubtitle.setTextOrGone(billingContact.phone.nullIfBlank())

                        binding.ypaySecondSubtitle.visible()
                        binding.ypaySecondSubtitle.setTextColor(normalColor)
                        binding.ypaySecondSubtitle.text = getContext().getString(CardField.contactPhoneError)
                    }
                    else -> Unit
                }
            }
            else -> {
                // This case covers every other error value, including a FailedFieldErrors whose
                // list is empty, and shows the email and phone as plain subtitles.
                binding.ypayFirstSubtitle.visible()
                binding.ypaySecondSubtitle.visible()
                binding.ypayFirstSubtitle.setTextOrGone(billingContact.email.nullIfBlank()?.toDisplayFormat())
                binding.ypaySecondSubtitle.setTextColor(errorColor)
                binding.ypaySecondSubtitle.setTextOrGone(billingContact.phone.nullIfBlank())
            }
        }
    }

    private fun bindTitle(binding: ContactListItemBinding, billingContact: BillingContact) {
        binding.ypayTitle.setTextOrGone(billingContact.format(context))
    }

    fun bind(contact: ContactState) {
        // Clickability is reset first; bindAccessory then decides it again and makes the row
        // unclickable only for Locked.
        binding.root.isClickable = true

        bindAccessory(binding, contact)
        bindBillingError(binding, contact.billingContact)
        bindEditState(binding, contact.editState)
    }

    /**
     * Row clicks go to the inflated root, which owns the foreground and selection background, not
     * to this wrapper.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    fun setOnEditClick(onClick: (() -> Unit)?) {
        // A listener is installed even for a null callback; in that case a tap does nothing.
        binding.ypayEditButton.setOnClickListener { onClick?.invoke() }
    }

    /**
     * Describes everything bind needs to draw one row: the contact data, its selection accessory
     * and whether it may be edited.
     */
    data class ContactState(
        val billingContact: BillingContact,
        val accessoryType: AccessoryType,
        val editState: ContactEditState
    )

    enum class ContactEditState {
        Mutable,
        Locked
    }

    enum class AccessoryType {
        Unselected,
        Locked,
        Selected
    }
}
