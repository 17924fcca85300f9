/*
 * Builds the navigation actions that leave the product card screen. Each factory method in the
 * companion returns a NavDirections. Its actionId picks an R.id action, and its arguments Bundle
 * carries the call's parameters under fixed string keys. Calls with no parameters use
 * ActionOnlyNavDirections, and the phone verification call is handed to the shared
 * NavProductCardDirections. Every other call builds one of the private data classes below, which
 * callers can reach only through the factory. Each arguments getter builds a new Bundle on every
 * read, and its keys must agree with the argument names declared for the target destination.
 */
package app.di.productcard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.directions.ProductCardDirections as NavProductCardDirections
import java.io.Serializable
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo

/**
 * The private constructor blocks instances, so the only entry point is the companion named
 * factory, called as ProductCardDirections.toX(...).
 */
class ProductCardDirections private constructor() {

    companion object factory {

        /**
         * Passes its parameters by name to the aliased shared directions, so nothing in this file
         * backs this action.
         */
        fun toPhoneVerification(isFirstLaunch: Boolean, authId: String, formattedPhone: String): NavDirections {
            return NavProductCardDirections.smsVerifyBottomSheet(
                isFirstLaunch = isFirstLaunch,
                authId = authId,
                formattedPhone = formattedPhone,
            )
        }

        /**
         * videos and threeDImages may be null, while images and interior may not; all four arrays
         * are passed on as given.
         */
        fun toPhotoViewerGraph(
            position: Int,
            images: Array<String>,
            interior: Array<String>,
            videos: Array<String>?,
            threeDImages: Array<String>?,
        ): NavDirections = ToPhotoViewerGraphAction(position, images, interior, videos, threeDImages)

        fun toSpecifications(article: String): NavDirections = ToSpecificationsAction(article)

        fun toCitiesGraph(isFirstLaunch: Boolean): NavDirections = ToCitiesGraphAction(isFirstLaunch)

        /**
         * Builds an ActionOnlyNavDirections with only the action id, so the target receives an
         * empty argument set.
         */
        fun toArrivalSuccessDialog(): NavDirections = ActionOnlyNavDirections(R.id.action_productCardFragment_to_arrivalSuccessDialogFragment)

        fun toArrival(article: String): NavDirections = ToArrivalAction(article)

        fun toDescription(html: String, isRich: Boolean): NavDirections = ToDescriptionAction(html, isRich)

        fun toAccessoriesDialog(
            article: String,
            nameFull: String,
            accessories: Array<ShortProduct>,
        ): NavDirections = ToAccessoriesDialogAction(article, nameFull, accessories)

        /**
         * The default of true here is the value callers get when they omit navigateBack.
         */
        fun toRegistrationGraph(navigateBack: Boolean = true): NavDirections = ToRegistrationGraphAction(navigateBack)

        /**
         * Like toArrivalSuccessDialog, carries no arguments.
         */
        fun toRegistrationBottomSheetGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_productCardFragment_to_registration_bottom_sheet_graph)

        /**
         * logisticsItem is not checked when this is called; whether it can go into a Bundle is
         * decided when arguments is read.
         */
        fun toShopsGraph(
            article: String,
            isBoxberry: Boolean,
            isMarketingPrice: Boolean,
            logisticsItem: ProductLogisticsItem,
        ): NavDirections = ToShopsGraphAction(article, isBoxberry, isMarketingPrice, logisticsItem)

        fun toRateProduct(article: String): NavDirections = ToRateProductAction(article)

        fun toProductReview(article: String, showDialog: Boolean): NavDirections = ToProductReviewAction(article, showDialog)

        /**
         * The action leads from the product card to another product card, opened at image 0 unless
         * a position is given.
         */
        fun toProductCard(article: String, imagePosition: Int = 0): NavDirections = ToProductCardAction(article, imagePosition)

        /**
         * Both objects pass the same Parcelable-or-Serializable check as the shops action when the
         * Bundle is built.
         */
        fun toPayLaterGraph(
            product: ShortProduct,
            startInfo: PayLaterStartInfo,
        ): NavDirections = ToPayLaterGraphAction(product, startInfo)

        fun toBadgeDescription(badge: ProductV2Label): NavDirections = ToBadgeDescriptionAction(badge)
    }
}

/**
 * The data class supplies equals and hashCode over article, while toString is overridden with a
 * fixed action name.
 */
