package app.passenger.selection

/** The passenger selection the passenger options screen opens (add or edit). */
typealias ZalnoTro = app.dialog.SyvaTia
