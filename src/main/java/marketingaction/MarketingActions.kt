package marketingaction

import app.marketing.MarketingService
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import inbox.InboxMessageStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.rx3.await
import marketing.CreditCardState
import marketing.MarketingMessage
import marketingadapter.MarketingAdapter
import marketingadapter.MarketingChannel
import passenger.api.ApiResult
import passenger.api.ApiService
import passenger.api.errorMessage
import resources.StringResources
import profileedit.EditUserProfileAction
import result.Result
import text.ErrorMessage

/** The inbox stream of the marketing tool, as the message center reads it. */
typealias InboxMarketingMessagesStreamAction = CreditCardState

/** Turns the marketing message center on or off for the user: their consent, then the tool. */
typealias SetMarketingMessageCenterAction = marketing.LoginListener

/** Starts the marketing tool. */
fun interface StartMarketingToolAction {
    fun execute()
}

/** Whether the user allows marketing push messages. */
fun interface UserEnabledPushMarketingAction {
    suspend fun execute(): Boolean
}

/** Whether the user allows the marketing message center. */
fun interface UserEnabledMessageCenterMarketingAction {
    suspend fun execute(): Boolean
}

/** Initialises the marketing tool for the logged-in user with the channels they allow. */
fun interface InitializeMarketingAction {
    suspend fun execute()
}

/** Resets the marketing tool when the user logs out. */
fun interface DeInitializeMarketingAction {
    fun execute()
}

/** Whether the app has the message center. */
fun interface MarketingStatus {
    fun hasMessageCenter(): Boolean
}

/** Turns one channel of the marketing tool on or off. */
fun interface MarketingToolRequest {
    fun execute(channel: MarketingChannel, enabled: Boolean)
}

/** The channels the marketing tool has on. */
fun interface MarketingChannelsAction {
    fun execute(): Flow<Set<MarketingChannel>>
}

/** Whether one channel of the marketing tool is on. */
fun interface StateMapper {
    fun isEnabled(channel: MarketingChannel): Boolean
}

/** Turns marketing push messages on or off for the user: their consent, then the tool. */
fun interface SetMarketingPushAction {
    suspend fun execute(enabled: Boolean): Result<Unit, ErrorMessage>
}

/** Sets both marketing channels of the user. */
fun interface SetMarketingChannelsAction {
    suspend fun execute(push: Boolean, messageCenter: Boolean): Result<Unit, ErrorMessage>
}

/** Whether marketing runs for the user, and with the message center. */
data class MarketingConfiguration(val isEnabled: Boolean, val hasMessageCenter: Boolean)

fun interface GetMarketingConfigurationAction {
    suspend fun execute(): MarketingConfiguration
}

/** The marketing channels the user allows, as the server has their consent. */
fun interface MarketingChannelsFetchAction {
    suspend fun execute(): Result<Set<MarketingChannel>, ErrorMessage>
}

class StartMarketingToolActionImpl(private val adapter: MarketingAdapter) : StartMarketingToolAction {
    override fun execute() = adapter.start()
}

private suspend fun UserProfileRepository.marketingApproved(): Boolean =
    userProfile().firstOrError().await().map { it.marketingApproved == true }.orElse(false)

class UserEnabledPushMarketingActionImpl(private val userProfileRepository: UserProfileRepository) :
    UserEnabledPushMarketingAction {
    override suspend fun execute() = userProfileRepository.marketingApproved()
}

class UserEnabledMessageCenterMarketingActionImpl(private val userProfileRepository: UserProfileRepository) :
    UserEnabledMessageCenterMarketingAction {
    override suspend fun execute() = userProfileRepository.marketingApproved()
}

class InitializeMarketingActionImpl(
    private val adapter: MarketingAdapter,
    private val userEnabledPush: UserEnabledPushMarketingAction,
    private val userEnabledMessageCenter: UserEnabledMessageCenterMarketingAction,
) : InitializeMarketingAction {
    override suspend fun execute() {
        val channels = buildSet {
            if (userEnabledPush.execute()) add(MarketingChannel.PUSH)
            if (userEnabledMessageCenter.execute()) add(MarketingChannel.MESSAGE_CENTER)
        }
        adapter.initialize(channels)
    }
}

class DeInitializeMarketingActionImpl(private val adapter: MarketingAdapter) : DeInitializeMarketingAction {
    override fun execute() = adapter.deInitialize()
}

class MarketingStatusImpl(private val hasMessageCenter: Boolean) : MarketingStatus {
    override fun hasMessageCenter() = hasMessageCenter
}

class MarketingToolRequestImpl(private val adapter: MarketingAdapter) : MarketingToolRequest {
    override fun execute(channel: MarketingChannel, enabled: Boolean) = adapter.setChannelEnabled(channel, enabled)
}

