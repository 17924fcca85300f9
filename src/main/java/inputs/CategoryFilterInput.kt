package inputs

import com.apollographql.apollo3.api.Optional

/** GraphQL input CategoryFilterInput: the category filter of the favourites queries. */
data class CategoryFilterInput(
    val parentId: Optional<String?> = Optional.Absent,
    val leaf: Optional<Boolean?> = Optional.Absent
)
