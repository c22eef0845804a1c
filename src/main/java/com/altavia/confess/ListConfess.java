package com.altavia.confess;

/**
 * One confession of the server's "allconfess" list, as ActivityConfess reads it and AdapterConfess shows it.
 */
public class ListConfess {

    private String id;
    private String confess;
    private String unique_id;
    private String datetime;

    /**
     * Four Strings in the order id, confess, unique_id, datetime. Swapped arguments still compile,
     * so keep to this order.
     */
    public ListConfess(String id, String confess, String unique_id, String datetime) {
        this.id = id;
        this.confess = confess;
        this.unique_id = unique_id;
        this.datetime = datetime;
    }

    public String getId() {
        return id;
    }

    public String getConfess() {
        return confess;
    }

    public String getUnique_id() {
        return unique_id;
    }
}
