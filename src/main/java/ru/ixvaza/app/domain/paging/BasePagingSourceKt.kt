/*
 * Builds Paging 3 Pagers with one fixed config: 20-item pages and initial load, prefetching when
 * 10 items from an edge, and no placeholders. One overload wraps a single source instance, and the
 * other takes a factory.
 */
@file:JvmName("BasePagingSourceKt")

package ru.ixvaza.app.domain.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource

fun <T : Any> createPager(pagingSource: PagingSource<Int, T>) = Pager(
    config = PagingConfig(
        pageSize = 20,
        prefetchDistance = 10,
        enablePlaceholders = false,
        initialLoadSize = 20,
    ),
    pagingSourceFactory = { pagingSource }
)

/** The same pager, asking [pagingSourceFactory] for a new source after each invalidation. */
fun <T : Any> createPager(pagingSourceFactory: () -> PagingSource<Int, T>) = Pager(
    config = PagingConfig(
        pageSize = 20,
        prefetchDistance = 10,
        enablePlaceholders = false,
        initialLoadSize = 20,
    ),
    pagingSourceFactory = pagingSourceFactory
)
