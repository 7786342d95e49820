/*
 * Shows the sign-in form and drives it from the view model's state. The brand name and logo come
 * from two of the model's flows. The typed user and password live in saveable local state, and the
 * button hands them to login. A LaunchedEffect watches the state: when it asks for VPN permission,
 * the system intent is launched and its result is reported back as granted or denied, and on
 * Success the caller's onLoggedIn runs. While Loading or ActivatingVpn, a spinner replaces the
 * button, and an Error state shows its message until the next keystroke clears it.
 */
package com.zalratra.mobile.ui.screens.login

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.zalratra.tv.presentation.screens.login.LoginUiState
import com.zalratra.tv.presentation.screens.login.LoginViewModel

/** User and password; the VPN consent is asked through the system dialog, as on the splash. */
@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit,
    model: LoginViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so the flows are read only while the screen is at least
    // started; state drives both the effect and the layout below.
    val state by model.uiState.collectAsStateWithLifecycle()
    val brandName by model.brandName.collectAsStateWithLifecycle()
    val brandLogoUrl by model.brandLogoUrl.collectAsStateWithLifecycle()
    // rememberSaveable keeps what was typed across rotation and saved-state restores; both fields
    // start empty.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // The launcher is registered in every composition, before any state can need it; RESULT_OK
    // counts as granted, and any other code, such as a dismissed dialog, counts as denied.
    val vpnPermLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) model.onVpnPermissionGranted() else model.onVpnPermissionDenied()
    }

    // Keyed on state, so it runs again only when the state changes to an unequal value: an equal
    // VpnPermissionRequired does not relaunch the dialog, and Success calls onLoggedIn once per
    // arrival.
    LaunchedEffect(state) {
        when (val s = state) {
            is LoginUiState.VpnPermissionRequired -> vpnPermLauncher.launch(s.intent)
            LoginUiState.Success -> onLoggedIn()
            else -> Unit
        }
    }

    // VpnPermissionRequired is not busy, so the button stays visible while the system dialog is
    // up.
    val busy = state is LoginUiState.Loading || state is LoginUiState.ActivatingVpn
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (brandLogoUrl != null) AsyncImage(model = brandLogoUrl, contentDescription = null, modifier = Modifier.padding(bottom = 12.dp).height(48.dp))
        // A blank or empty brand name falls back to the fixed label.
        Text(
            text = brandName.ifBlank { "LMP+" },
            style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.ExtraBold),
            color = MaterialTheme.colorScheme.secondary,
        )
        Spacer(Modifier.height(32.dp))
        // Each keystroke in either field clears the error, so a failed login's message goes away
        // as soon as the user edits.
        OutlinedTextField(
            value = username,
            onValueChange = { username = it; model.clearError() },
            label = { Text("Usuario") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; model.clearError() },
            label = { Text("Contraseña") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )
        (state as? LoginUiState.Error)?.let {
            // The spacer and message exist only in the Error state, so no room is kept for them
            // otherwise.
            Spacer(Modifier.height(12.dp))
            Text(it.message, color = MaterialTheme.colorScheme.error)
        }
        Spacer(Modifier.height(24.dp))
        if (busy) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.secondary)
            if (state is LoginUiState.ActivatingVpn) Text("Activando conexión segura…")
        } else {
            // The user name is trimmed of surrounding spaces; the password is sent exactly as
            // typed, spaces included.
            Button(onClick = { model.login(username.trim(), password) }, modifier = Modifier.fillMaxWidth()) {
                Text("Iniciar sesión")
            }
        }
    }
}
