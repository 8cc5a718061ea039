package user.privacy.settings

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsComponentHolder
import analytics.Tracker
import analytics.TrackingConfiguration
import analytics.TrackingStatus
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.core.Observable
import tracking.DefaultEventValidator
import app.di.provision.UserModule
import app.marketing.AppComponent
import app.marketing.MarketingGraph
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import app.userprofile.UserProfileSource
import app.userprofile.toProfile
import bootstrap.BootstrapRepository
import environment.Environment
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import storage.StorageModule
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PrivacySettingsFragmentTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    private fun IokiService.tracking() = runBlocking { (getAuthenticatedUser() as ApiResult.Success).value.analyticsTracking }

    @Test
    fun turningTrackingOnSavesTheConsent() {
        val service = SignedInPassenger(server).service
        val application = RuntimeEnvironment.getApplication()
        val profiles = object : UserProfileRepository, UserProfileSource {
            val subject = BehaviorSubject.createDefault(Optional.of(runBlocking { (service.getAuthenticatedUser() as ApiResult.Success).value.toProfile() }))
            override val userProfileObservable = subject
            override fun setUserProfile(userProfile: UserProfile) = subject.onNext(Optional.of(userProfile))
        }
        val bootstrap = BootstrapRepository(service)
        UserModule.instance = object : UserModule { override fun backendService() = service }
        core.CoreModule.instance = object : core.CoreModule { override fun context() = application }
        y9.MapModule.instance = y9.MapModule(bootstrap)
        AppComponent.instance = MarketingGraph(application, service, profiles, bootstrap, emptySet(), Environment.PRODUCTION)
        StorageModule.instance = object : StorageModule { override fun userProfileRepository() = profiles }
        val configuration = object : TrackingConfiguration { override fun observeStatus() = Observable.just(TrackingStatus.Inactive) }
        AnalyticsComponentHolder.instance = object : AnalyticsComponentHolder {
            override val trackingConfiguration = configuration
            override val tracker = Tracker(FirebaseAnalytics.getInstance(application), configuration, DefaultEventValidator())
        }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PrivacySettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val switch = fragment.binding.tracking.trackingSwitch
        val idle = { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        repeat(250) { if (!fragment.binding.tracking.root.isShown) idle() }
        assertTrue(!service.tracking() && !switch.isChecked())

        switch.toggle()
        repeat(250) { if (!service.tracking()) idle() }

        assertTrue(service.tracking())
        repeat(50) { idle() }
        assertTrue(switch.isChecked())
    }
}
