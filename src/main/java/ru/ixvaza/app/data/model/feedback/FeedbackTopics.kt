/*
 * Lists feedback subjects, each carrying a string resource id for its title, and parcels them by
 * constant name.
 */
package ru.ixvaza.app.data.model.feedback

import android.os.Parcel
import android.os.Parcelable
import ru.ixvaza.app.R

enum class FeedbackTopics(private val title: Int): Parcelable {
    BONUS(R.string.feedback_topic_bonuses),
    CHECKOUT(R.string.feedback_topic_checkout),
    CUSTOM(R.string.feedback_topic_custom),
    DELIVERY_MSK(R.string.feedback_topic_delivery_moscow),
    DELIVERY_RUS(R.string.feedback_topic_delivery),
    PAYMENT(R.string.feedback_topic_payment),
    PRODUCT_SELECTION(R.string.feedback_topic_product),
    REFUND(R.string.feedback_topic_refund),
    SITE_ERROR(R.string.feedback_topic_send_error);

    fun getTitle(): Int = title

    override fun describeContents(): Int = 0

    /**
     * Only the constant name is written and the flags argument is ignored; createFromParcel must
     * read that same string back.
     */
    override fun writeToParcel(out: Parcel, p1: Int) {
        out.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackTopics> = object :
            Parcelable.Creator<FeedbackTopics> {
            override fun createFromParcel(parcel: Parcel): FeedbackTopics {
                // valueOf throws if the string names no constant, and the non-null assertion
                // throws if the parcel holds null.
                return valueOf(parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<FeedbackTopics?> {
                return arrayOfNulls(size)
            }
        }
    }
}
