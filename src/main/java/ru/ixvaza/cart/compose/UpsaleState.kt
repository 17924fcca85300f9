/*
 * Holds the selected group and item indexes of an accessories upsale picker as Compose int state,
 * so composables that read them recompose when they change. selectGroup switches the group and
 * resets the item, updateGroups clamps both indexes to a new group list, and Saver stores them as
 * a pair so saveable state can rebuild the object.
 */
package ru.ixvaza.cart.compose

import accessories.AccessoriesBlock
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.Saver

class UpsaleState(
    groupIndex: Int,
    itemIndex: Int
) {
    private var groupIndex = mutableIntStateOf(groupIndex)
        private set

    private var itemIndex = mutableIntStateOf(itemIndex)
        private set

    fun setItemIndex(value: Int) {
        this.itemIndex.intValue = value
    }

    fun getItemIndex(): Int = itemIndex.intValue

    fun getGroupIndex(): Int = groupIndex.intValue

    fun updateGroups(groups: List<AccessoriesBlock.Group>) {
        // Clamping keeps the indexes valid. With 3 groups, a groupIndex of 5 becomes 2. With an
        // empty list, lastIndex is -1 and is raised to 0, getOrNull returns null, and itemIndex
        // also ends at 0.
        groupIndex.intValue = groupIndex.intValue.coerceIn(0, groups.lastIndex.coerceAtLeast(0))
        val items = groups.getOrNull(groupIndex.intValue)?.items
        itemIndex.intValue = itemIndex.intValue.coerceIn(0, (items?.lastIndex ?: 0).coerceAtLeast(0))
    }

    fun selectGroup(value: Int) {
        this.groupIndex.intValue = value
        // selectGroup does not check value against any list, so only updateGroups brings an
        // out-of-range index back into range.
        this.itemIndex.intValue = 0
    }

    companion object {
        val Saver = Saver<UpsaleState, Pair<Int, Int>>(
            save = { state ->
                Pair(
                    state.getGroupIndex(),
                    state.getItemIndex()
                )
            },
            restore = { (groupIndex, itemIndex) ->
                UpsaleState(
                    groupIndex = groupIndex,
                    itemIndex = itemIndex
                )
            }
        )
    }
}
