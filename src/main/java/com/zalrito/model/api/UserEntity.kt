/*
 * A user's first and last name, which formatName joins with one space.
 */
package com.zalrito.model.api

interface UserEntity {
    val first_name: String

    val last_name: String

    fun formatName(): String = first_name + ' ' + last_name
}
