/*
 * Keeps one order in a volatile field, so other threads' get sees the latest set.
 */
package ar

import bj.OrderByUrlDetails

/** The session's order by url, once loaded. */
internal class OrderByUrlDetailsCache {
    @Volatile
    private var details: OrderByUrlDetails? = null

    fun get(): OrderByUrlDetails? = details

    fun set(value: OrderByUrlDetails?) {
        details = value
    }
}
