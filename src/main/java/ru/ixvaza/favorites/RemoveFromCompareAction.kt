/*
 * A no-argument callback bound to one compare item that passes it to the view model's
 * addToCompareFromModel.
 */
package ru.ixvaza.favorites

import compare.CompareItem

class RemoveFromCompareAction(
  private val model: FavoritesViewModel,
  private val item: CompareItem,
) : () -> Unit {
  override fun invoke() {
    model.addToCompareFromModel(item)
  }
}
