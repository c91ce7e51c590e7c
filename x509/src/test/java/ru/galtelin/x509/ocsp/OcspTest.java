/*
 * Round-trip tests for the OCSP request, response, basic response and single response classes of
 * this package, checked in both directions against BouncyCastle's parsers and builders. Each test
 * builds a structure, encodes it, reads the bytes back with BouncyCastle and with the package's
 * own decoding constructor, and requires the re-encoding to match byte for byte. The private
 * helpers make the shared inputs: certificate IDs, nonce extensions, UTC instants and
 * certificates. Two tests also edit a decoded structure through Asn1pars handles, which each must
 * free in a finally block. Other tests check which malformed input is refused, and with which
 * error code.
 */
package ru.galtelin.x509.ocsp;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.SingleResp;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.OcspRequestRequestorName;
import ru.galtelin.x509.asn1pars.OcspResponseStatus;
import ru.galtelin.x509.asn1pars.OcspResponseType;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.extensions.ReasonCode;

/**
 * Holds no instance state, so each test builds its own objects, and the key pairs come fresh from
 * TestData for each test that needs one.
 */
public class OcspTest {
    /**
     * The extension OID that nonce() writes, and the value the first test looks up with
     * BouncyCastle's ASN1ObjectIdentifier.
     */
    private static final String NONCE = "1.3.6.1.5.5.7.48.1.2";

    /**
     * Runs once before any test in the class, so whatever StandIn.load() sets up is in place for
     * all of them.
     */
    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * Builds an ID whose bytes are all fixed by fill and serial, so one made by a test can be
     * rebuilt and compared after decoding.
     */
    private static OcspCertID certId(CryptoAlgorithm hash, int fill, long serial) throws Exception {
        // SHA-1 gets an identifier with no parameters argument, while every other hash gets
        // explicit NULL parameters, so both forms of identifier go through the encoders.
        AlgorithmIdentifier algorithm = hash == CryptoAlgorithm.Sha1
            ? new AlgorithmIdentifier(hash) : new AlgorithmIdentifier(hash, ParametersPresence.Null);
        // The 20-byte length is the SHA-1 digest size, and 64 suits the long GOST hash; any other
        // algorithm also gets 64 bytes.
        byte[] nameHash = new byte[hash == CryptoAlgorithm.Sha1 ? 20 : 64];
        Arrays.fill(nameHash, (byte) fill);
        byte[] keyHash = nameHash.clone();
        // Flipping bits in the first byte makes the two hashes differ, so a swap of name hash and
        // key hash would fail assertSameId; for fill 0x11 the key hash starts with 0x44 and the
        // rest is 0x11.
        keyHash[0] ^= 0x55;
        // toByteArray gives the minimal two's-complement form: 1001 becomes {0x03, 0xE9}, and 0x80
        // becomes {0x00, 0x80}, because a leading zero keeps the number positive.
        return new OcspCertID(algorithm, nameHash, keyHash, BigInteger.valueOf(serial).toByteArray());
    }

    /**
     * Returns a fresh list holding one non-critical extension, so different value arguments give
     * extensions that differ in their first content byte.
     */
    private static X509Extensions nonce(int value) throws Exception {
        X509Extensions extensions = new X509Extensions();
        // The value handed over is the complete DER encoding of an OCTET STRING of four bytes,
        // with its tag and length included.
        extensions.add(new X509Extension(Asn1pars.convertStringToOid(NONCE), false,
            new DEROctetString(new byte[] {(byte) value, 2, 3, 4}).getEncoded()));
        return extensions;
    }

    private static Calendar utc(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clearing first also zeroes the milliseconds, so two calls with the same arguments give
        // equal getTimeInMillis values, and so do the decoded times compared against them.
        calendar.clear();
        // The month argument counts from 1 and Calendar counts from 0, hence the minus one; minute
        // 15 and second 30 are the same in every instant made here.
        calendar.set(year, month - 1, day, hour, 15, 30);
        return calendar;
    }

