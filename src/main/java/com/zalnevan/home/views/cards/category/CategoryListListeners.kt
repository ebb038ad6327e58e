package com.zalnevan.home.views.cards.category

import com.zalnevan.core.models.Performer

/** Called with the performer and whether it is now followed. */
typealias FavoriteClickListener = (Performer, Boolean) -> Unit

/** Called with the performer the user opened. */
typealias PerformerEntryClickListener = (Performer) -> Unit

/** Called with the category whose "see all" was clicked. */
typealias SeeAllListener = (Int) -> Unit
