package com.network;

import java.util.ArrayList;

/**
 * 
 * 
 * rest interface parsed json response structure
 * 
 * "success": true, "message": "get project with id Id", "items": [ { ... },
 * {...} ], "item": item, "totalPages": 1, "timestamp":"",
 * "serverId":id_of_server
 * 
 */
public class RestResponseMap {

    /**
     * Boxed fields stay null when the key is absent from the parsed response, which keeps
     * "missing" distinct from zero or false.
     */
    public boolean success = false;
    public ArrayList<Object> items = null;
    public String message = null;
    public Integer totalPages = null;
    public Long timestamp = null;
    public Long ServerId = null;
    public Integer ErrorCode = null;
    public Boolean moreRecordsAvailable = null;
    public Long ServerCurrentTime = null;

    public Object item = null;

    /**
     * Clears only the server time; every other field keeps its value.
     */
    public void resetServerTime() {
        ServerCurrentTime = null;
    }

}
