/*
 * Room database over the Book and Tag tables at schema version 1, exposing one BookDao.
 */
package com.telvoto.openbooksdownloader.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [Book::class, Tag::class],
    version = 1
)
abstract class BookDatabase : RoomDatabase() {
    abstract fun dao(): BookDao
}
