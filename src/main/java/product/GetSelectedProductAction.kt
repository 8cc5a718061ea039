package product

/** The selected product's source under the name the booking actions import. */
typealias GetSelectedProductAction = account.PersonalDiscountSource
