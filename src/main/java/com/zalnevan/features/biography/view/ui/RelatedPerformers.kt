package com.zalnevan.features.biography.view.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnevan.biographyview.R
import com.zalnevan.core.models.Performer
import com.zalnevan.uikit.compose.theme.SFProTextFontFamily

/**
 * Title row shown above the performer carousel. Its 20.dp horizontal padding lines its text up
 * with the 20.dp start padding of PerformerList.
 */
@Composable
fun Header(){

    Text(
        text = stringResource(id = R.string.biography_performer_list_title),
        modifier = Modifier.padding(horizontal = 20.dp),
        color = Color.Black,
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = SFProTextFontFamily
    )
}


/**
 * Horizontal carousel of performers. Both callbacks are handed unchanged to every PerformerItem,
 * which receives the performer id parsed to an Int.
 */
@Composable
fun PerformerList(performerList: List<Performer>,
                  onPerformerClicked: (Int) -> Unit = {},
                  onFavoriteClicked: (Int) -> Unit = {}){
    // Held across recompositions so the LazyRow keeps reading one observable list instance.
    val list = remember {
        mutableStateListOf<Performer>()
    }
    // Clearing and refilling on every recomposition makes the list mirror the latest
    // performerList, and an empty argument leaves the row empty.
    list.clear()
    list.addAll(performerList)
    LazyRow(
        modifier = Modifier.padding(start = 20.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp)
    )
    {

        // The index is ignored and no key is given, so rows are identified by their position in
        // the list.
        itemsIndexed(
            items = list

        ) {_, item ->
            // A non-numeric performer id falls back to 1
            PerformerItem( item.id.toIntOrNull() ?: 1, "R&B",  item.name, item.imageUrl,
                item.isFavorited, onFavoriteClicked, onPerformerClicked)
        }
    }
}


/**
 * Stacks the header, a 15.dp gap and the carousel in a white column, and passes both callbacks
 * straight through to PerformerList.
 */
@Composable
fun RelatedPerformers(performerList: List<Performer>,
                      onPerformerClicked: (Int) -> Unit = {},
                      onFavoriteClicked: (Int) -> Unit = {}) {

    Column(modifier = Modifier.background(
        Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Header()
        Spacer(modifier = Modifier.height(15.dp))
        PerformerList(performerList, onPerformerClicked, onFavoriteClicked)
    }

}
