// Stub media: a Matroska file the stub writes itself, with two PCM audio tracks, so that the player
// has audio tracks to choose from.
package stubs

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * [seconds] of two mono tones at [PCM_RATE], track 1 in Spanish (the default) and track 2 in
 * English, in one-second clusters. It has no cues, so players cannot seek in it.
 */
internal fun dualAudio(id: Int, seconds: Int): ByteArray {
    val spanish = pcm(id, 1)
    val english = pcm(id + 9, 1)
    val header = element(0x1A45DFA3, element(0x4282, "matroska".toByteArray()), uint(0x4287, 4), uint(0x4285, 2))
    val info = element(0x1549A966, uint(0x2AD7B1, 1_000_000), float(0x4489, seconds * 1_000.0))
    val tracks = element(0x1654AE6B, track(1, "spa", default = true), track(2, "eng", default = false))
    val clusters = (0 until seconds).map { second ->
        element(0x1F43B675, uint(0xE7, second * 1_000L), block(1, spanish), block(2, english))
    }
    return header + element(0x18538067, info, tracks, *clusters.toTypedArray())
}

private fun track(number: Int, language: String, default: Boolean) = element(
    0xAE,
    uint(0xD7, number.toLong()),
    uint(0x73C5, number.toLong()),
    uint(0x83, 2),
    uint(0x88, if (default) 1 else 0),
    element(0x86, "A_PCM/INT/LIT".toByteArray()),
    element(0x22B59C, language.toByteArray()),
    element(0xE1, float(0xB5, PCM_RATE.toDouble()), uint(0x9F, 1), uint(0x6264, 16)),
)

/** A key-frame SimpleBlock of [track] at the cluster's start. */
private fun block(track: Int, data: ByteArray) = element(0xA3, byteArrayOf((0x80 or track).toByte(), 0, 0, 0x80.toByte()), data)

private fun uint(id: Int, value: Long) = element(id, ByteBuffer.allocate(8).putLong(value).array())

private fun float(id: Int, value: Double) = element(id, ByteBuffer.allocate(8).putDouble(value).array())

/** An EBML element: its id's own bytes, an eight-byte size and the children's bytes. */
private fun element(id: Int, vararg children: ByteArray): ByteArray {
    val out = ByteArrayOutputStream()
    val idBytes = ByteBuffer.allocate(4).putInt(id).array().dropWhile { it == 0.toByte() }
    out.write(idBytes.toByteArray())
    val size = children.sumOf { it.size }.toLong()
    out.write(ByteBuffer.allocate(8).putLong(size or (1L shl 56)).array())
    children.forEach { out.write(it) }
    return out.toByteArray()
}
