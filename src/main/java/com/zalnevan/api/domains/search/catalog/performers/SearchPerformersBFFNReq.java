/*
 * Builds the POST body for the performer match call. Each saved artist becomes a PerformerBFFN
 * paired with a random numeric id, and the request's authentication flags are set in the
 * constructor.
 */
package com.zalnevan.api.domains.search.catalog.performers;

import com.zalnevan.api.domains.search.catalog.performers.models.PerformerBFFN;
import com.zalnevan.favorites.models.SavedTrackCount;
import com.zalnevan.network.ZalneVanRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchPerformersBFFNReq extends ZalneVanRequest {

    private static final int MAX_ID = 100000;
    private static final String QUOTE_STRING = "\"";

    List<PerformerBFFN> performers = new ArrayList<>();

    /**
     * artistList must not be null, because the loop dereferences it.
     */
    public SearchPerformersBFFNReq(List<SavedTrackCount> artistList) {
        requires_user_token = false;
        requires_app_token = false;
        requires_hawk_credentials = true;
        // Each id is drawn from 0 to 99999, so two artists can receive the same id.
        Random rand = new Random();
        for (SavedTrackCount artist : artistList) {
            try {
                // The encoded result is discarded. The call only serves as a check, and an
                // encoding failure skips that artist through the catch below.
                URLEncoder.encode(artist.getArtist(), Charset.defaultCharset().name());
                PerformerBFFN performer = new PerformerBFFN(artist.getArtist(), String.valueOf(rand.nextInt(MAX_ID)));
                performers.add(performer);
            } catch (UnsupportedEncodingException e) {
                // the artist is skipped when its name cannot be encoded
            }
        }
    }
}
