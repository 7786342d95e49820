/*
 * Shows a four-digit PIN entry pad in Jetpack Compose. PinPad keeps the typed digits in its own
 * state string. Keypad, KeyButton and KeyButtonShell turn taps into onDigit and onDelete calls,
 * and Dots shows how many digits are entered. When the fourth digit arrives, the pad clears its
 * value and passes the digits to onSubmit. The caller checks the PIN and reports failure through
 * errorMessage, and a change to that message or to the title wipes any partial entry. PinDialog
 * puts the narrow layout in a modal window, while wideLayout lays the same pieces out side by
 * side.
 */
package com.zalratra.mobile.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Fixed error red used only by ErrorBox; it does not follow the theme's colour scheme.
 */
private val PinError = Color(0xFFEF4444)

/**
 * Keypad numérico para PIN (4 dígitos), autocontenido: gestiona su propio valor
 * y llama [onSubmit] con los 4 dígitos al completarlos.
 *
 * Se usa dentro de [PinDialog] o directamente con [wideLayout].
 *
 * @param wideLayout false = columna centrada de 300 dp; true = fila: candado,
 *   título, puntos, error y cancelar a la izquierda, teclado a la derecha.
 */
@Composable
fun PinPad(
    title: String,
    errorMessage: String?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    wideLayout: Boolean = false,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    secondaryTextColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    accentColor: Color = MaterialTheme.colorScheme.primary,
    keyColor: Color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
) {
    // Survives recomposition but not leaving the composition; onDigit's guard keeps it at four
    // characters or fewer.
    var pin by remember { mutableStateOf("") }
    // Borra lo tecleado cuando cambia el título o el error.
    LaunchedEffect(title, errorMessage) { pin = "" }

    // Keyed on onSubmit so the lambda never calls a stale callback; pin is read through its State,
    // so the captured closure always sees the current value. Example: pin "123", tap 7 gives
    // "1237", length 4, so completed is "1237", pin becomes "" and onSubmit("1237") runs. Clearing
    // before the call leaves the dots empty even if the caller returns the same error text again,
    // which would not restart the LaunchedEffect.
    val onDigit: (Int) -> Unit = remember(onSubmit) {
        { digit ->
            if (pin.length < 4) {
                // Appending an Int to a String uses its decimal text, so each tap adds exactly one
                // character for digits 0 to 9.
                pin += digit
                if (pin.length == 4) {
                    val completed = pin
                    pin = ""
                    onSubmit(completed)
                }
            }
        }
    }
    // Remembered with no keys since it only touches pin state; deleting from an empty pin is a
    // no-op.
    val onDelete: () -> Unit = remember { { if (pin.isNotEmpty()) pin = pin.dropLast(1) } }

    // Both branches build the same pieces from the same state and callbacks; only sizes, spacing
    // and the place of the cancel button differ.
    if (wideLayout) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Capped at 240 dp so a long title wraps instead of pushing the keypad away.
            Column(
                modifier = Modifier.widthIn(max = 240.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LockBadge(accentColor, 40.dp)
                Spacer(Modifier.height(8.dp))
                TitleText(title, textColor)
                if (subtitle != null) {
                    Spacer(Modifier.height(4.dp))
                    SubtitleText(subtitle, secondaryTextColor)
                }
                Spacer(Modifier.height(14.dp))
                Dots(pin.length, accentColor, secondaryTextColor, dotSize = 13.dp)
                Spacer(Modifier.height(10.dp))
                // The box has a fixed height, so showing or hiding the error never shifts the
                // cancel button or the keypad.
                ErrorBox(errorMessage, height = 18.dp)
                Spacer(Modifier.height(4.dp))
                CancelButton(onDismiss, secondaryTextColor)
            }
            Keypad(
                onDigit = onDigit,
                onDelete = onDelete,
                textColor = textColor,
                iconTint = secondaryTextColor,
                keyColor = keyColor,
                keySize = 50.dp,
                gap = 10.dp,
            )
        }
    } else {
        // The 300 dp width is chained after the caller's modifier, so it overrides any width the
        // caller set earlier in that chain.
        Column(
            modifier = modifier.width(300.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            LockBadge(accentColor, 52.dp)
            Spacer(Modifier.height(14.dp))
            TitleText(title, textColor)
            if (subtitle != null) {
                Spacer(Modifier.height(6.dp))
                SubtitleText(subtitle, secondaryTextColor)
            }
            Spacer(Modifier.height(20.dp))
            Dots(pin.length, accentColor, secondaryTextColor, dotSize = 15.dp)
            Spacer(Modifier.height(12.dp))
            ErrorBox(errorMessage, height = 20.dp)
            Spacer(Modifier.height(10.dp))
            Keypad(
                onDigit = onDigit,
                onDelete = onDelete,
                textColor = textColor,
                iconTint = secondaryTextColor,
                keyColor = keyColor,
                keySize = 64.dp,
                gap = 14.dp,
            )
            Spacer(Modifier.height(8.dp))
            CancelButton(onDismiss, secondaryTextColor)
        }
    }
}

