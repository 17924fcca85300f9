/*
 * Turns a DependencySource into a Dependency by calling CoreModule.provideDependency. get()
 * fetches the source from its provider each time, and the static method rejects a null result with
 * NullPointerException.
 */
package app.di.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dependency.Dependency;
import javax.inject.Provider;
import source.DependencySource;

public final class DependencyFactory implements Factory<Dependency> {
  private final CoreModule module;

  private final Provider<DependencySource> dependencyProvider;

  public DependencyFactory(CoreModule module, Provider<DependencySource> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public Dependency get() {
    return provideDependency(module, dependencyProvider.get());
  }

  public static Dependency provideDependency(CoreModule instance,
      DependencySource dependency) {
    return Preconditions.checkNotNullFromProvides(instance.provideDependency(dependency));
  }

  /**
   * create() is equivalent to the public constructor. Both only store the module and provider
   * without resolving anything.
   */
  public static DependencyFactory create(CoreModule module,
      Provider<DependencySource> dependencyProvider) {
    return new DependencyFactory(module, dependencyProvider);
  }
}
