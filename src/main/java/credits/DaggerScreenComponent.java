/*
 * Builds the credits screen's dependency graph. The Builder collects a MapModule and a
 * PaymentGraph, supplies a default CreditsModule and creates a ScreenComponentImpl. Each screen()
 * call constructs a fresh CreditsViewModel with a new Knot store, CreditsInteractor and
 * CreditsRepository, pulling collaborators from the host graph and the MapModule. Only the Relay
 * sits behind a DoubleCheck provider, so every screen() call from one component reuses a single
 * Relay instance.
 */
package credits;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import de.halfbit.knot3.Knot;
import app.bootstrap.BootstrapLoader;
import app.bootstrap.FormatMoneyAction;
import app.bootstrap.FormatPaymentMethodAction;
import app.bootstrap.GetAddPaymentMethodScreenAction;
import app.bootstrap.GetPaymentMethodTypesAction;
import app.bootstrap.PaymentCache;
import app.bootstrap.PaymentGraph;
import com.jakewharton.rxrelay3.Relay;
import p7.CreditsInteractor;
import p7.CreditsRepository;
import bootstrap.BootstrapRepository;
import y9.MapModule;

public abstract class DaggerScreenComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private CreditsModule module;
        private MapModule dependency;
        private PaymentGraph host;

        /**
         * Rejects null immediately, so a missing dependency surfaces at this call site rather than
         * in build().
         */
        public Builder setDependency(MapModule dependency) {
            this.dependency = Preconditions.checkNotNull(dependency);
            return this;
        }

        public Builder setHost(PaymentGraph host) {
            this.host = Preconditions.checkNotNull(host);
            return this;
        }

        /**
         * mapModule and paymentGraph are aliases that delegate to setDependency and setHost, so
         * both spellings carry the same null check.
         */
        public Builder mapModule(MapModule dependency) {
            return setDependency(dependency);
        }

        public Builder paymentGraph(PaymentGraph host) {
            return setHost(host);
        }

        /**
         * The Builder has no CreditsModule setter, so module is always null here and a new
         * CreditsModule is created. The MapModule and the PaymentGraph must both have been set,
         * otherwise checkBuilderRequirement throws.
         */
        public ScreenComponent build() {
            if (module == null) {
                this.module = new CreditsModule();
            }
            Preconditions.checkBuilderRequirement(dependency, MapModule.class);
            Preconditions.checkBuilderRequirement(host, PaymentGraph.class);
            return new ScreenComponentImpl(module, dependency, host);
        }

        private Builder() {
        }
    }

    private static final class ScreenComponentImpl implements ScreenComponent {
        private final ScreenComponentImpl self = this;

        private final PaymentGraph host;

        private final CreditsModule module;

        private final MapModule dependency;

        /**
         * Scoped provider for the shared Relay. It is assigned in initialize, which the
         * constructor calls after all other fields are set.
         */
        private Provider presenterProvider;

        private ScreenComponentImpl(CreditsModule cModule, MapModule depend, PaymentGraph cHost) {
            this.host = cHost;
            this.module = cModule;
            this.dependency = depend;
            initialize(cModule, depend, cHost);
        }

        /**
         * Creates a new repository on every call, wrapping the MapModule's BootstrapRepository. A
         * null from the dependency fails checkNotNullFromComponent.
         */
        private CreditsRepository creditsStore() {
            return new CreditsRepository((BootstrapRepository) Preconditions.checkNotNullFromComponent(dependency.getBootstrapRepository()));
        }

        /**
         * Builds a new interactor from a new repository and two host-provided actions. The host's
         * getPaymentFlowState serves as the BootstrapLoader and getPaymentTokenSource as the
         * GetPaymentMethodTypesAction.
         */
        private CreditsInteractor creditsLoader() {
            return new CreditsInteractor(creditsStore(), (BootstrapLoader) Preconditions.checkNotNullFromComponent(host.getPaymentFlowState()), (GetPaymentMethodTypesAction) Preconditions.checkNotNullFromComponent(host.getPaymentTokenSource()));
        }

        @SuppressWarnings("unchecked")
        private void initialize(final CreditsModule cModule, final MapModule depend, final PaymentGraph cHost) {
            // One instance shared by the presenter and the view model of this component
            this.presenterProvider = DoubleCheck.provider(DispatcherFactory.create(cModule));
        }

        /**
         * Creates a new Knot store on each call through the module. It receives the host's payment
         * cache, a fresh CreditsInteractor, the host's GetAddPaymentMethodScreenAction and the
         * component's single Relay.
         */
        private Knot creditsPresenter() {
            return PresenterProviderFactory.providePresenter(module, (PaymentCache) Preconditions.checkNotNullFromComponent(host.getPaymentCache()), creditsLoader(), (GetAddPaymentMethodScreenAction) Preconditions.checkNotNullFromComponent(host.getPaymentLocaleProvider()), (Relay) presenterProvider.get());
        }

        @Override
        public CreditsViewModel screen() {
            // Each call pairs a new view model with a new store from creditsPresenter. Both
            // receive the Relay held by this component, and any null host formatter fails
            // checkNotNullFromComponent.
            return new CreditsViewModel((FormatMoneyAction) Preconditions.checkNotNullFromComponent(host.getMoneyFormatter()), (FormatPaymentMethodAction) Preconditions.checkNotNullFromComponent(host.getPaymentMethodIconMapper()), creditsPresenter(), (Relay) presenterProvider.get());
        }
    }
}
