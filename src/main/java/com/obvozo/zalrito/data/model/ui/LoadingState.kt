/*
 * Three loading statuses: idle, in progress, or failed with an error.
 */
package com.obvozo.zalrito.data.model.ui

enum class LoadingState {
  IDLE,
  LOADING,
  ERROR
}
