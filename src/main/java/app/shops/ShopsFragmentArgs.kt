/*
 * Rebuilds the shop screen's navigation arguments from a Bundle by reading each key in turn and
 * throwing as soon as a required one is absent or null. Article, logistics item and the Boxberry
 * flag are required. The marketing-price flag is optional and defaults to false, as in the
 * constructor. Nothing is constructed until every check has passed.
 */
package app.shops

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItem

data class ShopsFragmentArgs(
    val article: String,
    val logisticsItem: ProductLogisticsItem,
    val isBoxberry: Boolean,
    val isMarketingPrice: Boolean = false
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ShopsFragmentArgs {
            // The logistics item is read as a Parcelable or Serializable object, so the Bundle
            // must unmarshal it with this app's class loader rather than the framework's.
            bundle.setClassLoader(ShopsFragmentArgs::class.java.classLoader)
            val __article : String?
            if (bundle.containsKey("article")) {
                __article = bundle.getString("article")
                // A key can be present yet hold null, so containsKey alone does not guarantee a
                // usable article.
                if (__article == null) {
                    throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
            }
            val __logisticsItem : ProductLogisticsItem?
            if (bundle.containsKey("logisticsItem")) {
                // The check is on the declared class, not the stored value. As long as the class
                // implements either interface, the raw value is cast. A stored value of another
                // type would fail at the cast instead.
                if (Parcelable::class.java.isAssignableFrom(ProductLogisticsItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(ProductLogisticsItem::class.java)) {
                    __logisticsItem = bundle.get("logisticsItem") as ProductLogisticsItem?
                } else {
                    throw UnsupportedOperationException(ProductLogisticsItem::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__logisticsItem == null) {
                    throw IllegalArgumentException("Argument \"logisticsItem\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"logisticsItem\" is missing and does not have an android:defaultValue")
            }
            val __isBoxberry : Boolean
            if (bundle.containsKey("isBoxberry")) {
                // getBoolean returns a primitive, so no null check follows; containsKey is the
                // only guard here.
                __isBoxberry = bundle.getBoolean("isBoxberry")
            } else {
                throw IllegalArgumentException("Required argument \"isBoxberry\" is missing and does not have an android:defaultValue")
            }
            // An absent key yields false rather than an exception, which makes this the only
            // argument that callers may omit.
            val __isMarketingPrice = if (bundle.containsKey("isMarketingPrice")) bundle.getBoolean("isMarketingPrice") else false
            return ShopsFragmentArgs(__article, __logisticsItem, __isBoxberry, __isMarketingPrice)
        }
    }
}