    /**
     * Compares only the algorithm OID, not its parameters, along with both hashes and the raw
     * serial bytes.
     */
    private static void assertSameId(OcspCertID expected, OcspCertID actual) throws Exception {
        assertArrayEquals(expected.getHashAlgorithm().getOid(), actual.getHashAlgorithm().getOid());
        assertArrayEquals(expected.getIssuerNameHash(), actual.getIssuerNameHash());
        assertArrayEquals(expected.getIssuerKeyHash(), actual.getIssuerKeyHash());
        assertArrayEquals(expected.getCertificateSerialNumber(), actual.getCertificateSerialNumber());
    }

    /**
     * Issuer and subject are set separately, and the result is signed with keys; basicResponse
     * signs with the same private key, and the responder test checks that signature against this
     * certificate.
     */
    private static byte[] certificate(KeyPair keys, String subject) throws Exception {
        return TestData.sign(TestData.builder("CN=OCSP CA", subject, 77, new Date(), keys), keys, true);
    }

    @Test
    public void requestForTwoCertificatesRoundTrips() throws Exception {
        OcspRequest request = new OcspRequest();
        OcspCertRequest first = new OcspCertRequest(certId(CryptoAlgorithm.Sha1, 0x11, 1001));
        // The serial 0x80 needs a leading zero byte, so it tests that the serial's sign byte
        // survives both encoders.
        OcspCertRequest second = new OcspCertRequest(certId(CryptoAlgorithm.GostR34112012Long, 0x22, 0x80));
        second.setExtensions(nonce(9));
        request.getCertRequestList().add(first);
        request.getCertRequestList().add(second);
        request.setRequestorName(new GeneralName(new X509Name("CN=Client, O=Galtelin")));
        request.setRequestExtensions(nonce(7));
        // No signature or signature algorithm is set, so the encoding is expected to be an
        // unsigned request.
        byte[] encoded = request.asn1Encode();

        OCSPReq bc = new OCSPReq(encoded);
        assertEquals(2, bc.getRequestList().length);
        assertEquals(BigInteger.valueOf(0x80), bc.getRequestList()[1].getCertID().getSerialNumber());
        // Only the second request carries a nonce; the first must come back without extensions.
        assertNotNull(bc.getRequestList()[1].getSingleRequestExtensions().getExtension(new org.bouncycastle.asn1.ASN1ObjectIdentifier(NONCE)));
        assertEquals(new X500Name("CN=Client, O=Galtelin"), X500Name.getInstance(bc.getRequestorName().getName()));
        assertFalse(bc.isSigned());

        // The decoding constructor must give version 0 although the test never set a version.
        OcspRequest decoded = new OcspRequest(encoded);
        assertEquals(0, decoded.getVersion());
        assertEquals(2, decoded.getCertRequestList().size());
        assertSameId(first.getCertID(), decoded.getCertRequestList().get(0).getCertID());
        assertSameId(second.getCertID(), decoded.getCertRequestList().get(1).getCertID());
        // An absent extensions field decodes as null, not as an empty list.
        assertNull(decoded.getCertRequestList().get(0).getExtensions());
        assertEquals(1, decoded.getCertRequestList().get(1).getExtensions().size());
        assertEquals(request.getRequestorName().getStringValue(), decoded.getRequestorName().getStringValue());
        assertEquals(1, decoded.getRequestExtensions().size());
        assertNull(decoded.getSignature());
        // A byte-for-byte match shows that nothing was added, dropped or reordered while decoding.
        assertArrayEquals(encoded, decoded.asn1Encode());
    }