private data class ToSpecificationsAction(
    val article: String,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_specificationsFragment
    /**
     * A computed getter, so two reads give two separate Bundle objects with equal content.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
        }

    override fun toString(): String = "ActionProductCardFragmentToSpecificationsFragment(article=$article)"
}

private data class ToPhotoViewerGraphAction(
    val position: Int,
    val images: Array<String>,
    val interior: Array<String>,
    val videos: Array<String>?,
    val threeDImages: Array<String>?,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_photo_viewer_graph
    override val arguments: Bundle
        get() = Bundle().apply {
            putInt("position", position)
            putStringArray("images", images)
            putStringArray("interior", interior)
            // A null videos or threeDImages is stored as a key holding null, so the key is present
            // either way.
            putStringArray("videos", videos)
            putStringArray("threeDImages", threeDImages)
        }

    // Arrays are compared by reference, while the hash covers their contents.
    override fun equals(other: Any?): Boolean {
        // The identity check returns early, so the same instance is equal to itself without any
        // field being compared.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ToPhotoViewerGraphAction

        // The fields are compared in declaration order, and the first difference returns false.
        if (position != other.position) return false
        if (images != other.images) return false
        if (interior != other.interior) return false
        if (videos != other.videos) return false
        if (threeDImages != other.threeDImages) return false

        return true
    }

    /**
     * Worked example: position 2 with empty images and interior and null videos and threeDImages.
     * Each empty array hashes to 1 and each null to 0, giving 2, then 63, 1954, 60574 and finally
     * 1877794.
     */
    override fun hashCode(): Int {
        var result = position
        result = 31 * result + images.contentHashCode()
        result = 31 * result + interior.contentHashCode()
        result = 31 * result + (videos?.contentHashCode() ?: 0)
        result = 31 * result + (threeDImages?.contentHashCode() ?: 0)
        return result
    }

    /**
     * contentToString on the nullable arrays prints "null" for a missing array instead of
     * throwing.
     */
    override fun toString(): String =
        "ActionProductCardFragmentToPhotoViewerGraph(position=$position, images=${images.contentToString()}" +
            ", interior=${interior.contentToString()}, videos=${videos.contentToString()}" +
            ", threeDImages=${threeDImages.contentToString()})"
}

/**
 * Carries a single Boolean, written with putBoolean under the key isFirstLaunch.
 */
private data class ToCitiesGraphAction(
    val isFirstLaunch: Boolean,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_cities_graph
    override val arguments: Bundle
        get() = Bundle().apply {
            putBoolean("isFirstLaunch", isFirstLaunch)
        }

    override fun toString(): String = "ActionProductCardFragmentToCitiesGraph(isFirstLaunch=$isFirstLaunch)"
}

private data class ToArrivalAction(
    val article: String,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_arrivalFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
        }

    override fun toString(): String = "ActionProductCardFragmentToArrivalFragment(article=$article)"
}

/**
 * html is passed as a plain string, and isRich travels with it as a separate flag.
 */
private data class ToDescriptionAction(
    val html: String,
    val isRich: Boolean,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_descriptionFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("html", html)
            putBoolean("isRich", isRich)
        }

    override fun toString(): String = "ActionProductCardFragmentToDescriptionFragment(html=$html, isRich=$isRich)"
}

private data class ToAccessoriesDialogAction(
    val article: String,
    val nameFull: String,
    val accessories: Array<ShortProduct>,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_accessoriesDialog
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
            putString("nameFull", nameFull)
            // putParcelableArray accepts this array only because ShortProduct is a Parcelable
            // type, so the product check in ToPayLaterGraphAction also takes its Parcelable
            // branch.
            putParcelableArray("accessories", accessories)
        }

    // The array is compared by reference, while the hash covers its contents.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ToAccessoriesDialogAction

        if (article != other.article) return false
        if (nameFull != other.nameFull) return false
        // Unlike the two string fields, which compare by value, this comparison uses the array
        // reference.
        if (accessories != other.accessories) return false

        return true
    }

    override fun hashCode(): Int {
        // Worked example: with all three hashes equal to 0, the result stays 0. With article
        // hashing to 1 and the other two to 0, it is 31 * (31 * 1 + 0) + 0 = 961.
        var result = article.hashCode()
        result = 31 * result + nameFull.hashCode()
        result = 31 * result + accessories.contentHashCode()
        return result
    }

    override fun toString(): String =
        "ActionProductCardFragmentToAccessoriesDialog(article=$article, nameFull=$nameFull" +
            ", accessories=${accessories.contentToString()})"
}

/**
 * The default repeats the factory's, so building this class directly without an argument also
 * gives true.
 */
private data class ToRegistrationGraphAction(
    val navigateBack: Boolean = true,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_registrationGraph
    override val arguments: Bundle
        get() = Bundle().apply {
            putBoolean("navigateBack", navigateBack)
        }

    override fun toString(): String = "ActionProductCardFragmentToRegistrationGraph(navigateBack=$navigateBack)"
}

