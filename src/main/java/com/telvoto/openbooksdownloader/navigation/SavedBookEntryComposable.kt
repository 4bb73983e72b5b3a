package com.telvoto.openbooksdownloader.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telvoto.openbooksdownloader.screens.SavedBookScreen
import com.telvoto.openbooksdownloader.viewmodel.SavedBookViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Wraps the saved book destination. The id and the name are each passed as null on their own when
 * missing from the entry's arguments.
 */
class SavedBookEntryComposable(private val navController: NavHostController) {
    // Destination content for a saved book; reads the "id" and "name" arguments of the back stack entry
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SavedBookScreen(
            navController,
            koinViewModel<SavedBookViewModel>(),
            it.arguments?.getString("id"),
            it.arguments?.getString("name")
        )
    }
}
