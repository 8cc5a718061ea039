/*
 * Builds a PersonalDiscountsViewModel and hands it out as a StateViewModel, wiring it from module
 * objects. Callers get a Builder, pass all four modules through its setters, then call build.
 * Build checks each field and passes the modules to ComponentImpl. ComponentImpl keeps only the
 * user, payment and time modules. Each getStateViewModel call builds a new view model together
 * with a new discount repository and a new payment-method filter. The remaining dependencies are
 * read again from the session and time modules on every call.
 */
package app.di;

import inject.Preconditions;
import app.bootstrap.PaymentGraph;
import app.di.provision.UserModule;
import feature.discount.PaymentMethodsFilter;
import feature.discount.PersonalDiscountRepository;
import core.CoreModule;
import time.display.TimeEnvironment;

public abstract class AppComponent {

    /**
     * Each call returns a new, empty Builder, so separate builders share no module state.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private TimeEnvironment uiModule;

        private UserModule dataModule;

        private PaymentGraph sessionModule;

        private CoreModule appModule;

        private Builder() {
        }

        /**
         * Every setter must be called first, because build checks each of the four fields against
         * its module class before any construction happens.
         */
        public Component build() {
            Preconditions.checkBuilderRequirement(this.appModule, CoreModule.class);
            Preconditions.checkBuilderRequirement(this.dataModule, UserModule.class);
            Preconditions.checkBuilderRequirement(this.sessionModule, PaymentGraph.class);
            Preconditions.checkBuilderRequirement(this.uiModule, TimeEnvironment.class);
            // The constructor takes the modules in the order app, data, session, ui, which differs
            // from the order in which the fields are declared.
            return new AppComponent.ComponentImpl(this.appModule, this.dataModule, this.sessionModule, this.uiModule);
        }

        public Builder setUiModule(TimeEnvironment uiModule) {
            this.uiModule = Preconditions.checkNotNull(uiModule);
            return this;
        }

        public Builder setDataModule(UserModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder setSessionModule(PaymentGraph sessionModule) {
            this.sessionModule = Preconditions.checkNotNull(sessionModule);
            return this;
        }

        public Builder setAppModule(CoreModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

    /**
     * Holds the ui, data and session modules; the view model graph below reads only these three.
     */
    private static final class ComponentImpl implements Component {

        private final TimeEnvironment uiModule;

        private final UserModule dataModule;

        private final PaymentGraph sessionModule;

        private final ComponentImpl self = this;

        private ComponentImpl(CoreModule appModuleParam, UserModule dataModuleParam, PaymentGraph sessionModuleParam, TimeEnvironment uiModuleParam) {
            this.uiModule = uiModuleParam;
            this.dataModule = dataModuleParam;
            this.sessionModule = sessionModuleParam;
        }

        /**
         * Builds a new repository on every call from the data module's passenger service, which is
         * checked with checkNotNullFromComponent first.
         */
        private PersonalDiscountRepository createDelegate() {
            return new PersonalDiscountRepository(Preconditions.checkNotNullFromComponent(this.dataModule.getPassengerService()));
        }

        /**
         * Builds a new filter from the session module's payment token source and payment flow
         * state, and checks both.
         */
        private PaymentMethodsFilter createHelper() {
            return new PaymentMethodsFilter(Preconditions.checkNotNullFromComponent(this.sessionModule.getPaymentTokenSource()), Preconditions.checkNotNullFromComponent(this.sessionModule.getPaymentFlowState()));
        }

        /**
         * The arguments follow the view model constructor's order: repository, money formatter,
         * filter, icon mapper, locale provider, result store, time formatter, then time provider.
         * Each provision is checked with checkNotNullFromComponent.
         */
        private PersonalDiscountsViewModel createInjector() {
            return new PersonalDiscountsViewModel(createDelegate(), Preconditions.checkNotNullFromComponent(this.sessionModule.getMoneyFormatter()), createHelper(), Preconditions.checkNotNullFromComponent(this.sessionModule.getPaymentMethodIconMapper()), Preconditions.checkNotNullFromComponent(this.sessionModule.getPaymentLocaleProvider()), Preconditions.checkNotNullFromComponent(this.sessionModule.getPaymentResultStore()), Preconditions.checkNotNullFromComponent(this.uiModule.timeFormatter()), Preconditions.checkNotNullFromComponent(this.uiModule.timeProvider()));
        }

        /**
         * Nothing is cached here, so two calls return two separate view models, each with its own
         * repository and filter.
         */
        @Override
        public StateViewModel getStateViewModel() {
            return this.createInjector();
        }
    }
}
