/*
 * Names three kinds, Refresh, ClearContinue and Logout, as one closed set.
 */
package com.zalratra.mobile.ui.screens.settings

internal enum class ConfirmKind { Refresh, ClearContinue, Logout }
