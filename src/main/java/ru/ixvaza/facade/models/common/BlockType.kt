/*
 * Lists the kinds of product blocks, each with the string that is sent for it.
 */
package ru.ixvaza.facade.models.common

enum class BlockType(val value: String) {
    LIST_FAVORITES("list_favorites"),
    /**
     * Recommendation blocks carry the rec_ prefix in their value, and list blocks carry the list_
     * prefix.
     */
    PERSONAL_OFFERS("rec_personal_offers"),
    LIST_SEARCH_RESULT("list_search_result"),
    POPULAR_PRODUCTS("rec_popular_products"),
    LIST_PRODUCT("list_product"),
    OLDER_BROTHER("rec_older_brother"),
    SIMILAR_PRODUCTS("rec_similar_products"),
    ACCESSORIES("rec_accessories"),
    LIST_ORDERS("list_orders"),
    LIST_LANDING("list_landing"),
    WATCHED_PRODUCTS("rec_watched_products"),
    NEW_PRODUCTS("rec_new_products"),
    LIST_COMPARE("list_compare"),
    LIST_CATALOG("list_catalog"),
    GUARANTEES("rec_guarantees"),
    LIST_CART("list_cart"),
    LIST_BRAND("list_brand"),
    LIST_ACTION("list_action"),
    UPSALE("rec_upsale"),
    SUGGESTION_PRODUCTS("rec_suggestion_products"),
    /**
     * UNKNOWN maps to an empty string, so it is the only entry without a prefix.
     */
    UNKNOWN(""),
}
