/*
 * Tests the onboarding word cloud as the favorites page opens it, against a local server with the
 * home and explore routes installed. Each class loads the onboarding Koin module before its test.
 * It then drives the cloud through shared helpers: cloudFromFavorites builds the activity, terms
 * scrolls the cloud row by row and can tap each term, spokenInCloud feeds a spoken term through a
 * registered voice recognizer, and installed pulls an already registered route so a test can wrap
 * it. Server state such as FOLLOWS_BY_USER and the local FavoritesPrefs are read afterwards to
 * check what was followed, unfollowed or kept.
 */
package com.zalnevan.home

import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.TextView
import com.zalnevan.account.signedIn
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.models.favorites.Follow
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.event.laidOut
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.onboarding.OnBoardingFragmentABTestAdapter
import com.zalnevan.onboarding.OnboardingActivity
import com.zalnevan.onboarding.OnboardingCurrentLocationFragment
import com.zalnevan.onboarding.OnboardingExperienceFragment
import com.zalnevan.onboarding.OnboardingLogoFragment
import com.zalnevan.onboarding.OnboardingNotificationFragment
import com.zalnevan.onboarding.OnboardingWordCloudFragment
import com.zalnevan.onboarding.di.onboardingModule
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.ExploreRoutes
import com.zalnevan.standin.HomeRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.uikit.views.search.SearchCardView
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import java.time.Duration

/** Onboarding opened from favorites: no logo, straight to the word cloud, with the category asked for. */
@RunWith(HostRunner::class)
class OnboardingFromFavoritesTest {

    /**
     * The onboarding module is added before each test, so OnboardingActivity's dependencies
     * resolve.
     */
    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(onboardingModule)
    }

    /**
     * The server's use block closes it once the test body returns or throws.
     */
    @Test
    fun openedFromFavoritesGoesStraightToTheWordCloud() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        AppStart.pointAt(server)
        // The two extras mark the activity as opened from favorites and carry the category id 7
        // checked below.
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
            OnboardingActivity::class.java)
            .putExtra("open_from_favorites", true).putExtra("favorites_category_id", 7)
        // Only create() runs here, not the full setup, so these checks cover what onCreate itself
        // decides.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).create().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity reads both extras: the flag and the category id 7.
        assertTrue(activity.isFromFavorites)
        assertEquals(7, activity.favoritesCategoryId)
        // No logo fragment is added under its tag, so the logo step is skipped.
        assertNull(activity.supportFragmentManager.findFragmentByTag(OnboardingLogoFragment.TAG))
        // The container already holds the word cloud after create and one looper pass.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.onboarding_container) is OnboardingWordCloudFragment)
    }
}

/** A saved favorite found by search and deselected on the word cloud is unfollowed, on the server and here, when saved. */
@RunWith(HostRunner::class)
class OnboardingUnfollowTest {

