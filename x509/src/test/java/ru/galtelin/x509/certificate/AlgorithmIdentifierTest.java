/*
 * Checks that AlgorithmIdentifier equality and hashCode follow the OID when no parameters are set,
 * so identifiers that compare equal also hash alike and can serve as map keys.
 */
package ru.galtelin.x509.certificate;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ParametersPresence;

public class AlgorithmIdentifierTest {

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    @Test
    public void identifiersWithoutParametersCompareByOid() throws Exception {
        byte[] digestOid = Asn1pars.convertStringToOid("1.2.643.7.1.1.2.2");
        AlgorithmIdentifier first = new AlgorithmIdentifier(digestOid, null);
        assertEquals(first, new AlgorithmIdentifier(digestOid, null));
        assertEquals(first.hashCode(), new AlgorithmIdentifier(digestOid, null).hashCode());
        assertNotEquals(first, new AlgorithmIdentifier(Asn1pars.convertStringToOid("1.2.643.7.1.1.2.3"), null));
        // Built from a CryptoAlgorithm with Null presence, this identifier must not equal one
        // built from an OID with null parameters.
        assertNotEquals(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194, ParametersPresence.Null), first);
    }
}
