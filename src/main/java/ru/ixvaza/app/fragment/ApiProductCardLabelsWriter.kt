/*
 * Writes a nullable list of product card labels into an Apollo response list, one object per label
 * through its own marshaller.
 */
package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

object ApiProductCardLabelsWriter : (@JvmSuppressWildcards List<ApiProductCard.Label>?, @JvmSuppressWildcards
ResponseWriter.ListItemWriter) -> Unit {
    fun writeLabels(labels: @JvmSuppressWildcards List<ApiProductCard.Label>?, listItemWriter: ResponseWriter.ListItemWriter) {
        // A null list writes nothing, and an empty list writes no items.
        labels?.forEach {
            listItemWriter.writeObject(it.marshaller)
        }
    }

    /**
     * Lets this object serve as a (list, writer) -> Unit function value by delegating to
     * writeLabels.
     */
    override fun invoke(labels: @JvmSuppressWildcards List<ApiProductCard.Label>?, listItemWriter: @JvmSuppressWildcards
    ResponseWriter.ListItemWriter) = writeLabels(labels, listItemWriter)
}
