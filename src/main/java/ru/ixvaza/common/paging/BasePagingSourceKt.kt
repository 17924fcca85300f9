/*
 * Builds Paging configs and Pagers with shared defaults: createConfig turns placeholders off, and
 * both pager functions wrap a config and a source factory into a Pager.
 */
package ru.ixvaza.common.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource

/**
 * Defaults follow pageSize: with 48, the initial load is 48 items and the prefetch distance is 24.
 */
internal fun createConfig(
    pageSize: Int = 48,
    initialLoadSize: Int = pageSize,
    prefetchDistance: Int = pageSize / 2,
) = PagingConfig(
    pageSize = pageSize,
    initialLoadSize = initialLoadSize,
    prefetchDistance = prefetchDistance,
    enablePlaceholders = false,
)

/**
 * Paging asks [pagingSourceFactory] for a fresh source after each invalidation.
 */
internal fun <T : Any> createPager(
    pagingConfig: PagingConfig = createConfig(),
    pagingSourceFactory: () -> PagingSource<Int, T>,
): Pager<Int, T> = Pager(
    config = pagingConfig,
    pagingSourceFactory = pagingSourceFactory,
)

internal fun createPagerFromFactory(
    pagingConfig: PagingConfig,
    pagingSourceFactory: () -> PagingSource<Int, Any>,
): Pager<Int, Any> = Pager(
    config = pagingConfig,
    pagingSourceFactory = pagingSourceFactory,
)
