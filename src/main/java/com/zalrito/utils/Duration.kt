package com.zalrito.utils

/**
 * The fields of an ISO period, each added on its own calendar field.
 */
class Duration {
    /**
     * All fields start at 0, so a unit the period leaves out adds nothing.
     */
    var years = 0
    var months = 0
    var weeks = 0
    var days = 0
    var hours = 0
    var minutes = 0
    var seconds = 0
}
