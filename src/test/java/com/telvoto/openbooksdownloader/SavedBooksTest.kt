/*
 * Tests the bookmark, download and tag screens against rows written straight into the database
 * before each test. A fake PDF exists only for book 1, in the public Downloads folder. The titles
 * contain slashes, and the test checks how they come through in file paths and content URIs.
 * @Before runs inside AppTest's rules, so the mock server, Koin and the activity are already up
 * when the repository is used.
 */
package com.telvoto.openbooksdownloader

import android.content.Intent
import android.os.Environment
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.telvoto.openbooksdownloader.database.Book
import com.telvoto.openbooksdownloader.database.Tag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** Two saved books with a slash in their titles, only the first downloaded and tagged "poetry". */
class SavedBooksTest : AppTest() {
    @Before
    fun saveBooks() = runBlocking {
        repository.addBook(Book("1", "Kotlin I/O Basics", note = "", tag = "poetry"))
        repository.addBook(Book("2", "Rust C/C++ Interop", note = "", tag = ""))
        repository.addTag(Tag("poetry"))
        repository.addTag(Tag("prose"))
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The folder may not exist yet under Robolectric, so it is created before anything is
        // written into it.
        folder.mkdirs()
        // Robolectric keeps the public folders apart from external storage, where the provider's path lies on a device.
        ShadowEnvironment.setExternalStorageDirectory(folder.parentFile!!.toPath())
        // The slash in the title makes "Kotlin I" a subfolder, so the PDF's own parent folder has
        // to be created too.
        File(folder, "Kotlin I/O Basics.pdf").apply { parentFile!!.mkdirs() }.writeText("%PDF-1.4")
    }

    @Test
    fun bookmarksOpenTheDownloadedPdfThroughTheProvider() {
        drawer("Bookmarks")
        waitFor("Rust C/C++ Interop")
        // Only book 1 has a file on disk, so exactly one Open button is expected.
        rule.onAllNodesWithText("Open").assertCountEquals(1)
        rule.onNodeWithText("Open").performClick()
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real VIEW intent in EXTRA_INTENT.
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The space is percent-encoded, while the title's slash stays as a path separator.
        assertEquals("content://com.telvoto.openbooksdownloader.provider/downloads/Kotlin%20I/O%20Basics.pdf", view.dataString)
        // The comparison is against the read grant exactly, so no other flag may be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.flags)
    }

    @Test
    fun downloadsListOnlySavedBooksWithTheirPdf() {
        drawer("Downloads")
        waitFor("Kotlin I/O Basics")
        // Book 2 is saved but has no PDF, so it must not be listed.
        rule.onAllNodesWithText("Rust C/C++ Interop").assertCountEquals(0)
        rule.onNodeWithText("Download").performClick()
        // Waiting for the Note label confirms that the saved-book screen opened.
        waitFor("Note")
    }

    @Test
    fun savedBookScreenSavesNoteAndTagAndDeletes() {
        drawer("Bookmarks")
        waitFor("Rust C/C++ Interop")
        // The test expects index 1 to be the button of the second book, Rust C/C++ Interop.
        rule.onAllNodesWithText("Download")[1].performClick()
        waitFor("prose")
        rule.onNode(hasSetTextAction()).performTextReplacement("read next")
        // Matching by the Checkbox role picks the prose tag's checkbox rather than the drawer's
        // prose entry.
        rule.onNode(hasText("prose") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
        rule.onNodeWithText("Save").performClick()
        // Polls the database instead of the screen: the save is confirmed only once a row carries
        // the prose tag.
        rule.waitUntil(10_000) { runBlocking { repository.getBookByTag("prose").first() }.size == 1 }
        // Back goes through the dispatcher to return to the bookmarks list.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onAllNodesWithText("Download")[1].performClick()
        // The note shows again on reopening, which proves the save reached the database.
        waitFor("read next")
        rule.onNodeWithText("Delete").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Rust C/C++ Interop").fetchSemanticsNodes().isEmpty() }
        // Deleting removed book 2 only.
        rule.onAllNodesWithText("Kotlin I/O Basics").assertCountEquals(1)
    }

    @Test
    fun tagScreenListsTheBooksOfItsTag() {
        // The drawer lists each tag by its name; poetry opens the books with that tag.
        drawer("poetry")
        waitFor("Kotlin I/O Basics")
        rule.onAllNodesWithText("Rust C/C++ Interop").assertCountEquals(0)
        rule.onNodeWithText("Download").performClick()
        waitFor("Note")
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        drawer("prose")
        // After going back, prose must list nothing, since no book has that tag here.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Kotlin I/O Basics").fetchSemanticsNodes().isEmpty() }
    }
}
