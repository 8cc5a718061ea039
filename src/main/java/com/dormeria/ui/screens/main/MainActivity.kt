/*
 * Hosts the app's main screen. It inflates the layout with the navigation drawer, wires the
 * drawer's items, header and footer to navigation and analytics, and subscribes to several
 * activity-scoped view models whose events become snackbars, dialogs, navigation or drawer
 * changes. onCreate fixes the order: inflate the binding, set listeners, bind the view models,
 * inject dependencies, then observe drawer and lock state. MainViewModel supplies the Navigator
 * and the current fragment used by the provider interfaces and by back handling. Later lifecycle
 * callbacks forward to MainViewModel and refresh notifications, the session and pending updates.
 */
package com.dormeria.ui.screens.main

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import events.AnalyticsEvent
import app.update.AppUpdateDialogs
import app.update.AppVersionOutdatedViewModel
import app.update.AppVersionOutdatedViewModelFactory
import com.dormeria.ui.screens.main.NotificationBanner
import branding.R as BrandingR
import com.bumptech.glide.Glide
import commands.CommandHandler
import commands.CommandViewModel
import commands.CommandViewModelFactory
import ride.globalnotifications.NoticeHelpers
import ride.globalnotifications.GlobalNotificationStore as NotificationsViewModel
import ride.globalnotifications.ProductSelectionButton
import ride.globalnotifications.LoginScreenViewModel as SupportViewModel
import ride.globalnotifications.TimeOffsetMonitor as TimeSyncViewModel
import app.config.AppConfig
import databinding.ActivityMainBinding
import di.AppComponent
import dialogs.DialogBuilder
import drawer.DrawerRepository
import drawerlifecycle.registerLifecycleLogger
import flows.TermsDestination
import flows.UnauthorizedDestination
import flows.UpdateHandler
import lanvelix.ServiceLocator
import base.BackPressHandler
import fragments.DrawerLockState
import fragments.applyLabel
import graph.NavigationComponent
import hooks.HooksComponent
import insets.EdgeToEdgeHelper
import insets.InsetsFitter
import insets.InsetsRule
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mainflow.MainViewModel
import menu.Criteria
import navigation.AccountDestination
import navigation.LegalDestination
import navigation.MessageCenterDestination
import navigation.MyTicketsDestination
import navigation.NavigationGraph
import navigation.PaymentDestination
import navigation.PromosDestination
import navigation.ReferralsDestination
import navigation.RidesDestination
import navigation.SupportDestination
import observers.observe
import observers.observeLatest
import optional.getOrNull
import resources.R
import restart.AppRestarter
import routing.NavigationGraphProvider
import app.navigator.Navigator
import app.navigator.NavigatorProvider
import screens.ScreenType
import screens.ScreenTypeAware
import session.SessionComponent
import snackbar.SnackbarAnchorProvider
import snackbar.ViewUtils
import strings.R as StringsR
import text.resolveText
import theme.AppTheme
import themes.ThemeProperty
import lanvelix.LanveLixViewModel
import lanvelix.LanveLixViewModelFactory
import analytics.AnalyticsFacade
import app.lock.control.LockControllerProvider
import app.lock.control.Lockable
import views.ExtendedBrowserLauncher
import views.setVisible

/**
 * Acts as snackbar anchor, navigator source and navigation graph source for code that reaches the
 * activity through those provider interfaces.
 */
class MainActivity : AppCompatActivity(), SnackbarAnchorProvider, NavigatorProvider, NavigationGraphProvider {

    /**
     * Each view model below is created on first access, which happens in bindAll, and is held by
     * this activity's ViewModelProvider, so the same instance is returned after a configuration
     * change.
     */
    private val notificationsViewModel by lazy {
        ViewModelProvider(this, AppComponent.get().viewModelFactory())[NotificationsViewModel::class.java]
    }
    private val termsViewModel by lazy {
        ViewModelProvider(this, LanveLixViewModelFactory)[LanveLixViewModel::class.java]
    }
    private val accountViewModel by lazy {
        ViewModelProvider(this, AppVersionOutdatedViewModelFactory)[AppVersionOutdatedViewModel::class.java]
    }
    private val mainScreenViewModel by lazy {
        ViewModelProvider(this, AppComponent.get().viewModelFactory())[DrawerViewModel::class.java]
    }
    private val supportViewModel by lazy {
        ViewModelProvider(this, AppComponent.get().viewModelFactory())[SupportViewModel::class.java]
    }
    private val dateSettingsViewModel by lazy {
        ViewModelProvider(this, AppComponent.get().viewModelFactory())[TimeSyncViewModel::class.java]
    }
    private val paymentErrorViewModel by lazy {
        ViewModelProvider(this, AppComponent.get().viewModelFactory())[PaymentErrorViewModel::class.java]
    }
    private val commandViewModel by lazy {
        ViewModelProvider(this, CommandViewModelFactory)[CommandViewModel::class.java]
    }

