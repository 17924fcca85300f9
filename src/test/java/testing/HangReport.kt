package testing

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Prints every thread's stack once when a single test has run for more than five minutes, so that a
 * test which hangs on a machine where it never hung here leaves the place where it waits in the log.
 */
class HangReport : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        started = System.currentTimeMillis()
        reported = false
        watchdog
    }

    private companion object {
        @Volatile var started = 0L
        @Volatile var reported = false
        val watchdog: Thread by lazy {
            Thread {
                while (true) {
                    Thread.sleep(30_000)
                    if (!reported && System.currentTimeMillis() - started > 300_000) {
                        reported = true
                        System.err.println("[hang report] a test has run for five minutes; the threads:")
                        Thread.getAllStackTraces().forEach { (thread, stack) ->
                            System.err.println("\"${thread.name}\" ${thread.state}")
                            stack.forEach { System.err.println("    at $it") }
                        }
                    }
                }
            }.apply { isDaemon = true; name = "hang-report"; start() }
        }
    }
}
