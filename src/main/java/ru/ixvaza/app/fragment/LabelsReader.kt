package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseReader

// Reads each item of the labels list as a Label object.
object LabelsReader : (ResponseReader.ListItemReader) -> ApiProductCard.Label {
    /**
     * Each list item is read as a nested object, delegating its fields to LabelReader.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): ApiProductCard.Label =
        reader.readObject(LabelReader)
}
