package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlin.coroutines.CoroutineContext

@Volatile
private var choreographer: Choreographer? = null

/**
 * Main-thread dispatcher backed by an asynchronous handler, or null if it could not be created.
 */
@JvmField
val Main: AndroidMainDispatcher? = kotlin.runCatching {
    // Any failure while building the handler or the wrapper is caught, so Main becomes null
    // instead of throwing during initialization.
    HandlerContext(
        Looper.getMainLooper().createHandler(
            async = true
        )
    )
}.getOrNull()

fun Looper.createHandler(async: Boolean): Handler {
    // Asynchronous handlers are only attempted from API 16; older releases always get a plain
    // handler.
    return if (async && Build.VERSION.SDK_INT >= 16) {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the static createAsync factory exists; it is looked up by reflection and
            // invoked with a null receiver.
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, this) as Handler
        } else {
            try {
                // Below 28 the hidden three-argument constructor is tried, with a null callback
                // and true as the async flag.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(this, null, true)
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to a plain handler.
                Handler(this)
            }
        }
    } else {
        // Reached when async is false or the API level is below 16.
        Handler(this)
    }
}

/**
 * Wraps this handler in a dispatcher carrying the given name.
 */
fun Handler.createNamedHandlerContext(name: String): AndroidMainDispatcher =
    HandlerContext(this, name)

/**
 * The dispatcher over [handler]: posts each block to it; its immediate form runs a block in place
 * when already on the handler's looper.
 */
private class HandlerContext(
    private val handler: Handler,
    private val name: String? = null,
    private val invokeImmediately: Boolean = false,
) : AndroidMainDispatcher() {
    override val immediate: AndroidMainDispatcher =
        if (invokeImmediately) this else HandlerContext(handler, name, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis)
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun toString(): String = name ?: handler.toString()
}
