/*
 * Declares the Room queries and writes for saved books and tags. The query methods return Flows
 * that emit again whenever their table changes.
 */
package com.telvoto.openbooksdownloader.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Inserts ignore a row whose key is already there, so a saved book keeps its note and tag.
 */
@Dao
interface BookDao {
    @Query("SELECT * FROM Book")
    fun getSavedBooks(): Flow<List<Book>>

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM Book WHERE id = :id")
    fun getBookById(id: String): Flow<Book?>

    @Query("SELECT * FROM Book WHERE tag = :tag")
    fun getBookByTag(tag: String): Flow<List<Book>>

    @Query("SELECT * FROM Tag")
    fun getAllTags(): Flow<List<Tag>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addBook(book: Book)

    /**
     * Matches rows by key, so a book that is not stored changes nothing.
     */
    @Update
    suspend fun updateBook(book: Book)

    @Delete
    suspend fun deleteBook(book: Book)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addTag(tag: Tag)
}
