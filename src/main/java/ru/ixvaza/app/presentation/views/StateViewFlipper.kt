/*
 * A FrameLayout that adds its own progress bar and error block in init, next to the children the
 * layout gives it. setStateFromResult maps a Result2 to a State and shows one group of children,
 * and showEmpty shows only the EmptyView children. Retry clicks reach the lambda that
 * setRetryMethod set last; before any call the button does nothing.
 */
package ru.ixvaza.app.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.core.result.Result2
import ru.ixvaza.app.R

/**
 * Shows the content given in the layout, a loading indicator or an error with a retry button,
 * following the state of a [Result2].
 */
class StateViewFlipper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class State { LOADING, ERROR, CONTENT }

    private val loadingView = ProgressBar(context)
    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val retryButton = Button(context).apply { setText(R.string.state_retry) }
    private val errorView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(titleView)
        addView(descriptionView)
        addView(retryButton)
    }

    /**
     * Starts as CONTENT, which matches init: init hides only the two views it adds, so the
     * layout's content stays visible.
     */
    var state: State = State.CONTENT
        private set

    var errorTitle: String
        get() = titleView.text.toString()
        set(value) { titleView.text = value }

    var errorDescription: String
        get() = descriptionView.text.toString()
        set(value) { descriptionView.text = value }

    init {
        // Only the title gets a default. The description stays empty until errorDescription is
        // set.
        errorTitle = context.getString(R.string.state_error_title)
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // init runs before inflation adds the layout's own children, so these two views come first
        // in child order.
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
    }

    fun setRetryMethod(retry: () -> Unit) {
        retryButton.setOnClickListener { retry() }
    }

    fun setStateFromResult(result: Result2<*>) {
        state = when (result) {
            is Result2.Loading -> State.LOADING
            is Result2.Error -> State.ERROR
            is Result2.Success -> State.CONTENT
        }
        // For example, on Error the error view becomes visible and every other child is GONE,
        // content and EmptyView alike. On Success every child except the two added views and any
        // EmptyView becomes visible.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = when (child) {
                loadingView -> if (state == State.LOADING) View.VISIBLE else View.GONE
                errorView -> if (state == State.ERROR) View.VISIBLE else View.GONE
                else -> if (state == State.CONTENT && child !is EmptyView) View.VISIBLE else View.GONE
            }
        }
    }

    /** Shows the layout's [EmptyView] child (search: nothing found) in place of the content. */
    fun showEmpty() {
        // state reads CONTENT here even though only the EmptyView shows. The next
        // setStateFromResult hides the EmptyView again.
        state = State.CONTENT
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child is EmptyView) View.VISIBLE else View.GONE
        }
    }
}
