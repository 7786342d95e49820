/*
 * Shows a splash screen driven by the view model's state flow. Some states trigger side effects:
 * launching the system VPN consent activity, or calling a navigation callback. The screen
 * otherwise shows either an error message with a retry button or a spinner with a status label.
 * The VPN consent result is passed back to the view model, so the flow continues from there.
 */
package com.zalratra.mobile.ui.screens.splash

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * onGoLogin receives the dnsBlocked flag carried by the GoLogin state; the model defaults to a
 * Hilt-provided instance, so callers normally supply only the two callbacks.
 */
@Composable
fun MobileSplashScreen(
    onGoLogin:  (Boolean) -> Unit,
    onGoMain:   () -> Unit,
    model: MobileSplashViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // screen through this delegate.
    val state by model.state.collectAsStateWithLifecycle()

    // VPN permission launcher: shows the system consent dialog and
    // reports the user's answer to the view model.
    val vpnPermLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            model.onVpnPermissionGranted()
        } else {
            model.onVpnPermissionDenied()
        }
    }

    // React to state transitions
    LaunchedEffect(state) {
        // Keyed on state, so the effect restarts only when state changes to a non-equal value; an
        // equal state emitted again does not relaunch it.
        when (val s = state) {
            is MobileSplashState.VpnPermissionRequired -> {
                // The intent carried by the state is started for a result, and the answer comes
                // back through the launcher callback above.
                vpnPermLauncher.launch(s.intent)
            }
            is MobileSplashState.GoLogin -> onGoLogin(s.dnsBlocked)
            // GoMain is matched as a single object, unlike the other cases, which are matched by
            // type.
            MobileSplashState.GoMain     -> onGoMain()
            else -> Unit
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement   = Arrangement.Top,
            horizontalAlignment   = Alignment.CenterHorizontally,
        ) {
            Text(
                text       = "LMP+",
                style      = MaterialTheme.typography.displayMedium.copy(
                    fontWeight = FontWeight.ExtraBold,
                ),
                color      = MaterialTheme.colorScheme.secondary,
            )

            Spacer(Modifier.height(40.dp))

            // Only Error gets its own layout; every other state, including the navigation ones,
            // shows the spinner.
            when (val s = state) {
                is MobileSplashState.Error -> {
                    Text(
                        text       = s.message,
                        textAlign  = TextAlign.Center,
                        color      = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier   = Modifier.padding(horizontal = 32.dp),
                    )
                    Spacer(Modifier.height(18.dp))
                    // Retrying calls start() again on the same view model instance.
                    Button(onClick = { model.start() }) { Text("Reintentar") }
                }
                else -> {
                    CircularProgressIndicator(
                        color = MaterialTheme.colorScheme.secondary,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Both VPN-related states share one label, and any other non-error state falls
                    // back to the generic one.
                    val msg = when (s) {
                        is MobileSplashState.ActivatingVpn,
                        is MobileSplashState.VpnPermissionRequired ->
                            "Activando conexión segura…"
                        else -> "Conectando…"
                    }
                    Text(
                        text      = msg,
                        style     = MaterialTheme.typography.bodyMedium,
                        color     = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
