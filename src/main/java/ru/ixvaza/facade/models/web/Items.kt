package ru.ixvaza.facade.models.web

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable. Price and discount are Int here, unlike the String price in ProductMy.
 * The SerializedName annotations map fields to snake_case keys such as item_id and is_favorite.
 */
data class Items(
    @SerializedName("item_id")
    val itemId: String?,
    @SerializedName("item_name")
    val itemName: String?,
    val currency: String?,
    val price: Int?,
    val coupon: String?,
    val discount: Int?,
    @SerializedName("item_brand")
    val itemBrand: String?,
    @SerializedName("item_category")
    val itemCategory: String?,
    @SerializedName("item_category2")
    val itemCategory2: String?,
    val labels: String?,
    val accessories: Int?,
    val quantity: Int?,
    val rating: Double?,
    val reviews: Int?,
    val warranty: Int?,
    @SerializedName("rich_content")
    val richContent: Boolean?,
    @SerializedName("is_compare")
    val isCompare: Boolean?,
    @SerializedName("is_favorite")
    val isFavorite: Boolean?,
    val availability: String?,
    @SerializedName("item_list_name")
    val itemListName: String?
)