private data class ToShopsGraphAction(
    val article: String,
    val isBoxberry: Boolean,
    val isMarketingPrice: Boolean,
    val logisticsItem: ProductLogisticsItem,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_shops_graph
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
            putBoolean("isBoxberry", isBoxberry)
            putBoolean("isMarketingPrice", isMarketingPrice)
            // The check runs on the declared class ProductLogisticsItem, not on the runtime
            // instance. Parcelable is tested first, so a type that implements both interfaces is
            // stored as Parcelable.
            if (Parcelable::class.java.isAssignableFrom(ProductLogisticsItem::class.java)) {
                putParcelable("logisticsItem", logisticsItem as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProductLogisticsItem::class.java)) {
                // Java enums implement Serializable, so an enum type reaches this branch, which is
                // why the message below names Enum.
                putSerializable("logisticsItem", logisticsItem as Serializable)
            } else {
                // The exception is thrown from the arguments getter, so it surfaces when the
                // navigation library reads the Bundle, not when the action is created.
                throw UnsupportedOperationException(ProductLogisticsItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    /**
     * logisticsItem is printed through its own toString, so the output depends on that type.
     */
    override fun toString(): String =
        "ActionProductCardFragmentToShopsGraph(article=$article, isBoxberry=$isBoxberry" +
            ", isMarketingPrice=$isMarketingPrice, logisticsItem=$logisticsItem)"
}

private data class ToRateProductAction(
    val article: String,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_rateProductFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
        }

    override fun toString(): String = "ActionProductCardFragmentToRateProductFragment(article=$article)"
}

/**
 * showDialog travels next to article under its own key.
 */
private data class ToProductReviewAction(
    val article: String,
    val showDialog: Boolean,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_productReviewFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
            putBoolean("showDialog", showDialog)
        }

    override fun toString(): String =
        "ActionProductCardFragmentToProductReviewFragment(article=$article, showDialog=$showDialog)"
}

private data class ToProductCardAction(
    val article: String,
    val imagePosition: Int,
) : NavDirections {
    /**
     * The action starts and ends on the product card destination.
     */
    override val actionId: Int get() = R.id.action_productCardFragment_to_productCardFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            putString("article", article)
            // imagePosition is stored as an Int with no range check, so any value, including a
            // negative one, reaches the target unchanged.
            putInt("imagePosition", imagePosition)
        }

    override fun toString(): String =
        "ActionProductCardFragmentToProductCardFragment(article=$article, imagePosition=$imagePosition)"
}

private data class ToPayLaterGraphAction(
    val product: ShortProduct,
    val startInfo: PayLaterStartInfo,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_pay_later_graph
    override val arguments: Bundle
        get() = Bundle().apply {
            // product is handled before startInfo. If product's type fails both checks, the
            // exception stops the getter and startInfo is never written.
            if (Parcelable::class.java.isAssignableFrom(ShortProduct::class.java)) {
                putParcelable("product", product as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ShortProduct::class.java)) {
                putSerializable("product", product as Serializable)
            } else {
                throw UnsupportedOperationException(ShortProduct::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // This repeats the same three-way check for PayLaterStartInfo, again with Parcelable
            // taking priority over Serializable.
            if (Parcelable::class.java.isAssignableFrom(PayLaterStartInfo::class.java)) {
                putParcelable("startInfo", startInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PayLaterStartInfo::class.java)) {
                putSerializable("startInfo", startInfo as Serializable)
            } else {
                throw UnsupportedOperationException(PayLaterStartInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    /**
     * Both values are printed through their own toString, with no array formatting needed.
     */
    override fun toString(): String = "ActionProductCardFragmentToPayLaterGraph(product=$product, startInfo=$startInfo)"
}

/**
 * Carries one ProductV2Label, and whether it can be stored is decided only when arguments is read.
 */
private data class ToBadgeDescriptionAction(
    val badge: ProductV2Label,
) : NavDirections {
    override val actionId: Int get() = R.id.action_productCardFragment_to_badgeDescriptionFragment
    override val arguments: Bundle
        get() = Bundle().apply {
            // The same class-level check as above: Parcelable first, then Serializable, otherwise
            // an UnsupportedOperationException from the getter.
            if (Parcelable::class.java.isAssignableFrom(ProductV2Label::class.java)) {
                putParcelable("badge", badge as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ProductV2Label::class.java)) {
                putSerializable("badge", badge as Serializable)
            } else {
                throw UnsupportedOperationException(ProductV2Label::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    /**
     * The badge's own toString supplies its text inside the fixed action name.
     */
    override fun toString(): String = "ActionProductCardFragmentToBadgeDescriptionFragment(badge=$badge)"
}
