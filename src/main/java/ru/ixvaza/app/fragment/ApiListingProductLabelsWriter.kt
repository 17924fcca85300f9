package ru.ixvaza.app.fragment

import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Function-typed writer so label serialization can be handed to a list writer as a lambda.
 */
object ApiListingProductLabelsWriter : Function2<List<ApiListingProduct.Label>?, ResponseWriter.ListItemWriter,
    Unit> {
  // Writes each label's marshaller as a list item; a null list writes nothing.
  fun writeLabels(labels: List<ApiListingProduct.Label>?, listItemWriter: ResponseWriter.ListItemWriter) {
    // Labels are written in list order.
    labels?.forEach { label ->
      listItemWriter.writeObject(label.marshaller)
    }
  }

  /**
   * The function interface entry point; both parameters go unchanged to writeLabels.
   */
  override fun invoke(p1: List<ApiListingProduct.Label>?, p2: ResponseWriter.ListItemWriter) {
    return writeLabels(p1, p2)
  }
}
