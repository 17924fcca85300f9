/*
 * Declares the callback a screen receives when the sheet is hidden by a swipe.
 */
package usecase

/** A screen of the payment sheet that is told when the sheet has been swiped away (BottomSheetActivityController). */
internal interface StartTrxUseCase {
    fun onHidden()
}
