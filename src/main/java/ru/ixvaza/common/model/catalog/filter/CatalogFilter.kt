/*
 * Common shape of a parcelable catalog filter with an active state.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcelable

interface CatalogFilter : Parcelable {
    val name: String
    val code: String
    val descriptionHtml: String?
    val isActive: Boolean
}
