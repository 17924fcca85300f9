package pagination

/**
 * One page of a paged list as a repository returns it: the items, and whether another page may
 * follow (the paging sources stop loading when it is false).
 */
data class ReviewsPage<T>(
    val items: List<T>,
    val hasNext: Boolean,
)
