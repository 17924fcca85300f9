/*
 * Pairs a prediction with a selection string, using its text as the diff id.
 */
package ru.ixvaza.app.data.model.search

data class SearchPredictionWrapper(
    val item: SearchPrediction,
    val selection: String
) : SearchPredictionItem(item.text)
