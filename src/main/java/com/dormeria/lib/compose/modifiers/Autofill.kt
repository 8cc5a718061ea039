package com.dormeria.lib.compose.modifiers

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.Autofill
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Offers the autofill node's values while the field has focus: the node follows the field's
 * bounds, and focus requests or cancels autofill.
 */
@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.autofill(autofill: Autofill?, node: AutofillNode): Modifier =
    onGloballyPositioned { node.boundingBox = it.boundsInWindow() }
        .onFocusChanged { focus ->
            if (autofill == null || node.boundingBox == null) return@onFocusChanged
            if (focus.isFocused) autofill.requestAutofillForNode(node) else autofill.cancelAutofillForNode(node)
        }
