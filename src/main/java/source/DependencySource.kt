package source

/** Where CoreModule takes a [dependency.Dependency] from. */
interface DependencySource
