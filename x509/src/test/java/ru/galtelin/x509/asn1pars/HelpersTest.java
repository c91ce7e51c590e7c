/*
 * Exercises the static helpers of Asn1pars: OID text and byte conversion, PEM and Base64, SHA-1,
 * the ASN.1 header reader, the GOST parameter encoders and decoders, public key wrapping, and the
 * time, enumerated and string types. It also checks the error code each failure raises. Keys and
 * certificates come from TestData through BouncyCastle, whose output gives the expected bytes
 * independently of the code under test. StandIn.load runs in @BeforeClass so that it comes before
 * any Asn1pars call.
 */
package ru.galtelin.x509.asn1pars;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;

public class HelpersTest {

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    @Test
    public void oidsGoToBytesAndBack() throws Exception {
        // The expected bytes are fixed, so any change to the form convertStringToOid returns is
        // caught in both directions.
        byte[] bicrypt = {0x7, 0x2A, (byte) 0x85, 0x3, 0x3, 0x7b, 0x03, 0x01};
        assertArrayEquals(bicrypt, Asn1pars.convertStringToOid("1.2.643.3.123.3.1"));
        assertEquals("1.2.643.3.123.3.1", Asn1pars.convertOidToString(bicrypt));
        byte[] longArcs = Asn1pars.convertStringToOid("2.5.29.35");
        assertEquals("2.5.29.35", Asn1pars.convertOidToString(longArcs));
        // In DER an OID gets tag 0x06 and a length, and the first two arcs merge into one byte: 2
        // * 40 + 5 = 85 = 0x55. Then 29 = 0x1D and 35 = 0x23, each below 128, so each takes one
        // byte.
        assertArrayEquals(new byte[] {0x06, 0x03, 0x55, 0x1D, 0x23}, Asn1pars.encodeAsn1Oid(longArcs));
        // decodeAsn1Oid must invert encodeAsn1Oid, returning the same byte form that
        // convertStringToOid gives, not text.
        assertArrayEquals(longArcs, Asn1pars.decodeAsn1Oid(Asn1pars.encodeAsn1Oid(longArcs)));
    }

