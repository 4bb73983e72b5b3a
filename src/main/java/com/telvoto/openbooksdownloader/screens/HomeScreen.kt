/*
 * Shows the home screen: a centered column that lists recent books once they load, with a small
 * spinner until then. The list comes from the view model through produced state that starts as
 * null, so the first frame always shows the spinner. Tapping a book turns its id into a navigation
 * route, and the back button closes the drawer while it is open.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.components.RecentBooksItem
import com.telvoto.openbooksdownloader.model.recent.RecentBooks
import com.telvoto.openbooksdownloader.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(navController: NavController, viewModel: HomeViewModel) {
    // The producer runs once when the screen enters composition and sets the state when
    // getRecentBooks returns; recomposition does not run it again.
    val recentBooks by produceState<RecentBooks?>(initialValue = null) {
        value = viewModel.getRecentBooks()
    }

    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    // This handler is active only while the drawer is open, so other back presses reach normal
    // navigation; close() suspends during its animation, so it runs in the composition's scope.
    BackHandler(enabled = drawerState.isOpen) {
        scope.launch {
            drawerState.close()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Use recentBooks if it's not null
        recentBooks?.let {
            // UI for displaying the recent books
            LazyColumn(
                contentPadding = PaddingValues(vertical = 13.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Rows are built by index over the books list, so an empty but non-null list shows
                // neither rows nor the spinner.
                items(it.books.size) { index ->
                    val book = it.books[index]
                    // The id goes straight into the route, so book id 42 navigates to
                    // "BookScreen/42".
                    RecentBooksItem(book, { bookId ->
                        navController.navigate("BookScreen/$bookId")
                    })
                }

            }
        } ?: CircularProgressIndicator(
            modifier = Modifier
                .padding(top = 32.dp)
                .size(32.dp)
        )

    }
}
