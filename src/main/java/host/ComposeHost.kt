/*
 * Lists what a Compose screen asks of its host: the bottom navigation's visibility flow, its
 * height and toggles, and hiding the sheet.
 */
package host

import kotlinx.coroutines.flow.Flow

/** The activity that hosts Compose screens and owns the bottom navigation. */
interface ComposeHost {
    fun getBottomNavVisibilityFlow(): Flow<Boolean>

    fun bottomNavHeight(): Int

    fun setSheetHidden(hidden: Boolean)

    fun hideBottomNav()

    fun showBottomNav()
}
