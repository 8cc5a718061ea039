package fcm.token

import android.app.Application
import android.content.Context
import app.di.provision.CreditCardChange
import app.di.provision.MainScreenKt
import app.di.provision.PersonalDiscountsState
import app.preferences.persistedValue
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import app.userprofile.toProfile
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiRequestTokenRequest
import com.dormeria.lib.api.models.ApiSignUpRequest
import com.google.android.gms.tasks.Tasks
import fcm.token.TokenStateRepository.TokenState
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.server.PassengerApiServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenStateModuleTest {
  private val server = PassengerApiServer().start()

  @After
  fun stop() = server.close()

  @Test
  fun newTokenIsRegisteredOnceTheProfileIsComplete() = runBlocking {
    System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
    val modules = PersonalDiscountsState()
    val moshi = modules.provideConfig()
    var session: String? = null
    val service = IokiService(
      CreditCardChange().provideRouteFinder(modules.provideClient(OkHttpClient(), MainScreenKt().provideString(), modules.provideTheme(moshi))),
      { session }, moshi)
    service.requestPhoneVerification(ApiPhoneVerificationRequest(PHONE))
    service.requestPhoneVerification(ApiPhoneVerificationRequest(PHONE, server.verificationCode(PHONE)))
    session = (service.requestApiToken(ApiRequestTokenRequest("+49", "1701234567")) as ApiResult.Success).value.token

    // As App wires it, with the Firebase task answering the device's token.
    val profiles = BehaviorSubject.createDefault(Optional.empty<UserProfile>())
    val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
    val store = TokenStateStore(PreferencesTokenPersistence(preferences.persistedValue("fcmTokenState")),
      BackendTokenRegistrar(service), FirebaseTokenProvider { Tasks.forResult("fcm-token-1") })
    val module = TokenStateModule()
    module.createRecoverer(object : UserProfileRepository {
      override val userProfileObservable = profiles
    }, store).start()
    module.createTokenListener(store).onNewToken("fcm-token-1")
    assertEquals(emptySet<String>(), server.deviceTokens(PHONE))

    // Signing up completes the profile: only then is the token sent.
    val user = (service.signUp(ApiSignUpRequest("Ada", "Lovelace", "ada@example.org", termsAccepted = true)) as ApiResult.Success).value
    profiles.onNext(Optional.of(user.toProfile()))
    store.state.filter { it == TokenState.Registered }.timeout(10, TimeUnit.SECONDS).blockingFirst()
    assertEquals(setOf("fcm-token-1"), server.deviceTokens(PHONE))
    assertEquals("registered", preferences.getString("fcmTokenState", null))
  }
}

private const val PHONE = "+491701234567"
