/*
 * Lists the user's books that have a downloaded PDF, and lets each one be opened in an outside PDF
 * app or shown in the app's saved-book screen. The book list comes from the view model's flow, and
 * each entry is checked against the public Downloads folder before it is drawn.
 */
package com.telvoto.openbooksdownloader.screens

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import com.telvoto.openbooksdownloader.components.BookmarkItem
import com.telvoto.openbooksdownloader.viewmodel.DownloadsViewModel
import java.io.File

@Composable
fun DownloadsScreen(navController: NavController, viewModel: DownloadsViewModel) {
    // The list starts empty and the screen redraws each time the flow emits a new list.
    val books = viewModel.getBooks().collectAsState(listOf()).value
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    ) {
        // The file name comes from the title, so a book titled Dune is looked up as
        // Downloads/Dune.pdf; books with no such file draw nothing.
        items(books) { book ->
            // Only books whose PDF is present in the public Downloads folder are listed
            if (
                File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS,
                    ), "${book.title}.pdf"
                ).isFile
            )
                // The authority must match a FileProvider declared for this package. Without the
                // read-grant flag, the chosen app could not open the content URI.
                BookmarkItem(book, onOpen = {
                    val intent =
                        Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(
                        FileProvider.getUriForFile(
                            context,
                            context.applicationContext.packageName + ".provider",
                            File(
                                Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS
                                ), "${book.title}.pdf"
                            )
                        ), "application/pdf"
                    )
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    context.startActivity(Intent.createChooser(intent, "Open With..."))
                }) {
                    // The title is encoded so that spaces or slashes stay inside one route
                    // segment; for example, A/B becomes A%2FB.
                    navController.navigate("SavedBookScreen/${book.id}/${Uri.encode(book.title)}")
                }
        }
    }
}
