/*
 * Holds a UI text in one of three shapes, and resolve picks between them: a plain or format text
 * when resId is 0, a plural when quantity is set, and otherwise a string resource. Arguments are
 * kept as given and resolved only once a Context is at hand, with nested messages resolved first.
 * Equality, hashing and parcelling cover the same four fields. The companion's factories funnel
 * into these few shapes, and a null text or a null or 0 resource id becomes EMPTY.
 */
package text

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

/**
 * A text for the UI that becomes a string only where a Context is at hand: a plain text, a format
 * string, a string resource or a plural resource. Arguments that are texts themselves are resolved
 * first, so texts can be nested.
 */
class ErrorMessage private constructor(
    private val text: String?,
    private val resId: Int,
    private val quantity: Int?,
    private val args: List<Any?>,
) : Parcelable {

    /**
     * The resId check comes first, so a message built from text never reaches the resource calls.
     * Example: fromTemplate("%d of %s", 2, fromResource(id)) first turns the nested message into
     * its string, then formats the template with 2 and that string.
     */
    fun resolve(context: Context): String {
        val values = args.map { if (it is ErrorMessage) it.resolve(context) else it }.toTypedArray()
        return when {
            // With no arguments the text is returned unformatted, so a literal percent sign in a
            // plain text can't break String.format.
            resId == 0 -> if (values.isEmpty()) text.orEmpty() else text.orEmpty().format(*values)
            quantity != null -> context.resources.getQuantityString(resId, quantity, *values)
            values.isEmpty() -> context.getString(resId)
            else -> context.getString(resId, *values)
        }
    }

    /**
     * This and the next four methods are plain aliases of resolve.
     */
    fun toText(context: Context): String = resolve(context)

    fun getString(context: Context): String = resolve(context)

    fun asString(context: Context): String = resolve(context)

    fun text(context: Context): String = resolve(context)

    fun message(context: Context): String = resolve(context)

    /**
     * A text message and a resource message never compare equal, even when they would resolve to
     * the same string. Nested message arguments are compared through this same method via list
     * equality.
     */
    override fun equals(other: Any?): Boolean =
        other is ErrorMessage && text == other.text && resId == other.resId && quantity == other.quantity && args == other.args

    /**
     * Hashes exactly the fields equals compares, so equal messages hash alike.
     */
    override fun hashCode(): Int = listOf(text, resId, quantity, args).hashCode()

    /**
     * Shows the raw fields without resolving, since no Context is available here.
     */
    override fun toString(): String =
        if (resId == 0) "ErrorMessage(text=$text, args=$args)" else "ErrorMessage(resId=$resId, quantity=$quantity, args=$args)"

    override fun describeContents(): Int = 0

    /**
     * The field order here must match createFromParcel. writeValue keeps a null quantity apart
     * from any number. writeList writes only argument types a Parcel supports, such as strings,
     * numbers or Parcelables like nested messages, and throws on any other type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(resId)
        dest.writeValue(quantity)
        dest.writeList(args)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's
     * Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<ErrorMessage> {

        /**
         * JvmField exposes it as a static field. It resolves to an empty string through the text
         * branch.
         */
        @JvmField
        val EMPTY = ErrorMessage("", 0, null, emptyList())

        /**
         * Each of these aliases returns the same EMPTY instance.
         */
        val Empty get() = EMPTY
        val NONE get() = EMPTY
        val DEFAULT get() = EMPTY
        val Default get() = EMPTY

        override fun createFromParcel(source: Parcel): ErrorMessage {
            // The class's own loader is used so that nested message arguments and the boxed
            // quantity can be rebuilt.
            val loader = ErrorMessage::class.java.classLoader
            return ErrorMessage(
                text = source.readString(),
                resId = source.readInt(),
                quantity = source.readValue(loader) as Int?,
                args = ArrayList<Any?>().also { source.readList(it, loader) },
            )
        }

        override fun newArray(size: Int): Array<ErrorMessage?> = arrayOfNulls(size)

        /** A plain text, shown as it is; null gives [EMPTY]. */
        @JvmStatic
        fun fromText(text: CharSequence?): ErrorMessage =
            if (text == null) EMPTY else ErrorMessage(text.toString(), 0, null, emptyList())

        /** A format string filled with [args] when resolved. */
        @JvmStatic
        fun fromTemplate(template: String, vararg args: Any?): ErrorMessage =
            if (args.isEmpty()) fromText(template) else ErrorMessage(template, 0, null, args.toList())

        /** A string resource, formatted with [args] when there are any. */
        @JvmStatic
        fun fromResource(resId: Int, vararg args: Any?): ErrorMessage = ErrorMessage(null, resId, null, args.toList())

        /** A string resource id that may be missing; a missing one gives [EMPTY]. */
        @JvmStatic
        fun fromNullableResource(resId: Int?, vararg args: Any?): ErrorMessage =
            if (resId == null || resId == 0) EMPTY else fromResource(resId, *args)

        /** A plural resource: [quantity] picks the form, [args] fill it. */
        @JvmStatic
        fun fromPlural(resId: Int, quantity: Int, vararg args: Any?): ErrorMessage =
            ErrorMessage(null, resId, quantity, args.toList())

        @JvmStatic
        fun fromPlurals(resId: Int, quantity: Int, vararg args: Any?): ErrorMessage = fromPlural(resId, quantity, *args)

        fun plural(resId: Int, quantity: Int, vararg args: Any?): ErrorMessage = fromPlural(resId, quantity, *args)

        /**
         * The constructor is private, so calls written as ErrorMessage(id) or ErrorMessage(text)
         * go through these operators to the factories.
         */
        operator fun invoke(resId: Int, vararg args: Any?): ErrorMessage = fromResource(resId, *args)

        operator fun invoke(text: String?): ErrorMessage = fromText(text)

        // The same two kinds under the names the callers use.
        fun fromRes(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun fromResId(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun fromStringRes(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun fromStringResource(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun fromFormatResource(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun formatResource(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun fromFormat(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun fromCode(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun stringRes(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun e(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun resource(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun errorMessage(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun asResErrorMessage(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun uninitialized(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun create(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun create(text: String?) = fromText(text)
        fun from(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun from(text: String?) = fromText(text)
        fun of(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun of(text: String?) = fromText(text)
        /**
         * With a template and no arguments, fromTemplate gives a plain text, so the template is
         * shown unformatted.
         */
        fun of(template: String, vararg args: Any?) = fromTemplate(template, *args)
        fun format(resId: Int, vararg args: Any?) = fromResource(resId, *args)
        fun format(template: String, vararg args: Any?) = fromTemplate(template, *args)
        fun formatted(template: String, vararg args: Any?) = fromTemplate(template, *args)
        fun ofText(text: CharSequence?) = fromText(text)
        fun fromString(text: CharSequence?) = fromText(text)
        fun fromMessage(text: CharSequence?) = fromText(text)
        fun retrieve(text: CharSequence?) = fromText(text)
    }
}