    /**
     * The onboarding module has to be loaded before each test, as in every class here.
     */
    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    /**
     * The user is seeded with a followed performer 7002 both on the server and in FavoritesPrefs,
     * so the cloud shows that performer as already picked.
     */
    @Test
    fun aSavedFavoriteDeselectedIsUnfollowed() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        // Signs in as guid-71, so the save goes to that user's follows on the server.
        signedIn("guid-71")
        ExploreRoutes.forUser(server, "guid-71")
        // The server stores follows under keys of the form "TYPE:id"; the unfollow is read back
        // from this same key below.
        ExploreRoutes.FOLLOWS_BY_USER.getValue("guid-71")["PERFORMER:7002"] = com.google.gson.JsonObject().apply {
            addProperty("entityId", "7002"); addProperty("entityType", "PERFORMER"); addProperty("action", "FOLLOW")
        }
        FavoritesPrefs.addToFavorites(Follow("7002", FollowEnum.EntityType.PERFORMER, FollowEnum.Action.FOLLOW))
        val controller = cloudFromFavorites()
        val activity = controller.get()
        val cloud = activity.cloud()
        // The search box is the inputField inside the cloud's SearchCardView.
        val box = cloud.findViewById<SearchCardView>(R.id.onboarding_favorites_search).inputField
        box.requestFocus()
        box.setText("Mira")
        // Typing starts an asynchronous search; the test waits until the adapter holds at least
        // one suggestion.
        AppStart.idleUntil { (box.adapter?.count ?: 0) > 0 }
        box.showDropDown() // as typing shows it once the window has focus
        // The first suggestion tapped in the drop-down.
        val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            .get(box) as ListPopupWindow).listView!!
        // Clicks row 0 with the view, position and id the adapter reports for it.
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        controller.newIntent(shadowOf(activity).nextStartedActivity) // the search comes back to the screen on top
        var term: TextView? = null
        // Lays the activity out on every poll and checks the first row's first term, waiting until
        // it is the searched performer.
        AppStart.idleUntil {
            laidOut(activity)
            term = cloud.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.key_term_recycler_view).getChildAt(0)
                ?.findViewById(R.id.key_term_textview1)
            term?.text?.toString() == "Mira Solano"
        }
        // The saved favorite comes back already selected.
        assertTrue(term!!.isSelected)
        // Tapping the selected term deselects it; that deselection is what the save must turn into
        // an unfollow.
        term!!.performClick()
        val save = cloud.findViewById<android.view.View>(R.id.ok_button)
        // The save button has to be enabled even after a deselection.
        assertTrue(save.isEnabled)
        save.performClick()
        // The activity finishes once the save has gone through.
        AppStart.idleUntil { activity.isFinishing }
        // The server's entry for the same key now has the action UNFOLLOW rather than being
        // removed.
        assertEquals("UNFOLLOW", ExploreRoutes.FOLLOWS_BY_USER.getValue("guid-71")["PERFORMER:7002"]?.get("action")?.asString)
        // The performer is also gone from the local favorites.
        assertTrue(FavoritesPrefs.getFavoritePerformers().none { it.id == "7002" })
    }
}

/** The word cloud opened from favorites (category 1), as the favorites page opens it. */
private fun cloudFromFavorites() = Robolectric.buildActivity(OnboardingActivity::class.java,
    android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), OnboardingActivity::class.java)
        .putExtra("open_from_favorites", true).putExtra("favorites_category_id", 1)).setup()
    .also { shadowOf(Looper.getMainLooper()).idle() }

/**
 * The !! fails at once if the container holds no fragment, rather than letting a later
 * findViewById fail on a null.
 */
private fun OnboardingActivity.cloud() = supportFragmentManager.findFragmentById(R.id.onboarding_container)!!.requireView()

/** The cloud's terms row by row, scrolled through at a phone's size; with `tap`, each term not yet selected is tapped. */
private fun terms(activity: OnboardingActivity, tap: Boolean = false): List<String> {
    // Holds the cloud's RecyclerView, whose rows each carry up to three term views.
    val cloud = activity.cloud().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.key_term_recycler_view)
    // Rows are kept by adapter position, sorted, so a row seen in two scroll passes counts once
    // and the result keeps list order.
    val rows = sortedMapOf<Int, List<String>>()
    // Each pass lays out, reads the rows attached at that moment, then scrolls on until the list
    // can't go further down.
    while (true) {
        laidOut(activity)
        // getOrPut fills a row only the first time it is seen, so with tap set each term is
        // clicked at most once; for example, rows 0 to 2 read on the first pass and rows 2 to 4 on
        // the next leave row 2 read once.
        for (row in 0 until cloud.childCount) rows.getOrPut(cloud.getChildAdapterPosition(cloud.getChildAt(row))) {
            // Only visible term views count, since a row can hide views it doesn't use.
            listOf(R.id.key_term_textview1, R.id.key_term_textview2, R.id.key_term_textview3)
                .mapNotNull { cloud.getChildAt(row).findViewById<TextView>(it)?.takeIf { t -> t.visibility == android.view.View.VISIBLE } }
                .onEach { if (tap && !it.isSelected) it.performClick() }.map { it.text.toString() }
        }
        // When the list can no longer scroll down, the rows are flattened in position order; an
        // empty adapter gives an empty list.
        if (!cloud.canScrollVertically(1)) return rows.values.flatten()
        // Scrolls 600 px a pass, which also lets a paging list ask for its next page.
        cloud.scrollBy(0, 600)
    }
}

