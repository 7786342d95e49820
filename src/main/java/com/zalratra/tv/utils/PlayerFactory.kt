/*
 * Builds a media3 ExoPlayer set up for IPTV streams, with live and on-demand playback configured
 * differently by isLive. It combines a track selector, a renderer factory, a load control and an
 * HTTP-backed media source factory, then applies audio attributes, wake mode and seek mode to the
 * built player.
 */
package com.zalratra.tv.utils

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

@OptIn(UnstableApi::class)
fun createIptvOptimizedPlayer(context: Context, isLive: Boolean): ExoPlayer {
    val trackSelector = DefaultTrackSelector(context).apply {
        // Tunneled playback is turned off for all streams.
        setParameters(buildUponParameters().setTunnelingEnabled(false).build())
    }

    // Decoder fallback lets playback try another decoder when the first one fails. Extension
    // renderers are enabled, and float audio output is turned off.
    val renderersFactory = IptvSafeNextRenderersFactory(context)
        .setEnableDecoderFallback(true)
        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        .setEnableAudioFloatOutput(false)

    val loadControl = if (isLive) {
        // For live streams, the player buffers at least 25 s and at most 50 s. It needs 2.5 s of
        // buffer to start and 5 s to resume after a rebuffer. These time thresholds take priority
        // over size limits.
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(25_000, 50_000, 2_500, 5_000)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
    } else {
        DefaultLoadControl.Builder().build()
    }

    val audioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
        .build()

    // The HTTP factory follows redirects between http and https and sends a fixed user agent.
    val dataSourceFactory = DefaultDataSource.Factory(
        context,
        DefaultHttpDataSource.Factory()
            .setUserAgent("LMP+")
            .setAllowCrossProtocolRedirects(true)
    )

    val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

    return ExoPlayer.Builder(context)
        .setTrackSelector(trackSelector)
        .setRenderersFactory(renderersFactory)
        .setLoadControl(loadControl)
        .setMediaSourceFactory(mediaSourceFactory)
        .build().apply {
            // Audio focus is handled automatically only for on-demand content, not for live
            // streams.
            setAudioAttributes(audioAttributes, !isLive)
            // The network wake mode keeps the CPU and Wi-Fi awake while the player is playing.
            setWakeMode(C.WAKE_MODE_NETWORK)
            if (!isLive) {
                // On-demand seeks snap to the nearest sync frame.
                setSeekParameters(SeekParameters.CLOSEST_SYNC)
            }
        }
}
