package state

/** A booking step whose values are sent as a ride inquiry before the booking moves on. */
interface InquiryStep
