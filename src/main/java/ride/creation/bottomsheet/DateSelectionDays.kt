package ride.creation.bottomsheet

/** The days currently picked, in the order they were picked. */
internal fun DateSelection.selectedDates(): Collection<Long> = selectedDays
