/*
 * Forwards the ResponseReader to ApiProductCard.BestCredit.invoke, exposing that nested type's
 * reader as a singleton function.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object BestCreditReader : (ResponseReader) -> ApiProductCard.BestCredit {
    override fun invoke(reader: ResponseReader): ApiProductCard.BestCredit {
        return ApiProductCard.BestCredit.invoke(reader)
    }
}
