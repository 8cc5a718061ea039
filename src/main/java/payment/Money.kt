package payment

/** An amount of money, under the name the tipping dialog imports it by. */
typealias Money = money.Money
