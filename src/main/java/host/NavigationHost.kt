/*
 * Lets fragments drive their host's loading indicator, for themselves or through setParentLoading,
 * and read hostId.
 */
package host

/**
 * The activity that hosts the navigation and shows the loading state for its fragments.
 */
interface NavigationHost {
    fun showLoading()

    fun hideLoading()

    fun setParentLoading(isLoading: Boolean)

    /** The bottom offset, in pixels, that the hosted screens keep clear (BaseFragment.hostId). */
    fun hostId(): Int
}
