/*
 * Builds ApiProductCard.PersonalOffer by handing the ResponseReader to that nested type's invoke,
 * with no other logic.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object PersonalOfferReader : (ResponseReader) -> ApiProductCard.PersonalOffer {
    override fun invoke(reader: ResponseReader): ApiProductCard.PersonalOffer {
        return ApiProductCard.PersonalOffer.invoke(reader)
    }
}
