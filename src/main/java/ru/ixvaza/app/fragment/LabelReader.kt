/*
 * Forwards the ResponseReader to ApiProductCard.Label.invoke; LabelsReader passes this object to
 * readObject for each item of the labels list.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

object LabelReader : (ResponseReader) -> ApiProductCard.Label {
    override fun invoke(reader: ResponseReader): ApiProductCard.Label {
        return ApiProductCard.Label.invoke(reader)
    }
}
