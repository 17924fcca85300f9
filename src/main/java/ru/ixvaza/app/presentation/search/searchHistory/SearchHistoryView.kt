/*
 * Hosts a Compose search-history list inside a classic FrameLayout. The ComposeView renders
 * searchHistory from two Compose states, historyState and swipeRefreshKey, so setting
 * historyQueries or calling refresh from view code recomposes it.
 */
package ru.ixvaza.app.presentation.search.searchHistory

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import ru.ixvaza.compose.theme.TPTheme
import searchquery.SearchQuery

class SearchHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        val composeView = ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            // The content lambda reads the fields when it composes, not while init runs, which is
            // why it can use properties declared below. The callbacks are plain properties, not
            // state, so a new callback reaches searchHistory only on a later recomposition.
            setContent {
                TPTheme {
                    searchHistory(
                        state = historyState.value,
                        onClick = onClick,
                        onClearAllClick = onClearAllClick,
                        onClearClick = onClearClick,
                        refreshKey = swipeRefreshKey.value,
                        onRefresh = ::refresh,
                    )
                }
            }
        }
        addView(composeView)
    }

    var onClick: (String) -> Unit = {}
    var onClearAllClick: () -> Unit = {}
    var onClearClick: (String) -> Unit = {}

    /**
     * Stays Initial until historyQueries is set or showHistory is called.
     */
    private val historyState = mutableStateOf<HistoryState>(HistoryState.Initial)

    var historyQueries: List<SearchQuery> = emptyList()
        set(value) {
            field = value
            showHistory(field)
        }

    private val swipeRefreshKey = mutableStateOf(0)

    fun refresh() {
        // Each call, including one from the composable's onRefresh, passes a new refreshKey, for
        // example 0 then 1.
        swipeRefreshKey.value += 1
    }

    /**
     * With no argument it shows the stored list again; a list passed in is shown without changing
     * historyQueries.
     */
    fun showHistory(historyQueries: List<SearchQuery> = this.historyQueries) {
        historyState.value = HistoryState.Loaded(historyQueries)
    }
}
