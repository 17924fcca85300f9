package favoritesui

import androidx.paging.PagingData
import favoritesmodel.FavoritesCategory
import favoritesmodel.FavoritesItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** The favourites screen as FavoritesViewModel keeps it; entryName is the game button's animation URL, if shown here. */
data class FavoritesState(
    val hasPhoneNumber: Boolean = false,
    val isAuthorized: Boolean = false,
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val categories: List<FavoritesCategory> = emptyList(),
    val products: Flow<PagingData<FavoritesItem>> = emptyFlow(),
    val subscriptionOnly: Boolean = false,
    val previewLarge: Boolean = false,
    val entryName: String? = null,
)
