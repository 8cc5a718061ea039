package app.model

import app.ride.RideItem

/** A tap on a passenger row: on the row itself or on its remove icon. */
interface PersonalDiscountsItem : RideItem