/** The cloud from favorites on a device with a voice recognizer, a term spoken (one the catalog has no performer for). */
private fun spokenInCloud(term: String): OnboardingActivity {
    // Registers an activity that handles ACTION_RECOGNIZE_SPEECH in the default category, so the
    // app finds a recognizer on the device.
    val recognizer = android.content.ComponentName("com.example.voice", "com.example.voice.Recognizer")
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).apply {
        addActivityIfNotPresent(recognizer)
        addIntentFilterForActivity(recognizer, android.content.IntentFilter(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .apply { addCategory(android.content.Intent.CATEGORY_DEFAULT) })
    }
    // The cloud is built only after the recognizer is registered.
    val activity = cloudFromFavorites().get()
    // Waits until the cloud's first terms are shown before the voice button is used.
    AppStart.idleUntil { terms(activity).isNotEmpty() }
    val voice = activity.cloud().findViewById<android.view.View>(com.zalnevan.uikit.R.id.voice_btn)
    // With a recognizer present, the voice button has to be shown and enabled.
    assertTrue(voice.isShown && voice.isEnabled)
    // The tap starts the recognizer for a result; the started intent is taken back just below.
    voice.performClick()
    // Answers that request with RESULT_OK and the term under SearchManager.QUERY, as a recognizer
    // that heard the term would.
    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
        android.content.Intent().putExtra(android.app.SearchManager.QUERY, term))
    // The helper returns only once the spoken term is shown among the cloud's terms.
    AppStart.idleUntil { term in terms(activity) }
    return activity
}

/** The route the stand-in's parts installed for "METHOD path". */
private fun StandInServer.installed(key: String) = (StandInServer::class.java.getDeclaredField("routes")
    .apply { isAccessible = true }.get(this) as Map<*, *>)[key] as StandInServer.Route

/**
 * More than 20 performers picked, with a saved favorite found by search among them: the follows go out 20 at a time,
 * each once, and a batch that failed is sent again on Retry.
 */
@RunWith(HostRunner::class)
class OnboardingManyFollowsTest {

