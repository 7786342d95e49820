/*
 * Exercises ParentalControlViewModel on the logged-in stub session from StubSessionTest, covering
 * the PIN-change dialog and unblocking a channel. Every step goes through submit, which pumps the
 * main looper until the dialog's pinFlow state moves on. The test then checks both the view
 * model's state and the user preferences store that the view model writes to. After the stores are
 * cleared, "0000" is the PIN these tests accept.
 */
package com.zalratra.mobile.ui.parental

import com.zalratra.tv.presentation.screens.StubSessionTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParentalControlViewModelTest : StubSessionTest() {
    /**
     * A getter over the graph's lazy store, so the test and the view model share one instance and
     * see each other's writes.
     */
    private val prefs get() = app.userPreferencesStore

    /**
     * Kept in the test's ViewModelStore, so onCleared runs at tear-down.
     */
    private fun parental() = viewModel { ParentalControlViewModel(prefs, content) }

    /** Submits [pin] and runs the main looper until the dialog has moved on. */
    private fun ParentalControlViewModel.submit(pin: String): PinFlow? {
        // The dialog's state before the PIN is submitted.
        val before = pinFlow.value
        submitPin(pin)
        // The check is by identity, so a fresh state equal to the old one still counts as a move.
        // If no new state is ever emitted, pumpUntil fails after its 20 s default.
        pumpUntil { pinFlow.value !== before }
        return pinFlow.value
    }

    @Test
    fun changingThePinVerifiesTheOldOneAndConfirmsTheNewOne() {
        val vm = parental()
        vm.openChangePin()

        // "1234" is not the stored PIN, so the flow stays on checking the old PIN and carries the
        // error.
        assertEquals("PIN incorrecto", vm.submit("1234")?.errorMessage)
        assertTrue(vm.submit("0000") is PinFlow.ChangeEnterNew)
        assertEquals(PinFlow.ChangeConfirm("4321"), vm.submit("4321"))
        // A confirmation that differs goes back to entering the new PIN, saying why.
        assertEquals(PinFlow.ChangeEnterNew("Los PIN no coinciden"), vm.submit("4312"))
        // After the mismatch this re-enters "4321", which leads to ChangeConfirm again.
        vm.submit("4321")
        // A matching confirmation closes the dialog, so pinFlow becomes null.
        assertNull(vm.submit("4321"))

        assertEquals("PIN actualizado", vm.toast.value)
        runBlocking {
            assertFalse(prefs.verifyParentalPin("0000"))
            assertTrue(prefs.verifyParentalPin("4321"))
        }
    }

    @Test
    fun unblockingAChannelTakesThePin() {
        logInAndSync()
        // Waits on the stored blocked ids before adding to them.
        runBlocking { prefs.awaitBlockedChannelIds() }
        prefs.addBlockedChannel(131)
        prefs.addBlockedChannel(111)
        val vm = parental()
        pumpUntil { vm.blockedChannels.value.size == 2 }
        // The list comes in stream-id order (111 Noticias 24, then 131 Noche Roja), not in the
        // order the channels were blocked.
        assertEquals(listOf("Noticias 24", "Noche Roja"), vm.blockedChannels.value.map { it.name })

        vm.openUnblockChannel(131)
        // A wrong PIN keeps the dialog on channel 131 with the error and leaves both channels
        // blocked.
        assertEquals(PinFlow.UnblockChannel(131, "PIN incorrecto"), vm.submit("9999"))
        assertEquals(listOf(111, 131), vm.blockedChannels.value.map { it.streamId })

        // The right PIN closes the dialog. The list only shrinks once the store's change reaches
        // the view model, hence the pumpUntil.
        assertNull(vm.submit("0000"))
        pumpUntil { vm.blockedChannels.value.size == 1 }
        assertEquals(listOf(111), vm.blockedChannels.value.map { it.streamId })
        assertEquals(setOf(111), prefs.blockedChannelIds.value)
    }
}
