package app.payment.iokicall

import app.payment.iokicall.CallService.CallResult

/** The call could not be requested: no connection. */
data object InvalidCodeResult : CallResult()
