/*
 * Draws the prebooking options as a column of rows: one for the date, one for the time and, only
 * when a ride series is given, a repeat row with a switch and a description that animates in. All
 * text and the series state come in as parameters, so nothing is held here. Every tap becomes a
 * DateTimeSelectionAction passed to the single onClick callback, and the caller decides what to
 * change. The private Option helper builds each row the same way.
 */
package ride.creation.bottomsheet

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.RideSeriesContent
import app.webview.Switch
import design.R as DiDesign
import ride.creation.bottomsheet.DateTimeSelectionAction.CloseClicked
import ride.creation.bottomsheet.DateTimeSelectionAction.DateClicked
import ride.creation.bottomsheet.DateTimeSelectionAction.TimeClicked
import ride.creation.bottomsheet.DateTimeSelectionAction.UserEnabledChanged
import text.asString
import theme.AppTheme

@OptIn(ExperimentalAnimationApi::class)
@Composable
internal fun PrebookingTimeSelectionContent(
  timeText: String,
  dateText: String,
  rideSeries: RideSeriesContent?,
  onClick: (DateTimeSelectionAction) -> Unit
) {
  Column(
    modifier = Modifier
      .background(AppTheme.colors.background.primary)
  ) {
    Option(
      iconRes = DiDesign.drawable.ic_data_calendar,
      label = dateText,
      onClick = { onClick(DateClicked) },
    )

    Option(
      iconRes = DiDesign.drawable.ic_data_clock,
      label = timeText,
      onClick = { onClick(TimeClicked) },
    )

    // The repeat row sends the opposite of the current flag, so with isUserEnabled true it sends
    // UserEnabledChanged(false). The Switch gets onChange null, so tapping the row is the only way
    // this code changes the flag.
    if (rideSeries != null) {
      Option(
        iconRes = R.drawable.ic_data_repeat,
        label = stringResource(R.string.prebooking_repeat_column_title),
        onClick = { onClick(UserEnabledChanged(!rideSeries.isUserEnabled)) },
        trailing = {
          Switch(
            isChecked = rideSeries.isUserEnabled,
            onChange = null
          )
        }
      )
      // The description shows only while the series is enabled. Tapping it sends CloseClicked, not
      // a toggle. Its 48dp height matches the Option rows.
      AnimatedVisibility(visible = rideSeries.isUserEnabled) {
        Text(
          modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .clickable { onClick(CloseClicked) }
            .padding(start = 40.dp)
            .wrapContentHeight(align = Alignment.CenterVertically),
          text = rideSeries.description.asString(),
          color = AppTheme.colors.content.secondary,
          style = MaterialTheme.typography.body1,
        )
      }
    }
  }
}

@Composable
private fun Option(
  @DrawableRes iconRes: Int,
  label: String,
  onClick: () -> Unit,
  trailing: (@Composable () -> Unit)? = null,
) {
  // Each row is a fixed 48dp tall, and the whole row is the tap target, not only the icon or the
  // label.
  Row(
    modifier = Modifier
      .height(48.dp)
      .clickable(onClick = onClick),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // contentDescription is null, so only the label's text describes the row.
    Icon(
      painter = painterResource(id = iconRes),
      contentDescription = null,
      tint = AppTheme.colors.content.primary,
    )
    // The padding on an empty Spacer gives a 16dp gap between the icon and the label.
    Spacer(modifier = Modifier.padding(start = 16.dp))
    Text(
      text = label,
      color = AppTheme.colors.content.primary,
      style = MaterialTheme.typography.body1,
    )
    // The weighted Spacer takes up the width that is left, which pushes any trailing content to
    // the end of the row.
    Spacer(modifier = Modifier.weight(1f))
    trailing?.invoke()
  }
}
