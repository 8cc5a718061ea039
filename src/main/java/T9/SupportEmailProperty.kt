package T9

/** The fragment-argument delegate under the short package the SelvaTec screen imports it from. */
typealias SupportEmailProperty = app.belvaren.SupportEmailProperty
