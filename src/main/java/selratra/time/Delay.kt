/*
 * Holds one shared ten-second Duration constant.
 */
package selratra.time

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

val duration: Duration = 10.toDuration(DurationUnit.SECONDS)
