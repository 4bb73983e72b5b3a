/*
 * Shows a search bar that fetches and lists matching books while the user types, and opens a book
 * screen when a result is picked. The query lives in saveable state. Each change to it restarts a
 * LaunchedEffect that URL-encodes the non-blank text, asks the view model for results and stores
 * them in local state. The search bar's content reads that state and lists the books only when the
 * result's status is "ok". Picking an item navigates with the value the item passes back.
 */
package com.telvoto.openbooksdownloader.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.components.SearchResultBookItem
import com.telvoto.openbooksdownloader.model.search.SearchResult
import com.telvoto.openbooksdownloader.viewmodel.SearchViewModel
import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * Takes the navigation controller and view model from the caller, so navigation and data loading
 * stay outside this composable.
 */
@Composable
fun SearchScreen(navController: NavController, viewModel: SearchViewModel) {
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // rememberSaveable keeps the typed text across configuration changes. After recreation,
    // searchResult starts as null again, and the effect below fetches results for the restored
    // query.
    val searchQuery = rememberSaveable { mutableStateOf("") }
    val searchResult: MutableState<SearchResult?> = remember { mutableStateOf(null) }
    // One flag feeds both the input field and the bar, so either one's onExpandedChange opens or
    // closes the results panel for both.
    val expandedSearchBar = remember { mutableStateOf(false) }
    // Keyed on the query text, so every keystroke cancels the previous effect, along with the
    // coroutine it launched, and starts a new one.
    LaunchedEffect(searchQuery.value){
        // A blank query sends no request and leaves the last result in place, so clearing the
        // field keeps the earlier books on screen.
        if (searchQuery.value.isNotBlank()){
            launch {
                // The one-argument encode uses the platform default charset and turns spaces into
                // "+". For example, "war and peace" becomes "war+and+peace".
                val encodedQuery = URLEncoder.encode(searchQuery.value)
                searchResult.value = viewModel.getSearchResult(encodedQuery)
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally){
        // onSearch in the input field below only hides the keyboard, because searching already
        // happens as the text changes.
        SearchBar(
            inputField = {
                SearchBarDefaults.InputField(
                    query = searchQuery.value,
                    onQueryChange = {searchQuery.value = it},
                    modifier = Modifier.fillMaxWidth(),
                    onSearch = {
                        keyboardController!!.hide()
                    },
                    expanded = expandedSearchBar.value,
                    onExpandedChange = { expandedSearchBar.value = it },
                    placeholder = {
                        Text(text = "Search")
                    },
                    trailingIcon = {
                        IconButton(onClick = { searchQuery.value = "" }) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = null
                            )
                        }
                    },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            },
            expanded = expandedSearchBar.value,
            onExpandedChange = { expandedSearchBar.value = it },
            shape = RoundedCornerShape(5.dp),
            colors = SearchBarDefaults.colors(Color.Transparent, MaterialTheme.colorScheme.tertiary),
        ){
            // Nothing is drawn until the first result arrives, or when the status is anything
            // other than "ok".
            if (searchResult.value != null) {
                if (searchResult.value?.status=="ok") {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(horizontal = 13.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A result whose books list is null shows an empty list instead of
                        // failing.
                        items(searchResult.value?.books ?: emptyList()) { book ->
                            SearchResultBookItem(book){
                                // The route embeds the value the item passes back without encoding
                                // it, so the destination must accept that value as a single path
                                // segment.
                                navController.navigate("BookScreen/${it}")
                            }
                        }
                    }
                }
            }
        }
    }
}
