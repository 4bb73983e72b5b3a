/*
 * Lists the saved books from the view model in a scrolling column and gives each row two actions.
 * Opening a row hands the matching PDF in the public Downloads folder to an outside viewer through
 * a chooser. Selecting the row itself navigates to the saved-book screen with the book's id and
 * title. The list is empty until the view model's flow first emits, then follows each later
 * emission.
 */
package com.telvoto.openbooksdownloader.screens

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.components.BookmarkItem
import com.telvoto.openbooksdownloader.viewmodel.BookmarkViewModel
import java.io.File

@Composable
fun BookmarkScreen(
    navController: NavController,
    viewModel: BookmarkViewModel
) {
    val books by viewModel.getSavedBooks().collectAsState(initial = listOf())
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The open action builds a content URI through a FileProvider whose authority is the
        // package name plus ".provider". It points at Downloads/<title>.pdf and adds the
        // read-permission flag so the chosen app can read that URI.
        items(books.size, itemContent = { index ->
            val book = books[index]
            BookmarkItem(book, onOpen = {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = FileProvider.getUriForFile(
                    context,
                    (context.applicationContext.packageName + ".provider"),
                    File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        book.title + ".pdf"
                    )
                )
                intent.setDataAndType(uri, "application/pdf")
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val openBookIntent = Intent.createChooser(intent, "Open With...")
                context.startActivity(openBookIntent)
            }) {
                // The title is URI-encoded so it stays one route segment, e.g. "A/B" becomes
                // "A%2FB".
                navController.navigate("SavedBookScreen/${book.id}/${Uri.encode(book.title)}")
            }
        })
    }
}
