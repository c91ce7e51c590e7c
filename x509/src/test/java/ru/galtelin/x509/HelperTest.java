/*
 * Checks Helper's file, log, string and array utilities against a JUnit TemporaryFolder, so each
 * file a test writes goes into a fresh folder that is removed afterwards. The tests share no state
 * and need no library loading before they run.
 */
package ru.galtelin.x509;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

public class HelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writeThenReadGivesTheSameBytes() throws Exception {
        String path = new File(folder.getRoot(), "data.bin").getPath();
        byte[] data = {0x30, 0x03, 0x02, 0x01, 0x05};
        Helper.writeFile(data, path);
        assertArrayEquals(data, Helper.readFile(path));
        // A second, shorter write must replace the file's contents rather than append to them, so
        // the one-byte array reads back alone.
        Helper.writeFile(new byte[] {1}, path);
        assertArrayEquals(new byte[] {1}, Helper.readFile(path));
        // An empty path yields null instead of an exception.
        assertNull(Helper.readFile(""));
    }

    @Test
    public void readingAMissingFileThrowsAsn1Exception() {
        try {
            Helper.readFile(new File(folder.getRoot(), "absent.cer").getPath());
            fail();
        } catch (Asn1Exception e) {
            // Pins the exact error code that readFile raises for a path with no file behind it.
            assertEquals(Asn1ParserError.ERR_INVALID_UNDEFINED_LENGTH.value(), e.errorCode());
        }
    }

    @Test
    public void logEntriesAreAppended() throws Exception {
        String path = new File(folder.getRoot(), "log.txt").getPath();
        Helper.addToLog(path, "one");
        Helper.addToLog(path, "two");
        // Two calls on the same path must append, with each message followed by "\n" and then
        // "\r".
        assertEquals("one\n\rtwo\n\r", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void zeroByteEndsTheString() {
        byte[] field = {'x', 'A', 'B', 0, 'C'};
        // Reading from index 1 gives A, B and then a zero byte, so the zero cuts the string at
        // "AB". With no zero byte in the range, the whole range is returned.
        assertEquals("AB", Helper.convertArrayByteToString(field, 1, 4, StandardCharsets.US_ASCII));
        assertEquals("ABC", Helper.convertArrayByteToString(new byte[] {'A', 'B', 'C'}, 0, 3, StandardCharsets.US_ASCII));
    }

    @Test
    public void arraysCompareByContent() {
        assertTrue(Helper.isArraysEquals(new byte[] {1, 2}, new byte[] {1, 2}));
        assertFalse(Helper.isArraysEquals(new byte[] {1, 2}, new byte[] {1, 3}));
        assertFalse(Helper.isArraysEquals(new byte[] {1}, new byte[] {1, 2}));
        // null against an empty array counts as unequal, not as two empty values.
        assertFalse(Helper.isArraysEquals(null, new byte[0]));
    }
}
