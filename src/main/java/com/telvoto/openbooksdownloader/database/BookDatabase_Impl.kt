/*
 * Implements BookDatabase for Room: it creates, drops and validates the Book and Tag tables,
 * tracks changes to both, and lazily builds the single BookDao. When a connection opens, Room uses
 * the open delegate. It calls createAllTables on a new file and onValidateSchema to compare the
 * live tables with the expected layout, then calls onOpen to start change tracking. dao() returns
 * the same BookDao_Impl on every call, built on first use. No migrations or auto-migrations are
 * registered.
 */
package com.telvoto.openbooksdownloader.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "ABSTRACT_MEMBER_NOT_IMPLEMENTED"])
public class BookDatabase_Impl : BookDatabase() {
    /**
     * Lazy, so the DAO is built only when dao() is first called; Kotlin's default lazy is
     * synchronized, so concurrent first calls still share one instance.
     */
    private val _bookDao: Lazy<BookDao> = lazy {
        BookDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate = object: RoomOpenDelegate(1,
            "77a7ee1b4483e395a712ac7b8e368ff5", "c6cdbf9e10d398c71dd062c1b350c869") {
        public override fun createAllTables(connection: SQLiteConnection): Unit {
            // id is the primary key, so two books with the same id conflict; every column is NOT
            // NULL, matching the non-null Kotlin fields.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `note` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // name is Tag's only column and its key, so tag names are unique; Book.tag is plain
            // text with no foreign key to this table.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `Tag` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // Records the identity hash for later opens to check; INSERT OR REPLACE keeps a single
            // row at that id.
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77a7ee1b4483e395a712ac7b8e368ff5')")
        }

        // Drops only the two entity tables; room_master_table stays.
        public override fun dropAllTables(connection: SQLiteConnection): Unit {
            connection.execSQL("DROP TABLE IF EXISTS `Book`")
            connection.execSQL("DROP TABLE IF EXISTS `Tag`")
        }

        public override fun onCreate(connection: SQLiteConnection): Unit {
        }

        public override fun onOpen(connection: SQLiteConnection): Unit {
            // Starts the invalidation tracker once the connection is open, so observers of Book or
            // Tag learn of writes.
            this@BookDatabase_Impl.internalInitInvalidationTracker(connection)
        }

        public override fun onPreMigrate(connection: SQLiteConnection): Unit {
            // Removes full-text-search sync triggers before a migration runs.
            dropFtsSyncTriggers(connection)
        }

        public override fun onPostMigrate(connection: SQLiteConnection): Unit {
        }

        public override fun onValidateSchema(connection: SQLiteConnection):
                RoomOpenDelegate.ValidationResult {
            val _columnsBook: MutableMap<String, TableInfo.Column> = mutableMapOf()
            // Column arguments are type TEXT, notNull true, and primary-key position: 1 for id, 0
            // (not in the key) for the other columns.
            _columnsBook.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
            _columnsBook.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
            _columnsBook.put("note", TableInfo.Column("note", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
            _columnsBook.put("tag", TableInfo.Column("tag", "TEXT", true, 0, null,
                    TableInfo.CREATED_FROM_ENTITY))
            val _foreignKeysBook: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesBook: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoBook: TableInfo = TableInfo("Book", _columnsBook, _foreignKeysBook,
                    _indicesBook)
            // Reads the real layout from SQLite; any difference in columns, keys or indices fails
            // the open with an expected-versus-found message.
            val _existingBook: TableInfo = read(connection, "Book")
            if (!_infoBook.equals(_existingBook)) {
                return RoomOpenDelegate.ValidationResult(false, """
                    |Book(com.telvoto.openbooksdownloader.database.Book).
                     | Expected:
                    |""".trimMargin() + _infoBook + """
                    |
                     | Found:
                    |""".trimMargin() + _existingBook)
            }
            val _columnsTag: MutableMap<String, TableInfo.Column> = mutableMapOf()
            _columnsTag.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
                    TableInfo.CREATED_FROM_ENTITY))
            val _foreignKeysTag: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesTag: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoTag: TableInfo = TableInfo("Tag", _columnsTag, _foreignKeysTag, _indicesTag)
            // Same comparison for Tag, whose only column is its key.
            val _existingTag: TableInfo = read(connection, "Tag")
            if (!_infoTag.equals(_existingTag)) {
                return RoomOpenDelegate.ValidationResult(false, """
                    |Tag(com.telvoto.openbooksdownloader.database.Tag).
                     | Expected:
                    |""".trimMargin() + _infoTag + """
                    |
                     | Found:
                    |""".trimMargin() + _existingTag)
            }
            // Both tables match, so opening proceeds.
            return RoomOpenDelegate.ValidationResult(true, null)
        }
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // Tracks writes to Book and Tag, with no shadow or view tables.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Book", "Tag")
    }

    public override fun clearAllTables() {
        // Deletes all rows from both tables but keeps their schema; false because neither table
        // declares foreign keys.
        super.performClear(false, "Book", "Tag")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>,
            List<KClass<out Any>>> {
        val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
        // Reports the converter classes that BookDao_Impl says it needs.
        _typeConvertersMap.put(BookDao::class, BookDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override
            fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        // Empty list: this schema has no automatic migrations.
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Every call returns the one lazily built BookDao_Impl.
     */
    public override fun dao(): BookDao = _bookDao.value
}
