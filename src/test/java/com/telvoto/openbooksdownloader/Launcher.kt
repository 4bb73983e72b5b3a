/*
 * Launches MainActivity at a fixed phone size with native graphics and waits up to 20 seconds
 * until no indeterminate progress indicator remains. It then prints the whole semantics tree and
 * saves a PNG of the window.
 */
package com.telvoto.openbooksdownloader

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: the host's part of a run by hand (README). Launches MainActivity against the API that
 * openbooks.api.url names, waits for Home, prints the screen's text and writes target/screen.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launcher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Stops Koin so that a later test in the same JVM can start it again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun launch() {
        rule.waitUntil(20_000) {
            // Loading counts as finished once no indeterminate progress bar is left in the tree.
            rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
        }
        // Passing Int.MAX_VALUE as the depth prints every level of the tree.
        println(rule.onRoot().printToString(Int.MAX_VALUE))
        // The decor view is drawn on the UI thread, and NATIVE graphics mode makes the bitmap hold
        // real pixels.
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value of 100 is ignored; the path is relative to the
            // working directory.
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
