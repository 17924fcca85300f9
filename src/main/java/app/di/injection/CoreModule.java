/*
 * Wraps the given DependencySource in a new Dependency on every call, without caching.
 */
package app.di.injection;

import dependency.Dependency;
import source.DependencySource;

/**
 * Provides a Dependency from its DependencySource.
 */
public class CoreModule {
  public Dependency provideDependency(DependencySource source) {
    return new Dependency(source);
  }
}
