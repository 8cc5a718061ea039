package payload

/** What a ride event hands on to the ride screen (a ticket, a note, a station to show). */
interface Payload
