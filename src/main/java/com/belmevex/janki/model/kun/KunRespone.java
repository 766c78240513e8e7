/*
 * Gson reads the JSON "values" array into a list of KunJSONObject; the getter returns null when
 * the key is absent.
 */
package com.belmevex.janki.model.kun;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KunRespone {
    @SerializedName("values")
    private ArrayList<KunJSONObject> kunJSONObjects;

    public ArrayList<KunJSONObject> getKunJSONObjects() {
        return kunJSONObjects;
    }
}
