/*
 * Round-trips text through zxing's AztecWriter, new a(drawn).a(false) and zxing's Decoder. detect
 * draws a 200 by 200 matrix and requires the decoded text to equal the input before returning the
 * detector result. A short text must give a compact result, and about 200 characters a full-size
 * one. An empty 120 by 120 matrix must make a(false) throw NotFoundException.
 */
package com.google.zxing.aztec.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

/** The detector finds the Aztec code that zxing's encoder drew, and zxing's decoder reads it. */
public class ATest {

    private static AztecDetectorResult detect(String text) throws Exception {
        BitMatrix drawn = new AztecWriter().encode(text, BarcodeFormat.AZTEC, 200, 200);
        AztecDetectorResult found = new a(drawn).a(false);
        // Decoding here makes every test fail when the detector result is wrong, not only when
        // detection throws.
        assertEquals(text, new Decoder().decode(found).getText());
        return found;
    }

    @Test
    public void findsCompactCode() throws Exception {
        assertTrue(detect("MOA 2024").isCompact());
    }

    @Test
    public void findsFullSizeCode() throws Exception {
        StringBuilder text = new StringBuilder();
        // Ten entries of 16 characters plus two of 17 give 194 characters, and isCompact must be
        // false for them.
        for (int i = 0; i < 12; i++) {
            text.append("workflow step ").append(i).append(';');
        }
        assertFalse(detect(text.toString()).isCompact());
    }

    @Test(expected = NotFoundException.class)
    public void blankImageHasNoCode() throws Exception {
        new a(new BitMatrix(120, 120)).a(false);
    }
}
