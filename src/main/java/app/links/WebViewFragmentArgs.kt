/*
 * Holds the three arguments of one destination, each with a default used when its key is absent
 * from the Bundle. fromBundle reads them back key by key, rejecting only an explicit null query.
 * equals and hashCode cover all three values.
 */
package app.links

import android.os.Bundle
import androidx.navigation.NavArgs

class WebViewFragmentArgs(
  val query: String = "",
  val simpleToolbar: Boolean = false,
  val showToolbar: Boolean = true
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is WebViewFragmentArgs) {
      return false
    }
    if (this.query != other.query) {
      return false
    }
    if (this.simpleToolbar != other.simpleToolbar) {
      return false
    }
    return this.showToolbar == other.showToolbar
  }

  override fun hashCode(): Int {
    var result = query.hashCode()
    result = 31 * result + (if (simpleToolbar) 1 else 0)
    result = 31 * result + (if (showToolbar) 1 else 0)
    return result
  }

  override fun toString(): String =
      "WebViewFragmentArgs(query=$query, simpleToolbar=$simpleToolbar, showToolbar=$showToolbar)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // Sets the class loader before any read, so values in the Bundle unparcel with this app's
      // classes.
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)

      val query : String?
      if (bundle.containsKey("query")) {
        query = bundle.getString("query")
        // A present key holding null throws, whereas an absent key falls back to an empty query.
        if (query == null) {
          throw IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.")
        }
      } else {
        query = ""
      }

      val simpleToolbar : Boolean
      if (bundle.containsKey("simpleToolbar")) {
        simpleToolbar = bundle.getBoolean("simpleToolbar")
      } else {
        simpleToolbar = false
      }

      val showToolbar : Boolean
      if (bundle.containsKey("showToolbar")) {
        showToolbar = bundle.getBoolean("showToolbar")
      } else {
        // A Bundle without showToolbar shows the toolbar, matching the constructor default.
        showToolbar = true
      }

      return WebViewFragmentArgs(query, simpleToolbar, showToolbar)
    }
  }
}
