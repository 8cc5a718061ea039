package ui

/** A progress sign a header shows beside its title. */
enum class Indicator { LOADING }
