package menu

/**
 * The items of the main drawer menu.
 */
enum class Criteria {
    ACCOUNT,
    MESSAGE_CENTER,
    BOOKED_RIDES,
    PAYMENT,
    PROMOS,
    REFERRALS,
    LEGAL,
    SUPPORT,
    PUBLIC_TRANSPORT_MY_TICKETS,
}
