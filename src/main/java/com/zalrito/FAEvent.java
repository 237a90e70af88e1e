/*
 * Fixed set of five event constants with no fields or behaviour attached.
 */
package com.zalrito;

public enum FAEvent {
	MOBAPP_LOGIN, MOBAPP_LOGOUT, MOBAPP_REGISTER, MOBAPP_CAMERA_DETAIL, MOBAPP_DO_NOT_TURN_DISPLAY_OFF
}
