/*
 * Shows a line of text inside a TimerButton. All timing values and the click handler pass through
 * unchanged.
 */
package app.webview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.timer.TimerButton
import kotlin.time.Duration

/**
 * With no explicit values, startTime is zero and remainingTime equals duration, so a 30-second
 * duration passes 30 seconds for both.
 */
@Composable
fun CountdownButton(
    text: String,
    backgroundColor: Color,
    duration: Duration,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    startTime: Duration = Duration.ZERO,
    remainingTime: Duration = duration,
) {
    TimerButton(
        modifier = modifier,
        backgroundColor = backgroundColor,
        startTime = startTime,
        duration = duration,
        remainingTime = remainingTime,
        onClick = onClick,
    ) {
        // The 26 dp side padding keeps the centred text off the button's edges.
        Box(
            modifier = Modifier
                .padding(start = 26.dp, end = 26.dp)
                .fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = text)
        }
    }
}
