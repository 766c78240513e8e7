/*
 * Gson reads the JSON "values" array into a list of OnJSONObject; the getter returns null when the
 * key is absent.
 */
package com.belmevex.janki.model.on;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnRespone {
    @SerializedName("values")
    private ArrayList<OnJSONObject> onJSONObjects;

    public ArrayList<OnJSONObject> getOnJSONObjects() {
        return onJSONObjects;
    }
}