    @Test
    public void signedRequestCarriesSignatureAndCertificates() throws Exception {
        // The key pair is used only to sign the client certificate; the request signature below is
        // a fixed byte pattern.
        KeyPair keys = TestData.keyPair(true);
        byte[] der = certificate(keys, "CN=Client");
        OcspRequest request = new OcspRequest();
        request.getCertRequestList().add(new OcspCertRequest(certId(CryptoAlgorithm.Sha1, 0x44, 42)));
        request.setVersion(1);
        request.setRequestorName(new GeneralName(GeneralNameType.DnsName, "ocsp.example"));
        request.setSignatureAlgorithm(new AlgorithmIdentifier(CryptoAlgorithm.GostR34112012WithGostR34102012Short));
        // Nothing in this test verifies the signature, so any bytes will do; the test only checks
        // that they come back unchanged from both parsers.
        byte[] signature = new byte[128];
        Arrays.fill(signature, (byte) 0x5A);
        request.setSignature(signature);
        // The list is a mutable ArrayList and not the fixed-size view from Arrays.asList.
        request.setCertificates(new ArrayList<>(Arrays.asList(new Certificate(der))));
        byte[] encoded = request.asn1Encode();

        OCSPReq bc = new OCSPReq(encoded);
        assertTrue(bc.isSigned());
        assertArrayEquals(signature, bc.getSignature());
        assertArrayEquals(der, bc.getCerts()[0].getEncoded());

        OcspRequest decoded = new OcspRequest(encoded);
        assertEquals(1, decoded.getVersion());
        assertEquals("ocsp.example", decoded.getRequestorName().getStringValue());
        assertArrayEquals(signature, decoded.getSignature());
        assertArrayEquals(request.getSignatureAlgorithm().getOid(), decoded.getSignatureAlgorithm().getOid());
        assertEquals(1, decoded.getCertificates().size());
        assertArrayEquals(der, decoded.getCertificates().get(0).asn1Encode());
        assertArrayEquals(encoded, decoded.asn1Encode());

        // The decoded request edited in place, as a program does through Asn1pars.
        long handle = Asn1pars.decodeOcspRequest(encoded);
        // The finally block frees the handle even when an assertion fails.
        try {
            OcspRequestRequestorName name = Asn1pars.getOcspRequestRequestorNameValue(handle);
            assertEquals(GeneralNameType.DnsName.value(), name.getType());
            assertArrayEquals("ocsp.example".getBytes(), name.getContent());
            // Each removal is checked right away through the matching count or existence query on
            // the same handle.
            Asn1pars.removeOcspRequestCertificates(handle);
            assertEquals(0, Asn1pars.getOcspRequestCertificatesCount(handle));
            assertTrue(Asn1pars.isExistsOcspRequestSignature(handle));
            Asn1pars.removeOcspRequestSignature(handle);
            assertFalse(Asn1pars.isExistsOcspRequestSignature(handle));
            Asn1pars.removeOcspRequestRequestorName(handle);
            // Clearing leaves an empty list of requests, which BouncyCastle still parses, with
            // zero entries.
            Asn1pars.clearOcspRequestCertRequests(handle);
            OCSPReq edited = new OCSPReq(Asn1pars.encodeOcspRequest(handle));
            assertFalse(edited.isSigned());
            assertNull(edited.getRequestorName());
            assertEquals(0, edited.getRequestList().length);
            // Once removed, the requestor name reads as not set, and the getter throws instead of
            // returning null.
            try {
                Asn1pars.getOcspRequestRequestorNameValue(handle);
                fail();
            } catch (Asn1Exception e) {
                assertEquals(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value(), e.errorCode());
            }
        } finally {
            Asn1pars.freeOcspRequest(handle);
        }
    }

    @Test
    public void badRequestsAreRefused() throws Exception {
        OcspRequest request = new OcspRequest();
        request.getCertRequestList().add(new OcspCertRequest(certId(CryptoAlgorithm.Sha1, 1, 1)));
        // A signature is set but no signature algorithm, and the encoder must refuse that pair.
        request.setSignature(new byte[64]);
        try {
            request.asn1Encode();
            fail();
        } catch (IllegalArgumentException e) {
            // a signature without its algorithm
        }
        try {
            // Even this short, well-formed sequence is rejected by the request decoder with
            // ERR_DECODE.
            new OcspRequest(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_DECODE.value(), e.errorCode());
        }
    }

