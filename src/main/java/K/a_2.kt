package K

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.ui.graphics.vector.ImageVector

/** The filled Edit icon's file facade (Icons.Filled.Edit). */
object a_2 {
    fun a(filled: Icons.Filled): ImageVector = filled.Edit
}
