/*
 * Latitude and longitude pair; either coordinate stays null until assigned.
 */
package ru.ixvaza.app.data.model

data class UserLocation(
    var lat: Double? = null,
    var lon: Double? = null
)
