package model

/** A service (product) the passenger can book with: its id and display name. */
data class Product(val id: String, val name: String)