    /**
     * Injected by AppComponent.get().inject(this) in onCreate, after bindAll has run; until then
     * only callbacks that capture it may exist, not direct reads.
     */
    @Inject
    lateinit var drawerRepository: DrawerRepository

    @Inject
    lateinit var appComponent: AppConfig

    /**
     * Resolved once when the activity object is constructed and returned unchanged by
     * getNavigationGraph.
     */
    private val navigationGraph: NavigationGraph = NavigationComponent.get().navigation().graph()
    private val updateHandler: UpdateHandler = UpdateHandler.Default
    /**
     * Built directly rather than through ViewModelProvider, so each activity instance gets its own
     * MainViewModel; it backs getNavigator, isCurrentScreen and back handling.
     */
    private val userFlowViewModel by lazy { MainViewModel(this) }
    private val sessionRefresher = SessionComponent.get().sessionRefresher()
    private val lifecycleHookObserver = HooksComponent.get().lifecycleHookObserver()

    lateinit var binding: ActivityMainBinding

    /**
     * For each emitted notification a new ComposeView is wrapped in a snackbar and filled with a
     * themed banner; the close button and the optional action both dismiss that snackbar and
     * report the notification back to the view model.
     */
    private fun bindNotifications(viewModel: NotificationsViewModel) {
        observe(viewModel.state) { notification ->
            val action = NoticeHelpers.buildNoticeAction(notification, getNavigator(), this)
            val view = ComposeView(this)
            val snackbar = ViewUtils.snackbar(this, view)
            view.setContent {
                AppTheme {
                    NotificationBanner(
                        resolveText(notification.title),
                        resolveText(notification.message),
                        {
                            AnalyticsFacade.logEvent(AnalyticsEvent.NOTIFICATION_CLOSE)
                            snackbar.dismiss()
                            // Called on close as well as on action, so the view model hears about
                            // the notification whichever button the user taps.
                            viewModel.showNotification(notification)
                        },
                        action?.let {
                            {
                                AnalyticsFacade.logEvent(AnalyticsEvent.NOTIFICATION_ACTION)
                                snackbar.dismiss()
                                viewModel.showNotification(notification)
                                it()
                            }
                        },
                        NoticeHelpers.iconOf(notification),
                        NoticeHelpers.colorsOf(notification)
                    )
                }
            }
        }
    }

    /**
     * Each emission opens the terms screen, choosing the destination by whether the terms screen
     * is already showing.
     */
    private fun bindTerms(viewModel: LanveLixViewModel) {
        observe(viewModel.state) {
            termsScreenDestination().showTerms(supportFragmentManager)
        }
    }

    private fun bindAccount(viewModel: AppVersionOutdatedViewModel) {
        // Each emitted pair of dialog state and title/message model becomes an update dialog.
        observeLatest(viewModel.appUpdateDialogFlow) { (dialogState, titleMessageModel) ->
            AppUpdateDialogs.showUpdate(this, dialogState, titleMessageModel)
        }
    }

