/*
 * Singleton function object that forwards the ResponseReader to ApiProductCard.Section.invoke and
 * returns its result.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object SectionReader : (ResponseReader) -> ApiProductCard.Section {
    override fun invoke(reader: ResponseReader): ApiProductCard.Section {
        return ApiProductCard.Section.invoke(reader)
    }
}
