package service

/** Which services an offered solution rides with. */
sealed interface ServiceType

/** On-demand rides only. */
data object DrtType : ServiceType

/** Public transport only. */
data object TransitType : ServiceType

/** On-demand rides and public transport. */
data object MixedType : ServiceType
