package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.binding.FilterSortHeaderBinding
import app.extensions.addItemSpacingWithEdges
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.listing.FastFilter
import ru.ixvaza.app.data.model.catalog.listing.ProductTypeViewing
import ru.ixvaza.app.presentation.catalog.filters.FastFilterAdapter

class FilterSortHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: FilterSortHeaderBinding = FilterSortHeaderBinding
        .inflate(LayoutInflater.from(context), this, true)
    private val fastFilterAdapter: FastFilterAdapter = FastFilterAdapter()
    var viewType: ProductTypeViewing = ProductTypeViewing.SMALL

    init {
        val recyclerView = binding.fastFiltersRecycler
        recyclerView.adapter = fastFilterAdapter
        recyclerView.addItemSpacingWithEdges(R.dimen.margin_8)
        // Runs at construction with withDuration false, so the arrow starts at 0 degrees with no
        // visible rotation.
        animateArrowRotation(true, false)
    }

    private fun animateArrowRotation(isArrowUp: Boolean, withDuration: Boolean) {
        // A duration of 0 makes the rotation jump. Otherwise the animator's current duration is
        // used. isArrowUp maps to 0 degrees, and false maps to 180 degrees.
        binding.sortByIcon.animate()
            .run { if (!withDuration) setDuration(0) else this }
            .rotation(if (isArrowUp) 0f else 180f)
    }

    /** Задает список быстрых фильтров */
    fun setFastFilters(filters: List<FastFilter>) {
        fastFilterAdapter.setItems(filters)
        // An empty list hides the whole filter row rather than leaving a blank strip.
        binding.fastFiltersRecycler.isVisible = filters.isNotEmpty()
    }

    /** Обновляет данные быстрого фильтра */
    fun updateFastFilter(filter: FastFilter) {
        fastFilterAdapter.refreshFilter(filter)
    }

    /** Устанавливает текст кнопки сортировки, меняет ориентацию стрелки */
    fun setSortLabel(text: String, isArrowUp: Boolean) {
        binding.sortByTitle.text = text
        animateArrowRotation(isArrowUp, true)
    }

    /** Устанавливает количество применённых фильтров в основных фильтрах, скрывает текст при отрицательном значении */
    fun setCountFilters(countFilters: Int) {
        // The text is always set. A count of 0 still shows "0", and only a negative count hides
        // it, so pass -1 to hide.
        binding.filtersCountText.text = countFilters.toString()
        binding.filtersCountText.isVisible = countFilters >= 0
    }

    /** Устанавливает слушатель нажатия на "быстрый фильтр" с его последующей инверсией состояния */
    fun setFastFilterOnItemClickListener(listener: (FastFilter) -> Unit) {
        fastFilterAdapter.onItemClick = {
            // The item's state is flipped here, before the listener runs, so the listener receives
            // the new isActive value.
            it.isActive = !it.isActive
            updateFastFilter(it)

            // Прокручиваем до нажатой позиции после смены состояния фильтра
            val filterPosition = fastFilterAdapter.items.indexOf(it)

            binding.fastFiltersRecycler.smoothScrollToPosition(filterPosition)

            // The caller is notified last, after the row is redrawn and scrolled.
            listener(it)
        }
    }

    /** Устанавливает слушатель для нажатия на кнопку глобального фильтра */
    fun setOnFiltersClickListener(listener: () -> Unit) {
        binding.filtersIcon.setOnClickListener { listener() }
    }

    /** Устанавливает слушатель для нажатия на кнопку сортировки */
    fun setOnSortClickListener(listener: () -> Unit) {
        binding.sortByContainer.setOnClickListener { listener() }
    }

    /** Устанавливает слушатель для нажатия на иконку типа просмотра */
    fun setOnTypeClickListener(listener: () -> Unit) {
        binding.typeIcon.setOnClickListener { listener() }
    }

    fun setSortingBlocked(isBlocked: Boolean) {
        // Shows an overlay view over the sort controls. It does not disable their click listeners.
        binding.blockingView.isVisible = isBlocked
    }

    /** Устанавливает тип просмотра и соответствующую ему иконку */
    fun setTypeViewing(type: ProductTypeViewing) {
        val iconId = when (type) {
            ProductTypeViewing.SMALL -> R.drawable.ic_product_type_small
            ProductTypeViewing.MEDIUM -> R.drawable.ic_product_type_medium
            ProductTypeViewing.BIG -> R.drawable.ic_product_type_big
        }
        // viewType is stored along with the icon, so a reader of viewType sees the type last
        // passed here.
        viewType = type
        binding.typeIcon.setImageResource(iconId)
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
