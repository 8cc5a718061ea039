/*
 * Lays out the discount screens in Compose and declares the code field's two requests.
 * PersonalDiscountList turns each offer into a selectable row, taking its title, selection, action
 * text and click handler from the offer, with its description beneath. HeldPromotions lists held
 * promotions the same way, a title over an optional description. Nothing here keeps state: both
 * redraw from the list passed in.
 */
package app.ui.personaldiscount

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import promos.DiscountOffer
import text.resolvedText
import ui.listitem.ListItem

/** What the code field asks for: [ResultRequest] redeems a code, [DeclineRequest] follows an edit. */
sealed class CreditCardAction {
    data object DeclineRequest : CreditCardAction()

    data class ResultRequest(val code: String) : CreditCardAction()
}

/** One selectable row per discount, its description below it. */
@Composable
internal fun PersonalDiscountList(discounts: ImmutableList<DiscountOffer>, modifier: Modifier = Modifier) {
    Column(modifier) {
        // Each offer adds two children to the column, the row and then its description, so an
        // empty list draws an empty column.
        discounts.forEach { offer ->
            ListItem(
                title = offer.item.name,
                selected = offer.selected,
                value = resolvedText(offer.actionText),
                accessibilityLabel = offer.item.name,
                onClick = offer.onClick,
            )
            Text(
                resolvedText(offer.item.description),
                Modifier.padding(start = 56.dp, end = 16.dp, bottom = 8.dp),
                style = MaterialTheme.typography.caption,
            )
        }
    }
}

/** The promotions the user holds: each title, its description below it. */
@Composable
internal fun HeldPromotions(promotions: List<app.promocode.PersonalDiscountViewModel>) {
    Column(Modifier.padding(16.dp)) {
        promotions.forEach { promotion ->
            Text(promotion.title, style = MaterialTheme.typography.subtitle1)
            // A promotion without a description shows its title alone, with no empty text below
            // it.
            promotion.description?.let { Text(it, style = MaterialTheme.typography.caption) }
        }
    }
}
