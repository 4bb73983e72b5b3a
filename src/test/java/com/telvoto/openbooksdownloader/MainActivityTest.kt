/*
 * Checks the start screen: both recent books from the mock API show, the drawer starts closed, and
 * opening it reveals every entry.
 */
package com.telvoto.openbooksdownloader

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class MainActivityTest : AppTest() {
    @Test
    fun startsOnHomeWithRecentBooksAndOpensTheDrawer() {
        waitFor("Kotlin Basics")
        rule.onNodeWithText("Rust Deep Dive").assertIsDisplayed()
        // Bookmarks is a drawer entry, so its absence shows that the drawer is closed at first.
        rule.onNodeWithText("Bookmarks").assertIsNotDisplayed()
        openDrawer()
        rule.waitForIdle()
        listOf("Home", "Search", "Bookmarks", "Downloads", "Tags", "Create a tag", "Dark theme").forEach {
            rule.onNodeWithText(it).assertIsDisplayed()
        }
    }
}
