/*
 * Supplies the bookmark destination's content, which renders BookmarkScreen with the shared
 * NavHostController and a view model obtained from Koin.
 */
package com.telvoto.openbooksdownloader.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.screens.BookmarkScreen
import com.telvoto.openbooksdownloader.viewmodel.BookmarkViewModel
import org.koin.compose.viewmodel.koinViewModel

class BookmarkEntryComposable(private val navController: NavHostController) {
    /**
     * The back stack entry goes unused because this destination reads no route arguments.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BookmarkScreen(navController, koinViewModel<BookmarkViewModel>())
    }
}
