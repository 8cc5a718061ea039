package app.sepa

class IbanFormatter {
  /**
   * "AB12 " matches, so a space typed after a full block stays.
   */
  private val ibanPattern = "([A-Z0-9]{4} )*(([A-Z0-9]{1,3})|([A-Z0-9]{4}))?".toRegex()

  // Text already grouped in blocks of four stays; anything else is cleaned, upper-cased and regrouped
  fun format(text: String) = when (ibanPattern.matches(text)) {
    true -> text
    else -> text.filter(Char::isLetterOrDigit).uppercase().chunked(4).joinToString(" ")
  }
}