    /**
     * The onboarding module is loaded before each test, as in the other classes.
     */
    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    /**
     * Wraps the follows PUT so that one request fails, then checks the batches sent and what the
     * server ends up with.
     */
    @Test
    fun aFailedLaterBatchIsSentOnRetry() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        // The copied events are based on event 900101 from the catalog.
        val event = server.catalog.find(server.catalog.events, "900101")
        // The range 10..30 adds 21 performers, ids 7110 to 7130, each with a copy of that event
        // listing only that performer, for ids 930110 to 930130.
        for (n in 10..30) {
            server.catalog.performers.add(com.google.gson.JsonObject().apply {
                addProperty("id", "71$n"); addProperty("name", "Act $n"); addProperty("categoryId", 1) })
            server.catalog.events.add(event.deepCopy().apply {
                addProperty("id", "9301$n"); add("performerIds", com.google.gson.JsonArray().apply { add("71$n") }) })
        }
        signedIn("guid-73")
        ExploreRoutes.forUser(server, "guid-73")
        // follows is the server's map for this user; the final check reads it after the saves.
        val follows = ExploreRoutes.FOLLOWS_BY_USER.getValue("guid-73")
        follows["PERFORMER:7002"] = com.google.gson.JsonObject().apply {
            addProperty("entityId", "7002"); addProperty("entityType", "PERFORMER"); addProperty("action", "FOLLOW")
        }
        FavoritesPrefs.addToFavorites(Follow("7002", FollowEnum.EntityType.PERFORMER, FollowEnum.Action.FOLLOW))
        // The same path the onboarding save sends its follow batches to.
        val path = "/bfn/v1.4/AND/favorite/recommendations/follows/v1/user/guid-73"
        // The route installed before the wrapper is kept, so requests that should succeed are
        // passed on to it.
        val put = server.installed("PUT $path")
        // The 503 is returned when the recorded count for the path is 2; the expected list below
        // shows the failure landing on the second batch only.
        server.route("PUT", path) { if (server.received(path).size == 2) StandInServer.json(503, mapOf("error" to "unavailable")) else put.answer(it) }
        val controller = cloudFromFavorites()
        val activity = controller.get()
        // Waits for the cloud's first page before searching.
        AppStart.idleUntil { terms(activity).isNotEmpty() }
        // The saved favorite, found by search and tapped in the drop-down.
        val box = activity.cloud().findViewById<SearchCardView>(R.id.onboarding_favorites_search).inputField
        box.requestFocus()
        box.setText("Mira")
        AppStart.idleUntil { (box.adapter?.count ?: 0) > 0 }
        box.showDropDown()
        val list = (AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }
            .get(box) as ListPopupWindow).listView!!
        // Taps the first suggestion, as in OnboardingUnfollowTest.
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        // The search result comes back to the activity as a new intent.
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        // The found favorite is placed first in the cloud.
        AppStart.idleUntil { terms(activity).firstOrNull() == "Mira Solano" }
        // drop(1) leaves out the saved favorite, already selected; each other term is tapped and
        // mapped to its catalog id, and first() throws if a name has no performer.
        val picked = terms(activity, tap = true).drop(1).map { name -> server.catalog.performers.first { it.get("name").asString == name }.get("id").asString }
        // More than 20 picks are needed so that the follows split into at least two batches.
        assertTrue(picked.size > 20)
        val save = activity.cloud().findViewById<android.view.View>(R.id.ok_button)
        assertTrue(save.isEnabled)
        // The save sends the first batch, then the failing one.
        save.performClick()
        // Waits for the alert that the failed batch brings up.
        AppStart.idleUntil { (ShadowDialog.getLatestDialog() as? ZalneVanAlertDialog)?.isShowing == true }
        // The negative button is pressed; the requests expected below show the failed batch sent
        // again.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.zalnevan.uikit.R.id.sh_alert_negative).performClick()
        // The activity closes once the resent batch succeeds.
        AppStart.idleUntil { activity.isFinishing }
        // Each recorded PUT is reduced to the entityIds in its follows.followsList, in request
        // order.
        val sent = server.received(path).map { r -> r.body.asJsonObject.getAsJsonObject("follows").getAsJsonArray("followsList").map { it.asJsonObject.get("entityId").asString } }
        // Expects the first 20 picks, then the rest twice, once failed and once resent; with 25
        // picks that is batches of 20, 5 and 5.
        assertEquals(listOf(picked.take(20), picked.drop(20), picked.drop(20)), sent)
        // Every picked performer ends up followed on the server.
        assertTrue(picked.all { follows["PERFORMER:$it"]?.get("action")?.asString == "FOLLOW" })
    }
}

/** A spoken term the catalog has no performer for stays in the cloud, but no follow of the invalid id is sent. */
@RunWith(HostRunner::class)
class OnboardingSpokenTermTest {

    /**
     * The onboarding module is loaded before each test.
     */
    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    /**
     * The user is signed in, so the picks are saved as follows on the server.
     */
    @Test
    fun aSpokenTermWithNoPerformerIsNotFollowed() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        signedIn("guid-73")
        ExploreRoutes.forUser(server, "guid-73")
        // "Harbor Lights" has no performer in the catalog, so it joins the cloud without a
        // performer id.
        val activity = spokenInCloud("Harbor Lights")
        val save = activity.cloud().findViewById<android.view.View>(R.id.ok_button)
        assertTrue(save.isEnabled)
        save.performClick()
        // Waits until the save has finished the activity.
        AppStart.idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // The id -1 the assertion reads under PERFORMER never reached the server's follows.
        assertNull(ExploreRoutes.FOLLOWS_BY_USER.getValue("guid-73")["PERFORMER:-1"])
    }
}

/** A save that fails twice shows its message both times, and its OK lets the user save again. */
@RunWith(HostRunner::class)
class OnboardingSaveFailsTwiceTest {

