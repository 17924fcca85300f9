/*
 * Returns the favorites summary from model.favoritesRepository as a list of SoldProductFavorite,
 * without using the coroutine scope.
 */
package ru.ixvaza.profile.profile

import fa0.SoldProductFavorite
import uu.CoroutineScope

public class UpdateCountersFavoritesLoader(
  private val model: ProfileViewModel
) : suspend CoroutineScope.() -> List<SoldProductFavorite> {
  public override suspend fun invoke(scope: CoroutineScope): List<SoldProductFavorite> =
      model.favoritesRepository.getFavoritesSummary()
}
