/*
 * Holds a prediction's text and name; the wrapper uses the text as its id.
 */
package ru.ixvaza.app.data.model.search

data class SearchPrediction(
    val text: String,
    val name: String
)
