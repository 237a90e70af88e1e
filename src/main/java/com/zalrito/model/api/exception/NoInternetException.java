/*
 * A checked exception with no state of its own, told apart only by type.
 */
package com.zalrito.model.api.exception;

public final class NoInternetException extends Exception {
}
