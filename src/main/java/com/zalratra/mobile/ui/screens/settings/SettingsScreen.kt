/*
 * Builds the mobile settings screen from three view models: account and content actions from the
 * settings model, PIN changes and blocked channels from the parental model, and connection status
 * from the VPN model. Each model's flows are collected as lifecycle-aware state, and every render
 * recomputes the visible sections and dialogs from them. Destructive or slow actions go through a
 * local `confirm` state, which picks a confirmation dialog; only confirming runs the action. A
 * single bottom message shows the first non-null toast from the three models. The private building
 * blocks at the end give the cards, rows and dividers a shared look.
 */
package com.zalratra.mobile.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalratra.mobile.ui.components.ChannelLogo
import com.zalratra.mobile.ui.components.PinDialog
import com.zalratra.mobile.ui.parental.ParentalControlViewModel
import com.zalratra.tv.domain.model.Channel
import com.zalratra.tv.presentation.screens.settings.VpnSettingsViewModel
import com.zalratra.tv.vpn.VpnStatus
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tints the logout row and the confirm label of dialogs built with `danger = true`.
 */
internal val Danger = Color(0xFFEF4444)
internal val VpnOk = Color(0xFF22C55E)

/**
 * Ajustes móvil. Secciones:
 *  - Cuenta (card: Usuario / Estado / Vence / Conexiones)
 *  - Contenido
 *  - Conexión segura (VPN), solo cuando hay estado que mostrar
 *  - Control parental: Cambiar PIN + lista de canales bloqueados ("Quitar")
 *  - Cerrar sesión (danger)
 *
 * [showBack]: si es false se oculta el botón de volver.
 */
