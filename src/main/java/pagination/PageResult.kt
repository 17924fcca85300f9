package pagination

/** One page of a paged list; [hasMore] says whether another page may follow. */
data class PageResult<T>(val items: List<T>, val hasMore: Boolean)
