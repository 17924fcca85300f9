/*
 * Builds the navigation actions that lead away from the dashboard destination. Actions with no
 * arguments are plain ActionOnlyNavDirections over fixed action IDs. The product card and listing
 * actions are private classes that keep their strings and pack them into a Bundle under fixed
 * string keys only when arguments is read. Both compare by value, so two actions built from equal
 * strings are equal and hash alike.
 */
package app.di.dashboard

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class DashboardDirections {

    companion object {
        fun barcodeScannerGraph(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_dashboardFragment_to_barcode_scanner_graph)
        }

        fun catalogGraph(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_dashboardFragment_to_catalog_graph)
        }

        /**
         * Only the article is sent. ProductCardFragmentArgs.fromBundle therefore falls back to
         * imagePosition 0 for this route.
         */
        fun productCard(article: String): NavDirections {
            return ProductCardAction(article)
        }

        fun supportMessageGraph(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_dashboardFragment_to_fragmentSupportMessage)
        }

        /**
         * All three strings are put into the bundle as given, empty ones included.
         * DashboardNavigator passes "" for the last two.
         */
        fun listingGraph(
            url: String,
            searchQuery: String,
            sectionTitle: String,
        ): NavDirections {
            return ListingGraphAction(url, searchQuery, sectionTitle)
        }

        fun registrationGraph(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_dashboardFragment_to_registration_graph)
        }

        fun searchGraph(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_dashboardFragment_to_searchGraph)
        }
    }

    private class ProductCardAction(
        private val article: String,
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_dashboardFragment_to_fragmentProductCard

        /**
         * A new Bundle is built on every read, so editing a returned bundle never changes the
         * action itself.
         */
        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("article", article)
            }
        }

        /**
         * Equality rests on the article alone, which matches hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProductCardAction) return false
            if (article != other.article) return false
            return true
        }

        override fun hashCode(): Int = article.hashCode()

        override fun toString(): String = "ActionDashboardFragmentToFragmentProductCard(article=$article)"
    }

    private class ListingGraphAction(
        private val url: String,
        private val searchQuery: String,
        private val sectionTitle: String,
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_dashboardFragment_to_listing_graph

        override val arguments: Bundle get() {
            return Bundle().apply {
                putString("url", url)
                putString("searchQuery", searchQuery)
                putString("sectionTitle", sectionTitle)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ListingGraphAction) return false
            if (url != other.url) return false
            if (searchQuery != other.searchQuery) return false
            if (sectionTitle != other.sectionTitle) return false
            return true
        }

        /**
         * The usual 31-multiplier combination over the three strings. Because "".hashCode() is 0,
         * a listing with an empty query and title hashes to 31 * 31 * url.hashCode() = 961 *
         * url.hashCode().
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + searchQuery.hashCode()
            result = 31 * result + sectionTitle.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionDashboardFragmentToListingGraph(url=$url, searchQuery=$searchQuery, sectionTitle=$sectionTitle)"
        }
    }
}
