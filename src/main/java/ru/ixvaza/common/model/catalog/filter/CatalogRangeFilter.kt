/*
 * Describes a numeric range filter: the chosen from and to values, two pairs of bounds, a step, a
 * unit and which input field has focus, and carries it between Android components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order, because a Parcel stores values by
 * position only.
 */
package ru.ixvaza.common.model.catalog.filter

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.ceil
import kotlin.math.floor

data class CatalogRangeFilter(
    override val name: String,
    override val code: String,
    override val descriptionHtml: String?,
    val unit: String,
    private val step: Double,
    val from: Double,
    val to: Double,
    val min: Double,
    val max: Double,
    val realMin: Double,
    val realMax: Double,
    private val isFocused: Boolean,
    private val fieldFocused: FocusedField,
) : CatalogFilter, Parcelable {
    override val isActive: Boolean
        get() {
            // Active when either chosen end differs from either pair of bounds, by exact Double
            // comparison; from = 10, min = 10, realMin = 5 counts as active.
            return from != min || to != max || from != realMin || to != realMax
        }


    fun isWhole(value: Double): Boolean {
        // Only a whole value has equal floor and ceil: 3.0 gives 3.0 and 3.0, 3.5 gives 3.0 and
        // 4.0; NaN is never whole.
        return floor(value) == ceil(value)
    }

    /**
     * Tests the real bounds and the step only; from, to, min and max are not checked.
     */
    fun isIntegral(): Boolean = isWhole(realMin) && isWhole(realMax) && isWhole(step)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(descriptionHtml)
        parcel.writeString(unit)
        parcel.writeDouble(step)
        parcel.writeDouble(from)
        parcel.writeDouble(to)
        parcel.writeDouble(min)
        parcel.writeDouble(max)
        parcel.writeDouble(realMin)
        parcel.writeDouble(realMax)
        // Stored as 1 or 0, and read back with any non-zero value meaning true.
        parcel.writeInt(if (isFocused) 1 else 0)
        // Stored by constant name, so valueOf in createFromParcel needs that exact name back.
        parcel.writeString(fieldFocused.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogRangeFilter> =
            object : Parcelable.Creator<CatalogRangeFilter> {
                // Reads in write order; a null name, code, unit or focus name throws at its !!
                // assertion, while descriptionHtml may be null.
                override fun createFromParcel(parcel: Parcel): CatalogRangeFilter {
                    return CatalogRangeFilter(
                        name = parcel.readString()!!,
                        code = parcel.readString()!!,
                        descriptionHtml = parcel.readString(),
                        unit = parcel.readString()!!,
                        step = parcel.readDouble(),
                        from = parcel.readDouble(),
                        to = parcel.readDouble(),
                        min = parcel.readDouble(),
                        max = parcel.readDouble(),
                        realMin = parcel.readDouble(),
                        realMax = parcel.readDouble(),
                        isFocused = parcel.readInt() != 0,
                        fieldFocused = FocusedField.valueOf(parcel.readString()!!),
                    )
                }

                override fun newArray(size: Int): Array<CatalogRangeFilter?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
