/*
 * Each switch's state combines the shared profile stream with a relay of local state. Tracking
 * uses a boolean progress relay; newsletter and receipts use a SavedSwitch whose value, once a
 * save succeeds, takes precedence over the profile's. Tracking changes go through the
 * LoginListener's RxJava call. Newsletter and receipt changes run AppComponent's suspend actions
 * in viewModelScope and report failure on errors. The visibility streams depend on a signed-in
 * profile, and an empty profile triggers the close event.
 */
package user.privacy.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.marketing.AppComponent
import app.tracking.FetchResult
import app.tracking.LoadResult
import app.tracking.LoginListener
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import events.TrackingOffEvent
import events.TrackingOnEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import marketingadapter.MarketingChannel
import model.PrivacyDialogData
import model.PrivacyDialogData.DialogButton
import model.PrivacyRequest
import model.SwitchState
import optional.toOptional
import passenger.api.ApiResult
import passenger.api.IokiService
import resources.StringResources
import result.Result
import text.ErrorMessage
import java.util.Optional

/**
 * The privacy settings of the signed-in user: tracking consent (through [tracker]), the marketing
 * channels (through [marketing]), the privacy policy link and the ride updates' notification settings
 * (through [iokiService]). A switch shows its progress while its
 * change is saved; a failed tracking change offers a retry in a dialog.
 */
