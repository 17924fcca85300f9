package dependency

import source.DependencySource

/** A dependency that CoreModule provides from its [DependencySource]. */
class Dependency(val source: DependencySource)
