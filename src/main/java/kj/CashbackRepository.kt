package kj

import kotlinx.coroutines.flow.Flow
import xi.Cashback

/** The cashback of the payment being made, once the payment details are loaded. */
interface CashbackRepository {
    fun observeCashback(): Flow<Cashback?>
    suspend fun update(transform: (Cashback?) -> Cashback?)
}
