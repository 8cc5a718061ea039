// Money and payment methods under the short package the credits screen imports.
package Va

typealias Money = money.Money
typealias PaymentMethod = app.paymentmethod.PaymentMethod
