/*
 * Singleton function object that builds ApiProductCard.Bonus by forwarding the ResponseReader to
 * its invoke.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object BonusReader : (ResponseReader) -> ApiProductCard.Bonus {
    override fun invoke(reader: ResponseReader): ApiProductCard.Bonus {
        return ApiProductCard.Bonus.invoke(reader)
    }
}