@Composable
fun SettingsScreen(
    onRefresh: () -> Unit,
    onLoggedOut: () -> Unit,
    showBack: Boolean = true,
    onBack: () -> Unit = {},
    settingsVm: SettingsMobileViewModel = hiltViewModel(),
    parentalVm: ParentalControlViewModel = hiltViewModel(),
    vpnVm: VpnSettingsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so these values only update while
    // the screen is visible.
    val account by settingsVm.account.collectAsStateWithLifecycle()
    val toast by settingsVm.toast.collectAsStateWithLifecycle()
    val blocked by parentalVm.blockedChannels.collectAsStateWithLifecycle()
    val pinFlow by parentalVm.pinFlow.collectAsStateWithLifecycle()
    val parentalToast by parentalVm.toast.collectAsStateWithLifecycle()
    val vpnStatus by vpnVm.status.collectAsStateWithLifecycle()
    val vpnUi by vpnVm.uiState.collectAsStateWithLifecycle()
    // Desconectado y sin operación en curso: la sección VPN se oculta. Con progreso,
    // error o conexión activa se muestra para dar feedback.
    val showVpnStatus = vpnStatus !is VpnStatus.Disconnected || vpnUi.busy

    // Holds which confirmation dialog is open; null means none. Every confirm or dismiss path
    // resets it to null.
    var confirm by remember { mutableStateOf<ConfirmKind?>(null) }

    // Auto-dismiss del aviso tras 2500 ms.
    LaunchedEffect(vpnUi.message) {
        // The effect restarts whenever the message changes, which cancels the pending delay, so
        // each new message gets its own 2500 ms. On null it does nothing, so consuming the message
        // doesn't start another timer.
        if (vpnUi.message != null) {
            delay(2500)
            vpnVm.consumeMessage()
        }
    }

    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            // With the back button, start padding drops to 8 dp because the 44 dp touch box
            // already leaves space around its 24 dp icon.
            Row(
                Modifier.fillMaxWidth().padding(start = if (showBack) 8.dp else 18.dp, top = 14.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showBack) {
                    // Clipping before `clickable` keeps the ripple inside the shape; a 22 dp
                    // radius on a 44 dp box makes it a circle.
                    Box(Modifier.size(44.dp).clip(RoundedCornerShape(22.dp)).clickable { onBack() }, contentAlignment = Alignment.Center) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", Modifier.size(24.dp))
                    }
                }
                Text("Ajustes", style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold))
            }

            // ── Cuenta ──
            SectionTitle("Cuenta", Icons.Filled.AccountCircle)
            // This is the local `Card` defined below, a padded rounded column, not a Material
            // card.
            Card {
                val usuario = account.username.ifBlank { "—" }
                // Trial wins over status, so a trial account with status "active" still shows
                // "Prueba". The status check ignores case, so "ACTIVE" gives "Premium", while
                // "expired" becomes "Expired" with only the first letter capitalised.
                val estado = when {
                    account.isTrial -> "Prueba"
                    account.status.equals("active", ignoreCase = true) -> "Premium"
                    account.status.isBlank() -> "—"
                    else -> account.status.replaceFirstChar { it.uppercase() }
                }
                InfoRow("Usuario", usuario)
                Divider()
                InfoRow("Estado", estado)
                Divider()
                InfoRow("Vence", formatExpDate(account.expDate))
                Divider()
                // Blank values get placeholders on each side separately; both blank gives "0 / —".
                InfoRow("Conexiones", "${account.activeConnections.ifBlank { "0" }} / ${account.maxConnections.ifBlank { "—" }}")
            }

            // ── Contenido ──
            SectionTitle("Contenido", Icons.Filled.VideoLibrary)
            Card {
                // The content section only reports which confirmation it needs through the
                // callback; the actions themselves run in the `when` at the end.
                SettingsContent(settingsVm, onConfirmRequested = { confirm = it })
            }

            // ── Conexión segura (VPN) ──
            if (showVpnStatus) {
                SectionTitle("Conexión segura (VPN)", Icons.Filled.Shield)
                Card {
                    VpnContent(status = vpnStatus, vm = vpnVm, state = vpnUi)
                }
                Text(
                    "Reconectar refresca la conexión al mismo servidor. Cambiar de VPN te pasa a otro servidor (útil si el actual va lento o lo bloquea tu ISP).",
                    modifier = Modifier.padding(start = 20.dp, top = 8.dp, end = 20.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // ── Control parental ──
            SectionTitle("Control parental", Icons.Filled.Lock)
            Card {
                ActionRow(
                    icon = Icons.Filled.Password,
                    title = "Cambiar PIN",
                    subtitle = "Usa un PIN para bloquear contenido. PIN por defecto: 0000",
                ) { parentalVm.openChangePin() }
            }

            // The count appears only when the list is non-empty, e.g. three channels give "Canales
            // bloqueados (3)".
            SectionTitle(if (blocked.isEmpty()) "Canales bloqueados" else "Canales bloqueados (${blocked.size})", Icons.Filled.Block)
            Card {
                if (blocked.isEmpty()) {
                    Text(
                        "Aún no bloqueaste canales. Desde el reproductor de TV en vivo, tocá el candado para bloquear un canal.",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else {
                    // Dividers go only before rows after the first, so there is never a leading or
                    // trailing line.
                    blocked.forEachIndexed { index, channel ->
                        if (index > 0) Divider()
                        // The row passes the channel's `streamId` to the parental model instead of
                        // changing the list here. Any PIN prompt that follows appears through
                        // `pinFlow` below.
                        BlockedChannelRow(channel) { parentalVm.openUnblockChannel(channel.streamId) }
                    }
                }
            }

            Spacer(Modifier.height(8.dp))
            SectionTitle("Sesión", Icons.AutoMirrored.Filled.Logout)
            Card {
                ActionRow(icon = Icons.AutoMirrored.Filled.Logout, title = "Cerrar sesión", subtitle = null, tint = Danger) { confirm = ConfirmKind.Logout }
            }
            Spacer(Modifier.height(28.dp))
        }

        // Toast inferior.
        val msg = toast ?: parentalToast ?: vpnUi.message
        if (msg != null) {
            Box(
                Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp).clip(RoundedCornerShape(22.dp)).background(Color(0xF0222838)).padding(horizontal = 18.dp, vertical = 11.dp),
            ) {
                Text(msg, color = Color.White, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
            }
        }
    }

    // The PIN dialog is driven entirely by the parental model: it stays up while `pinFlow` is
    // non-null, and submit and dismiss go straight back to the model, which decides the next
    // state.
    pinFlow?.let { flow ->
        PinDialog(
            title = flow.title,
            subtitle = flow.subtitle,
            errorMessage = flow.errorMessage,
            onSubmit = parentalVm::submitPin,
            onDismiss = parentalVm::dismissPin,
        )
    }

    // Aviso cuando el sistema revoca la VPN.
    if (vpnUi.showRevokedDialog) {
        // Tapping outside and pressing the button both call the same dismissal, so the model alone
        // clears `showRevokedDialog`.
        AlertDialog(
            onDismissRequest = { vpnVm.dismissRevokedDialog() },
            confirmButton = {
                TextButton(onClick = { vpnVm.dismissRevokedDialog() }) { Text("Entendido") }
            },
            title = { Text("Tu VPN fue revocado") },
            text = {
                Text(
                    "El sistema Android canceló la conexión VPN. La protección asociada está directamente apagada, y el canal verde del indicador VPN del sistema confirma la revocación.",
                )
            },
        )
    }

    // In each branch `confirm` is cleared before the action runs, so the dialog closes even if the
    // action navigates away, as logout does through `onLoggedOut`.
    when (confirm) {
        ConfirmKind.Refresh -> ConfirmDialog(
            "Actualizar contenido",
            "Se actualizarán canales, películas y series. Esto puede tardar un par de minutos.",
            "Aceptar",
            danger = false,
            onConfirm = { confirm = null; onRefresh() },
            onDismiss = { confirm = null },
        )
        ConfirmKind.ClearContinue -> ConfirmDialog(
            "Vaciar \"Continuar viendo\"",
            "Se vaciará la fila Continuar viendo. Tu progreso de Películas / Series se conservan.",
            "Vaciar",
            danger = false,
            onConfirm = { confirm = null; settingsVm.clearContinueWatching() },
            onDismiss = { confirm = null },
        )
        ConfirmKind.Logout -> ConfirmDialog(
            "Cerrar sesión",
            "Vas a salir de tu cuenta. Tendrás que iniciar sesión de nuevo.",
            "Cerrar sesión",
            danger = true,
            onConfirm = { confirm = null; settingsVm.logout(onLoggedOut) },
            onDismiss = { confirm = null },
        )
        // A null `confirm` renders no dialog.
        null -> Unit
    }
}

/**
 * Turns the account's expiry value into display text: null or blank gives "Sin vencimiento", and a
 * numeric string is read as seconds.
 */
private fun formatExpDate(expDate: String?): String {
    if (expDate.isNullOrBlank()) return "Sin vencimiento"
    // Non-numeric values such as "unlimited" are shown as they are instead of failing.
    val ts = expDate.toLongOrNull() ?: return expDate
    // Multiplying by 1000 turns seconds into the milliseconds `Date` expects, e.g. "86400" becomes
    // 86400000 ms. The result is formatted day/month/year in the device's default time zone.
    return SimpleDateFormat("dd/MM/yyyy", Locale("es")).format(Date(ts * 1000))
}

// ── Building blocks (cards, divider, rows) ─────────────────────────────────────────────────

@Composable
private fun SectionTitle(title: String, icon: ImageVector) {
    // Section header: a small muted icon and bold label, indented 20 dp to line up with the cards'
    // 16 dp margin.
    Row(
        Modifier.padding(start = 20.dp, top = 14.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold))
    }
}

@Composable
private fun Card(content: @Composable () -> Unit) {
    // Clip comes before background so the surface color fills only the rounded 14 dp shape, inset
    // 16 dp from each side.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(14.dp)).background(MaterialTheme.colorScheme.surface),
    ) { content() }
}

