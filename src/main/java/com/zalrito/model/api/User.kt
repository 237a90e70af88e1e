/*
 * Plain user record with the UserEntity name fields; unlike SharedUser, it is not Parcelable.
 */
package com.zalrito.model.api

data class User(

        val id: Int,

        override val first_name: String,

        override val last_name: String,

        val email: String

) : UserEntity