    /**
     * The onboarding module is loaded before each test.
     */
    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    /**
     * Every follows PUT for this user is answered with 503, so each save fails.
     */
    @Test
    fun eachFailedSaveShowsItsMessage() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        signedIn("guid-73")
        ExploreRoutes.forUser(server, "guid-73")
        server.route("PUT", "/bfn/v1.4/AND/favorite/recommendations/follows/v1/user/guid-73") {
            StandInServer.json(503, mapOf("error" to "unavailable"))
        }
        // The cloud opens from favorites, as the favorites page opens it.
        val activity = cloudFromFavorites().get()
        AppStart.idleUntil { terms(activity).isNotEmpty() }
        // Selects every term in the cloud, so the save has follows to send.
        terms(activity, tap = true)
        val save = activity.cloud().findViewById<android.view.View>(R.id.ok_button)
        // Two rounds, each of which must find the save enabled, bring up the failure alert, and
        // close it with its positive button.
        repeat(2) {
            assertTrue(save.isEnabled)
            save.performClick()
            AppStart.idleUntil { (ShadowDialog.getLatestDialog() as? ZalneVanAlertDialog)?.isShowing == true }
            // The round's index in the message tells which failure was not shown.
            assertTrue("failure $it shown", (ShadowDialog.getLatestDialog() as? ZalneVanAlertDialog)?.isShowing == true)
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()
        }
        // After the second alert is closed, the save can still be pressed.
        assertTrue(save.isEnabled)
    }
}

/** A later page of the cloud fails; "try again" goes on from that page, so each performer stays listed once. */
@RunWith(HostRunner::class)
class OnboardingCloudTryAgainTest {

    /**
     * The onboarding module is loaded before each test.
     */
    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    /**
     * Fails the cloud's first later page once, then compares the terms shown before and after
     * trying again.
     */
    @Test
    fun tryAgainAfterALaterPageFailedListsEachPerformerOnce() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        // The grouping search that feeds the cloud's pages.
        val path = "/search/catalog/events/v3/eventGroupings/"
        // The installed route is kept so that every answer except the failing one comes from it.
        val pages = server.installed("GET $path")
        var failed = false
        server.route("GET", path) {
            // Only the first request whose start is not "0" gets a 503; failed stops any further
            // failures.
            if (it.params()["start"] != "0" && !failed) StandInServer.json(503, mapOf("error" to "unavailable")).also { failed = true }
            else pages.answer(it)
        }
        val activity = cloudFromFavorites().get()
        // Waits until the first page's items reach the cloud's adapter.
        AppStart.idleUntil { (activity.cloud().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.key_term_recycler_view).adapter?.itemCount ?: 0) > 0 }
        // Scrolling through the cloud asks for the next page, which fails; shown holds what the
        // cloud listed before that.
        val shown = terms(activity)
        // The failed page brings up the empty view, with its try-again button.
        AppStart.idleUntil { activity.cloud().findViewById<android.view.View>(R.id.empty_view).isShown }
        val tryAgain = activity.cloud().findViewById<android.view.View>(R.id.try_again_button)
        assertTrue(tryAgain.isShown && tryAgain.isEnabled)
        tryAgain.performClick()
        // Three requests are expected: the first page, the failed page and its retry; the list has
        // to be shown again as well.
        AppStart.idleUntil { server.received(path).size == 3 && activity.cloud().findViewById<android.view.View>(R.id.key_term_recycler_view).isShown }
        // The same terms as before show that try again went on from the failed page instead of
        // repeating the first page.
        assertEquals(shown, terms(activity))
    }
}

/** Signed out, the picks are kept on the device: a spoken term with no performer is not kept as a favorite. */
@RunWith(HostRunner::class)
class OnboardingSignedOutSpokenTermTest {

    /**
     * The onboarding module is loaded before each test.
     */
    @Before
    fun joinModules() {
        loadKoinModules(onboardingModule)
    }

    /**
     * With no signedIn call here, the user is signed out, so the save keeps the picks in
     * FavoritesPrefs.
     */
    @Test
    fun aSpokenTermWithNoPerformerIsNotKept() = StandInServer.start(0).use { server ->
        HomeRoutes.install(server)
        ExploreRoutes.install(server)
        AppStart.pointAt(server)
        // The spoken term has no catalog performer behind it.
        val activity = spokenInCloud("Harbor Lights")
        // Selects every term, the spoken one included.
        terms(activity, tap = true)
        val save = activity.cloud().findViewById<android.view.View>(R.id.ok_button)
        assertTrue(save.isEnabled)
        save.performClick()
        // The picks with a performer are kept on the device.
        assertTrue(FavoritesPrefs.getFavoritePerformers().isNotEmpty())
        // Nothing with the id -1 is kept as a favorite.
        assertTrue(FavoritesPrefs.getFavorites().none { it.id == "-1" })
    }
}
