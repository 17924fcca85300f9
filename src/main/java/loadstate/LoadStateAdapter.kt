/*
 * Shows the paged list's load state as a footer row. Paging's LoadStateAdapter decides when the
 * row exists, and each bind picks which of the row's two views is shown. The retry lambda comes
 * from the caller and is the only way the footer acts on the list. The views are built in code,
 * with no layout resource apart from the retry label.
 */
package loadstate

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import ru.ixvaza.app.R

/** The footer under a paged list: a progress bar while the next page loads, a retry button when it failed. */
class LoadStateAdapter(
    private val retry: () -> Unit
) : androidx.paging.LoadStateAdapter<LoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(root: FrameLayout, val progress: ProgressBar, val retryButton: Button) :
        RecyclerView.ViewHolder(root)

    /**
     * Both views are added centred in one FrameLayout, on top of each other; only the visibility
     * set while binding keeps one of them on screen.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val context = parent.context
        val progress = ProgressBar(context)
        val retryButton = Button(context).apply {
            setText(R.string.state_retry)
            // The button runs the retry lambda given to the adapter.
            setOnClickListener { retry() }
        }
        val root = FrameLayout(context).apply {
            // Uses RecyclerView.LayoutParams because the root is the item view itself.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A lambda, so each child gets its own LayoutParams instance.
            val center = { FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER) }
            addView(progress, center())
            addView(retryButton, center())
        }
        return LoadStateViewHolder(root, progress, retryButton)
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        // Loading shows only the spinner, Error only the button, and NotLoading neither.
        holder.progress.isVisible = loadState is LoadState.Loading
        holder.retryButton.isVisible = loadState is LoadState.Error
    }
}
