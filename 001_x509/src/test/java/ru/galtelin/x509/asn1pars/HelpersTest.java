package ru.galtelin.x509.asn1pars;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;

public class HelpersTest {

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    @Test
    public void oidTextToBytes() throws Exception {
        assertArrayEquals(new byte[] {0x7, 0x2A, (byte) 0x85, 0x3, 0x3, 0x7b, 0x03, 0x01},
                Asn1pars.convertStringToOid("1.2.643.3.123.3.1"));
    }
}
