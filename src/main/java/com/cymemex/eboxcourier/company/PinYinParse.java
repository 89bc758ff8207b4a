package com.cymemex.eboxcourier.company;

import android.icu.text.Transliterator;

/**
 * Hanyu pinyin of a text: Chinese characters become their pinyin without tones or spaces, other
 * characters (Latin letters, digits) pass through, so "EMS" stays "EMS".
 */
public class PinYinParse {
    private static Transliterator transliterator;

    public static String getPingYin(String input) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(input).replace(" ", "");
    }
}
