/*
 * Stores the recently visited ShortProduct list as one Gson JSON string under a single key in a
 * private SharedPreferences file. loadProducts reads it once, saveProducts overwrites it whole,
 * clearStorage removes the key, and productsFlow exposes the same key reactively through listFlow
 * with the same deserializer.
 */
package ru.ixvaza.repo.recent

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.storage.preferencesdelegate.listFlow

class RecentlyVisitedProductsStorage(context: Context, private val gson: Gson) {
    private val preferences = context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)

    private fun deserializeShortProducts(jsonString: String): List<ShortProduct> {
        // The TypeToken keeps the generic element type, so Gson builds ShortProduct objects rather
        // than untyped maps.
        val shortProductListType = object : TypeToken<ArrayList<ShortProduct>>() {}.type
        // A null result from Gson becomes an empty list, so callers never receive null.
        return gson.fromJson<List<ShortProduct>>(jsonString, shortProductListType) ?: emptyList()
    }

    val productsFlow by preferences.listFlow(
        RECENTLY_VISITED_PRODUCTS_KEY,
        defaultValue = emptyList(),
        deserializer = ::deserializeShortProducts,
    )

    fun clearStorage() {
        val recentlyVisitedEditor = preferences.edit()
        recentlyVisitedEditor.remove(RECENTLY_VISITED_PRODUCTS_KEY)
        recentlyVisitedEditor.apply()
    }

    fun loadProducts(): List<ShortProduct> {
        // A missing key means nothing was saved yet or the list was cleared, so no parsing
        // happens.
        val items = preferences.getString(RECENTLY_VISITED_PRODUCTS_KEY, null) ?: return emptyList()

        return deserializeShortProducts(items)
    }

    fun saveProducts(list: List<ShortProduct>) {
        val productsEditor = preferences.edit()
        productsEditor.putString(RECENTLY_VISITED_PRODUCTS_KEY, gson.toJson(list))
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        productsEditor.apply()
    }

    companion object {
        private const val PREFERENCE_FILE_KEY = "pref_file"
        private const val RECENTLY_VISITED_PRODUCTS_KEY = "RECENTLY_VISITED_PRODUCTS"
    }
}
