/*
 * Adapts ApiProductBrand's invoke into a singleton function from ResponseReader to
 * ApiProductBrand.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object ApiProductBrandReader : (ResponseReader) -> ApiProductBrand {
    override fun invoke(reader: ResponseReader): ApiProductBrand {
        return ApiProductBrand.invoke(reader)
    }
}
