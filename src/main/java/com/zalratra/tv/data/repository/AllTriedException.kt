package com.zalratra.tv.data.repository

/** Marker, dass alle Sources durchprobiert wurden. */
class AllTriedException : Exception("all_tried")
