/*
 * Supplies NavDirections for navigation actions. The companion factories hide private classes that
 * each pair a fixed R.id action with a Bundle built under fixed keys, and those keys must match
 * the argument names the destinations expect. Equality and hashCode go by argument values, so two
 * directions with the same action and arguments compare equal. ExternalLinkResolver is the caller
 * shown, reaching every factory through its create methods. The search action has no arguments, so
 * it uses ActionOnlyNavDirections instead of a class of its own.
 */
package app.links

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

/**
 * The private constructor means no instance is ever made; only the companion factories are used.
 */
class WebViewDirections private constructor() {
  private class ActionMainWebViewFragmentToCitiesGraph(
    val isFirstLaunch: Boolean = true
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_mainWebViewFragment_to_cities_graph

    /**
     * A fresh Bundle is built on every read, so changing a returned Bundle does not affect later
     * reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("isFirstLaunch", this.isFirstLaunch)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionMainWebViewFragmentToCitiesGraph) {
        return false
      }
      if (this.isFirstLaunch != other.isFirstLaunch) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      // Gives 1 for true and 0 for false, keeping it consistent with equals on the single Boolean.
      return if (isFirstLaunch) 1 else 0
    }

    override fun toString(): String =
        "ActionMainWebViewFragmentToCitiesGraph(isFirstLaunch=$isFirstLaunch)"
  }

  private class ActionMainWebViewFragmentToRegistrationGraph(
    val navigateBack: Boolean
  ) : NavDirections {
    /**
     * ExternalLinkResolver.createFirstLaunchLink reaches this action with navigateBack set to
     * true.
     */
    override val actionId: Int get() = R.id.action_mainWebViewFragment_to_registration_graph

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("navigateBack", this.navigateBack)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionMainWebViewFragmentToRegistrationGraph) {
        return false
      }
      if (this.navigateBack != other.navigateBack) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return if (navigateBack) 1 else 0
    }

    override fun toString(): String =
        "ActionMainWebViewFragmentToRegistrationGraph(navigateBack=$navigateBack)"
  }

  private class ActionMainWebViewFragmentToProductCardGraph(
    val article: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_mainWebViewFragment_to_product_card_graph

    override val arguments: Bundle get() {
      val result = Bundle()
      // Carries the article string under the key "article" to the product card graph.
      result.putString("article", this.article)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionMainWebViewFragmentToProductCardGraph) {
        return false
      }
      if (this.article != other.article) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return article.hashCode()
    }

    override fun toString(): String =
        "ActionMainWebViewFragmentToProductCardGraph(article=$article)"
  }

  private class ActionMainWebViewFragmentToRedirectFragment(
    val url: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_mainWebViewFragment_to_redirectFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // Uses the same key "url" as the listing action, but this Bundle holds nothing else.
      result.putString("url", this.url)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionMainWebViewFragmentToRedirectFragment) {
        return false
      }
      if (this.url != other.url) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      return url.hashCode()
    }

    override fun toString(): String =
        "ActionMainWebViewFragmentToRedirectFragment(url=$url)"
  }

  /**
   * Its action id starts from webViewFragment, unlike the other classes here, which start from
   * mainWebViewFragment.
   */
  private class ActionWebViewFragmentToListingGraph(
    val url: String,
    val searchQuery: String,
    val sectionTitle: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_webViewFragment_to_listing_graph

    /**
     * ExternalLinkResolver.createWebViewLink passes empty strings for searchQuery and
     * sectionTitle, so these two keys are present but empty.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("searchQuery", this.searchQuery)
      result.putString("sectionTitle", this.sectionTitle)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ActionWebViewFragmentToListingGraph) {
        return false
      }
      if (this.url != other.url) {
        return false
      }
      if (this.searchQuery != other.searchQuery) {
        return false
      }
      if (this.sectionTitle != other.sectionTitle) {
        return false
      }
      return true
    }

    override fun hashCode(): Int {
      // Folds the fields in order with 31; if url hashed to 1 and the others to 0, this yields 1,
      // then 31, then 961.
      var result = url.hashCode()
      result = 31 * result + searchQuery.hashCode()
      result = 31 * result + sectionTitle.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionWebViewFragmentToListingGraph(url=$url, searchQuery=$searchQuery, sectionTitle=$sectionTitle)"
  }

  companion object {
    fun actionToCitiesGraph(isFirstLaunch: Boolean): NavDirections =
        ActionMainWebViewFragmentToCitiesGraph(isFirstLaunch)

    fun actionToProductCardGraph(article: String): NavDirections =
        ActionMainWebViewFragmentToProductCardGraph(article)

    fun actionToRedirectFragment(url: String): NavDirections =
        ActionMainWebViewFragmentToRedirectFragment(url)

    fun actionToRegistrationGraph(navigateBack: Boolean): NavDirections =
        ActionMainWebViewFragmentToRegistrationGraph(navigateBack)

    /**
     * No arguments, so the resulting Bundle is empty.
     */
    fun actionToSearchGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainWebViewFragment_to_search_graph)

    fun actionToListingGraph(
        url: String,
        searchQuery: String,
        sectionTitle: String
    ): NavDirections = ActionWebViewFragmentToListingGraph(url, searchQuery, sectionTitle)
  }
}
