package n0

typealias d_2 = androidx.compose.ui.graphics.vector.ImageVector
