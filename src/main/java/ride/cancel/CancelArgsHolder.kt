/*
 * Wraps a CancelArgs value so the cancel-ride component builder can receive it.
 */
package ride.cancel

import models.CancelArgs

class CancelArgsHolder(val cancelArgs: CancelArgs)
