/*
 * Starts a one-time background load of a movie or series detail for an item that lacks a backdrop.
 * Requests are deduplicated by a "type:id" key kept in memory for the view model's life.
 * runCatching swallows any failure inside the launched coroutine.
 */
package com.zalratra.mobile.ui.screens.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.utils.SessionManager

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class FeaturedBackdropViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val sessionManager: SessionManager,
) : ViewModel() {

    // Keys ("type:id") of items already requested, to avoid redundant calls.
    private val requested = mutableSetOf<String>()

    /**
     * Loads the full detail of this item once so its backdrop becomes available.
     * Failures are ignored.
     */
    fun ensureBackdrop(contentType: String, id: Int, alreadyHasBackdrop: Boolean) {
        if (alreadyHasBackdrop) return
        val key = "$contentType:$id"
        // The key is recorded before the load runs and is never removed, so a failed load is not
        // retried by later calls with the same key.
        if (!requested.add(key)) return
        viewModelScope.launch {
            runCatching {
                val dnsUrl = sessionManager.getActiveDnsUrl()
                val user   = sessionManager.getUsername()
                val pass   = sessionManager.getPassword()
                // Any contentType other than "movie" goes to the series loader.
                if (contentType == "movie")
                    contentRepository.loadMovieDetail(dnsUrl, user, pass, id)
                else
                    contentRepository.loadSerieDetail(dnsUrl, user, pass, id)
            }
        }
    }
}
