package ru.ok.tracer.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicInteger

/**
 * Global worker threads.
 */
internal object TracerThreads {

    /**
     * Single thread that runs tasks passed to [execute].
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor {
        Thread(it, "tracer-scheduler")
    }

    /**
     * Cached thread pool for background I/O work.
     */
    private val bgIoExecutor: ExecutorService by lazy {
        // Counter lives inside the lazy block, so names start at tracer-io-0 when the pool is
        // first used.
        val tid = AtomicInteger(0)
        Executors.newCachedThreadPool { Thread(it, "tracer-io-${tid.getAndIncrement()}") }
    }

    /**
     * Tasks passed here run one at a time on the single scheduler thread, in submission order.
     */
    fun execute(runnable: Runnable) {
        scheduler.execute(runnable)
    }

    /**
     * Unlike execute, each task may run on its own pooled thread, so tasks can run concurrently.
     */
    fun submit(runnable: Runnable): Future<*> {
        return bgIoExecutor.submit(runnable)
    }
}
