package com.telvoto.openbooksdownloader.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.screens.BookScreen
import com.telvoto.openbooksdownloader.viewmodel.BookViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Holds the controller shared with the screen. The id passed on is null when the entry has no
 * arguments or no "id" string.
 */
class BookEntryComposable(private val navController: NavHostController) {
    // Destination content for the book screen; reads the "id" argument of the back stack entry
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        BookScreen(
            navController,
            koinViewModel<BookViewModel>(), it.arguments?.getString("id")
        )
    }
}
