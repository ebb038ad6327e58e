/*
 * Response body for the node-type lookup by genre: a list of nodes, each with an integer id and a
 * type string, exposed only through getters.
 */
package com.zalnevan.inventory.api.catalog.nodeTypes;

import java.util.List;

public class GetTypeByGenreIdResp {
    private List<NodeType> genreNodes;

    public List<NodeType> getGenreNodes() {
        return genreNodes;
    }

    public class NodeType {
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
