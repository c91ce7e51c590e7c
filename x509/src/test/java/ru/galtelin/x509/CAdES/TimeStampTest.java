/*
 * Round-trip tests for the time-stamp request, TSTInfo, response and free-text types. Each test
 * fills a value through setters and encodes it to DER. It then checks the bytes with
 * BouncyCastle's own ASN.1 classes, decodes them back through the byte-array constructors, and
 * expects the set fields plus a byte-identical re-encoding. Shared helpers build repeatable
 * inputs: seeded random hashes, a one-entry extension list, a fixed hash algorithm and a fixed GMT
 * time. The last test checks that empty, non-minimal or truncated input is refused with a specific
 * parser error code.
 */
package ru.galtelin.x509.CAdES;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.tsp.TimeStampResp;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.Cms.CmsContentInfo;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.PolicyIdentifier;
import ru.galtelin.x509.extensions.PolicyIdentifierInfoCollection;

public class TimeStampTest {

    /**
     * JUnit runs this once, before the first test of the class.
     */
    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * A fixed seed makes java.util.Random yield the same bytes on every call, so bytes(32, 1) can
     * be built again later and compared with the decoded hash.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] result = new byte[length];
        new java.util.Random(seed).nextBytes(result);
        return result;
    }

    /**
     * Builds a fresh list holding a single extension with the given dotted OID and raw value.
     */
    private static X509Extensions extensions(String oid, byte[] value) throws Exception {
        X509Extensions extensions = new X509Extensions();
        extensions.add(new X509Extension(Asn1pars.convertStringToOid(oid), false, value));
        return extensions;
    }

    /**
     * Every test uses the same algorithm, so decoded values can be compared with this enum
     * constant.
     */
    private static AlgorithmIdentifier hash() {
        return new AlgorithmIdentifier(CryptoAlgorithm.GostR34112012Short);
    }

    @Test
    public void requestsGoBothWays() throws Exception {
        TimeStampReq request = new TimeStampReq();
        request.setVersion(1);
        request.setHashAlgorithm(hash());
        request.setHashedMessage(bytes(32, 1));
        request.setReqPolicy(PolicyIdentifierInfoCollection.find(PolicyIdentifier.KS2));
        request.setNonce(new byte[] {0x01, 0x23, 0x45, 0x67});
        request.setCertReq(true);
        request.setExtensions(extensions("1.2.643.100.900", new byte[] {0x05, 0x00}));
        byte[] der = request.asn1Encode();

        // BouncyCastle acts as an independent reader of the bytes: the nonce bytes 01 23 45 67
        // must read as the positive integer 0x01234567, that is 19088743.
        org.bouncycastle.asn1.tsp.TimeStampReq bc = org.bouncycastle.asn1.tsp.TimeStampReq.getInstance(der);
        assertTrue(bc.getCertReq().isTrue());
        assertEquals(BigInteger.valueOf(0x01234567), bc.getNonce().getValue());
        assertEquals("1.2.643.100.113.2", bc.getReqPolicy().getId());
        assertEquals("1.2.643.7.1.1.2.2", bc.getMessageImprint().getHashAlgorithm().getAlgorithm().getId());

        TimeStampReq back = new TimeStampReq(der);
        assertEquals(1, back.getVersion());
        assertEquals(CryptoAlgorithm.GostR34112012Short, back.getHashAlgorithm().getAlgorithm());
        assertArrayEquals(bytes(32, 1), back.getHashedMessage());
        assertEquals(PolicyIdentifier.KS2, back.getReqPolicy().getPolicyIdentifier());
        assertArrayEquals(new byte[] {0x01, 0x23, 0x45, 0x67}, back.getNonce());
        assertTrue(back.getCertReq());
        assertEquals("1.2.643.100.900", back.getExtensions().get(0).getOidString());
        // Re-encoding the decoded request must give the very same bytes, so no field is lost,
        // changed or reordered on the way through.
        assertArrayEquals(der, back.asn1Encode());

        TimeStampReq bare = new TimeStampReq();
        bare.setHashAlgorithm(hash());
        bare.setHashedMessage(bytes(32, 2));
        byte[] bareDer = bare.asn1Encode();
        // The top-level sequence holds just version and message imprint. The version is written
        // even though setVersion was never called, absent optional fields are left out, and
        // certReq false, being the default, is not written.
        assertEquals(2, org.bouncycastle.asn1.ASN1Sequence.getInstance(bareDer).size());
        TimeStampReq bareBack = new TimeStampReq(bareDer);
        // Fields left out of the encoding decode as null, and the missing certReq as false.
        assertNull(bareBack.getReqPolicy());
        assertNull(bareBack.getNonce());
        assertFalse(bareBack.getCertReq());
        assertNull(bareBack.getExtensions());
    }

    /** 2026-03-04 05:06:07.120 GMT. */
    private static Calendar genTime() {
        // clear() drops the current time that getInstance fills in, so only the fields set below
        // remain; the GMT zone keeps the encoded time free of any offset shift.
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        time.clear();
        time.set(2026, Calendar.MARCH, 4, 5, 6, 7);
        // The six-argument set leaves milliseconds untouched, so they are set separately; 120 ms
        // appears in DER as the fraction .12 with the trailing zero dropped, as the getTimeString
        // assertion checks.
        time.set(Calendar.MILLISECOND, 120);
        return time;
    }

    @Test
    public void grantedResponseHoldsTstInfo() throws Exception {
        ru.galtelin.x509.CAdES.TSTInfo info = new ru.galtelin.x509.CAdES.TSTInfo();
        info.setPolicy(PolicyIdentifierInfoCollection.find(PolicyIdentifier.KS1));
        info.setHashAlgorithm(hash());
        info.setHashedMessage(bytes(32, 3));
        // The leading zero is required in DER because 0x80 alone would set the sign bit and read
        // as negative; with it the bytes read as 0x8001, that is 32769.
        info.setSerialNumber(new byte[] {0x00, (byte) 0x80, 0x01});
        info.setGenTime(genTime());
        info.setOrdering(true);
        info.setNonce(new byte[] {0x7F});
        info.setTsa(new GeneralName(GeneralNameType.DnsName, "tsa.example"));
        info.setExtensions(extensions("1.2.643.100.901", new byte[] {0x01, 0x01, (byte) 0xFF}));
        byte[] tstDer = info.asn1Encode();

        TSTInfo bc = TSTInfo.getInstance(tstDer);
        assertEquals("20260304050607.12Z", bc.getGenTime().getTimeString());
        assertTrue(bc.getOrdering().isTrue());
        assertEquals(BigInteger.valueOf(0x8001), bc.getSerialNumber().getValue());
        assertEquals("tsa.example", bc.getTsa().getName().toString());

        ru.galtelin.x509.CAdES.TSTInfo back = new ru.galtelin.x509.CAdES.TSTInfo(tstDer);
        assertEquals(1, back.getVersion());
        assertEquals(PolicyIdentifier.KS1, back.getPolicy().getPolicyIdentifier());
        assertArrayEquals(bytes(32, 3), back.getHashedMessage());
        assertArrayEquals(new byte[] {0x00, (byte) 0x80, 0x01}, back.getSerialNumber());
        // Comparing milliseconds shows the fraction survives the round trip, not only whole
        // seconds.
        assertEquals(genTime().getTimeInMillis(), back.getGenTime().getTimeInMillis());
        assertTrue(back.getOrdering());
        assertArrayEquals(new byte[] {0x7F}, back.getNonce());
        assertEquals("tsa.example", back.getTsa().getStringValue());
        assertEquals("1.2.643.100.901", back.getExtensions().get(0).getOidString());
        assertArrayEquals(tstDer, back.asn1Encode());

        // The token is Data content holding the TSTInfo DER wrapped in an OCTET STRING, with no
        // signature; the test only checks that this content is carried through unchanged.
        TimeStampRes response = new TimeStampRes();
        response.setStatus(PkiStatus.Granted);
        response.setTimeStampToken(new CmsContentInfo(ContentType.Data, new org.bouncycastle.asn1.DEROctetString(tstDer).getEncoded()));
        byte[] der = response.asn1Encode();
        // Granted is written as status 0.
        assertEquals(BigInteger.ZERO, TimeStampResp.getInstance(der).getStatus().getStatus());
        TimeStampRes responseBack = new TimeStampRes(der);
        assertEquals(PkiStatus.Granted, responseBack.getStatus());
        // Status fields that were never set decode as null.
        assertNull(responseBack.getFailInfo());
        assertNull(responseBack.getStatusString());
        assertArrayEquals(response.getTimeStampToken().getEncodedContent(), responseBack.getTimeStampToken().getEncodedContent());
    }

    @Test
    public void rejectionCarriesFailureAndText() throws Exception {
        // Starts with no bits set and turns on two; BouncyCastle must read exactly those two
        // flags, so the bits the setters touch line up with PKIFailureInfo's constants.
        PkiFailureInfo failure = new PkiFailureInfo(0);
        failure.setBadAlg(true);
        failure.setTimeNotAvailable(true);
        PkiFreeText text = new PkiFreeText("Отказ");
        TimeStampRes response = new TimeStampRes();
        response.setStatus(PkiStatus.Rejection);
        response.setFailInfo(failure);
        response.setStatusString(text);
        byte[] der = response.asn1Encode();

        TimeStampResp bc = TimeStampResp.getInstance(der);
        // Rejection is written as status 2, and since no token was set the response carries none.
        assertEquals(BigInteger.valueOf(2), bc.getStatus().getStatus());
        assertEquals(PKIFailureInfo.badAlg | PKIFailureInfo.timeNotAvailable, bc.getStatus().getFailInfo().intValue());
        assertEquals("Отказ", bc.getStatus().getStatusString().getStringAtUTF8(0).getString());
        assertNull(bc.getTimeStampToken());

        TimeStampRes back = new TimeStampRes(der);
        assertEquals(PkiStatus.Rejection, back.getStatus());
        // Comparing the integer forms checks all failure bits at once, not just the two that were
        // set.
        assertEquals(failure.convertToInteger(), back.getFailInfo().convertToInteger());
        assertEquals("Отказ", back.getStatusString().toString());
        assertNull(back.getTimeStampToken());

        // Free text of two UTF8String parts, encoded by BouncyCastle; toString joins the parts
        // with no separator, and re-encoding must reproduce BouncyCastle's bytes.
        PkiFreeText two = new PkiFreeText(new org.bouncycastle.asn1.cmp.PKIFreeText(new String[] {"a", "б"}).getEncoded());
        assertEquals("aб", two.toString());
        assertArrayEquals(new org.bouncycastle.asn1.cmp.PKIFreeText(new DERUTF8String[] {new DERUTF8String("a"), new DERUTF8String("б")})
                .getEncoded(), two.asn1Encode());
    }

    @Test
    public void badInputIsRefused() throws Exception {
        // A free text with no string is refused with ERR_STRUCT_VALUE_NOT_SET instead of being
        // encoded as an empty sequence.
        try {
            new PkiFreeText().asn1Encode();
            fail("empty free text");
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value(), e.errorCode());
        }
        TimeStampReq request = new TimeStampReq();
        request.setHashAlgorithm(hash());
        request.setHashedMessage(bytes(32, 4));
        // DER integers must be minimal: in 00 01 the leading zero is redundant because 01 has its
        // sign bit clear, so encoding fails with ERR_BAD_PARAM, unlike the serial 00 80 01 above.
        request.setNonce(new byte[] {0x00, 0x01});
        try {
            request.asn1Encode();
            fail("nonce not in minimal form");
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(), e.errorCode());
        }
        try {
            // The SEQUENCE header claims three content bytes but only two follow, and the INTEGER
            // inside declares one value byte that is absent, so decoding fails with ERR_DECODE.
            new ru.galtelin.x509.CAdES.TSTInfo(new byte[] {0x30, 0x03, 0x02, 0x01});
            fail("cut TSTInfo");
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_DECODE.value(), e.errorCode());
        }
    }
}
