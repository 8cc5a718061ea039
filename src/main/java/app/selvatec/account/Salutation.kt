/*
 * Models a salutation as one of three variants, each holding display text that defaults to an
 * ErrorMessage built from its own string resource.
 */
package app.selvatec.account

import resources.StringResources
import text.ErrorMessage

/**
 * Because the interface is sealed, a when over Salutation can be exhaustive without an else
 * branch.
 */
sealed interface Salutation {
    val displayString: ErrorMessage
    data class Male(override val displayString: ErrorMessage = ErrorMessage.CREATOR.fromResource(StringResources.Herr)): Salutation
    data class Female(override val displayString: ErrorMessage = ErrorMessage.CREATOR.fromResource(StringResources.Frau)): Salutation
    data class Diverse(override val displayString: ErrorMessage = ErrorMessage.CREATOR.fromResource(StringResources.Divers)): Salutation
}
