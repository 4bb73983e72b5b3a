/*
 * Follows one book from the Home list into its detail screen. It checks the details the mock API
 * serves, the bookmark toggle against the repository, the request handed to DownloadManager and
 * the intent for the external link.
 */
package com.telvoto.openbooksdownloader

import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File

class BookScreenTest : AppTest() {
    /**
     * Reads book 1 from the database; null means it is not bookmarked.
     */
    private fun saved() = runBlocking { repository.getBookById("1").first() }

    @Test
    fun showsTheBookTogglesTheBookmarkDownloadsAndOpensTheLink() {
        waitFor("Kotlin Basics")
        rule.onNodeWithText("Kotlin Basics").performClick()
        waitFor("All about Kotlin")
        // Publisher, year and page count from the mock details are expected joined on one line.
        listOf("A first book", "Ann Author", "Open Press, 2020, 120 pages").forEach { rule.onNodeWithText(it).assertIsDisplayed() }

        rule.onNodeWithText("Save").performClick()
        waitFor("Saved")
        assertEquals("Kotlin Basics", saved()!!.title)
        rule.onNodeWithText("Saved").performClick()
        waitFor("Save")
        assertNull(saved())

        rule.onNodeWithText("Download").performClick()
        // Download is expected to bookmark the book again, so the button label returns to Saved.
        waitFor("Saved")
        val downloads = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(DownloadManager::class.java)
        // Robolectric's shadow records enqueued requests; index 0 is the only request made in this
        // test.
        val request = shadowOf(shadowOf(downloads).getRequest(0)) as ShadowDownloadManager.ShadowRequest
        assertEquals(server.url("/kotlin.pdf").toString(), request.uri.toString())
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The file name is the book title plus .pdf, inside the public Downloads folder.
        assertEquals(File(folder, "Kotlin Basics.pdf").path, request.destination.path)

        rule.onNodeWithText("Link").performClick()
        // Robolectric starts no activity; nextStartedActivity returns the intent the app tried to
        // start.
        val link = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(server.url("/page").toString(), link.dataString)
    }
}
