package com.dormeria

import android.app.Application
import app.config.AppConfig
import app.config.BuildEnvironment
import app.config.ConfigProvider
import app.config.ConfigSource
import app.config.Store
import app.lock.control.LockController
import app.lock.control.LockControllerProvider
import app.lock.control.Lockable
import app.update.AppVersionStatus
import commands.CommandBus
import di.AppComponent
import di.ViewModelFactory
import drawer.DrawerRepository
import graph.NavigationComponent
import hooks.HooksComponent
import hooks.LifecycleHookObserver
import lanvelix.LanveLixProvider
import lanvelix.LanveLixSubject
import lanvelix.ServiceLocator
import navigation.NavigationGraph
import notification.NotificationManager
import notification.NotificationSender
import notification.NotificationStoreHolder
import ride.globalnotifications.LoginScreenTriggerImpl
import ride.globalnotifications.LoginScreenViewModel
import session.SessionComponent
import session.SessionRefresher
import java.util.Locale

/**
 * Builds the object graph and sets every holder the screens read, before the first activity is
 * created.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()

        // One subject: the API's terms error handler signals it, the terms view model observes it.
        val lanveLixSubject = LanveLixSubject()
        ServiceLocator.instance = object : ServiceLocator {
            override val lanveLixProvider: LanveLixProvider = lanveLixSubject
        }

        val notificationManager = NotificationManager()
        NotificationStoreHolder.instance = object : NotificationStoreHolder {
            override val repository: NotificationSender = notificationManager
        }

        // One controller for the drawer lock of the whole app.
        val lockController = LockController()
        LockControllerProvider.instance = object : LockControllerProvider {
            override fun getLockController(): Lockable = lockController
        }

        val appConfig: AppConfig = ConfigProvider(configSource())
        AppConfig.instance = appConfig

        CommandBus.instance = CommandBus()
        AppVersionStatus.instance = AppVersionStatus()

        NavigationComponent.instance = NavigationComponent(NavigationGraph.builder().build())
        SessionComponent.instance = SessionComponent(SessionRefresher(emptyList()))
        HooksComponent.instance = HooksComponent(LifecycleHookObserver(emptyList()))

        val loginScreenTrigger = LoginScreenTriggerImpl()
        val viewModelFactory = ViewModelFactory(
            mapOf(
                LoginScreenViewModel::class.java to { LoginScreenViewModel(loginScreenTrigger) },
            )
        )
        AppComponent.instance = AppComponent(
            viewModelFactory,
            mapOf(
                DrawerRepository::class.java to DrawerRepository(),
                AppConfig::class.java to appConfig,
            )
        )
    }

    /** This build ships no stage keys; the locale is the device's. */
    private fun configSource(): ConfigSource = object : ConfigSource {
        override val store: Store = Store.DIRECT
        override val environment: BuildEnvironment = object : BuildEnvironment {
            override val locale: Locale get() = Locale.getDefault()
            override val demo = BuildEnvironment.Demo("", "", "")
            override val staging = BuildEnvironment.Staging("", "", "")
            override val production = BuildEnvironment.Production("", "", "")
        }
        override val features: Set<*> = emptySet<Any>()
    }
}
