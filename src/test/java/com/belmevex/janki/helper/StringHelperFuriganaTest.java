/*
 * Checks StringHelper's furigana HTML and its kanji-to-hiragana conversion on one fixed sentence
 * and on kana and Latin text. Each HTML builder is checked two ways: every kanji word must be
 * wrapped in ruby markup with its reading, and once the readings and tags are stripped, the
 * visible text must equal the input.
 */
package com.belmevex.janki.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.java.sen.SenFactory;
import net.java.sen.dictionary.Token;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Furigana and kanji-to-hiragana through StringHelper, with the ipadic dictionary read from the
 * class path by SenFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class StringHelperFuriganaTest {

    /**
     * Holds two kanji words, 日本語 and 勉強, joined by kana, so the ruby case and the pass-through
     * case both occur in one string.
     */
    private static final String SENTENCE = "日本語を勉強します";

    /** Drops the ruby readings and all tags, leaving the visible text. */
    private static String visibleText(String html) {
        // Readings are removed before the other tags, because in the other order the reading text
        // would survive as plain text. Example: <ruby>日本語<rt>にほんご</rt></ruby> becomes
        // <ruby>日本語</ruby> and then 日本語. The lazy .*? stops each match at the first closing tag.
        return html.replaceAll("<rt>.*?</rt>", "").replaceAll("<.*?>", "");
    }

    @Test
    public void furiganaSentenceShowsKanjiReadingsInRuby() {
        String html = StringHelper.getHtmlToFuriganaSentence(SENTENCE, false, true);

        assertTrue(html, html.contains("<ruby>日本語<rt>にほんご</rt></ruby>"));
        assertTrue(html, html.contains("<ruby>勉強<rt>べんきょう</rt></ruby>"));
        assertEquals(SENTENCE, visibleText(html));
    }

    @Test
    public void examFuriganaWrapsKanjiWordsWithRuby() {
        // The exam variant wraps each ruby word in a link with the dicWin class and a fixed
        // colour, and the assertions match that whole fragment up to </a>.
        String html = StringHelper.getHtmlFuriganaSentence(SENTENCE, true, true, false, null, 0, true, null, false, 0);

        assertTrue(html, html.contains("class='dicWin' style='color: #FFA000'><ruby>日本語<rt>にほんご</rt></ruby></a>"));
        assertTrue(html, html.contains("class='dicWin' style='color: #FFA000'><ruby>勉強<rt>べんきょう</rt></ruby></a>"));
        assertEquals(SENTENCE, visibleText(html));
    }

    @Test
    public void kanjiToHiraganaGivesWholeSentenceInHiragana() throws Exception {
        assertEquals("べんきょう", StringHelper.convertKanjiToHira("勉強", ""));
        assertEquals("にほんご", StringHelper.convertKanjiToHira("日本語", ""));

        // convertKanjiToHira reads single words; the sentence is converted word by word.
        List<Token> tokens = new ArrayList<>();
        // The tokens are gathered into the list, and each token's surface is passed as both
        // arguments of convertKanjiToHira, so kana tokens such as を come back as they are.
        SenFactory.getStringTagger(null).analyze(SENTENCE, tokens);
        StringBuilder hiragana = new StringBuilder();
        for (Token token : tokens) {
            hiragana.append(StringHelper.convertKanjiToHira(token.getSurface(), token.getSurface()));
        }
        assertEquals("にほんごをべんきょうします", hiragana.toString());
    }

    @Test
    public void textWithoutKanjiComesBackUnchanged() {
        String kana = "これはひらがなです";

        assertEquals(kana, StringHelper.getHtmlToFuriganaSentence(kana, false, true));
        // Kana-only and Latin input must come back as the identical string, with no ruby or link
        // markup added.
        assertEquals(kana, StringHelper.getHtmlFuriganaSentence(kana, true, true, false, null, 0, true, null, false, 0));
        assertEquals("Hello world", StringHelper.getHtmlToFuriganaSentence("Hello world", false, true));
        assertEquals("ひらがな", StringHelper.convertKanjiToHira("ひらがな", "ひらがな"));
    }
}
