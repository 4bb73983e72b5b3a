/*
 * Implements BookDao against SQLite. Adapters hold the insert, update and delete statements and
 * bind a Book or Tag into them, the write methods run those adapters in a transaction, and the
 * read methods wrap a query in a Flow. Every Book query goes through one helper that maps rows to
 * Book objects in the column order id, title, note, tag.
 */
package com.telvoto.openbooksdownloader.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class BookDao_Impl(
    __db: RoomDatabase,
) : BookDao {
    private val __db: RoomDatabase = __db

    /**
     * Parameters are bound by 1-based position, in the order of the column list in the query.
     */
    private val __insertAdapterOfBook: EntityInsertAdapter<Book> = object : EntityInsertAdapter<Book>() {
        protected override fun createQuery(): String =
                "INSERT OR IGNORE INTO `Book` (`id`,`title`,`note`,`tag`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: Book) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.note)
            statement.bindText(4, entity.tag)
        }
    }

    private val __insertAdapterOfTag: EntityInsertAdapter<Tag> = object : EntityInsertAdapter<Tag>() {
        protected override fun createQuery(): String = "INSERT OR IGNORE INTO `Tag` (`name`) VALUES (?)"

        protected override fun bind(statement: SQLiteStatement, entity: Tag) {
            statement.bindText(1, entity.name)
        }
    }

    /**
     * Only the id is bound, so any Book with the same id deletes the stored row, whatever its
     * other fields.
     */
    private val __deleteAdapterOfBook: EntityDeleteOrUpdateAdapter<Book> = object :
            EntityDeleteOrUpdateAdapter<Book>() {
        protected override fun createQuery(): String = "DELETE FROM `Book` WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Book) {
            statement.bindText(1, entity.id)
        }
    }

    /**
     * The id is bound twice: position 1 sets it and position 5 selects the row, so the row keeps
     * its id. On a constraint failure the statement aborts.
     */
    private val __updateAdapterOfBook: EntityDeleteOrUpdateAdapter<Book> = object :
            EntityDeleteOrUpdateAdapter<Book>() {
        protected override fun createQuery(): String =
                "UPDATE OR ABORT `Book` SET `id` = ?,`title` = ?,`note` = ?,`tag` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Book) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.note)
            statement.bindText(4, entity.tag)
            statement.bindText(5, entity.id)
        }
    }

    /**
     * performSuspending runs on a writable connection inside a transaction; the flags are
     * read-only false and in-transaction true.
     */
    public override suspend fun addBook(book: Book): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfBook.insert(_connection, book)
    }

    public override suspend fun addTag(tag: Tag): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfTag.insert(_connection, tag)
    }

    public override suspend fun deleteBook(book: Book): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfBook.handle(_connection, book)
    }

    public override suspend fun updateBook(book: Book): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfBook.handle(_connection, book)
    }

    /**
     * createFlow re-runs the query whenever a table in the given list changes, so each saved,
     * updated or deleted book yields a new list.
     */
    public override fun getSavedBooks(): Flow<List<Book>> = createFlow(__db, false, arrayOf("Book")) { _connection ->
        __queryBooks(_connection, "SELECT * FROM Book", null)
    }

    /**
     * firstOrNull turns no match into null and otherwise keeps the first row.
     */
    public override fun getBookById(id: String): Flow<Book?> = createFlow(__db, false, arrayOf("Book")) { _connection ->
        __queryBooks(_connection, "SELECT * FROM Book WHERE id = ?", id).firstOrNull()
    }

    public override fun getBookByTag(tag: String): Flow<List<Book>> = createFlow(__db, false, arrayOf("Book")) { _connection ->
        __queryBooks(_connection, "SELECT * FROM Book WHERE tag = ?", tag)
    }

    /**
     * This Flow listens to the Tag table only, so book changes do not re-emit the tag list.
     */
    public override fun getAllTags(): Flow<List<Tag>> = createFlow(__db, false, arrayOf("Tag")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM Tag")
        try {
            val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
            val _result: MutableList<Tag> = mutableListOf()
            while (_stmt.step()) {
                _result.add(Tag(_stmt.getText(_columnIndexOfName)))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs a Book query whose only parameter, when given, is bound to its single placeholder.
     */
    private fun __queryBooks(_connection: SQLiteConnection, _sql: String, _arg: String?): List<Book> {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // A null argument leaves the query unbound, which suits the parameterless SELECT *
            // FROM Book.
            if (_arg != null) {
                _stmt.bindText(1, _arg)
            }
            // Column positions are looked up by name once, before stepping, and a missing column
            // throws here.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
            val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
            val _result: MutableList<Book> = mutableListOf()
            // step advances one row at a time and returns false after the last row.
            while (_stmt.step()) {
                _result.add(Book(_stmt.getText(_columnIndexOfId), _stmt.getText(_columnIndexOfTitle),
                        _stmt.getText(_columnIndexOfNote), _stmt.getText(_columnIndexOfTag)))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * No type converters are needed, since every column is text.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
