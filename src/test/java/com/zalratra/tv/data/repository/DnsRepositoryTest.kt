/*
 * Checks that cancelling DnsRepository.findWorkingDns while it is still waiting on its first
 * server leads to no report in the stub's dnsReports. The first server is a loopback socket whose
 * accept queue is filled up so that connects hang. The second server is the stub itself. The scan
 * is cancelled after one second, and the test waits one more second so that a late report would
 * have time to arrive.
 */
package com.zalratra.tv.data.repository

import com.zalratra.tv.di.AppGraph
import com.zalratra.tv.domain.model.DnsServer
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DnsRepositoryTest {
    /**
     * applyHostMap runs before AppGraph is built, as AppGraph's comment asks.
     */
    private val server = StubServer.start().apply { applyHostMap() }
    private val app = AppGraph()

    /** A server that never answers: its accept queue is full, so a connect to it waits for its timeout. */
    private val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    /**
     * The sockets that filled the queue stay open for the whole test, which keeps the queue full.
     * They are closed in stop.
     */
    private val queued = mutableListOf<Socket>()

    @After
    fun stop() {
        queued.forEach { it.close() }
        silent.close()
        server.stop()
    }

    @Test
    fun aScanCancelledMidwayReportsNoServerAsBlocked() = runBlocking {
        // Connects until one attempt times out after 500 ms, which marks the queue as full. The
        // loop stops at 20 sockets in any case.
        while (queued.size < 20) {
            val socket = Socket()
            try { socket.connect(silent.localSocketAddress, 500) } catch (_: SocketTimeoutException) { socket.close(); break }
            queued += socket
        }
        val servers = listOf(
            DnsServer(1, "Principal", "http://127.0.0.1:${silent.localPort}", 1),
            DnsServer(2, "Respaldo", server.xtreamUrl, 2),
        )

        // As when the splash screen is left while the first server is still being tried.
        val scan = launch(Dispatchers.Default) { app.dnsRepository.findWorkingDns(servers) }
        // Gives the scan one second on the silent first server before cancelling it.
        delay(1_000)
        scan.cancelAndJoin()
        // Waits one more second so that a report sent after cancellation would reach the stub
        // before the check.
        delay(1_000)

        assertEquals(emptyList<Any>(), server.dnsReports)
    }
}
