/*
 * Nests the query string as search.query; the constructor builds the inner Search object itself.
 */
package com.dordarix.android.api.model;

public class SearchQuery {

    public Search search;

    public SearchQuery(String query) {
        search = new Search(query);
    }

    public class Search {
        public String query;

        public Search(String query) {
            this.query = query;
        }
    }
}
