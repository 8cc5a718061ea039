/*
 * Shows the payment screen's six sections as rows in a list. submitItems takes the six fields of
 * DateStringRes and stores them in a fixed order in items, which getItemCount and onBindViewHolder
 * both read. Each view holder sets the icon and title and sends the item's clickEvent to the
 * constructor callback when the row is tapped. It also rebuilds the details area as one styled
 * text view per line of the item.
 */
package app.payment.ui

import databinding.ItemPaymentBinding
import clickable.ClickEvent
import common.ViewUtils
import extensions.bindText
import resources.StringResources
import theme.ThemeAttrs
import theme.ThemeColors

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class PaymentItemAdapter(
    private val onClickEvent: (ClickEvent) -> Unit
) : RecyclerView.Adapter<PaymentItemAdapter.PaymentItemViewHolder>() {

    private var items: List<PersonalDiscountsState> = emptyList()

    /**
     * The order of this list fixes the row positions: paymentMethods is position 0 and invoices is
     * position 5. Before the first call the list is empty, so nothing is shown. After any call
     * getItemCount returns 6.
     */
    fun submitItems(paymentItems: DateStringRes) {
        items = listOf(
            paymentItems.paymentMethods,
            paymentItems.credits,
            paymentItems.serviceCredits,
            paymentItems.personalDiscounts,
            paymentItems.vouchers,
            paymentItems.invoices
        )
        // There is no diffing, so every call rebinds all six rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentItemViewHolder {
        val binding = ItemPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PaymentItemViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PaymentItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class PaymentItemViewHolder(
        private val binding: ItemPaymentBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PersonalDiscountsState) {
            binding.icon.setImageResource(item.iconRes)

            // The listener is set again on each bind so that a recycled row sends the clickEvent
            // of the item it now shows.
            binding.row.setOnClickListener {
                onClickEvent(item.clickEvent)
            }

            binding.title.bindText(item.title)

            // Holders are recycled, so the old detail views must be cleared first. Without this,
            // the lines from a previously bound item would stay below the new ones.
            binding.details.removeAllViews()
            item.lines.forEachIndexed { index, (primary, secondary) ->
                val context = binding.root.context
                val textView = AppCompatTextView(context, null, ThemeAttrs.detailTextStyle).apply {
                    // The theme's extra spacing is kept and the line height is scaled by 1.2.
                    setLineSpacing(lineSpacingExtra, 1.2f)
                }

                val builder = SpannableStringBuilder()
                val primaryColor = ContextCompat.getColor(context, item.textColor)
                val span = ForegroundColorSpan(primaryColor)

                builder.append(primary.resolve(context))
                // At this point the span covers only the primary text. With INCLUSIVE_EXCLUSIVE,
                // text appended later at the end does not take this colour, so the secondary text
                // can get its own.
                builder.setSpan(span, 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                secondary?.let {
                    builder.append("\n")

                    // If the item gives no secondary colour, the theme's secondary text colour is
                    // used.
                    val secondaryColor = ContextCompat.getColor(context, item.secondaryTextColor ?: ThemeColors.secondaryText)
                    val secondarySpan = ForegroundColorSpan(secondaryColor)
                    val secondaryStart = builder.length
                    builder.append(secondary.resolve(context))
                    builder.setSpan(secondarySpan, secondaryStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // Every line except the last ends with a newline, which leaves a gap before the
                // next text view. For example, with three lines, the views for indexes 0 and 1 get
                // the trailing newline and the view for index 2 does not.
                if (item.lines.lastIndex != index) {
                    builder.append("\n")
                }

                // The text view receives an immutable copy of the built text.
                textView.text = SpannedString(builder)
                binding.details.addView(textView)
            }

            ViewUtils.setAccessibilityClickLabel(itemView, StringResources.openDetails)
        }
    }
}
