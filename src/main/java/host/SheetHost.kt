/*
 * Lets a sheet's content close it and report when it shows or hides.
 */
package host

/** The activity that shows bottom sheets over its screens. */
interface SheetHost {
    fun dismissSheet()

    fun onSheetStateChanged(isShown: Boolean)
}
