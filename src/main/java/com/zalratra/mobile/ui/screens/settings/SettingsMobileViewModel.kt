/*
 * Backs the mobile settings screen. On creation it loads the account details from the session
 * manager into the account flow. It also offers actions to clear the Coil image caches, empty the
 * continue-watching list and log out. The two clearing actions report back through one toast flow,
 * which holds a message until it resets to null. All work runs in viewModelScope and stops when
 * the view model is cleared.
 */
package com.zalratra.mobile.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import com.zalratra.tv.data.repository.ContentRepository
import com.zalratra.tv.utils.LogoutManager
import com.zalratra.tv.utils.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingsMobileViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sessionManager: SessionManager,
    private val contentRepository: ContentRepository,
    private val logoutManager: LogoutManager
) : ViewModel() {

    private val _account = MutableStateFlow(AccountInfo())
    val account: StateFlow<AccountInfo> = _account.asStateFlow()

    private val _toast = MutableStateFlow<String?>(null)
    val toast: StateFlow<String?> = _toast.asStateFlow()

    init {
        viewModelScope.launch {
            // Until this coroutine runs, account holds the default AccountInfo(). The trial flag
            // is true only when the stored value equals the string "1"; any other value, null
            // included, gives false.
            _account.value = AccountInfo(
                sessionManager.getUsername(),
                sessionManager.getActiveDnsUrl(),
                sessionManager.getStatus(),
                sessionManager.getExpDate(),
                sessionManager.getMaxConnections(),
                sessionManager.getActiveConnections(),
                sessionManager.getIsTrial() == "1"
            )
        }
    }

    fun clearImageCache() {
        viewModelScope.launch {
            val loader = Coil.imageLoader(context)
            // Both caches are nullable, so a cache the loader lacks is skipped.
            loader.memoryCache?.clear()
            // Deleting the disk cache's files runs off the main thread.
            withContext(Dispatchers.IO) { loader.diskCache?.clear() }
            // withContext suspends until the disk clear finishes, so the toast appears only after
            // both caches are emptied.
            showToast("Caché de imágenes limpiado")
        }
    }

    fun clearContinueWatching() {
        viewModelScope.launch {
            contentRepository.clearContinueWatching()
            showToast("Continuar viendo vaciado")
        }
    }

    /** [onDone] runs once the session, preferences and database are cleared. */
    fun logout(onDone: () -> Unit = {}) {
        // onDone runs only if logout() returns normally; if it throws, onDone is skipped.
        viewModelScope.launch { logoutManager.logout(); onDone() }
    }

    private var toastJob: Job? = null

    private fun showToast(msg: String) {
        // A new toast cancels the previous one's reset, so each message shows its full time.
        toastJob?.cancel()
        toastJob = viewModelScope.launch {
            _toast.value = msg
            // The toast clears itself 2200 ms after being set.
            delay(2200)
            // Example: a toast set at 0 ms and another at 1000 ms stays visible until 3200 ms,
            // with no null in between.
            _toast.value = null
        }
    }
}
