/*
 * Enumerates the player's menu panels, plus a None value.
 */
package com.zalratra.mobile.ui.screens.player

internal enum class PlayerMenu { None, Aspect, Settings, Speed, Timer, Audio, Subtitle, Channels }
