package com.belmevex.janki.model.on;

import com.belmevex.janki.model.kun.KunJSONObject;

/**
 * One on-reading word; the JSON shape ("nameValuePairs" with "h", "m", "p", "w") is the same as
 * for kun words, so every field and getter comes from KunJSONObject.
 */
public class OnJSONObject extends KunJSONObject {
}
