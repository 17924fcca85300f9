package ru.ixvaza.app.data.model.catalog.listing.itemtypes

import app.core.result.DiffCallback

/**
 * Базовый интерфейс для всех блоков листинга.
 * @see CatalogListingTextBlock
 * @see CatalogListingProductBlock
 */
interface CatalogListingBlock : DiffCallback<CatalogListingBlock>
