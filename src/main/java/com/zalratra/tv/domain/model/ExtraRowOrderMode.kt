/*
 * Two ordering choices for an ExtraRow; DESC is its default.
 */
package com.zalratra.tv.domain.model

enum class ExtraRowOrderMode { DESC, RANDOM }
