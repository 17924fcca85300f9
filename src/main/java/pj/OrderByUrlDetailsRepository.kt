/*
 * Loads the order behind the payment url in a coroutine; callers must handle a null result.
 */
package pj

import bj.OrderByUrlDetails

/** The host's order behind the session's payment url; null when the payment server gave none. */
interface OrderByUrlDetailsRepository {
    suspend fun getOrderByUrlDetails(): OrderByUrlDetails?
}
