/*
 * Renders one Tag as a full-width elevated card with its name centered, and reports taps through
 * the caller's onClick callback. It holds no state of its own, so the caller decides what a tap
 * does.
 */
package com.telvoto.openbooksdownloader.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telvoto.openbooksdownloader.database.Tag

@Composable
fun TagItem(
    tag: Tag,
    onClick: () -> Unit,
) {
    // Small corner radius, used as the card's shape.
    val shape = RoundedCornerShape(5.dp)

    // The 8dp vertical padding on each card leaves a 16dp gap between two stacked items.
    ElevatedCard(onClick = { onClick() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = shape,
        elevation = CardDefaults.elevatedCardElevation(
            defaultElevation = 5.dp
        )

    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Shows only the name, which is also the Tag table's primary key, so each name shown
            // is unique.
            Text(tag.name)
        }
    }
}
