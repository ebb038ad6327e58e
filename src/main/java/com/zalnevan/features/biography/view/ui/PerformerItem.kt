/*
 * Draws a performer tile: a 120 dp square card showing a cropped image with a heart toggle in its
 * top-end corner, and the performer's name below it. PerformerItem arranges the card and the
 * details with ConstraintLayout. It passes the performer id to FavoriteIcon, which reports heart
 * taps through onFavoriteClicked, while taps elsewhere on the card go to onItemClicked. No state
 * is held here, so the caller must supply a new isFavorite value for the heart to change.
 */
package com.zalnevan.features.biography.view.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import coil.compose.rememberAsyncImagePainter

import com.zalnevan.uikit.R
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily

@Composable
fun FavoriteIcon(
    performerId: Int,
    isFavorite: Boolean,
    onFavoriteClicked: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The drawable depends only on isFavorite; for example, true selects ic_heart_active.
    val icon = if (isFavorite) {
        R.drawable.ic_heart_active
    } else {
        R.drawable.ic_heart_inactive
    }
    // Coil takes a drawable resource id as the model, so local icons go through the same painter
    // as remote images.
    val painter = rememberAsyncImagePainter(model = icon)
    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifier
            .width(22.dp)
            .height(22.dp)
            .clickable {
                // Reports the id it was given, not a toggled value; the caller decides the new
                // favorite state.
                onFavoriteClicked(performerId)
            }
    )
}

@Composable
fun PerformerDetails(
    performerName: String,
    category: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shows the name at 15 sp, medium weight, in the SF Pro Text family, centered by the
        // column.
        Text(
            performerName,
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = SFProTextFontFamily
        )
    }
}

@Composable
fun PerformerItem(
    performerId: Int,
    category: String,
    performerName: String,
    imageUrl: String?,
    isFavorite: Boolean,
    onFavoriteClicked: (Int) -> Unit = {},
    onItemClicked: (Int) -> Unit = {}
) {
    ConstraintLayout(
        modifier = Modifier
            .width(120.dp)
            .wrapContentSize()
    ) {
        // The card reference is also used later to anchor the details beneath the card.
        val (card, favorite, performerDetails) = createRefs()
        // A null url falls back to the loading_artist drawable; a non-null url is passed to Coil
        // unchanged.
        val imageData = imageUrl ?: R.drawable.loading_artist
        val painter = rememberAsyncImagePainter(model = imageData)

        Card(
            Modifier
                .height(120.dp)
                .width(120.dp)
                .clickable {
                    // The click covers the whole 120 dp card, but taps on the nested heart are
                    // taken by the heart's own clickable.
                    onItemClicked(performerId)
                }
                .constrainAs(card) {
                    /**
                     * Constrain the card to the top of the parent.
                     */
                    top.linkTo(parent.top)
                    /**
                     * Constrain the card to the start of the parent.
                     */
                    start.linkTo(parent.start)
                    /**
                     * Constrain the card to the end of the parent.
                     */
                    end.linkTo(parent.end)
                }
        ) {
            // The inner layout lets the heart be stacked over the image and pinned to the top-end
            // corner.
            ConstraintLayout {
                // Fills the card and crops the image to keep its aspect ratio.
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Padding comes before constrainAs, so the icon sits 10 dp in from the card's
                // corner.
                FavoriteIcon(
                    performerId,
                    isFavorite,
                    onFavoriteClicked,
                    Modifier
                        .padding(10.dp)
                        .constrainAs(favorite) {
                            //constraint the favorite icon to the end of the parent
                            end.linkTo(parent.end)
                            //constraint the favorite icon to the top of the parent
                            top.linkTo(parent.top)
                        }
                )
            }
        }
        // Linked to card.bottom, so the name sits directly under the card and spans the 120 dp
        // width.
        PerformerDetails(
            performerName = performerName,
            category = category,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(performerDetails) {
                    // constraint the performer details to the bottom of the card
                    top.linkTo(card.bottom)
                    // constraint the performer details to the start of the card
                    start.linkTo(card.start)
                })
    }
}