    /**
     * The environment label is read once, with no observer: it is shown only when environmentTitle
     * is present, and its text is set only in that case.
     */
    private fun bindUserFlow(viewModel: DrawerViewModel) {
        binding.navigationView.binding.environmentTextView.setVisible(viewModel.environmentTitle.isPresent)
        viewModel.environmentTitle.getOrNull()?.let {
            binding.navigationView.binding.environmentTextView.text = it
        }
        // Picks the dark or light variant of the profile image to match the current theme; an
        // empty value loads the placeholder drawable instead.
        observe(viewModel.profileImageResource) {
            val imageView = binding.navigationView.binding.profileImageView
            val requestManager = Glide.with(imageView)
            val request = it.getOrNull()?.let { image ->
                requestManager.load(if (NoticeHelpers.isDarkTheme(this)) image.dark else image.light)
            } ?: requestManager.load(R.drawable.placeholder)
            request.into(imageView)
        }
        val navDrawerHeader = binding.navigationView.binding.navDrawerHeader
        navDrawerHeader.navigationHeaderProductSelection.setContent {
            // The product selection button logs the click, starts an animated drawer close, then
            // asks the view model to open product selection.
            ProductSelectionButton(viewModel.products) {
                AnalyticsFacade.logEvent(AnalyticsEvent.CLICK_PRODUCT_SELECTION)
                drawerRepository.close(instantly = false)
                viewModel.openProductSelection()
            }
        }
        observe(viewModel.nameAndEmailAddress) { (name, email) ->
            navDrawerHeader.userNameTextView.text = name
            navDrawerHeader.userEmailTextView.text = email
        }
        observe(viewModel.profilePictureResource) {
            // The boolean from profilePictureResource sets the visibility of the product selection
            // header.
            navDrawerHeader.navigationHeaderProductSelection.setVisible(it)
        }
        observe(viewModel.id) {
            // The message center item is visible for any state except Hidden; the third argument
            // is true only for a Shown state whose isOpen is true, so Hidden gives (false, false)
            // and a closed Shown gives (true, false).
            binding.navigationView.setItemVisible(Criteria.MESSAGE_CENTER, it != DrawerViewState.Hidden, it is DrawerViewState.Shown && it.isOpen)
        }
        observe(viewModel.paymentVisible) {
            binding.navigationView.setItemVisible(Criteria.PAYMENT, it)
        }
        observe(viewModel.promosVisible) {
            binding.navigationView.setItemVisible(Criteria.PROMOS, it)
        }
        observe(viewModel.referralsVisible) {
            binding.navigationView.setItemVisible(Criteria.REFERRALS, it)
        }
        observe(viewModel.supportVisible) {
            binding.navigationView.setItemVisible(Criteria.SUPPORT, it)
        }
        observe(viewModel.ticketsVisible) {
            binding.navigationView.setItemVisible(Criteria.PUBLIC_TRANSPORT_MY_TICKETS, it)
        }
        observe(viewModel.imprintUrlFlow) {
            ExtendedBrowserLauncher.launch(this, it)
        }
    }

    /**
     * flowWithLifecycle, with its default STARTED state, stops collecting when the activity drops
     * below STARTED and resumes on restart, so commands are handled only while the activity is at
     * least started.
     */
    private fun bindCommands(viewModel: CommandViewModel) {
        lifecycleScope.launch {
            viewModel.commands.flowWithLifecycle(lifecycle).collectLatest {
                CommandHandler.handle(this@MainActivity, it)
            }
        }
    }

    private fun bindDateSettings(viewModel: TimeSyncViewModel) {
        observe(viewModel.warnings) {
            // Every warning builds a new dialog; the positive button opens the system date and
            // time settings, and the negative button only dismisses.
            DialogBuilder(this)
                .setTitle(R.string.date_settings_title)
                .setMessage(R.string.date_settings_message)
                .setPositiveButton(R.string.date_settings_action) { _, _ ->
                    startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                }
                .setNegativeButton(StringsR.string.cancel) { _, _ -> }
                .show()
        }
    }

    private fun bindSupport(viewModel: SupportViewModel) {
        // Login events open the unauthorized flow through the current navigator.
        observe(viewModel.loginEvents) {
            unauthorizedDestination().open(getNavigator())
        }
        observe(viewModel.backendLogoutEvents) {
            // Backend logout events show the message supplied by the unauthorized destination as a
            // snackbar without an action button.
            unauthorizedDestination().onMessage { message ->
                ViewUtils.messageSnackbar(this, message, duration = 0, action = null).show()
            }
        }
    }

    private fun bindPaymentError(viewModel: PaymentErrorViewModel) {
        // Confirming the payment error dialog navigates to the outstanding payments screen; no
        // other button is offered.
        observeLatest(viewModel.paymentErrorDialogVisible) {
            DialogBuilder(this)
                .setTitle(R.string.payment_error_title)
                .setMessage(R.string.payment_error_message)
                .setPositiveButton(StringsR.string.ok) { _, _ -> getNavigator().navigate(app.navigation.ShowOutstandingPayments) }
                .show()
        }
    }