    @Test
    public void badOidTextGivesBadParam() {
        try {
            // A non-numeric arc is rejected with ERR_BAD_PARAM rather than with a
            // NumberFormatException.
            Asn1pars.convertStringToOid("1.2.x");
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), e.errorCode());
        }
    }

    @Test
    public void throwRaisesTheCodesException() {
        try {
            // fail is reached only if Throw returns normally. The catch takes Exception and casts
            // it, so an exception of another type would surface as a ClassCastException.
            Asn1Exception.Throw(Asn1ParserError.ERR_DECODE.value());
            fail();
        } catch (Exception e) {
            assertEquals(Asn1ParserError.ERR_DECODE.value(), ((Asn1Exception) e).errorCode());
        }
    }

    @Test
    public void pemCertificateDecodesAndHashes() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        byte[] der = TestData.sign(TestData.builder("CN=Root", "CN=Root", 7, new Date(), keys), keys, true);
        byte[] decoded = Asn1pars.decodePem(TestData.pem("CERTIFICATE", der));
        assertArrayEquals(der, decoded);
        // The digest is checked against the JDK's own SHA-1 of the same DER.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(der), Asn1pars.sha1(decoded));
        assertArrayEquals(der, Asn1pars.decodePem(Asn1pars.encodePem(der, "CERTIFICATE")));
        assertArrayEquals(der, Asn1pars.decodeFromBase64(Asn1pars.encodeToBase64(der)));
        // Spaces, CR and LF inside Base64 text are skipped, so "QUJD" and "RA==" decode together
        // to the four bytes ABCD.
        assertArrayEquals("ABCD".getBytes(), Asn1pars.decodeFromBase64(" QUJD\r\nRA==\n".getBytes()));
        try {
            // '*' is outside the Base64 alphabet, so it raises ERR_CONVERT instead of being
            // skipped like whitespace.
            Asn1pars.decodeFromBase64("QUJD*RA==".getBytes());
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_CONVERT.value(), e.errorCode());
        }
    }

    @Test
    public void derIsNotPemSoHelperFallsBackToIt() throws Exception {
        try {
            // Raw DER, here a SEQUENCE holding INTEGER 1, has no PEM armour, so decodePem raises
            // ERR_BAD_PEM; a caller can catch that code and treat the input as DER.
            Asn1pars.decodePem(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_BAD_PEM.value(), e.errorCode());
        }
    }

    @Test
    public void objectInfoReadsTheHeader() throws Exception {
        byte[] data = new byte[300];
        // 0x30 is universal class, constructed, tag 16 (SEQUENCE). 0x82 says two length bytes
        // follow, and 0x01 0x2C is 300, so the header takes 4 bytes.
        data[0] = 0x30;
        data[1] = (byte) 0x82;
        data[2] = 0x01;
        data[3] = 0x2C;
        // Every out-array starts at 9, a value none of the expected results has, so each assertion
        // proves the call wrote that slot.
        byte[] classType = {9}, constructed = {9};
        int[] tag = {9}, length = {9}, undefinedLength = {9}, headerSize = {9};
        Asn1pars.getAsn1ObjectInfo(data, classType, constructed, tag, length, undefinedLength, headerSize);
        assertArrayEquals(new int[] {0, 1, 16, 300, 0, 4},
                new int[] {classType[0], constructed[0], tag[0], length[0], undefinedLength[0], headerSize[0]});
        // 0xA0 is context-specific class 2, constructed, tag 0. 0x80 marks an indefinite length,
        // so undefinedLength is 1 and the header is two bytes; length is not checked for this
        // form.
        Asn1pars.getAsn1ObjectInfo(new byte[] {(byte) 0xA0, (byte) 0x80, 0, 0}, classType, constructed, tag, length, undefinedLength, headerSize);
        assertArrayEquals(new int[] {2, 1, 0, 1, 2}, new int[] {classType[0], constructed[0], tag[0], undefinedLength[0], headerSize[0]});
    }

    @Test
    public void gostParametersRoundTrip() throws Exception {
        GostR34102001Parameters p2001 = new GostR34102001Parameters(GostR34102001PublicKeyParamSet.XchA,
                GostR341194DigestParamSet.Work, Gost2814789EncryptionParamSet.B);
        // The three chosen sets must survive the round trip; they are compared through toString.
        byte[] encoded = Asn1pars.encodeAlgorithmGostR34102001Parameters(ParametersPresence.Present, p2001);
        GostR34102001Parameters back = new GostR34102001Parameters();
        assertEquals(ParametersPresence.Present, Asn1pars.decodeAlgorithmGostR34102001Parameters(encoded, back));
        assertEquals(p2001.toString(), back.toString());
        // Null presence encodes an ASN.1 NULL and decodes back as Null, reusing the same target
        // object.
        assertEquals(ParametersPresence.Null, Asn1pars.decodeAlgorithmGostR34102001Parameters(
                Asn1pars.encodeAlgorithmGostR34102001Parameters(ParametersPresence.Null, p2001), back));
        // Absent presence writes nothing, so null parameters are accepted and yield an empty array
        // for both GOST generations.
        assertEquals(0, Asn1pars.encodeAlgorithmGostR34102001Parameters(ParametersPresence.Absent, null).length);
        assertEquals(0, Asn1pars.encodeAlgorithmGostR34102012Parameters(ParametersPresence.Absent, null).length);

        KeyPair keys = TestData.keyPair(true);
        // BouncyCastle's own DER of the algorithm parameters of a fresh 2012 key is the input for
        // the decoder that reads OIDs.
        byte[] certParameters = SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()).getAlgorithm().getParameters()
                .toASN1Primitive().getEncoded();
        GostR34102012Parameters p2012 = new GostR34102012Parameters();
        assertEquals(ParametersPresence.Present, Asn1pars.decodeAlgorithmGostR34102012ParametersOids(certParameters, p2012));
        // TestData asks for paramSetA, so the decoded set must be the one findByOid returns for
        // 1.2.643.7.1.2.1.1.1.
        assertEquals(GostR34102012PublicKeyParamSet.findByOid(Asn1pars.convertStringToOid("1.2.643.7.1.2.1.1.1")), p2012.PublicKeyParamSet);
        GostR34102012Parameters again = new GostR34102012Parameters();
        Asn1pars.decodeAlgorithmGostR34102012ParametersOids(
                Asn1pars.encodeAlgorithmGostR34102012Parameters(ParametersPresence.Present, p2012), again);
        assertEquals(p2012.PublicKeyParamSet, again.PublicKeyParamSet);

        // An 8-byte IV and the Z cipher set: after the round trip the IV and the set OID must
        // match, and the info collection must map that OID back to Z.
        Gost2814789Parameters cipher = new Gost2814789Parameters(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Gost2814789EncryptionParamSet.Z);
        Gost2814789Parameters cipherBack = Asn1pars.decodeGost2814789Parameters(Asn1pars.encodeGost2814789Parameters(cipher));
        assertArrayEquals(cipher.getIV(), cipherBack.getIV());
        assertArrayEquals(cipher.getEncryptionParamSetOid(), cipherBack.getEncryptionParamSetOid());
        assertEquals(Gost2814789EncryptionParamSet.Z,
                Gost2814789EncryptionParamSetInfoCollection.find(cipherBack.getEncryptionParamSetOid()).getGost2814789EncryptionParamSet());
    }

    @Test
    public void publicKeyRoundTrips() throws Exception {
        for (boolean gost2012 : new boolean[] {true, false}) {
            // For each GOST generation, the BIT STRING content of BouncyCastle's public key is
            // itself a DER OCTET STRING wrapping the raw key.
            byte[] bitString = SubjectPublicKeyInfo.getInstance(TestData.keyPair(gost2012).getPublic().getEncoded())
                    .getPublicKeyData().getOctets();
            // The 2001 decoder also unwraps that OCTET STRING for 2012 keys, giving exactly the
            // raw octets.
            byte[] key = Asn1pars.decodePublicKeyGostR34102001(bitString);
            assertArrayEquals(ASN1OctetString.getInstance(bitString).getOctets(), key);
            // encodeGostR34102012PublicKey puts the wrapper back and reproduces BouncyCastle's
            // bytes for keys of both generations.
            assertArrayEquals(bitString, Asn1pars.encodeGostR34102012PublicKey(key));
        }
    }

    @Test
    public void timesAndStringsRoundTrip() throws Exception {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() also zeroes the milliseconds, so the round trip can compare exact instants.
        time.clear();
        time.set(2026, Calendar.DECEMBER, 17, 6, 30, 15);
        byte[] encoded = Asn1pars.encodeAsn1GeneralizedTime(time);
        // The first two bytes are the tag and the length, followed by the time as ASCII digits in
        // GMT with a trailing Z.
        assertEquals("20261217063015Z", new String(encoded, 2, encoded.length - 2));
        assertEquals(time.getTimeInMillis(), Asn1pars.decodeAsn1GeneralizedTime(encoded).getTimeInMillis());
        assertEquals(5, Asn1pars.decodeAsn1Enumerated(Asn1pars.encodeAsn1Enumerated(5)));
        assertEquals("Привет", Asn1pars.decodeAsn1UTF8String(Asn1pars.encodeAsn1UTF8String("Привет")));
        assertEquals("mail@example.org", Asn1pars.decodeAsn1IA5String(Asn1pars.encodeAsn1IA5String("mail@example.org")));
        // NumericString allows digits and the space.
        assertEquals("123 45", Asn1pars.decodeAsn1NumericString(Asn1pars.encodeAsn1NumericString("123 45")));
        // "Test Org" fits PrintableString. '@' is outside PrintableString but inside IA5String.
        // Cyrillic letters fit neither, so UTF8String is chosen.
        assertEquals(Asn1Type.PrintableString, Asn1pars.determineSuitableStringType("Test Org"));
        assertEquals(Asn1Type.IA5String, Asn1pars.determineSuitableStringType("a@b.ru"));
        assertEquals(Asn1Type.UTF8String, Asn1pars.determineSuitableStringType("Тест"));
        try {
            // A letter is outside the NumericString set, so encoding fails with ERR_CONVERT.
            Asn1pars.encodeAsn1NumericString("12a");
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_CONVERT.value(), e.errorCode());
        }
    }
}
