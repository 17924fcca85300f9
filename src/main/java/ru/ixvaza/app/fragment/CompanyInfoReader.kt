/*
 * Builds ApiProductCard.CompanyInfoV0 by handing the ResponseReader to that nested type's invoke,
 * adding nothing else.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object CompanyInfoReader : (ResponseReader) -> ApiProductCard.CompanyInfoV0 {
    override fun invoke(reader: ResponseReader): ApiProductCard.CompanyInfoV0 {
        return ApiProductCard.CompanyInfoV0.invoke(reader)
    }
}
