package com.zalnevan.api.domains.search.catalog.performers.models;

/**
 * One performer of a SearchPerformersBFFNReq body: the artist name to match and a request-local id
 * that pairs the match in the response with the artist sent.
 */
public class PerformerBFFN {
    private final String name;
    private final String id;

    public PerformerBFFN(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
