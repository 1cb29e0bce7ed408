package com.soltalix.country;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (without tones), so that names sort and index by letter.
 * Latin text comes back unchanged.
 */
public class CharacterParserUtil {

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public String getSelling(String chs) {
        return chs == null ? "" : transliterator.transliterate(chs);
    }
}
