/*
 * Three content kinds an ExtraRow can target: live, movie, serie.
 */
package com.zalratra.tv.domain.model

enum class ExtraRowType { LIVE, MOVIE, SERIE }