    /** A basic response of two single responses, signed over its to-be-signed part. */
    private static OcspBasicResponse basicResponse(KeyPair keys, byte[] responderCert) throws Exception {
        // Fills in the responder by name, so the key-hash choice of responder ID stays empty.
        OcspBasicResponse basic = new OcspBasicResponse();
        basic.setResponderName(new X509Name("CN=OCSP Responder, O=Galtelin"));
        basic.setProducedAt(utc(2026, 12, 17, 6));
        OcspSingleResponse good = new OcspSingleResponse();
        good.setCertID(certId(CryptoAlgorithm.Sha1, 0x61, 100));
        good.setOcspCertStatus(OcspCertStatus.Good);
        good.setThisUpdate(utc(2026, 12, 17, 5));
        good.setNextUpdate(utc(2026, 12, 18, 5));
        OcspSingleResponse revoked = new OcspSingleResponse();
        revoked.setCertID(certId(CryptoAlgorithm.GostR34112012Long, 0x62, 200));
        revoked.setOcspCertStatus(OcspCertStatus.Revoked);
        revoked.setRevocationTime(utc(2026, 11, 1, 12));
        revoked.setRevocationReason(ReasonCode.KeyCompromise);
        revoked.setThisUpdate(utc(2026, 12, 17, 5));
        basic.getResponses().add(good);
        basic.getResponses().add(revoked);
        basic.setExtensions(nonce(3));
        // The signature algorithm has to agree with the JCA algorithm used below, because
        // BouncyCastle picks its verifier from the identifier written into the response.
        basic.setSignatureAlgorithm(new AlgorithmIdentifier(CryptoAlgorithm.GostR34112012WithGostR34102012Short));
        Signature signer = Signature.getInstance("GOST3411-2012-256WITHECGOST3410-2012-256", "BC");
        signer.initSign(keys.getPrivate());
        // All response data must be set before this call, since any change made later would not be
        // covered by the signature.
        signer.update(basic.getToBeSignedPart());
        basic.setSignature(signer.sign());
        // Certificates lie outside tbsResponseData in a basic OCSP response, so adding one after
        // signing keeps the signature valid.
        basic.getCertificates().add(new Certificate(responderCert));
        return basic;
    }

    @Test
    public void responseWithGoodAndRevokedRoundTrips() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        byte[] responderCert = certificate(keys, "CN=OCSP Responder, O=Galtelin");
        OcspBasicResponse basic = basicResponse(keys, responderCert);
        OcspResponse response = new OcspResponse();
        response.setStatus(OcspResponseStatus.Successful);
        // The cast makes the call bind to the setResponse overload whose parameter is Object.
        response.setResponse(OcspResponseType.BasicResponse, (Object) basic);
        byte[] encoded = response.asn1Encode();

