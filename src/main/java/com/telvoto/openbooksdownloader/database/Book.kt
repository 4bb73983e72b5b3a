/*
 * Room entity for one book row, keyed by id, with title, note and tag stored as text.
 */
package com.telvoto.openbooksdownloader.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Book(
    @PrimaryKey val id: String,
    val title: String,
    val note: String,
    val tag: String
)