    private fun setupListeners() {
        // Drawer item selection goes through routeDrawerItem, which also closes the drawer.
        binding.navigationView.setNavigationItemSelectedListener {
            routeDrawerItem(it)
        }
        binding.navigationView.binding.logoutButton.setOnClickListener {
            AnalyticsFacade.logEvent(AnalyticsEvent.CLICK_LOGOUT)
            showLogoutDialog()
        }
        binding.navigationView.binding.versionTextView.apply {
            // Shows the version string formatted with the app version from the branding resources.
            text = context.getString(StringsR.string.version, getString(BrandingR.string.app_version))
            setOnLongClickListener {
                // A long click flips the ServiceLocator flag stored for this context, shows a
                // toast with the new state and restarts the app; returning true consumes the long
                // click.
                val isFlyEnabled = !ServiceLocator.isFlyEnabled(context)
                ServiceLocator.setFlyEnabled(context, isFlyEnabled)
                Toast.makeText(context, "Acme Fly " + (if (isFlyEnabled) "enabled" else "disabled"), Toast.LENGTH_LONG).show()
                AppRestarter.restart(context)
                true
            }
        }
        binding.navigationView.binding.imprintTextView.setOnClickListener {
            AnalyticsFacade.logEvent(AnalyticsEvent.CLICK_PROFILE)
            // The profile is opened before the drawer starts its animated close.
            mainScreenViewModel.openProfile()
            drawerRepository.close(instantly = false)
        }
    }

    /**
     * Needs binding to be inflated, since bindUserFlow writes to drawer views at once; the order
     * matters only in that each binder registers its observers against the lifecycle in sequence.
     */
    private fun bindAll() {
        bindNotifications(notificationsViewModel)
        bindTerms(termsViewModel)
        bindAccount(accountViewModel)
        bindSupport(supportViewModel)
        bindUserFlow(mainScreenViewModel)
        bindDateSettings(dateSettingsViewModel)
        bindPaymentError(paymentErrorViewModel)
        bindCommands(commandViewModel)
    }

    /**
     * FromTermsScreen is chosen only when the current fragment lists TermsOfService among its
     * screen types.
     */
    private fun termsScreenDestination(): TermsDestination =
        if (isCurrentScreen(ScreenType.TermsOfService)) TermsDestination.FromTermsScreen else TermsDestination.FromOtherScreen

    /**
     * Chooses FromTermsScreen only when the current fragment lists the Unauthorized screen type.
     */
    private fun unauthorizedDestination(): UnauthorizedDestination =
        if (isCurrentScreen(ScreenType.Unauthorized)) UnauthorizedDestination.FromTermsScreen else UnauthorizedDestination.FromOtherScreen

    // Checks whether the fragment currently shown declares the given screen type
    private fun isCurrentScreen(type: ScreenType): Boolean {
        val screen = userFlowViewModel.currentFragment() as? ScreenTypeAware
        // A fragment that is null or not ScreenTypeAware counts as not matching.
        return screen?.screenTypes?.contains(type) ?: false
    }

