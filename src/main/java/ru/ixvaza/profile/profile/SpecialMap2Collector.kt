/*
 * Emits each incoming list's size downstream, so an empty list emits 0.
 */
package ru.ixvaza.profile.profile

import xu.FlowCollector

public class SpecialMap2Collector(
  private val downstream: FlowCollector<Int>
) : FlowCollector<List<*>> {
  public override suspend fun emit(`value`: List<*>) {
    downstream.emit(value.size)
  }
}
