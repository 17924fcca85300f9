/*
 * Sealed marker interface implemented by the checkbox, image and range chosen-filter data classes.
 */
package ru.ixvaza.app.data.model.catalog.filter.chosen

sealed interface CatalogChosenFilter
