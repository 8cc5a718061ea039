package geo

import com.dormeria.lib.api.models.ApiBoundingBox

/** A map rectangle by its south-west and north-east corners. */
typealias BoundingBox = ApiBoundingBox
