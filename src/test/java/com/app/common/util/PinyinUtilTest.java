/*
 * Fixes PinyinUtil's conversions by example: readings run together with no space between them,
 * ASCII text and spaces pass through, and initials come out upper case.
 */
package com.app.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinUtilTest {

    @Test
    public void convertsTextToPinyinKeepingAsciiAndBlankingCharactersWithoutReading() {
        assertEquals("zhongwen A1", PinyinUtil.toPinyin("中文 A1"));
        // The full-width comma is above 128 but has no reading: it becomes a space.
        assertEquals("zhong wen", PinyinUtil.toPinyin("中，wen"));
    }

    @Test
    public void initialsKeepOnlyLowerCaseLetters() {
        assertEquals("ZW", PinyinUtil.toInitials("中文"));
        // The space and the digit 9 leave no initial, while the ASCII letter a gives A.
        assertEquals("ZA", PinyinUtil.toInitials("中 9a"));
    }
}
