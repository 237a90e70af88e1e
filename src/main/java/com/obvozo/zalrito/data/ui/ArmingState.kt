/*
 * Gives three arming states: ARMED, DISARMED and INARMABLE, which is neither of the other two.
 */
package com.obvozo.zalrito.data.ui

enum class ArmingState {
    ARMED, DISARMED, INARMABLE
}
