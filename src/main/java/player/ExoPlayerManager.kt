/*
 * Builds a new ExoPlayer on each call and a media item from a url; each player holds codecs and
 * threads until its owner calls release().
 */
package player

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** Makes the players and media items of the stories' video slides (ru.ixvaza.stories.views.VideoPlayer). */
class ExoPlayerManager(private val context: Context) {

    fun createPlayer(): Player = ExoPlayer.Builder(context).build()

    fun createMediaItem(url: String): MediaItem = MediaItem.fromUri(url)
}
