/*
 * Supplies a renderers factory that works like NextRenderersFactory but builds a different audio
 * sink.
 */
package com.zalratra.tv.utils

import android.content.Context
import android.media.AudioFormat
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory

/**
 * Because the fixed capabilities list only 16-bit PCM, encoded audio such as AC-3 is not passed
 * through, while the float-output and playback-params flags still come from the caller.
 */
internal class IptvSafeNextRenderersFactory(context: Context) : NextRenderersFactory(context) {
    // Audio capabilities are fixed to 16-bit PCM with up to 6 channels.
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): AudioSink = DefaultAudioSink.Builder(context)
        .setEnableFloatOutput(enableFloatOutput)
        .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
        .setAudioCapabilities(AudioCapabilities(intArrayOf(AudioFormat.ENCODING_PCM_16BIT), 6))
        .build()
}
