/*
 * Builds the navigation directions for leaving the add-to-cart screen. The companion factory is
 * the only public way in: it wraps each argument in a private data class that implements
 * NavDirections, pairing a navigation action id with an argument Bundle. A new Bundle is built
 * every time arguments is read, so a caller that changes one Bundle does not affect later reads.
 */
package app.di.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.ShortProduct

class AddToCartDirections {

    companion object ActionFactory {
        fun toProductCardGraph(
            article: String
        ): NavDirections = ActionAddToCartFragmentToProductCardGraph(
            article = article
        )

        fun toQuickOrder(
            shortProduct: ShortProduct
        ): NavDirections = ActionAddToCartFragmentToQuickOrderFragment(
            shortProduct = shortProduct
        )
    }

    private data class ActionAddToCartFragmentToProductCardGraph(
        private val article: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_addToCartFragment_to_product_card_graph

        override val arguments: Bundle
            get() = Bundle().apply {
                // The "article" key must match the argument name the receiving destination reads
                // from its Bundle.
                putString("article", this@ActionAddToCartFragmentToProductCardGraph.article)
            }
    }

    private data class ActionAddToCartFragmentToQuickOrderFragment(
        private val shortProduct: ShortProduct
    ) : NavDirections {
        override val actionId: Int = R.id.action_addToCartFragment_to_quickOrderFragment

        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    // The check tests the ShortProduct class, not the instance. The value is
                    // stored as Parcelable if the class implements it, and otherwise as
                    // Serializable. If neither applies, reading arguments throws, so the error
                    // shows up at navigation time rather than when the object is built.
                    if (Parcelable::class.java.isAssignableFrom(ShortProduct::class.java)) {
                        putParcelable(
                            "shortProduct",
                            this@ActionAddToCartFragmentToQuickOrderFragment.shortProduct as Parcelable
                        )
                    } else if (Serializable::class.java.isAssignableFrom(ShortProduct::class.java)) {
                        putSerializable(
                            "shortProduct",
                            this@ActionAddToCartFragmentToQuickOrderFragment.shortProduct as Serializable
                        )
                    } else {
                        throw UnsupportedOperationException(
                            "${ShortProduct::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                }
            }
    }
}
