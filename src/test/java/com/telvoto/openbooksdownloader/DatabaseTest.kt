/*
 * Exercises the Room database through the repository that the app's Koin module provides: inserts,
 * reads, updates, deletes, tag lookups and rows that persist after the file is closed and
 * reopened. The repository is fetched from GlobalContext when the class is constructed, so Koin
 * must already be running by then. stop() ends Koin after each test so that the next test starts
 * fresh.
 */
package com.telvoto.openbooksdownloader

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.database.BookDatabase
import com.telvoto.openbooksdownloader.database.Tag
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** The database that the app's Koin module builds, a file under Robolectric. */
@RunWith(AndroidJUnit4::class)
class DatabaseTest {
    private val repository = GlobalContext.get().get<OpenBookRepository>()
    private val kotlin = Book("1", "Kotlin Basics", note = "", tag = "")

    @After
    fun stop() = stopKoin()

    @Test
    fun savesReadsUpdatesDeletesAndKeepsRowsAcrossReopen() = runBlocking {
        // produceIn turns the Flow into a channel, so each receive() takes the next emitted list:
        // first the empty table, then the list after the insert.
        val savedBooks = repository.getSavedBooks().produceIn(this)
        assertEquals(emptyList<Book>(), savedBooks.receive())
        repository.addBook(kotlin)
        assertEquals(listOf(kotlin), savedBooks.receive())
        // Cancelling stops the collector so that the runBlocking scope can finish.
        savedBooks.cancel()
        repository.addBook(Book("2", "Rust Deep Dive", note = "", tag = "code"))

        repository.updateBook(kotlin.copy(note = "read it", tag = "code"))
        assertEquals("read it", repository.getBookById("1").first()!!.note)
        // Book 1 now also has the tag code, so both rows match, and the test expects them in id
        // order.
        assertEquals(listOf("1", "2"), repository.getBookByTag("code").first().map { it.id })
        repository.deleteBook(Book("2", "Rust Deep Dive", note = "", tag = "code"))
        // Written last, so the reopen check also shows that a tag row survives.
        repository.addTag(Tag("code"))

        // Closing the Koin-owned instance first lets a second builder open the same books.db file.
        GlobalContext.get().get<BookDatabase>().close()
        val reopened = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), BookDatabase::class.java, "books.db").build()
        // Only book 1 remains, carrying the note and tag from the update, because book 2 was
        // deleted.
        assertEquals(listOf(kotlin.copy(note = "read it", tag = "code")), reopened.dao().getSavedBooks().first())
        assertEquals(listOf(Tag("code")), reopened.dao().getAllTags().first())
        reopened.close()
    }

    @Test
    fun absentIdIsNullAndRepeatedInsertsKeepTheRow() = runBlocking {
        // A missing id emits null rather than failing.
        assertNull(repository.getBookById("404").first())
        repository.addTag(Tag("poetry"))
        // Adding the same tag twice must still leave one row.
        repository.addTag(Tag("poetry"))
        assertEquals(listOf(Tag("poetry")), repository.getAllTags().first())
        repository.addBook(kotlin.copy(note = "mine", tag = "poetry"))
        // The second insert of id 1 is expected to be ignored, so the note stays "mine" instead of
        // being replaced.
        repository.addBook(kotlin)
        assertEquals("mine", repository.getBookById("1").first()!!.note)
    }
}
