package com.dormeria.ui.screens.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dormeria.R
import databinding.ViewMainNavigationBinding
import menu.Criteria

/**
 * The drawer of MainActivity: profile header, the menu of [Criteria] items and the footer with
 * imprint, logout and version.
 */
class MainNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding: ViewMainNavigationBinding =
        ViewMainNavigationBinding.inflate(LayoutInflater.from(context), this, true)

    private val itemIds = mapOf(
        Criteria.ACCOUNT to R.id.drawer_account,
        Criteria.MESSAGE_CENTER to R.id.drawer_message_center,
        Criteria.BOOKED_RIDES to R.id.drawer_booked_rides,
        Criteria.PAYMENT to R.id.drawer_payment,
        Criteria.PROMOS to R.id.drawer_promos,
        Criteria.REFERRALS to R.id.drawer_referrals,
        Criteria.LEGAL to R.id.drawer_legal,
        Criteria.SUPPORT to R.id.drawer_support,
        Criteria.PUBLIC_TRANSPORT_MY_TICKETS to R.id.drawer_my_tickets,
    )

    init {
        binding.drawerMenu.inflateMenu(R.menu.main_drawer)
    }

    /**
     * A badged item shows a marker at its end until it is set again without the badge.
     */
    fun setItemVisible(item: Criteria, visible: Boolean, badge: Boolean = false) {
        val menuItem = binding.drawerMenu.menu.findItem(itemIds.getValue(item)) ?: return
        menuItem.isVisible = visible
        menuItem.actionView = if (badge) {
            TextView(context).apply { setText(R.string.drawer_item_badge) }
        } else {
            null
        }
    }

    /**
     * Only items of the drawer menu reach the listener; a selection is always consumed.
     */
    fun setNavigationItemSelectedListener(listener: (Criteria) -> Unit) {
        binding.drawerMenu.setNavigationItemSelectedListener { menuItem ->
            val item = itemIds.entries.firstOrNull { it.value == menuItem.itemId }?.key
            item?.let(listener)
            item != null
        }
    }
}
