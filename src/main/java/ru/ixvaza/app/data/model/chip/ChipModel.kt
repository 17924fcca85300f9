/*
 * Pairs a displayable title with an optional, nullable string value.
 */
package ru.ixvaza.app.data.model.chip

data class ChipModel(val title: CharSequence, val value: String?)
