/*
 * Tabs of the favorites screen, one for each kind of saved content.
 */
package com.zalratra.tv.presentation.screens.favorites

enum class FavoriteTab { Movies, Series, Channels }
