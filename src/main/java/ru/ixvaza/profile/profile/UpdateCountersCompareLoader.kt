/*
 * Returns the compare summary from model.compareRepository as a list of SoldProductCompare,
 * without using the coroutine scope.
 */
package ru.ixvaza.profile.profile

import da0.SoldProductCompare
import uu.CoroutineScope

public class UpdateCountersCompareLoader(
  private val model: ProfileViewModel
) : suspend CoroutineScope.() -> List<SoldProductCompare> {
  public override suspend fun invoke(scope: CoroutineScope): List<SoldProductCompare> =
      model.compareRepository.getCompareSummary()
}
