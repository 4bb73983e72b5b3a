/*
 * Room type converters storing Booleans as integers: true as 1, false as 0, and any nonzero value
 * reads back as true.
 */
package com.telvoto.openbooksdownloader.database

import androidx.room.TypeConverter

class BookTypeConverters {
    @TypeConverter
    fun fromBoolean(bool: Boolean) = if (bool) 1 else 0

    @TypeConverter
    fun toBoolean(value: Int) = value != 0
}
