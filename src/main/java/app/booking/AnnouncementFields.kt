package app.booking

import com.dormeria.lib.api.models.ApiAnnouncement

// The announcement's fields under the names the mapper reads.

internal val ApiAnnouncement.message: String get() = text

internal val ApiAnnouncement.recurring: Boolean get() = showOnEveryAppStart

internal val ApiAnnouncement.actionUrl: String? get() = additionalInformationUrl
