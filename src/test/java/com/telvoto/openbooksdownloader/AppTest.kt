/*
 * Base class for the app's UI tests. A JUnit rule starts a MockWebServer whose dispatcher fakes
 * the book API and puts its URL in the openbooks.api.url system property, and then the Compose
 * rule launches MainActivity. Rule order matters: order 0 runs before order 1, so the property is
 * set before the activity starts. The same rule's after() stops Koin and the server once the
 * activity rule has finished. Each request path under /api/ is recorded in paths, so subclasses
 * can assert which calls the screens made and in what order.
 */
package com.telvoto.openbooksdownloader

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.telvoto.openbooksdownloader.repository.OpenBookRepository
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/**
 * Starts the app as it runs (its Application, Koin module and NavHost) against a MockWebServer
 * book API, and stops Koin after each test.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    val server = MockWebServer()
    /**
     * A thread-safe list, because dispatch runs on the server's threads while the tests read the
     * list from the test thread.
     */
    val paths = CopyOnWriteArrayList<String>()
    /**
     * A getter rather than a stored value: Koin is stopped after each test, so each read must look
     * up whichever context is current.
     */
    val repository get() = GlobalContext.get().get<OpenBookRepository>()

    // Search answers "error" (with a list that must not show) for the word "none"; details are served for any id.
    open val api = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val path = request.path!!.removePrefix("/api/")
            // Requests outside /api/, such as the image URLs, are answered but never recorded.
            if (request.path!!.startsWith("/api/")) paths.add(path)
            // Order matters: search/none must match before the general search/ prefix. Any other
            // path gets details, so book/3 yields id 3 from the text after book/.
            val body = when {
                path == "recent" -> """{"status":"ok","total":"2","books":[${item("1", "Kotlin Basics")},${item("2", "Rust Deep Dive")}]}"""
                path == "search/none" -> """{"status":"error","books":[${item("3", "Clean Code Notes")}]}"""
                path.startsWith("search/") -> """{"status":"ok","total":"1","books":[${item("3", "Clean Code Notes")}]}"""
                else -> """{"status":"ok","id":"${path.removePrefix("book/")}","title":"Kotlin Basics","subtitle":"A first book",
                    "description":"All about Kotlin","authors":"Ann Author","publisher":"Open Press","pages":"120","year":"2020",
                    "image":"${server.url("/img.jpg")}","url":"${server.url("/page")}","download":"${server.url("/kotlin.pdf")}"}"""
            }
            return MockResponse().setBody(body)
        }
    }

    /**
     * One list entry, whose image URL points back at the mock server.
     */
    private fun item(id: String, title: String) =
        """{"id":"$id","title":"$title","subtitle":"","authors":"Ann Author","image":"${server.url("/$id.jpg")}","url":""}"""

    @get:Rule(order = 0)
    val apiRule = object : ExternalResource() {
        override fun before() {
            server.dispatcher = api
            server.start()
            System.setProperty("openbooks.api.url", server.url("/api/").toString())
        }

        override fun after() {
            // Koin is stopped here so the next test can start it again in the same JVM.
            stopKoin()
            server.shutdown()
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 10 seconds until at least count nodes show the text; count lets a test wait
     * for a text that appears more than once.
     */
    fun waitFor(text: String, count: Int = 1) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().size >= count
    }

    /**
     * Clicks the first clickable node with the Button role, relying on the drawer's menu button
     * being that first match.
     */
    fun openDrawer() = rule.onAllNodes(
        hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    ).onFirst().performClick()

    /** Goes to a drawer entry the way a tap on it does, whether or not the drawer is open. */
    fun drawer(entry: String) {
        // The semantics action is invoked directly instead of a touch, so the node needs no
        // visible bounds.
        rule.onNodeWithText(entry).performSemanticsAction(SemanticsActions.OnClick)
        // Lets navigation and recomposition settle before the caller queries the next screen.
        rule.waitForIdle()
    }
}
