/*
 * Drives the Home and Search screens and then checks, from the recorded paths, exactly which API
 * calls were made and in what order.
 */
package com.telvoto.openbooksdownloader

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeAndSearchTest : AppTest() {
    @Test
    fun homeListsRecentBooksAndATapOpensTheBook() {
        waitFor("Rust Deep Dive")
        rule.onNodeWithText("Kotlin Basics").performClick()
        waitFor("All about Kotlin")
        // recent is fetched once at start, then book/1 for the tapped entry.
        assertEquals(listOf("recent", "book/1"), paths)
    }

    @Test
    fun searchSendsEachNonBlankQueryEncodedAndListsOnlyAnOkAnswer() {
        drawer("Search")
        val field = rule.onNode(hasSetTextAction())
        // A blank query is expected to send no request, which is why it is absent from the
        // expected paths.
        field.performTextReplacement(" ")
        field.performTextReplacement("clean code")
        waitFor("Clean Code Notes")
        field.performTextReplacement("none")
        // The answer for "none" has status error, so its book must disappear even though the body
        // carries one.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Clean Code Notes").fetchSemanticsNodes().isEmpty() }
        field.performTextReplacement("clean code")
        waitFor("Clean Code Notes")
        rule.onNodeWithText("Clean Code Notes").performClick()
        waitFor("All about Kotlin")
        // The space in "clean code" arrives as +, and the query is requested again after "none"
        // because the text changed.
        assertEquals(listOf("recent", "search/clean+code", "search/none", "search/clean+code", "book/3"), paths)
    }
}
