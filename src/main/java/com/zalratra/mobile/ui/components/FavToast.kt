/*
 * Draws a short message as a dark rounded pill at the bottom centre of an enclosing Box, and draws
 * nothing while the message is null.
 */
package com.zalratra.mobile.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BoxScope.FavToast(text: String?, offset: Dp = 0.dp) {
    // Nothing is shown while there is no message.
    if (text == null) return
    // The first padding lifts the pill by offset plus 24 dp (an offset of 32 dp gives 56 dp); the
    // padding after clip and background becomes inner spacing.
    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = offset + 24.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color(0xF0222838))
            .padding(horizontal = 18.dp, vertical = 11.dp),
    ) {
        Text(
            text,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}
