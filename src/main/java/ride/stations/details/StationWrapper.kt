/*
 * Carries one Station into the station-details Dagger component builder.
 */
package ride.stations.details

import ride.models.Station

class StationWrapper(val station: Station)
