/*
 * Checks that LibraryX509.getLibraryVersion reports the same string the build passes to the test
 * JVM as the project.version system property.
 */
package ru.galtelin.x509;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LibraryX509Test {

    @Test
    public void versionIsTheBuiltOne() throws Exception {
        assertEquals(System.getProperty("project.version"), LibraryX509.getLibraryVersion());
    }
}
