/*
 * Passes each received list downstream as its size, so a three-item list emits 3.
 */
package ru.ixvaza.profile.profile

import xu.FlowCollector

public class SpecialMap1Collector(
  private val downstream: FlowCollector<Int>
) : FlowCollector<List<*>> {
  public override suspend fun emit(`value`: List<*>) {
    downstream.emit(value.size)
  }
}
