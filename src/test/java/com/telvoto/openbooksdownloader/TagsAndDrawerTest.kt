/*
 * Covers the two ways to create a tag, from the Tags screen and from the drawer, which share one
 * validation script in typeNames. It also checks that the dark theme switch is written to
 * AppDataStore and restored when the activity is recreated.
 */
package com.telvoto.openbooksdownloader

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.telvoto.openbooksdownloader.database.Tag
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class TagsAndDrawerTest : AppTest() {
    /**
     * A snapshot of the tag table at the moment of the call.
     */
    private fun tags() = runBlocking { repository.getAllTags().first() }

    /** Add stays disabled for a blank name and for one over 20 characters after trimming, which marks the field. */
    private fun typeNames(add: SemanticsNodeInteraction) {
        val field = rule.onNode(hasSetTextAction())
        add.assertIsNotEnabled()
        field.performTextReplacement("   ")
        add.assertIsNotEnabled()
        // Twenty-one characters is one over the limit.
        field.performTextReplacement("a".repeat(21))
        add.assertIsNotEnabled()
        field.assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))
        // Trimmed, the name is 7 characters, so Add becomes enabled; the slash and question mark
        // are kept.
        field.performTextReplacement("  sci/fi?  ")
        add.assertIsEnabled().performClick()
        // The tag is expected to be stored trimmed, and as the only row.
        rule.waitUntil(10_000) { tags() == listOf(Tag("sci/fi?")) }
    }

    @Test
    fun tagsScreenCreatesATagAndOpensIt() {
        drawer("Tags")
        rule.onNodeWithContentDescription("Add Tag").performClick()
        typeNames(rule.onNodeWithText("Add"))
        // Two nodes carry the new name, one selectable and one not; clicking the plain one must
        // select the other.
        waitFor("sci/fi?", count = 2)
        rule.onNode(hasText("sci/fi?") and !isSelectable()).performClick()
        rule.waitForIdle()
        rule.onNode(hasText("sci/fi?") and isSelectable()).assertIsSelected()
    }

    @Test
    fun drawerCreatesATagAndOpensIt() {
        drawer("Create a tag")
        // The dialog states the 20-character limit.
        rule.onNodeWithText("The maximum character limit is 20").assertExists()
        typeNames(rule.onNodeWithText("OK"))
        waitFor("sci/fi?")
        drawer("sci/fi?")
        rule.onNodeWithText("sci/fi?").assertIsSelected()
        // OK no longer exists, so the dialog closed after adding.
        assertEquals(0, rule.onAllNodesWithText("OK").fetchSemanticsNodes().size)
    }

    @Test
    fun themeSwitchIsSavedAcrossRecreation() {
        // The switch starts on, and one click turns it off.
        rule.onNode(isToggleable()).assertIsOn().performSemanticsAction(SemanticsActions.OnClick)
        // Waits until AppDataStore reports false before recreating, so the write has finished.
        rule.waitUntil(10_000) { runBlocking { !AppDataStore(rule.activity).getTheme.first() } }
        rule.activityRule.scenario.recreate()
        // assertIsOff throws until recomposition shows the stored value, and runCatching turns
        // that into a polling condition.
        rule.waitUntil(10_000) { runCatching { rule.onNode(isToggleable()).assertIsOff() }.isSuccess }
    }
}
