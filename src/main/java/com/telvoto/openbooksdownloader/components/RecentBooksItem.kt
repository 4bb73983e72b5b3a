/*
 * Draws one book card for the recent and search lists: a fixed-size cover loaded from its URL
 * beside the title and authors, with the whole card clickable.
 */
package com.telvoto.openbooksdownloader.components

import android.text.Html
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.telvoto.openbooksdownloader.model.BookItem

/**
 * A book of the API's lists: cover, title and authors. A tap passes the book's id to onClick.
 */
@Composable
fun RecentBooksItem(book: BookItem, onClick: (String) -> Unit) {
    // The whole card is the tap target; the caller decides where the id leads.
    ElevatedCard(
        onClick = { onClick(book.id) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(10.dp),
        elevation = CardDefaults.elevatedCardElevation(5.dp)
    ) {
        Row {
            // Coil loads the cover asynchronously, and FillBounds stretches it to 90 by 110 dp
            // whatever the image's own ratio.
            AsyncImage(
                model = book.image,
                contentDescription = null,
                modifier = Modifier.size(90.dp, 110.dp),
                contentScale = ContentScale.FillBounds
            )
            Column(modifier = Modifier.padding(10.dp)) {
                // The API's titles may carry HTML entities or tags, and fromHtml turns them into
                // plain text, for example &amp; into &.
                Text(
                    text = Html.fromHtml(book.title).toString(),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
                // Authors are shown as the API sends them, as one string, without HTML decoding.
                Text(text = book.authors, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * Search results share the shape, and so the card, of recent books.
 */
@Composable
fun SearchResultBookItem(book: BookItem, onClick: (String) -> Unit) = RecentBooksItem(book, onClick)
