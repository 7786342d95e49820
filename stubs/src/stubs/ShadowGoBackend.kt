// Stub: stands in for WireGuard's GoBackend under Robolectric, which cannot load its native
// library on a JVM. It only records each tunnel's state; nothing is routed.
package stubs

import android.content.Context
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Registered for every test in src/test/resources/robolectric.properties (`shadows=`). */
@Implements(GoBackend::class)
class ShadowGoBackend {

    private val states = mutableMapOf<String, Tunnel.State>()

    @Implementation
    fun __constructor__(context: Context) = Unit

    /** Records [state] (TOGGLE flips the current one), tells [tunnel] and returns the new state. */
    @Implementation
    fun setState(tunnel: Tunnel, state: Tunnel.State, config: Config?): Tunnel.State {
        val next = when (state) {
            Tunnel.State.TOGGLE -> if (getState(tunnel) == Tunnel.State.UP) Tunnel.State.DOWN else Tunnel.State.UP
            else -> state
        }
        synchronized(states) { states[tunnel.name] = next }
        onStateChange?.invoke(next)
        tunnel.onStateChange(next)
        return next
    }

    @Implementation
    fun getState(tunnel: Tunnel): Tunnel.State = synchronized(states) { states[tunnel.name] } ?: Tunnel.State.DOWN

    @Implementation
    fun getRunningTunnelNames(): Set<String> =
        synchronized(states) { states.filterValues { it == Tunnel.State.UP }.keys.toSet() }

    companion object {
        /**
         * Told each state a tunnel is set to. Nothing is routed, so a test that blocks a server
         * plays the network with it: e.g. the server is reachable while the tunnel is UP.
         */
        @Volatile var onStateChange: ((Tunnel.State) -> Unit)? = null
    }
}
