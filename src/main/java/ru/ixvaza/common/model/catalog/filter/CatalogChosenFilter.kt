/*
 * Marker type shared by the chosen dropdown, image and range filter models.
 */
package ru.ixvaza.common.model.catalog.filter

interface CatalogChosenFilter
