/*
 * Turns a flow of lists into a flow of list sizes, collecting through SpecialMap2Collector.
 */
package ru.ixvaza.profile.profile

import xu.Flow
import xu.FlowCollector

public class SpecialMap2Flow(
  private val flow: Flow<List<*>>
) : Flow<Int> {
  public override suspend fun collect(collector: FlowCollector<Int>) {
    flow.collect(SpecialMap2Collector(collector))
  }
}
