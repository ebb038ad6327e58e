package com.zalnevan.event

import com.google.gson.JsonParser
import com.zalnevan.feature.seatmap.data.di.seatMapDataModule
import com.zalnevan.feature.seatmap.usecase.DeleteMetaData
import com.zalnevan.feature.seatmap.usecase.GetVenueConfigMetaData
import com.zalnevan.feature.seatmap.usecase.MetaDataResult
import com.zalnevan.feature.seatmap.usecase.SaveMetaData
import com.zalnevan.feature.seatmap.usecase.SectionMetaDataParser
import com.zalnevan.feature.seatmap.usecase.di.seatMapUseCaseModule
import com.zalnevan.standin.HostRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent

/** The seat map's sections: kept per venue configuration once fetched, and read from there first. */
@RunWith(HostRunner::class)
class SeatMapMetaDataTest {

    private val metas = """{"bbox":{"x":0},"101":{"na":"Section 101","p":"M0 0L10 0L10 10Z","c":"#ff0000","zi":"7"},
        |"102":{"na":"Section 102","zi":"7"},"":{"na":"no id"}}""".trimMargin()

    @Before
    fun joinSeatMapModules() {
        // until the lead joins them to ZalneVanApp's module list
        loadKoinModules(listOf(seatMapDataModule, seatMapUseCaseModule))
    }

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    @Test
    fun sectionsSavedForAConfigurationAreReadBackWithoutTheNetwork() = runBlocking {
        koin<SaveMetaData>().invoke("55", "900", JsonParser.parseString(metas).asJsonObject)
        val result = koin<GetVenueConfigMetaData>().invoke("55", "900", "3", "1001")
        assertTrue(result is MetaDataResult.Success)
        val sections = (result as MetaDataResult.Success).data
        assertEquals(setOf("101", "102"), sections.keys)
        assertEquals("Section 101", sections["101"]?.name)
        assertEquals("M0 0L10 0L10 10Z", sections["101"]?.path)
        assertEquals("7", sections["102"]?.zoneId)
        assertEquals(null, sections["102"]?.color)

        // A deleted configuration is asked of the network again, and fails when no server answers
        koin<DeleteMetaData>().invoke("55", "900")
        assertTrue(koin<GetVenueConfigMetaData>().invoke("55", "900", "3", "1001") is MetaDataResult.Failure)

        // The parser drops the bounding box and sections without id; no metadata gives no sections
        val parsed = SectionMetaDataParser().parseSectionMetaData(JsonParser.parseString(metas).asJsonObject)
        assertEquals(setOf("101", "102"), parsed.keys)
        assertEquals(emptyMap<String, Any>(), SectionMetaDataParser().parseSectionMetaData(null))
    }
}

/** The parser keeps a section whose fields the metadata gives as JSON null, those fields null. */
class SectionMetaDataNullFieldsTest {
    @Test
    fun sectionsWithNullFieldsAreParsed() {
        val parsed = SectionMetaDataParser().parseSectionMetaData(
            JsonParser.parseString("""{"103":{"na":null,"p":"M0 0Z","c":null,"zi":"7"}}""").asJsonObject)
        assertEquals(setOf("103"), parsed.keys)
        assertEquals(null, parsed["103"]?.name)
        assertEquals(null, parsed["103"]?.color)
        assertEquals("7", parsed["103"]?.zoneId)
    }
}
