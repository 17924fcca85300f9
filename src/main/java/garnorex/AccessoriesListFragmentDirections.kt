/*
 * Builds navigation from the accessories list to the product card. The factory wraps an article
 * and an image position in a private NavDirections, whose Bundle carries both values under the
 * keys "article" and "imagePosition".
 */
package garnorex

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class AccessoriesListFragmentDirections private constructor() {
    private data class ActionAccessoriesListFragmentToProductCardFragment(
        public val article: String,
        public val imagePosition: Int
    ) : NavDirections {
        public override val actionId: Int = R.id.action_accessoriesListFragment_to_productCardFragment

        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("article", this.article)
            result.putInt("imagePosition", this.imagePosition)
            return result
        }
    }

    public companion object {
        /**
         * imagePosition defaults to 0, so ProductActions.fromArticle, which passes only the
         * article, opens the card at the first position.
         */
        public fun actionToProductCard(article: String, imagePosition: Int = 0): NavDirections =
            ActionAccessoriesListFragmentToProductCardFragment(article, imagePosition)
    }
}
