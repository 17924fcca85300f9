package ru.ixvaza.app.data.model.productV2.media

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Класс ProductV2Gallery в данных продукта
 */
@Parcelize
data class ProductV2Gallery(
    private val large: ProductV2Image,
    val medium: ProductV2Image,
    private val thumbnail: ProductV2Image,
): Parcelable
