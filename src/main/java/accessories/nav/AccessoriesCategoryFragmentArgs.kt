/*
 * Rebuilds the accessories category screen's arguments from a navigation Bundle, and throws
 * IllegalArgumentException when a required key is absent.
 */
package accessories.nav

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccessoriesCategoryFragmentArgs(
  val article: String,
  val productName: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AccessoriesCategoryFragmentArgs {
      // This is set before any read so the Bundle can unmarshal its values with this app's class
      // loader.
      bundle.classLoader = AccessoriesCategoryFragmentArgs::class.java.classLoader
      val __article : String?
      if (bundle.containsKey("article")) {
        __article = bundle.getString("article")
        // The key can be present yet mapped to null, and article must hold a real string.
        if (__article == null) {
          throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
      }
      val __productName : String?
      if (bundle.containsKey("productName")) {
        // Unlike article, productName must exist as a key but may map to null, and the null is
        // passed through as is.
        __productName = bundle.getString("productName")
      } else {
        throw IllegalArgumentException("Required argument \"productName\" is missing and does not have an android:defaultValue")
      }
      return AccessoriesCategoryFragmentArgs(__article, __productName)
    }
  }
}
