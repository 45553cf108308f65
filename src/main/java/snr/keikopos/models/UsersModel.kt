/*
 * Maps between UsersModel and UsersEntity, carrying only id and active.
 */
package snr.keikopos.models

import snr.keikopos.server.UsersEntity

data class UsersModel(val id: String, val active: Int)

/**
 * updatedAt and syncStatus take their defaults of 0.
 */
fun UsersModel.toEntity() = UsersEntity(id, active)

fun UsersEntity.toModel() = UsersModel(id, active)
