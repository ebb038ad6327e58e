/*
 * Models a team-events response: a results wrapper holding home and away event lists, all
 * initialized to empty objects.
 */
package com.zalnevan.landings.api;

import com.zalnevan.core.models.Event;

import java.util.ArrayList;
import java.util.List;

public class GetTeamEventsResp {
    private ResultsWrapper results = new ResultsWrapper();

    public ResultsWrapper getResults(){
        return results;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing response object.
     */
    public class ResultsWrapper{
        private List<Event> homeEvents = new ArrayList<>();
        private List<Event> awayEvents = new ArrayList<>();

        public List<Event> getHomeEvents() {
            return homeEvents;
        }

        public List<Event> getAwayEvents() {
            return awayEvents;
        }
    }
}
