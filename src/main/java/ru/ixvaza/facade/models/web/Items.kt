package ru.ixvaza.facade.models.web

import wf.c_2

/**
 * Every field is nullable. Price and discount are Int here, unlike the String price in ProductMy.
 * The c_2 annotations map fields to snake_case keys such as item_id and is_favorite.
 */
data class Items(
    @c_2("item_id")
    val itemId: String?,
    @c_2("item_name")
    val itemName: String?,
    val currency: String?,
    val price: Int?,
    val coupon: String?,
    val discount: Int?,
    @c_2("item_brand")
    val itemBrand: String?,
    @c_2("item_category")
    val itemCategory: String?,
    @c_2("item_category2")
    val itemCategory2: String?,
    val labels: String?,
    val accessories: Int?,
    val quantity: Int?,
    val rating: Double?,
    val reviews: Int?,
    val warranty: Int?,
    @c_2("rich_content")
    val richContent: Boolean?,
    @c_2("is_compare")
    val isCompare: Boolean?,
    @c_2("is_favorite")
    val isFavorite: Boolean?,
    val availability: String?,
    @c_2("item_list_name")
    val itemListName: String?
)