    /**
     * Each known item logs its menu event and then navigates; ids without a branch do nothing
     * here, but the drawer still closes.
     */
    private fun routeDrawerItem(id: Criteria) {
        when (id) {
            Criteria.ACCOUNT -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_ACCOUNT)
                getNavigator().navigate(AccountDestination)
            }
            Criteria.MESSAGE_CENTER -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_MESSAGE_CENTER)
                getNavigator().navigate(MessageCenterDestination)
            }
            Criteria.BOOKED_RIDES -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_BOOKED_RIDES)
                // Booked rides open with false passed to IxviLin.
                getNavigator().navigate(RidesDestination.IxviLin(false))
            }
            Criteria.PAYMENT -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_PAYMENT)
                getNavigator().navigate(PaymentDestination)
            }
            Criteria.PROMOS -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_PROMOS)
                getNavigator().navigate(PromosDestination())
            }
            Criteria.REFERRALS -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_REFERRALS)
                getNavigator().navigate(ReferralsDestination)
            }
            Criteria.LEGAL -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_LEGAL)
                getNavigator().navigate(LegalDestination)
            }
            Criteria.SUPPORT -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_SUPPORT)
                getNavigator().navigate(SupportDestination)
            }
            Criteria.PUBLIC_TRANSPORT_MY_TICKETS -> {
                AnalyticsFacade.logEvent(AnalyticsEvent.MENU_MY_TICKETS)
                getNavigator().navigate(MyTicketsDestination)
            }
            else -> {}
        }
        // Runs for every id, including the else branch, so any selection starts an animated drawer
        // close.
        drawerRepository.close(instantly = false)
    }

    /**
     * Null and open states unlock the drawer, and any other state locks it; for example, a state
     * with isOpen false locks it, and a null state unlocks it.
     */
    fun updateDrawerLockMode(state: DrawerLockState?) {
        if (state == null) {
            drawerRepository.unlock()
        } else if (state.isOpen) {
            drawerRepository.unlock()
        } else {
            drawerRepository.lock()
        }
    }

    override fun getAnchorView(): View = binding.rootCoordinatorLayout

    override fun getNavigator(): Navigator = userFlowViewModel.navigator()

    override fun getNavigationGraph(): NavigationGraph = navigationGraph

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 509 are forwarded to the update handler; other codes reach
        // the superclass alone.
        if (requestCode == 509) {
            updateHandler.handleResult()
        }
    }

    override fun onBackPressed() {
        // An open drawer absorbs the back press first, then a current state that implements
        // BackPressHandler may absorb it, and only if neither does the default back behavior runs.
        if (drawerRepository.close()) return
        val state = userFlowViewModel.fetchState()
        if (state is BackPressHandler && state.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MainViewModel is notified before the layout is inflated or anything is bound.
        userFlowViewModel.onCreate()
        NoticeHelpers.prepare(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Edge-to-edge insets are set up right after setContentView, so binding.navigationView
        // exists for the insets fitter.
        setupStatusBar()
        // Records the theme in effect at creation as an analytics user property.
        if (NoticeHelpers.isDarkTheme(this)) {
            AnalyticsFacade.setUserProperty(ThemeProperty.DARK)
        } else {
            AnalyticsFacade.setUserProperty(ThemeProperty.LIGHT)
        }
        setupListeners()
        bindAll()
        // drawerRepository is filled here; the lifecycle logger and the drawer state observer
        // below read it directly, so they must follow this call.
        AppComponent.get().inject(this)
        lifecycle.registerLifecycleLogger(binding.drawerLayout, drawerRepository)
        // Every drawer state emission is passed on as an analytics event.
        observe(drawerRepository.state) {
            AnalyticsFacade.logEvent(it)
        }
        // The menu buttons signal the app's drawer lock: its opening opens the drawer, a locked
        // lock keeps it shut.
        observe(LockControllerProvider.instance.getLockController().state) {
            // The drawer lock mode follows every lock state; in addition an Open state opens the
            // drawer.
            updateDrawerLockMode(DrawerLockState.of(it))
            if (it == Lockable.LockState.Open) drawerRepository.open()
        }
        // Runs after all bindings and observers are in place.
        mainScreenViewModel.onActivityCreated()
        applyLabels()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent goes to MainViewModel before it replaces the activity's intent, so during
        // that call getIntent still returns the previous one.
        userFlowViewModel.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Runs after resume has completed, so pending update work sees a fully resumed activity.
        updateHandler.checkPending(this)
    }

    override fun onResume() {
        super.onResume()
        // Notifications are fetched again on every resume, not only at creation.
        notificationsViewModel.fetchNotifications()
        lifecycleHookObserver.onResume()
    }

    override fun onStart() {
        super.onStart()
        userFlowViewModel.onStart()
        // Triggers a session refresh on every start, after MainViewModel has handled onStart.
        sessionRefresher.refresh()
    }

    override fun onStop() {
        // MainViewModel is notified before the platform stop work in super.onStop runs.
        userFlowViewModel.onStop()
        super.onStop()
    }

    private fun applyLabels() {
        binding.navigationView.binding.imprintTextView.applyLabel(StringsR.string.imprint)
        binding.navigationView.binding.logoutButton.applyLabel(StringsR.string.logout)
    }

    private fun setupStatusBar() {
        EdgeToEdgeHelper.enable(this)
        with(InsetsFitter(window)) {
            // Only the navigation view is fitted, and only with bottom inset padding, once
            // edge-to-edge is on.
            fit(binding.navigationView) { InsetsRule.Padding.of(InsetsRule.Bottom) }
            apply()
        }
    }

    /**
     * Confirming logs the confirmation and asks the drawer view model to log out; cancelling only
     * logs and dismisses.
     */
    private fun showLogoutDialog() {
        DialogBuilder(this)
            .setTitle(R.string.logout_title)
            .setMessage(R.string.logout_message)
            .setPositiveButton(R.string.logout_title) { _, _ ->
                AnalyticsFacade.logEvent(AnalyticsEvent.LOGOUT_CONFIRM)
                mainScreenViewModel.logout()
            }
            .setNegativeButton(StringsR.string.cancel) { _, _ ->
                AnalyticsFacade.logEvent(AnalyticsEvent.LOGOUT_CANCEL)
            }
            .show()
    }

}
