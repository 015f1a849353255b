/*
 * Contract for objects that save themselves to a JSON object and restore themselves from one.
 */
package com.selsalia.common;

import org.json.JSONObject;

public interface JSONable
{
    void fromJSONObject( JSONObject json );
    JSONObject toJSONObject();
}
