/*
 * Turns a flow of lists into a flow of Int by wrapping the caller's collector in
 * SpecialMap1Collector.
 */
package ru.ixvaza.profile.profile

import xu.Flow
import xu.FlowCollector

public class SpecialMap1Flow(
  private val flow: Flow<List<*>>
) : Flow<Int> {
  public override suspend fun collect(collector: FlowCollector<Int>) {
    flow.collect(SpecialMap1Collector(collector))
  }
}
