/*
 * Checks ViewHandler.getPostViews, which turns a view count given as text into a short label, and
 * that text which is not a number throws NumberFormatException.
 */
package com.galnevik.onetube;

import com.galnevik.onetube.OneUtility.ViewHandler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ViewHandlerTest {

    @Test
    public void countsAreShortenedByRange() {
        // Counts below 10000 stay as they are, and 12345678901 becomes 12.3B with one decimal;
        // 1234567890123 and negative counts give 0.
        String[][] cases = {
                {"0", "0"}, {"9999", "9999"}, {"10000", "10K"}, {"12345", "12K"}, {"999999", "999K"},
                {"1000000", "1M"}, {"3500000", "3M"}, {"12345678", "12M"}, {"123456789", "123M"},
                {"1234567890", "1B"}, {"12345678901", "12.3B"}, {"123456789012", "123.4B"},
                {"1234567890123", "0"}, {"-5", "0"},
        };
        for (String[] c : cases) {
            // c[0] is also the failure message, so a failing case names its input.
            assertEquals(c[0], c[1], ViewHandler.getPostViews(c[0]));
        }
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumbersAreRefused() {
        ViewHandler.getPostViews("many");
    }
}
