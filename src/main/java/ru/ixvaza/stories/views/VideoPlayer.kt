package ru.ixvaza.stories.views

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import player.ExoPlayerManager

/**
 * Each instance owns its own player and releases it when the url changes or the composable leaves;
 * only the instance whose url equals playingUrl plays.
 */
@Composable
fun VideoPlayer(
    playingUrl: String,
    url: String,
    exoPlayerManager: ExoPlayerManager,
    soundEnabled: Boolean,
    volume: Float,
    isPaused: Boolean,
    onProgress: (String, Long, Long) -> Unit
) {
    val player = remember(url) { exoPlayerManager.createPlayer() }

    // Keyed on url, so a new url releases the old player and runs this again with the player
    // created for that url.
    DisposableEffect(url) {
        val mediaItem = exoPlayerManager.createMediaItem(url)
        player.setMediaItem(mediaItem)
        player.seekTo(0)
        player.prepare()
        onDispose { player.release() }
    }

    LaunchedEffect(player, soundEnabled) {
        // The volume argument is read only when soundEnabled or the player changes, so a new
        // volume alone does not reach the player.
        player.volume = if (soundEnabled) volume else 0f
    }

    // Управление воспроизведением в зависимости от playingUrl
    LaunchedEffect(playingUrl, url) {
        // An inactive item is always paused.
        if (playingUrl != url) {
            player.pause()
        } else {
            if (!isPaused) {
                // По завершении ролик заново загружается с начала
                if (player.playbackState == Player.STATE_ENDED) {
                    val mediaItem = exoPlayerManager.createMediaItem(url)
                    player.setMediaItem(mediaItem)
                    player.seekTo(0)
                    player.prepare()
                    player.play()
                } else {
                    player.play()
                }
            }
        }
    }

    // Управление паузой
    LaunchedEffect(isPaused) {
        // Pause and resume touch only the active item, so pausing never stops players of other
        // urls.
        if (isPaused) {
            if (playingUrl == url) {
                player.pause()
            }
        } else {
            if (playingUrl == url) {
                // По завершении ролик заново загружается с начала
                if (player.playbackState == Player.STATE_ENDED) {
                    val mediaItem = exoPlayerManager.createMediaItem(url)
                    player.setMediaItem(mediaItem)
                    player.seekTo(0)
                    player.prepare()
                    player.play()
                } else {
                    player.play()
                }
            }
        }
    }

    LaunchedEffect(player) {
        // Polls about every 8 ms until the effect is cancelled, reporting position and duration to
        // onProgress.
        while (isActive) {
            delay(8)
            val position = player.currentPosition
            val duration = player.duration
            // Duration is not positive until the media is known, so no progress is reported before
            // then, avoiding a division by zero in callers.
            if (duration > 0L) {
                onProgress(url, position, duration)
            }
        }
    }

    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Height is kept and width follows the aspect ratio; built-in controls are off
                // because playback is driven by the effects above.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
                useController = false
                setControllerAutoShow(false)
                setPlayer(player)
            }
        },
        update = { view -> view.setPlayer(player) },
        modifier = Modifier.fillMaxWidth()
    )
}
