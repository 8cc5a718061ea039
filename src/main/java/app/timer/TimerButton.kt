package app.timer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.time.Duration

/**
 * A button on backgroundColor whose darker bar shows the time left: after startTime it runs down
 * from remainingTime to zero, as a share of duration. Clicking runs onClick at any time.
 */
@Composable
fun TimerButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    startTime: Duration,
    duration: Duration,
    remainingTime: Duration,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val total = duration.inWholeMilliseconds.coerceAtLeast(1)
    var leftMillis by remember(duration, remainingTime) { mutableStateOf(remainingTime.inWholeMilliseconds.coerceIn(0, total)) }
    LaunchedEffect(startTime, duration, remainingTime) {
        delay(startTime)
        val start = withFrameMillis { it }
        val from = remainingTime.inWholeMilliseconds.coerceIn(0, total)
        // The bar moves in a thousand steps at most: a long countdown doesn't redraw every frame.
        val step = (total / 1000).coerceAtLeast(16)
        while (leftMillis > 0) {
            delay(step)
            val now = withFrameMillis { it }
            leftMillis = (from - (now - start)).coerceAtLeast(0)
        }
    }
    val shape = RoundedCornerShape(50)
    Box(
        modifier = modifier
            .heightIn(min = 48.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(backgroundColor.copy(alpha = backgroundColor.alpha * 0.6f))
            .clickable(onClick = onClick),
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(leftMillis.toFloat() / total)
                .background(backgroundColor),
        )
        content()
    }
}
