package com.telvoto.openbooksdownloader.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tag is only its name, which books refer to by value.
 */
@Entity
data class Tag(
    @PrimaryKey val name: String
)
