/*
 * Declares an empty class with no fields or methods.
 */
package com.belmevex.janki.model.overview;

public class OverView {
}
