package app.di4;

/** Provides {@link RepositoryModule#provideProcess}'s value. */
public final class RepositoryModule_ProvideProcessFactory implements Af.e_2<String> {
    private final RepositoryModule module;

    public RepositoryModule_ProvideProcessFactory(RepositoryModule module) {
        this.module = module;
    }

    public static RepositoryModule_ProvideProcessFactory create(RepositoryModule module) {
        return new RepositoryModule_ProvideProcessFactory(module);
    }

    public static String provideProcess(RepositoryModule instance) {
        return instance.provideProcess();
    }

    @Override
    public String get() {
        return provideProcess(module);
    }
}