        OCSPResp bc = new OCSPResp(encoded);
        assertEquals(OCSPResp.SUCCESSFUL, bc.getStatus());
        BasicOCSPResp bcBasic = (BasicOCSPResp) bc.getResponseObject();
        // The signature is verified with the certificate's public key, which only succeeds if
        // getToBeSignedPart produced the exact bytes that BouncyCastle treats as tbsResponseData.
        assertTrue(bcBasic.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC")
            .build(new X509CertificateHolder(responderCert))));
        SingleResp[] singles = bcBasic.getResponses();
        assertEquals(2, singles.length);
        // BouncyCastle reports a good status as null, where CertificateStatus.GOOD is itself null.
        assertNull(singles[0].getCertStatus());
        RevokedStatus status = (RevokedStatus) singles[1].getCertStatus();
        assertEquals(ReasonCode.KeyCompromise.value(), status.getRevocationReason());
        // Exact Date equality holds only because utc() clears the milliseconds.
        assertEquals(utc(2026, 11, 1, 12).getTime(), status.getRevocationTime());
        assertEquals(utc(2026, 12, 17, 6).getTime(), bcBasic.getProducedAt());
        assertEquals(new X500Name("CN=OCSP Responder, O=Galtelin"), bcBasic.getResponderId().toASN1Primitive().getName());

        OcspResponse decoded = new OcspResponse(encoded);
        assertEquals(OcspResponseStatus.Successful, decoded.getStatus());
        assertEquals(OcspResponseType.BasicResponse, decoded.getResponseType());
        OcspBasicResponse back = (OcspBasicResponse) decoded.getResponse();
        assertEquals(basic.getResponderName(), back.getResponderName());
        // A responder identified by name decodes with no key hash.
        assertNull(back.getResponderKeyHash());
        assertEquals(basic.getProducedAt().getTimeInMillis(), back.getProducedAt().getTimeInMillis());
        assertEquals(2, back.getResponses().size());
        OcspSingleResponse good = back.getResponses().get(0);
        assertSameId(basic.getResponses().get(0).getCertID(), good.getCertID());
        assertEquals(OcspCertStatus.Good, good.getCertStatus());
        assertEquals(utc(2026, 12, 18, 5).getTimeInMillis(), good.getNextUpdate().getTimeInMillis());
        OcspSingleResponse revoked = back.getResponses().get(1);
        assertEquals(OcspCertStatus.Revoked, revoked.getCertStatus());
        assertEquals(ReasonCode.KeyCompromise, revoked.getRevocationReason());
        assertEquals(utc(2026, 11, 1, 12).getTimeInMillis(), revoked.getRevocationTime().getTimeInMillis());
        assertEquals(1, back.getExtensions().size());
        assertArrayEquals(basic.getSignature(), back.getSignature());
        assertArrayEquals(responderCert, back.getCertificates().get(0).asn1Encode());
        // The to-be-signed bytes of the decoded object must equal BouncyCastle's, or signatures
        // made over them would not verify elsewhere.
        assertArrayEquals(bcBasic.getTBSResponseData(), back.getToBeSignedPart());
        assertArrayEquals(encoded, decoded.asn1Encode());

        // The decoded basic response edited in place, as a program does through Asn1pars.
        long handle = Asn1pars.decodeOcspBasicResponse(decoded.getResponseBytes());
        // The outer try frees the handle, and the inner try catches the one expected lookup
        // failure.
        try {
            try {
                // The list holds entries 0 and 1, so index 2 gives ERR_NOT_FOUND, not a null
                // result.
                Asn1pars.getOcspBasicResponseSingleResponse(handle, 2);
                fail();
            } catch (Asn1Exception e) {
                assertEquals(Asn1ParserError.ERR_NOT_FOUND.value(), e.errorCode());
            }
            // Responses and certificates are emptied while producedAt stays, and the edited
            // encoding must keep the original producedAt.
            Asn1pars.clearOcspBasicResponseResponses(handle);
            Asn1pars.removeOcspBasicResponseCertificates(handle);
            BasicOCSPResp edited = new BasicOCSPResp(org.bouncycastle.asn1.ocsp.BasicOCSPResponse.getInstance(
                Asn1pars.encodeOcspBasicResponse(handle)));
            assertEquals(0, edited.getResponses().length);
            assertEquals(0, edited.getCerts().length);
            assertEquals(bcBasic.getProducedAt(), edited.getProducedAt());
        } finally {
            Asn1pars.freeOcspBasicResponse(handle);
        }
    }

    @Test
    public void responderByKeyAndOtherStatuses() throws Exception {
        OcspBasicResponse basic = new OcspBasicResponse();
        byte[] keyHash = new byte[20];
        Arrays.fill(keyHash, (byte) 0x7C);
        // A 20-byte key hash takes the place of a responder name, so getResponderName must decode
        // as null.
        basic.setResponderKeyHash(keyHash);
        basic.setProducedAt(utc(2026, 1, 2, 3));
        OcspSingleResponse unknown = new OcspSingleResponse();
        unknown.setCertID(certId(CryptoAlgorithm.Sha1, 0x71, 300));
        unknown.setOcspCertStatus(OcspCertStatus.Unknown);
        unknown.setThisUpdate(utc(2026, 1, 2, 3));
        OcspSingleResponse noReason = new OcspSingleResponse();
        noReason.setCertID(certId(CryptoAlgorithm.Sha1, 0x72, 301));
        noReason.setOcspCertStatus(OcspCertStatus.Revoked);
        noReason.setRevocationTime(utc(2025, 5, 6, 7));
        noReason.setThisUpdate(utc(2026, 1, 2, 3));
        noReason.setExtensions(nonce(1));
        basic.getResponses().add(unknown);
        basic.getResponses().add(noReason);
        // No signature or signature algorithm is set here; only the encoding and the statuses are
        // checked.
        byte[] encoded = basic.asn1Encode();

        BasicOCSPResp bc = new BasicOCSPResp(org.bouncycastle.asn1.ocsp.BasicOCSPResponse.getInstance(encoded));
        assertArrayEquals(keyHash, bc.getResponderId().toASN1Primitive().getKeyHash());
        assertTrue(bc.getResponses()[0].getCertStatus() instanceof UnknownStatus);
        assertFalse(((RevokedStatus) bc.getResponses()[1].getCertStatus()).hasRevocationReason());

        OcspBasicResponse back = new OcspBasicResponse(encoded);
        assertNull(back.getResponderName());
        assertArrayEquals(keyHash, back.getResponderKeyHash());
        assertEquals(OcspCertStatus.Unknown, back.getResponses().get(0).getCertStatus());
        // The unknown status was given no next update, and none appears after decoding.
        assertNull(back.getResponses().get(0).getNextUpdate());
        OcspSingleResponse revoked = back.getResponses().get(1);
        // A revocation without a reason decodes with a null reason and not a default code.
        assertNull(revoked.getRevocationReason());
        assertEquals(1, revoked.getExtensions().size());
        assertArrayEquals(encoded, back.asn1Encode());

        // A single response on its own goes both ways too.
        OcspSingleResponse single = new OcspSingleResponse(noReason.asn1Encode());
        // Encoding noReason on its own needs no enclosing basic response, and the decoded ID and
        // revocation time must match it.
        assertSameId(noReason.getCertID(), single.getCertID());
        assertEquals(utc(2025, 5, 6, 7).getTimeInMillis(), single.getRevocationTime().getTimeInMillis());
        assertArrayEquals(noReason.asn1Encode(), single.asn1Encode());
    }

    @Test
    public void requestAndResponseMadeElsewhereDecode() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        X509CertificateHolder ca = new X509CertificateHolder(certificate(keys, "CN=OCSP CA"));
        // The ID holds hashes that BouncyCastle computes with SHA-1 from the CA certificate, and
        // serial 0x1234, whose minimal bytes are {0x12, 0x34}.
        CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
            ca, BigInteger.valueOf(0x1234));
        byte[] request = new OCSPReqBuilder().addRequest(id).setRequestExtensions(new Extensions(new Extension(
            OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false, new DEROctetString(new byte[] {1, 2, 3})))).build().getEncoded();
        OcspRequest decodedRequest = new OcspRequest(request);
        // The decoder keeps the serial exactly as BouncyCastle wrote it.
        assertArrayEquals(BigInteger.valueOf(0x1234).toByteArray(),
            decodedRequest.getCertRequestList().get(0).getCertID().getCertificateSerialNumber());
        assertArrayEquals(id.getIssuerNameHash(), decodedRequest.getCertRequestList().get(0).getCertID().getIssuerNameHash());
        // Re-encoding a request that BouncyCastle wrote must reproduce its bytes, nonce extension
        // included.
        assertArrayEquals(request, decodedRequest.asn1Encode());

        Date thisUpdate = utc(2026, 12, 1, 9).getTime();
        BasicOCSPRespBuilder builder = new BasicOCSPRespBuilder(new RespID(new X500Name("CN=Elsewhere")));
        // The null next update is cast to Date so the call binds to the addResponse overload with
        // a Date as its fourth parameter.
        builder.addResponse(id, new RevokedStatus(utc(2026, 10, 2, 3).getTime(), CRLReason.superseded), thisUpdate, (Date) null);
        // Copying the ID through its ASN.1 form gives a second, equal ID for the good response.
        builder.addResponse(new CertificateID(id.toASN1Primitive()), CertificateStatus.GOOD, thisUpdate, thisUpdate);
        // The signing certificates and producedAt are passed to build, so the decoded response has
        // one certificate, the CA's.
        BasicOCSPResp bc = builder.build(new JcaContentSignerBuilder("GOST3411-2012-256WITHECGOST3410-2012-256")
            .setProvider("BC").build(keys.getPrivate()), new X509CertificateHolder[] {ca}, utc(2026, 12, 1, 10).getTime());
        byte[] response = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, bc).getEncoded();
        OcspResponse decoded = new OcspResponse(response);
        OcspBasicResponse basic = (OcspBasicResponse) decoded.getResponse();
        assertEquals("CN=Elsewhere", basic.getResponderName().toString());
        assertEquals(ReasonCode.Superseded, basic.getResponses().get(0).getRevocationReason());
        assertNull(basic.getResponses().get(0).getNextUpdate());
        assertEquals(OcspCertStatus.Good, basic.getResponses().get(1).getCertStatus());
        assertArrayEquals(ca.getEncoded(), basic.getCertificates().get(0).asn1Encode());
        // Exact re-encoding of a response signed elsewhere shows that the decoder keeps the
        // responder name and signature as they were read.
        assertArrayEquals(response, decoded.asn1Encode());
    }

    @Test
    public void revokedWithoutTimeIsRefused() throws Exception {
        OcspSingleResponse single = new OcspSingleResponse();
        single.setCertID(certId(CryptoAlgorithm.Sha1, 1, 1));
        single.setOcspCertStatus(OcspCertStatus.Revoked);
        single.setThisUpdate(utc(2026, 1, 1, 0));
        try {
            // The refusal comes at encoding time, not when the status is set, and reports
            // ERR_ABSENT_REV_TIME.
            single.asn1Encode();
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_ABSENT_REV_TIME.value(), e.errorCode());
        }
    }

    @Test
    public void errorStatusResponseHasNoBytes() throws Exception {
        // Only statuses other than success are tried here, and each must encode with no response
        // bytes.
        for (OcspResponseStatus status : new OcspResponseStatus[] {OcspResponseStatus.TryLater, OcspResponseStatus.Unauthorized}) {
            OcspResponse response = new OcspResponse();
            response.setStatus(status);
            byte[] encoded = response.asn1Encode();
            // The expected encoding is five bytes, the last being the status value, so no response
            // type or bytes follow the status.
            assertArrayEquals(new byte[] {0x30, 0x03, 0x0A, 0x01, (byte) status.value()}, encoded);
            OcspResponse decoded = new OcspResponse(encoded);
            assertEquals(status, decoded.getStatus());
            // Every response-related getter returns null after decoding, with no empty
            // placeholder.
            assertNull(decoded.getResponseTypeInfo());
            assertNull(decoded.getResponseBytes());
            assertNull(decoded.getResponse());
        }
        try {
            // Differs from the form accepted above only in its third byte, and the response
            // decoder must reject it with ERR_DECODE.
            new OcspResponse(new byte[] {0x30, 0x03, 0x02, 0x01, 0x03});
            fail();
        } catch (Asn1Exception e) {
            assertEquals(Asn1ParserError.ERR_DECODE.value(), e.errorCode());
        }
    }
}
