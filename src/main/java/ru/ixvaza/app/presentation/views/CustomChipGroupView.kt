/*
 * Keeps a list of ChipModel values beside the Chip views it inflates for them, and both are filled
 * in the same order. Each chip is inflated from the layout in _chipView, takes its text from the
 * model's title and its tag from the model's value, and has its width capped by maxWidthChip. A
 * click calls onChipClickListener and then notifyCheckedChips, which reports the checked models to
 * onCheckedChipsListener. setView, isSelectedChipClickable and resetMaxWidthChip affect only chips
 * added after they change.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.core.view.children
import app.extensions.getWindowWidth
import app.extensions.inflateView
import app.extensions.orDefaultBoolean
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.chip.ChipModel

/**
 * Flexible logic for any chip group
 */
open class CustomChipGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ChipGroup(context, attrs, defStyleAttr) {

    /**
     * When false, checkChipByText makes the chip it checks unclickable, and addChipView gives no
     * click listener to a chip that is already checked when inflated.
     */
    var isSelectedChipClickable: Boolean = true

    @LayoutRes
    protected var _chipView = R.layout.view_search_chip
    /**
     * Listeners receive models from this list, in the order they were added.
     */
    private val chips = mutableListOf<ChipModel>()
    var onCheckedChipsListener: (List<ChipModel>) -> Unit = { }
    var onChipClickListener: (ChipModel) -> Unit = {}

    /**
     * With a 1080 px window and a 40 px offset, the cap is (1080 - 40) / 2 = 520 px.
     */
    protected var maxWidthChip = -1

    init {
        // Each chip may take at most half of the window width minus the offset
        maxWidthChip = (context.getWindowWidth() - resources.getDimensionPixelOffset(R.dimen.chip_max_width_offset)) / 2
    }

    fun clearChips() {
        chips.clear()
        removeAllViews()
    }

    /**
     * Only the first child whose text equals chipText is changed, and a null or unmatched text
     * changes nothing. notifyCheckedChips is not called, so onCheckedChipsListener is not told.
     */
    open fun checkChipByText(chipText: String?) {
        val chip = children.find { chip -> (chip is Chip) && (chip.text == chipText) }
        (chip as? Chip)?.isChecked = true
        (chip as? Chip)?.isClickable = isSelectedChipClickable
    }

    fun setInteractive(interactive: Boolean) {
        children.forEach {
            it.isEnabled = interactive
        }
    }

    /**
     * The layout is inflated once, only to test its root type. If the root is not a Chip, the old
     * layout is kept.
     */
    fun setView(chipLayoutId: Int) {
        if (inflateView(chipLayoutId) is Chip) {
            this._chipView = chipLayoutId
        }
    }

    fun addChip(text: ChipModel) {
        chips.add(text)
        addChipView(text)
    }

    fun setChips(listChips: List<ChipModel>) {
        clearChips()
        listChips.forEach(::addChip)
    }

    protected open fun addChipView(textChip: ChipModel) {
        val chip = inflateView(_chipView) as? Chip
        chip?.let {
            chip.text = textChip.title
            chip.tag = textChip.value
            if (!isSelectedChipClickable && chip.isChecked) {
                chip.setOnClickListener(null)
            } else {
                chip.setOnClickListener {
                    onChipClickListener.invoke(textChip)
                    notifyCheckedChips()
                }
            }
            chip.maxWidth = maxWidthChip
            addView(chip)
        }
    }

    /**
     * Chips are matched to models by text and title, so models that share a title are reported
     * together.
     */
    protected fun notifyCheckedChips() {
        val checkedChips = children.filter { view ->
            (view as? Chip)?.isChecked.orDefaultBoolean()
        }.toList()
        onCheckedChipsListener.invoke(
            chips.filter { chip -> checkedChips.any { (it as? Chip)?.text == chip.title } }
        )
    }

    /**
     * The lookup works because addChipView stores each model's value as the chip's tag.
     */
    fun findChipView(chip: ChipModel): Chip {
        return findViewWithTag(chip.value)
    }

    /**
     * Chips that already exist keep the width they were given.
     */
    fun resetMaxWidthChip() {
        maxWidthChip = Int.MAX_VALUE
    }

    companion object
}