@Composable
internal fun Divider() {
    // A 1 dp line at half-alpha `surfaceVariant`, drawn as a box so it fills the card's width.
    Box(Modifier.fillMaxWidth().height(1.dp).background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)))
}

@Composable
internal fun InfoRow(label: String, value: String) {
    // The label takes the remaining width through `weight(1f)`, which pushes the value to the
    // right edge.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
    }
}

@Composable
internal fun ActionRow(icon: ImageVector, title: String, subtitle: String?, tint: Color = Color.Unspecified, onClick: () -> Unit) {
    // `Color.Unspecified` is the "no tint" default and resolves to `onSurface`; any other tint
    // colors both icon and title, while the subtitle always stays muted.
    val color = if (tint == Color.Unspecified) MaterialTheme.colorScheme.onSurface else tint
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(13.dp),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = color)
        Column(Modifier.weight(1f)) {
            Text(title, color = color, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold))
            // A null subtitle leaves a single-line row, as the logout entry does.
            if (subtitle != null) Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun BlockedChannelRow(channel: Channel, onUnblock: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The black box with 5 dp inner padding frames the logo inside a 42 dp rounded square,
        // whatever the image's own shape.
        ChannelLogo(
            model = channel.logoUrl,
            contentDescription = channel.name,
            modifier = Modifier.size(42.dp).aspectRatio(1f).clip(RoundedCornerShape(9.dp)).background(Color.Black).padding(5.dp),
        )
        // The name takes the remaining width and is cut to one line with an ellipsis, so long
        // names never push the "Quitar" button off screen.
        Text(channel.name, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
        // Only this pill is clickable, not the whole row. Its clip comes first, so the ripple and
        // background follow the 10 dp corners.
        Row(
            Modifier.clip(RoundedCornerShape(10.dp)).clickable { onUnblock() }.background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)).padding(horizontal = 12.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(Icons.Filled.LockOpen, contentDescription = null, modifier = Modifier.size(17.dp), tint = MaterialTheme.colorScheme.secondary)
            Text("Quitar", color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold))
        }
    }
}

@Composable
private fun ConfirmDialog(title: String, body: String, confirmLabel: String, danger: Boolean = false, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Tapping outside and "Cancelar" both call `onDismiss`, so callers handle a single cancel
    // path. `danger` changes only the confirm label's color.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel, color = if (danger) Danger else MaterialTheme.colorScheme.secondary) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancelar") } },
        title = { Text(title) },
        text = { Text(body) },
    )
}
