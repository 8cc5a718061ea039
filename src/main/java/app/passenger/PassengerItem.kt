package app.passenger

import androidx.annotation.DrawableRes
import app.model.PersonalDiscountsItem
import text.ErrorMessage

/**
 * This class describes the view state of a passenger item.
 */
data class PassengerItem(
  @DrawableRes val icon: Int,
  val titleText: ErrorMessage,
  val subtitleText: ErrorMessage,
  val subtitleTextVisible: Boolean,
  val removeIconVisible: Boolean,
  val onEditClick: PersonalDiscountsItem?,
  val onRemoveClick: PersonalDiscountsItem
)
