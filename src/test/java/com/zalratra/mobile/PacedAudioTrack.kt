package com.zalratra.mobile

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * An AudioTrack that plays in real time: its playback head moves on with the wall clock while the
 * track plays, up to what was written. Robolectric's own one counts every written frame as played,
 * so a player would run through a stream as fast as it loads. The wall clock is the one media3's
 * position tracker reads (System.nanoTime), so the head and the player's position agree.
 */
@Implements(AudioTrack::class)
class PacedAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var playedFrames = 0.0
    /**
     * -1 until the first reading, which only stamps the clock.
     */
    private var lastNanos = -1L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = System.nanoTime()
        // Only playing time moves the head, but the stamp moves on regardless, so a paused stretch
        // is never counted later.
        if (lastNanos >= 0 && track.playState == AudioTrack.PLAYSTATE_PLAYING) {
            // Kept as a double so fractions carry over. For example, 0.5 s at 48 000 Hz adds 24
            // 000 frames.
            playedFrames += (now - lastNanos) * track.sampleRate / 1e9
        }
        lastNanos = now
        // Robolectric's head is every frame written so far.
        playedFrames = playedFrames.coerceAtMost(super.getPlaybackHeadPosition().toDouble())
        return playedFrames.toInt()
    }

    @Implementation
    override fun flush() {
        super.flush()
        // A flush drops what was written, so the head starts again from 0.
        playedFrames = 0.0
    }
}
