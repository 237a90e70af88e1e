/*
 * Lists three rating states, named for the open, positive or negative step they follow.
 */
package com.obvozo.zalrito.data.model.ui

enum class RatingState {
  RATING_AFTER_OPEN, RATING_AFTER_POSITIVE, RATING_AFTER_NEGATIVE
}
