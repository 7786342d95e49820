/*
 * Status of one sync step, used by each step field of SyncProgress.
 */
package com.zalratra.tv.utils

enum class SyncStepStatus { PENDING, RUNNING, DONE, ERROR }
