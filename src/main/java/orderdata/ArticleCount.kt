package orderdata

/** A product of an order, by article, and how many of it a request is about. */
data class ArticleCount(val article: String, val count: Int)
