/*
 * Ranks how soon a renewal is needed, from no warning up to urgent.
 */
package com.zalratra.tv.utils

enum class RenewalWarningLevel { None, Warning, Urgent }
