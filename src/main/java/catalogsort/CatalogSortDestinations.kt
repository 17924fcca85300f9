package catalogsort

/**
 * The sort sheet's destinations. The sheet leaves only by going back (CatalogSortViewModel.onBackClicked),
 * so it has no route of its own.
 */
class CatalogSortDestinations
