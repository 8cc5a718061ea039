/*
 * Unit test of DrawerViewModel with no Android: each collaborator is an inline stub, the ride
 * source fails at once, and the notification source records each event it gets. After
 * onActivityCreated, the test polls the recorded list on the real clock for up to 30 seconds,
 * because the view model's work finishes outside the test's own call. It expects exactly one
 * ShowError carrying the loading-failed message. The product source never emits and logout does
 * nothing.
 */
package com.dormeria.ui.screens.main

import globalnotifications.NotificationEvent
import globalnotifications.ShowError
import java.util.Optional
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import payment.CreditCardState
import resources.StringResources
import result.Result
import rides.RideDataSource
import session.LogoutNotifier
import sources.NotificationSource
import sources.ProductSource
import text.ErrorMessage

class DrawerViewModelTest {

    @Test
    fun aDrawerThatCannotLoadTellsTheUserAsANotice() {
        val notices = mutableListOf<NotificationEvent>()
        val viewModel = DrawerViewModel(
            com.jakewharton.rxrelay3.PublishRelay.create(),
            object : RideDataSource {
                override fun load() = flowOf(Result.Failure(IllegalStateException("no connection")))
            },
            object : NotificationSource {
                override fun show(event: NotificationEvent) { notices += event }
            },
            object : ProductSource {
                override val selectedProductName = emptyFlow<String>()
                override suspend fun load() = Unit
            },
            flowOf(CreditCardState.DrawerStateSource.Closed),
            Optional.empty(),
            object : LogoutNotifier { override fun logout(cause: session.LogoutCause) = Unit },
        )

        viewModel.onActivityCreated()
        val end = System.currentTimeMillis() + 30_000
        // Ends at the first recorded notice or at the deadline; with none, the assertion fails on
        // an empty list.
        while (notices.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)

        assertEquals(listOf(ShowError(ErrorMessage.fromResource(StringResources.LOADING_FAILED))), notices)
    }
}