class UserPrivacyViewModel(
    private val tracker: LoginListener,
    userProfileRepository: UserProfileRepository,
    private val bootstrapRepository: BootstrapRepository,
    private val marketing: AppComponent,
    private val iokiService: IokiService,
) : ViewModel() {
    /**
     * Holds only the tracking subscriptions; the newsletter and receipt saves run in
     * viewModelScope instead.
     */
    private val disposables = CompositeDisposable()
    /**
     * replay(1).refCount() shares one upstream subscription among all the streams below, and a new
     * subscriber gets the latest profile at once. When every subscriber has left, the upstream is
     * dropped, and the next subscriber starts it again.
     */
    private val profiles = userProfileRepository.observeUserProfile().replay(1).refCount()
    /**
     * True from a tracking request until its result. The default of false lets combineLatest emit
     * before any change is made.
     */
    private val trackingProgress = BehaviorRelay.createDefault(false)
    /**
     * Starts with checked null, so the profile's value shows until a save here succeeds.
     */
    private val newsletter = BehaviorRelay.createDefault(SavedSwitch())
    private val receipts = BehaviorRelay.createDefault(SavedSwitch())
    /**
     * PublishRelay passes dialogs to current subscribers only, so one raised while nobody is
     * subscribed is lost; errors below work the same way.
     */
    private val dialogs = PublishRelay.create<PrivacyDialogData>()
    private val errors = PublishRelay.create<ErrorMessage>()

    /** A switch's value as last saved here (null: as the profile says) and its progress. */
    private data class SavedSwitch(val checked: Boolean? = null, val progress: Boolean = false)

    /**
     * Any result other than FetchResult.Success maps to null before toOptional, as does a success
     * without a URL.
     */
    fun privacyPolicyUrl(): Observable<Optional<String>> = tracker.fetchClientInfo()
        .map { (it as? FetchResult.Success)?.privacyPolicyUrl.toOptional() }
        .toObservable()

    /** Shown while the provider has tracking on and a user is signed in. */
    fun trackingSwitchState(): Observable<Optional<SwitchState>> = Observable.combineLatest(
        rxSingle { bootstrapRepository.getBootstrapResponse()?.provider?.features?.trackingEnabled == true }.toObservable(),
        profiles,
        trackingProgress,
    ) { featureOn, profile, progress ->
        profile.filter { featureOn }.map { SwitchState(it.trackingConsent == true, progress) }
    }

    /**
     * For example, marketingApproved is false and the user turns the switch on: after a successful
     * save, SavedSwitch(true) shows it checked even before the profile changes. A null
     * marketingApproved reads as off.
     */
    fun newsletterSwitchState(): Observable<Optional<SwitchState>> =
        Observable.combineLatest(profiles, newsletter) { profile, saved ->
            profile.map { SwitchState(saved.checked ?: (it.marketingApproved == true), saved.progress) }
        }

    /** The message center's channel, where the provider offers one. */
    fun receiptsSwitchState(): Observable<Optional<SwitchState>> =
        Observable.combineLatest(profiles, receipts) { profile, saved ->
            profile.filter { marketing.marketingToolRequest.hasMessageCenter() }.map {
                // Falls back in the same way as the newsletter switch, but the default comes from
                // the marketing channel listener, read again each time the profile or the relay
                // emits.
                SwitchState(saved.checked ?: marketing.marketingChannelListener.isEnabled(MarketingChannel.MESSAGE_CENTER), saved.progress)
            }
        }

    /**
     * Follows sign-in only; receiptsSwitchState checks whether the message center exists.
     */
    fun receiptsVisible(): Observable<Boolean> = profiles.map { it.isPresent }

    /**
     * Read once per call with Observable.just, so a later change is not followed.
     */
    fun marketingVisible(): Observable<Boolean> = Observable.just(marketing.marketingToolRequest.hasMessageCenter())

    /** Shown while the server has notification settings (ride updates) for the signed-in user. */
    fun rideUpdatesVisible(): Observable<Boolean> = profiles.switchMapSingle { profile ->
        if (!profile.isPresent) Single.just(false)
        else rxSingle { (iokiService.getNotificationSettings() as? ApiResult.Success)?.value.orEmpty().isNotEmpty() }
    }

    /** The screen closes once nobody is signed in. */
    fun navigateUpEvents(): Observable<Unit> = profiles.filter { !it.isPresent }.map { }

    fun dialogData(): Observable<PrivacyDialogData> = dialogs

    fun errors(): Observable<ErrorMessage> = errors

    /**
     * A new call doesn't cancel earlier requests; each result sets progress back to false.
     */
    fun setTrackingEnabled(enabled: Boolean) {
        trackingProgress.accept(true)
        disposables.add(tracker.patchTrackingData(enabled).subscribe { result ->
            trackingProgress.accept(false)
            // Only LoadResult.Error opens the dialog. Tracking has no local override, so the
            // switch keeps showing the profile's consent.
            if (result == LoadResult.Error) dialogs.accept(trackingFailedDialog(enabled))
        })
    }

    fun setNewsletterEnabled(enabled: Boolean) =
        save(newsletter, enabled) { marketing.setMarketingPushAction.execute(it) }

    fun setReceiptsEnabled(enabled: Boolean) =
        save(receipts, enabled) { marketing.marketingStatus.execute(it) }

    /**
     * The dialog's only request type is tracking, so a retry repeats setTrackingEnabled with the
     * same value.
     */
    fun onDialogAction(request: PrivacyRequest) = when (request) {
        is PrivacyRequest.Tracking -> setTrackingEnabled(request.enabled)
    }

    /**
     * Sets progress before launching, so the switch shows progress before the action starts. A
     * success stores enabled, with progress false.
     */
    private fun save(switch: BehaviorRelay<SavedSwitch>, enabled: Boolean, action: suspend (Boolean) -> Result<Unit, ErrorMessage>) {
        // The !! holds because each switch relay is created with a default value.
        switch.accept(switch.value!!.copy(progress = true))
        viewModelScope.launch {
            when (val result = action(enabled)) {
                is Result.Success -> switch.accept(SavedSwitch(enabled))
                is Result.Failure -> {
                    // Keeps the last saved value and only resets progress. For example: saved
                    // null, profile on, the user turns it off, and the save fails, so the switch
                    // shows on again.
                    switch.accept(switch.value!!.copy(progress = false))
                    errors.accept(result.error)
                }
            }
        }
    }

    /**
     * Title and message use the same string. The retry button carries
     * PrivacyRequest.Tracking(enabled), which onDialogAction routes back; cancel carries no
     * request.
     */
    private fun trackingFailedDialog(enabled: Boolean) = PrivacyDialogData(
        title = ErrorMessage.fromResource(StringResources.TRACKING_UPDATE_FAILED),
        message = ErrorMessage.fromResource(StringResources.TRACKING_UPDATE_FAILED),
        positiveButton = DialogButton(
            ErrorMessage.fromResource(StringResources.retry),
            if (enabled) TrackingOnEvent else TrackingOffEvent,
            PrivacyRequest.Tracking(enabled),
        ),
        negativeButton = DialogButton(ErrorMessage.fromResource(StringResources.cancel), TrackingOffEvent, null),
    )

    /**
     * Disposes the tracking subscriptions; viewModelScope is cancelled by the ViewModel itself.
     */
    override fun onCleared() = disposables.clear()
}
