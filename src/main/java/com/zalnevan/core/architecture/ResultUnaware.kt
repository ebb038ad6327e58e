package com.zalnevan.core.architecture

/**
 * Marker interface.
 */
interface ResultUnaware