class MarketingChannelsActionImpl(private val adapter: MarketingAdapter) : MarketingChannelsAction {
    override fun execute(): Flow<Set<MarketingChannel>> = adapter.channels
}

class StateMapperImpl(private val adapter: MarketingAdapter) : StateMapper {
    override fun isEnabled(channel: MarketingChannel) = channel in adapter.channels.value
}

/** Stores the consent first; the tool's channel follows only when that worked. */
private suspend fun setChannel(
    adapter: MarketingAdapter,
    editUserProfileAction: EditUserProfileAction,
    channel: MarketingChannel,
    enabled: Boolean,
): Result<Unit, ErrorMessage> = editUserProfileAction.execute(enabled).also {
    if (it is Result.Success) adapter.setChannelEnabled(channel, enabled)
}

class SetMarketingMessageCenterActionImpl(
    private val adapter: MarketingAdapter,
    private val editUserProfileAction: EditUserProfileAction,
) : SetMarketingMessageCenterAction {
    override suspend fun execute(enabled: Boolean) =
        setChannel(adapter, editUserProfileAction, MarketingChannel.MESSAGE_CENTER, enabled)
}

class SetMarketingPushActionImpl(
    private val adapter: MarketingAdapter,
    private val editUserProfileAction: EditUserProfileAction,
) : SetMarketingPushAction {
    override suspend fun execute(enabled: Boolean) =
        setChannel(adapter, editUserProfileAction, MarketingChannel.PUSH, enabled)
}

class SetMarketingChannelsActionImpl(
    private val setMarketingMessageCenterAction: SetMarketingMessageCenterAction,
    private val setMarketingPushAction: SetMarketingPushAction,
) : SetMarketingChannelsAction {
    override suspend fun execute(push: Boolean, messageCenter: Boolean): Result<Unit, ErrorMessage> =
        when (val result = setMarketingMessageCenterAction.execute(messageCenter)) {
            is Result.Failure -> result
            is Result.Success -> setMarketingPushAction.execute(push)
        }
}

/**
 * Marketing runs once the provider's bootstrap loads and the user has decided; a user who approved
 * before the channels existed ([setMarketingChannelsForMigratedUser]) gets both channels set.
 */
class GetMarketingConfigurationActionImpl(
    private val bootstrapRepository: BootstrapRepository,
    private val userProfileRepository: UserProfileRepository,
    private val hasMessageCenter: Boolean,
    private val setMarketingChannelsForMigratedUser: SetMarketingChannelsAction,
) : GetMarketingConfigurationAction {
    override suspend fun execute(): MarketingConfiguration {
        val approved = userProfileRepository.userProfile().firstOrError().await()
            .map { it.marketingApproved }.orElse(null)
        val loaded = bootstrapRepository.getBootstrapResponse() != null
        if (loaded && approved == true) setMarketingChannelsForMigratedUser.execute(true, true)
        return MarketingConfiguration(loaded && approved == true, hasMessageCenter)
    }
}

class MarketingChannelsFetchActionImpl(
    private val iokiService: ApiService,
    private val marketingManager: MarketingService,
) : MarketingChannelsFetchAction {
    override suspend fun execute(): Result<Set<MarketingChannel>, ErrorMessage> {
        marketingManager.start()
        return when (val user = iokiService.getAuthenticatedUser()) {
            is ApiResult.Success ->
                Result.Success(if (user.value.marketingApproved == true) MarketingChannel.entries.toSet() else emptySet())
            is ApiResult.Failure.Http -> Result.Failure(user.errorMessage() ?: ErrorMessage.fromResource(StringResources.genericError))
            is ApiResult.Failure.ApiInvalidCode -> Result.Failure(ErrorMessage.fromResource(StringResources.connectivityError))
            is ApiResult.Failure.ApiExpiredCode -> Result.Failure(ErrorMessage.fromResource(StringResources.genericError))
        }
    }
}

/** The inbox of the marketing tool, shown while the user allows the message center. */
class InboxMarketingMessagesStreamActionImpl(
    private val inboxMessageStream: InboxMessageStream,
    private val marketingManager: MarketingService,
) : InboxMarketingMessagesStreamAction {
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    override fun execute(): Flow<CreditCardState.Inbox> {
        marketingManager.start()
        return inboxMessageStream.adapter().flatMapLatest { adapter ->
            combine(adapter.channels, adapter.inbox) { channels, messages ->
                when {
                    MarketingChannel.MESSAGE_CENTER !in channels -> CreditCardState.Inbox.Disabled
                    messages.isEmpty() -> CreditCardState.Inbox.Enabled.Empty
                    else -> CreditCardState.Inbox.Enabled.Messages(
                        messages.map { MarketingMessage(it.id, it.title, it.body, it.date) }
                    )
                }
            }
        }
    }
}
