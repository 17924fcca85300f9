/*
 * Handle to a ProductAvailability stored as JSON in preferences under a single key. Only the key
 * goes into a parcel, so the handle can move between screens while the data stays in storage.
 * loadAvailability reads and saveAvailability writes that data through a Gson extended with
 * pickup-point adapters, and remove clears it.
 */
package ru.ixvaza.product.availability.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import ru.ixvaza.storage.PreferencesStorage

data class CachedProductAvailability(
    private val cacheKey: String,
): Parcelable {

    /**
     * Derives a new Gson from the given one on every call, adding the pickup-point serializer and
     * deserializer so saving and loading use the same format.
     */
    private fun createGson(gson: Gson): Gson {
        return gson.newBuilder()
            .registerTypeAdapter(ProductPickupPoint::class.java, ProductPickupPoint.serializer)
            .registerTypeAdapter(ProductPickupPoint::class.java, ProductPickupPoint.deserializer)
            .create()
    }

    fun remove(preferencesStorage: PreferencesStorage) {
        preferencesStorage.remove(cacheKey)
    }

    fun loadAvailability(gson: Gson, preferencesStorage: PreferencesStorage): ProductAvailability {
        return createGson(gson).fromJson(
            preferencesStorage.getStringOrEmpty(cacheKey),
            ProductAvailability::class.java,
        )
    }

    fun saveAvailability(gson: Gson, preferencesStorage: PreferencesStorage, av: ProductAvailability) {
        val s = createGson(gson).toJson(av, ProductAvailability::class.java)
        preferencesStorage.putString(cacheKey, s)
    }

    companion object CREATOR : Parcelable.Creator<CachedProductAvailability> {

        override fun createFromParcel(parcel: Parcel): CachedProductAvailability {
            // Reads back the single string that writeToParcel wrote; a null here throws because of
            // the non-null assertion.
            return CachedProductAvailability(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CachedProductAvailability?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(cacheKey)


}
