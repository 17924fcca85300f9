/*
 * Function object that delegates to ApiProductCard.Status.invoke and passes the ResponseReader
 * through unchanged.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object StatusReader : (ResponseReader) -> ApiProductCard.Status {
    override fun invoke(reader: ResponseReader): ApiProductCard.Status {
        return ApiProductCard.Status.invoke(reader)
    }
}
