package com.belmevex.janki.model.word;

/**
 * Result type of an example search; only its type is checked, no field is read from it.
 */
public class ExampleJSONObject {
}
