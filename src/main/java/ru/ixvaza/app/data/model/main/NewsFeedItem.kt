/*
 * News entry with an active-from date, an optional active-to date, and text fields.
 */
package ru.ixvaza.app.data.model.main

import java.util.Date

data class NewsFeedItem(
    val activeFrom: Date,
    val activeTo: Date?,
    val description: String,
    val id: String,
    val image: String,
    val name: String,
    val url: String
)
