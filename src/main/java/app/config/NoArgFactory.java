/*
 * Hands Dagger BuildVariant objects that need no dependencies. create returns one shared factory
 * kept in a lazily initialized holder class. get still calls newInstance, so each call builds a
 * new BuildVariant.
 */
package app.config;

import dagger.internal.Factory;

/**
 * {@link BuildVariant} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class NoArgFactory implements Factory<BuildVariant> {

    /**
     * 返回 NoArgFactory 的单例。
     *
     * @return NoArgFactory 实例。
     */
    public static NoArgFactory create() {
        return SingletonHolder.instance;
    }

    public static BuildVariant newInstance() {
        return new BuildVariant();
    }

    @Override
    public BuildVariant get() {
        return newInstance();
    }

    private static final class SingletonHolder {
        private static final NoArgFactory instance = new NoArgFactory();
    }
}
