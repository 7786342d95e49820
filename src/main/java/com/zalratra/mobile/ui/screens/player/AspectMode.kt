/*
 * Aspect-ratio choices for the player, each with its display label.
 */
package com.zalratra.mobile.ui.screens.player

internal enum class AspectMode(val label: String) {
    Default("Default"), Fill("Fill"), R16_9("16:9"), R16_10("16:10"), R4_3("4:3"), R3_2("3:2")
}
