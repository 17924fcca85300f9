/*
 * InitialProgress and Progress both carry the formatted paid amount as paidHuman, but only
 * Progress keeps the raw number, since InitialProgress is chosen when nothing is paid.
 */
package cashbackinfomvi

/**
 * The cashback info screen: no progress to show (the placeholder), the progress of a user who has
 * paid nothing towards the Plus bonus yet, or the progress of [paidAmount] out of [amountToBonusTarget].
 */
internal sealed class CashbackInfoState {
    object Placeholder : CashbackInfoState()
    data class InitialProgress(val paidHuman: String, val amountToBonusTarget: Int) : CashbackInfoState()
    data class Progress(val paidHuman: String, val paidAmount: Int, val amountToBonusTarget: Int) : CashbackInfoState()
}
