package servicetype

/** Why a ride was cancelled, as the cancelled ride's marker shows it. */
sealed interface ServiceType

data object PassengerCancelledType : ServiceType
data object PassengerDidNotAcceptType : ServiceType
data object DriverDidNotAcceptType : ServiceType
data object DriverCancelledType : ServiceType
data object DriverRejectedType : ServiceType
data object NoVehicleAvailableType : ServiceType
data object RideRequestOutdatedType : ServiceType
data object NoStationsFoundType : ServiceType
data object TransactionalSaveFailedType : ServiceType
data object ApplyFailedType : ServiceType
data object NoTaskListFoundType : ServiceType
