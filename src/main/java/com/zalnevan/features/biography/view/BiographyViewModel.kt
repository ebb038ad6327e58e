/*
 * Holds a performer biography screen's state in Compose state and turns screen events into state
 * changes or one-shot events. The host calls setup to supply the description, image and
 * performers, then passes ViewEvents to on. Every change goes through updateState, which builds a
 * new ViewState from the current one. A favorite click toggles the performer's flag, publishes the
 * list again and calls FavoritesHelper. With no signed-in user, it emits GoToLogin on the buffered
 * channel exposed as oneShotEvents instead.
 */
package com.zalnevan.features.biography.view

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.models.Performer
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.features.biography.view.ext.copy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class BiographyViewModel : ViewModel() {

    /**
     * Reads of viewState go through this holder, so Compose readers recompose when setViewState
     * replaces its value.
     */
    private val viewStateHolder: MutableState<ViewState> = mutableStateOf(ViewState())

    val viewState get() = viewStateHolder.value

    /**
     * Events sent with no collector wait in the buffer; receiveAsFlow can be collected again after a
     * previous collector is cancelled.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)

    val oneShotEvents = _oneShotEvents.receiveAsFlow()

    data class ViewState(
        val isLoading: Boolean = false,
        val isDescriptionExpanded: Boolean = false,
        val isReadMoreEnabled: Boolean = false,
        val biographyDescription: String? = null,
        val imageUrl: String? = null,
        val performerList: List<Performer> = listOf(),
    )

    interface OneShotEvent {
        @Immutable
        data class GoToLogin(
            val performerId: Int
        ) : OneShotEvent

        @Immutable
        object ClosePage : OneShotEvent

        @Immutable
        object HideKeyboard : OneShotEvent
    }

    sealed interface ViewEvent {
        @Immutable
        object TextOverflow : ViewEvent

        @Immutable
        object ReadMoreClick : ViewEvent

        @Immutable
        data class FavoriteClick(
            val performerId: Int
        ) : ViewEvent
    }

    /**
     * TextOverflow and ReadMoreClick only set their flags to true, and nothing in this class sets
     * either flag back to false.
     */
    fun on(event: ViewEvent) {
        when (event) {
            is ViewEvent.FavoriteClick -> onClickFavorite(performerId = event.performerId)
            is ViewEvent.TextOverflow -> updateState(isReadMoreEnabled = true)
            is ViewEvent.ReadMoreClick -> updateState(isDescriptionExpanded = true)
        }
    }

    fun setup(
        biographyDescription: String? = null,
        imageUrl: String? = null,
        performerList: List<Performer>? = null
    ) {
        // Each non-null argument gets its own updateState call, which reads the state the previous
        // call left. A null argument keeps the current value, so setup cannot clear a field.
        performerList?.let {
            updateState(performerList = it)
        }
        biographyDescription?.let {
            updateState(biographyDescription = it)
        }
        imageUrl?.let {
            updateState(imageUrl = it)
        }
    }

    private fun onClickFavorite(performerId: Int) {
        // The Int id is compared to the performer's String id as text, so 42 matches "42" but not
        // "042". With no match, or before setup supplies a list, the click does nothing.
        val performer = viewState.performerList.find { it.id == performerId.toString() }

        performer?.let {
            val userData = User.getInstance().userGuid
            // With no user guid (signed out, User gives "") the performer id goes out with the
            // login event and no favorite is changed.
            if (!userData.isNullOrEmpty()) {
                updatePerformer(performer, userData)
            } else {
                goToLogin(performerId)
            }
        }
    }

    private fun goToLogin(performerId: Int) {
        emit(OneShotEvent.GoToLogin(performerId))
    }

    private fun updatePerformer(performer: Performer, userData: String) {
        performer.apply {
            // The flag is read before it is toggled, so the server call follows the old value:
            // true leads to unfollow and false leads to follow.
            val wasFavorited = isFavorited
            setIsFavorited(!isFavorited)

            val index = viewState.performerList.indexOf(this)
            val newList = viewState.performerList.toMutableList()
            newList[index] = this.copy()
            updateState(performerList = newList)

            if (wasFavorited) unfollow(id, userData) else follow(id, userData)
        }
    }

    private fun emit(event: OneShotEvent) {
        // The send runs in viewModelScope, so a pending send is cancelled when the ViewModel is
        // cleared. It waits only when the buffer is full.
        viewModelScope.launch {
            _oneShotEvents.send(event)
        }
    }

    private fun follow(performerId: String, userData: String) {
        FavoritesHelper.followPerformers(listOf(performerId), userData)
    }

    private fun unfollow(performerId: String, userData: String) {
        FavoritesHelper.unfollowPerformers(listOf(performerId), userData)
    }

    private fun setViewState(state: ViewState) {
        viewStateHolder.value = state
    }

    /**
     * Each parameter defaults to the current field, so callers name only what changes. For
     * example, updateState(isReadMoreEnabled = true) keeps every other field as it was.
     */
    private fun updateState(
        isLoading: Boolean = viewState.isLoading,
        isDescriptionExpanded: Boolean = viewState.isDescriptionExpanded,
        isReadMoreEnabled: Boolean = viewState.isReadMoreEnabled,
        biographyDescription: String? = viewState.biographyDescription,
        imageUrl: String? = viewState.imageUrl,
        performerList: List<Performer> = viewState.performerList
    ) {
        setViewState(
            ViewState(
                isLoading = isLoading,
                isDescriptionExpanded = isDescriptionExpanded,
                isReadMoreEnabled = isReadMoreEnabled,
                biographyDescription = biographyDescription,
                imageUrl = imageUrl,
                performerList = performerList,
            )
        )
    }
}
