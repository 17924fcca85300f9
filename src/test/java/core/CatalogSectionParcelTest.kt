/*
 * Writes a three-level CatalogSection tree to a Parcel, rewinds it, reads it back through CREATOR
 * and expects a tree equal to the original.
 */
package core

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixvaza.common.model.catalog.CatalogSection

/** A catalog tree handed between screens comes back whole: every level of children is read back. */
@RunWith(RobolectricTestRunner::class)
class CatalogSectionParcelTest {
    @Test
    fun nestedSectionsRoundTripThroughAParcel() {
        val phones = CatalogSection("Смартфоны", "/catalog/11/", "11", emptyList())
        val tree = CatalogSection("Электроника", "/catalog/1/", "1", listOf(
            CatalogSection("Телефоны", "/catalog/10/", "10", listOf(phones)),
            CatalogSection("Планшеты", "/catalog/20/", "20", emptyList()),
        ))
        val parcel = Parcel.obtain()
        tree.writeToParcel(parcel, 0)
        // Rewinds the parcel; without this, the read would start after the written data.
        parcel.setDataPosition(0)
        assertEquals(tree, CatalogSection.CREATOR.createFromParcel(parcel))
        // Returns the parcel to the pool once the comparison has passed.
        parcel.recycle()
    }
}
