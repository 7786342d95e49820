package com.zalratra.mobile.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.zalratra.mobile.R

/**
 * Channel logo, falling back to the bundled `channel_fallback` drawable whenever the image
 * fails to load or the URL is missing.
 */
@Composable
fun ChannelLogo(
    model: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Fit,
) {
    // The same painter serves both error and null-model cases, so a missing URL and a failed load
    // look identical.
    val fallback = painterResource(R.drawable.channel_fallback)
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        error = fallback,
        fallback = fallback,
        contentScale = scale,
    )
}
