/*
 * Models a gift card as a parcelable sealed hierarchy with two variants, physical and digital.
 * Both share the id, quantity, expand and edit flags, the trailing action and the nominal list.
 * The digital variant adds recipient type, a custom amount, phone, message and delivery dates,
 * each input with an error string beside it.
 */
package ru.ixvaza.giftcards.model

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import ru.ixvaza.common.domain.field.Phone
import ru.ixvaza.giftcards.components.cardseettings.GiftType

import phone.toPhone

@Parcelize
sealed class GiftCard : Parcelable {

    enum class Action {
        NONE,
        QUANTITY,
        BURGER,
        DELETE,
    }

    abstract val id: Int
    abstract val quantity: Int
    abstract val isExpanded: Boolean
    abstract val isInEditMode: Boolean
    abstract val endAction: Action
    abstract val nominals: List<CardNominal>

    @Parcelize
    data class PhysicalCard(
        override val id: Int,
        override val quantity: Int = 1,
        override val isExpanded: Boolean = false,
        override val isInEditMode: Boolean = false,
        override val endAction: Action = Action.QUANTITY,
        override val nominals: List<CardNominal> = emptyList(),
    ) : GiftCard() {

        // Computed once at construction as the first nominal flagged selected, or null when none
        // is; it is excluded from the parcel.
        @IgnoredOnParcel
        val selectedNominal: CardNominal? = nominals.find { it.selected }
    }

    @Parcelize
    data class DigitalCard(
        override val id: Int,
        override val quantity: Int = 1,
        override val isExpanded: Boolean = true,
        override val isInEditMode: Boolean = false,
        override val endAction: Action = Action.QUANTITY,
        val type: GiftType = GiftType.SELF,
        override val nominals: List<CardNominal> = emptyList(),
        val customNominal: Int = nominals.firstOrNull()?.value ?: 0,
        val customNominalError: String = "",
        val phone: Phone = "".toPhone(),
        val phoneError: String = "",
        val message: String = "",
        val deliveryDates: List<CardDeliveryDate> = CardDeliveryDateDefaults.defaultDates(),
    ) : GiftCard() {

        /**
         * Searched on every access, and the first selected date wins; it throws if no delivery
         * date is selected, so deliveryDates must always keep one selected.
         */
        val selectedDeliveryDate: CardDeliveryDate
            get() = deliveryDates.find { it.selected }!!

    }
}
