package user.privacy.settings

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.di.provision.UserModule
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import observers.observe
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import text.ErrorMessage
import types.NotificationChannel

/**
 * The ride updates of the privacy settings (`PrivacyDestinations.RideUpdatesDestination`): each of
 * the user's notification settings with a check box for every channel the provider offers for it.
 * A change goes to the server; the box follows what the server kept.
 */
internal class RideUpdatesFragment : Fragment(R.layout.fragment_ride_updates) {

  private val viewModel by lazy { ViewModelProvider(this, RideUpdatesViewModel.Factory)[RideUpdatesViewModel::class.java] }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val list = view.findViewById<LinearLayout>(R.id.notificationSettingsList)!!
    observe(viewModel.settings()) { settings ->
      list.removeAllViews()
      settings.forEach { setting ->
        list.addView(TextView(view.context).apply { text = setting.name })
        setting.available.forEach { channel ->
          list.addView(CheckBox(view.context).apply {
            text = getString(channel.label())
            isChecked = channel in setting.chosen
            setOnCheckedChangeListener { _, checked -> viewModel.setChannel(setting, channel, checked) }
          })
        }
      }
    }
    observe(viewModel.errors()) { message -> Snackbar.make(view, message.resolve(view.context), Snackbar.LENGTH_LONG).show() }
  }

  private fun NotificationChannel.label() = when (this) {
    NotificationChannel.PUSH -> R.string.notification_channel_push
    NotificationChannel.EMAIL -> R.string.notification_channel_email
    NotificationChannel.SMS -> R.string.notification_channel_sms
  }
}

/** The user's notification settings on the server, and the channels the provider offers for each. */
internal class RideUpdatesViewModel(private val iokiService: IokiService) : ViewModel() {

  /** A notification setting: the channels the provider offers for it and those the user chose. */
  data class Setting(val id: String, val name: String, val available: List<NotificationChannel>, val chosen: Set<NotificationChannel>)

  // Each list is shown, an equal one too: a refused change shows the boxes as they were again.
  private val settings = MutableSharedFlow<List<Setting>>(replay = 1)
  private val errors = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 1)

  // The channels last sent for a setting whose answer is still awaited, by setting id.
  private val pending = mutableMapOf<String, Set<NotificationChannel>>()

  init {
    viewModelScope.launch {
      val chosen = iokiService.getNotificationSettings()
      val available = iokiService.getAvailableNotificationSettings()
      if (chosen is ApiResult.Success && available is ApiResult.Success) {
        settings.emit(chosen.value.map { setting ->
          val offered = available.value.firstOrNull { it.type == setting.type }?.channels ?: setting.channels
          Setting(setting.id, setting.name, offered, setting.channels.toSet())
        })
      } else {
        errors.emit(failure(chosen as? ApiResult.Failure ?: available as ApiResult.Failure))
      }
    }
  }

  fun settings(): Flow<List<Setting>> = settings

  /** Told once: why a change or the settings couldn't be loaded. */
  fun errors(): Flow<ErrorMessage> = errors

  fun setChannel(setting: Setting, channel: NotificationChannel, on: Boolean) {
    val chosen = (pending[setting.id] ?: setting.chosen).let { if (on) it + channel else it - channel }
    pending[setting.id] = chosen
    viewModelScope.launch {
      val result = iokiService.updateNotificationSettings(setting.id, setting.available.filter { it in chosen })
      if (pending[setting.id] == chosen) pending.remove(setting.id)
      when (result) {
        is ApiResult.Success -> replace(setting.copy(chosen = result.value.channels.toSet()))
        is ApiResult.Failure -> {
          // The box goes back to what the server keeps.
          replace(setting)
          errors.emit(failure(result))
        }
      }
    }
  }

  private suspend fun replace(setting: Setting) {
    settings.emit(settings.replayCache.single().map { if (it.id == setting.id) setting else it })
  }

  private fun failure(failure: ApiResult.Failure): ErrorMessage =
    (failure as? ApiResult.Failure.Http)?.errorMessage() ?: ErrorMessage.fromResource(R.string.error_generic)

  object Factory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RideUpdatesViewModel(UserModule.instance().backendService()) as T
  }
}
