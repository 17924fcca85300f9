/*
 * Reads the sort sheet's single flag from a Bundle; a missing key yields false, the same as the
 * default.
 */
package catalogsort

import android.os.Bundle
import androidx.navigation.NavArgs

/** The listing's sort sheet's arguments, under the key CatalogListingRouter.sortDialog writes. */
data class CatalogSortBottomSheetDialogArgs(
  val isFirstTime: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CatalogSortBottomSheetDialogArgs =
      CatalogSortBottomSheetDialogArgs(isFirstTime = bundle.getBoolean("isFirstTime", false))
  }
}