/**
 * Draws a filled circle at 16% of the accent alpha, with the lock icon at half the badge size (40
 * dp gives a 20 dp icon). A null contentDescription marks the icon as decorative.
 */
@Composable
private fun LockBadge(accentColor: Color, size: Dp) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(accentColor.copy(alpha = 0.16f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            tint = accentColor,
            modifier = Modifier.size(size * 0.5f),
        )
    }
}

@Composable
private fun TitleText(title: String, color: Color) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        color = color,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun SubtitleText(subtitle: String, color: Color) {
    Text(
        text = subtitle,
        style = MaterialTheme.typography.bodySmall,
        color = color,
        textAlign = TextAlign.Center,
    )
}

/**
 * Always draws four circles and fills the first length of them. With length 2, indices 0 and 1 use
 * filledColor, and 2 and 3 use emptyColor at 30% alpha.
 */
@Composable
private fun Dots(length: Int, filledColor: Color, emptyColor: Color, dotSize: Dp) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(4) { i ->
            Box(
                modifier = Modifier
                    .size(dotSize)
                    .clip(CircleShape)
                    .background(if (i < length) filledColor else emptyColor.copy(alpha = 0.3f)),
            )
        }
    }
}

/**
 * A null or blank message still renders the empty box at full height, which keeps the reserved
 * space.
 */
@Composable
private fun ErrorBox(errorMessage: String?, height: Dp) {
    Box(
        modifier = Modifier.height(height),
        contentAlignment = Alignment.Center,
    ) {
        // isNullOrBlank smart-casts errorMessage to non-null, which lets the Text below take it as
        // a String.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                style = MaterialTheme.typography.bodySmall,
                color = PinError,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * indication = null removes the press ripple. The label is fixed in Spanish, not taken from
 * resources.
 */
@Composable
private fun CancelButton(onDismiss: () -> Unit, color: Color) {
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .clickable(interactionSource = interaction, indication = null, onClick = onDismiss)
            .padding(horizontal = 18.dp, vertical = 8.dp),
    ) {
        Text("Cancelar", color = color, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold))
    }
}

@Composable
private fun Keypad(
    onDigit: (Int) -> Unit,
    onDelete: () -> Unit,
    textColor: Color,
    iconTint: Color,
    keyColor: Color,
    keySize: Dp,
    gap: Dp,
) {
    // Three digit rows are each followed by a gap-high spacer, then comes the bottom row. Every
    // row is 3 × keySize + 2 × gap wide (64 dp and 14 dp give 220 dp), so the columns line up.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        listOf(listOf(1, 2, 3), listOf(4, 5, 6), listOf(7, 8, 9)).forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(gap),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { d ->
                    KeyButton(d.toString(), textColor, keyColor, keySize) { onDigit(d) }
                }
            }
            // This makes the vertical spacing match the horizontal spacing; the bottom row gets
            // none after it.
            Spacer(Modifier.height(gap))
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(gap),
            verticalAlignment = Alignment.Top,
        ) {
            // Hueco fijo del tamaño de una celda → el 0 queda centrado.
            Spacer(Modifier.size(keySize))
            KeyButton("0", textColor, keyColor, keySize) { onDigit(0) }
            // A transparent shell of the same size keeps the delete key in the third column
            // without a visible disc. The icon is 36% of the key, about 23 dp on a 64 dp key.
            KeyButtonShell(Color.Transparent, keySize, onDelete) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Backspace,
                    contentDescription = "Borrar",
                    tint = iconTint,
                    modifier = Modifier.size(keySize * 0.36f),
                )
            }
        }
    }
}

/**
 * Shows a digit label on a shell tinted with keyColor; the caller's onClick decides which digit is
 * reported.
 */
@Composable
private fun KeyButton(
    label: String,
    textColor: Color,
    keyColor: Color,
    keySize: Dp,
    onClick: () -> Unit,
) {
    KeyButtonShell(keyColor, keySize, onClick) {
        Text(
            text = label,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.SemiBold),
            color = textColor,
        )
    }
}

/**
 * Common circular key: fixed size, clipped background and a click area with no ripple. Each key
 * remembers its own MutableInteractionSource.
 */
@Composable
private fun KeyButtonShell(
    containerColor: Color,
    keySize: Dp,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(keySize)
            .clip(CircleShape)
            .background(containerColor)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

/** Diálogo modal que envuelve el [PinPad]. */
@Composable
fun PinDialog(
    title: String,
    errorMessage: String?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
    subtitle: String? = null,
) {
    // A back press or a tap outside calls onDismiss, the same as the cancel button. The pad inside
    // uses the narrow layout and the theme's default colours.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(22.dp))
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 18.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PinPad(title, errorMessage, onSubmit, onDismiss, subtitle = subtitle)
        }
    }
}
