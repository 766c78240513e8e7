package com.belmevex.janki.model.word;

/**
 * Result type of a kanji search; only its type is checked, no field is read from it.
 */
public class KanjiJSONObject {
}
