/*
 * Maps each route string to its screen, passes the NavHostController so screens can navigate, and
 * lets Koin supply their ViewModels.
 */
package com.telvoto.openbooksdownloader.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.telvoto.openbooksdownloader.screens.DownloadsScreen
import com.telvoto.openbooksdownloader.screens.HomeScreen
import com.telvoto.openbooksdownloader.screens.TagScreen
import org.koin.compose.viewmodel.koinViewModel

/**
 * The app's destinations, Home first. The drawer navigates to the five top-level routes by name.
 */
@Composable
fun OpenBooksNavigation(navController: NavHostController) {
    // Routes are matched as plain strings, so the drawer's route list and these patterns must
    // agree exactly.
    NavHost(navController = navController, startDestination = "Home") {
        composable("Home") { HomeScreen(navController, koinViewModel()) }
        composable("Search", content = SearchEntryComposable(navController).content)
        composable("Bookmarks", content = BookmarkEntryComposable(navController).content)
        composable("Downloads") { DownloadsScreen(navController, koinViewModel()) }
        composable("Tags", content = TagsEntryComposable(navController).content)
        // The drawer builds this route with the tag name encoded. The argument comes back as a
        // string, or null if it is absent.
        composable("TagScreen/{tag}") { TagScreen(navController, koinViewModel(), it.arguments?.getString("tag")) }
        composable("BookScreen/{id}", content = BookEntryComposable(navController).content)
        composable("SavedBookScreen/{id}/{name}", content = SavedBookEntryComposable(navController).content)
    }
}
