/*
 * Binds the video player screen: the YouTube player view, an overlay view, a progress bar, and the
 * app bar with its toolbar. It has only bind, which wraps an already inflated tree whose root must
 * be a FrameLayout.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import ru.ixvaza.app.R

/** View binding of layout/fragment_video_player.xml (the gallery's video player). */
class FragmentVideoPlayerBinding private constructor(
    private val rootView: FrameLayout,
    val frameLayoutContainer: FrameLayout,
    val youTubePlayerView: YouTubePlayerView,
    val viewPlayerOverlap: View,
    val loadingView: ProgressBar,
    val appBarLayoutVideoPlayer: AppBarLayout,
    val toolbar: MaterialToolbar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A root of another type throws ClassCastException, and any missing id throws
         * IllegalArgumentException.
         */
        fun bind(root: View): FragmentVideoPlayerBinding = FragmentVideoPlayerBinding(
            root as FrameLayout,
            root,
            ViewCompat.requireViewById<YouTubePlayerView>(root, R.id.youTubePlayerView),
            ViewCompat.requireViewById<View>(root, R.id.viewPlayerOverlap),
            ViewCompat.requireViewById<ProgressBar>(root, R.id.loadingView),
            ViewCompat.requireViewById<AppBarLayout>(root, R.id.appBarLayoutVideoPlayer),
            ViewCompat.requireViewById<MaterialToolbar>(root, R.id.toolbar),
        )
    }
}
