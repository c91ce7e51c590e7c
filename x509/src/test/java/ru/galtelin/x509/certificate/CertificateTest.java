/*
 * Builds two GOST certificates once with BouncyCastle, a 2001 CA and a 2012 user. It then checks
 * that Certificate decodes each field as BouncyCastle reads it and re-encodes the same bytes.
 * Other tests build a certificate from scratch, edit a decoded one through the long-handle calls
 * of Asn1pars, check error codes for bad input, and round-trip extension containers and the
 * Netscape certificate type. Handles from the decode and create calls are freed in finally blocks.
 * The shared DER arrays are built in @BeforeClass after StandIn.load, and the tests only read
 * them.
 */
package ru.galtelin.x509.certificate;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ExtensionInfo;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.extensions.NetscapeCertificateType;

public class CertificateTest {
    /**
     * A fixed instant keeps the validity dates repeatable; both certificates start at it and run
     * for a year.
     */
    private static final Date NOT_BEFORE = new Date(1_700_000_000_000L);
    private static final String BICRYPT = "1.2.643.3.123.3.1";
    /**
     * DER of the CA certificate with a 2001 key, signed by that same key.
     */
    private static byte[] ca2001;
    /**
     * DER of the user certificate with a 2012 key, issued under the CA's name.
     */
    private static byte[] user2012;

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
        KeyPair caKeys = TestData.keyPair(false);
        // The subject carries a title and a SNILS under OID 1.2.643.100.3, which getTitle and
        // getSNILS read back later.
        X509v3CertificateBuilder ca = TestData.builder("CN=Test CA,O=Galtelin,C=RU",
                "CN=Иванов Иван,T=Инженер,1.2.643.100.3=12345678901,O=Galtelin,C=RU", 1001, NOT_BEFORE, caKeys);
        // basicConstraints with cA, together with keyCertSign, is what canSignCertificate later
        // reports as true.
        TestData.extension(ca, "2.5.29.19", true, new BasicConstraints(true));
        TestData.extension(ca, "2.5.29.15", true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        // A non-critical BICRYPT extension holding a UTF8String supplies the key identifier that
        // getBicryptKeyIdentifier returns.
        TestData.extension(ca, BICRYPT, false, new DERUTF8String("A00B-12345"));
        // Twelve bits: 1011 0010 is 0xB2, then 1111 padded with four zero bits is 0xF0, so 4 bits
        // are unused, as the decode test expects.
        ca.setIssuerUniqueID(new boolean[] {true, false, true, true, false, false, true, false, true, true, true, true});
        ca2001 = TestData.sign(ca, caKeys, false);
        KeyPair userKeys = TestData.keyPair(true);
        // Serial 0x80FF has its top bit set, so its two's-complement encoding gains a leading zero
        // byte: 00 80 FF.
        X509v3CertificateBuilder user = TestData.builder("CN=Test CA,O=Galtelin,C=RU", "CN=Петров,O=Org,C=RU",
                0x80FF, NOT_BEFORE, userKeys);
        TestData.extension(user, "2.5.29.15", true, new KeyUsage(KeyUsage.digitalSignature));
        TestData.extension(user, "2.5.29.14", false, new org.bouncycastle.asn1.DEROctetString(new byte[20]));
        user2012 = TestData.sign(user, caKeys, true);
    }

    /** Compares every field of the certificate with BouncyCastle's reading of der. */
    private static void assertFields(byte[] der, Certificate cert) throws Exception {
        // BouncyCastle parses the same DER on its own, and each of its fields serves as the
        // expected value.
        org.bouncycastle.asn1.x509.Certificate bc = org.bouncycastle.asn1.x509.Certificate.getInstance(der);
        // Version 2 is X.509 v3, since versions count from zero.
        assertEquals(2, cert.getVersion());
        assertArrayEquals(bc.getSerialNumber().getValue().toByteArray(), cert.getSerialNumber());
        assertEquals(new X509Name(bc.getSubject().getEncoded()), cert.getSubject());
        assertEquals(new X509Name(bc.getIssuer().getEncoded()), cert.getIssuer());
        assertEquals(bc.getStartDate().getDate(), cert.getValidNotBefore().getTime());
        assertEquals(bc.getEndDate().getDate(), cert.getValidNotAfter().getTime());
        assertArrayEquals(oid(bc.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm().getId()), cert.getPublicKeyAlgorithm().getOid());
        assertArrayEquals(bc.getSubjectPublicKeyInfo().getAlgorithm().getParameters().toASN1Primitive().getEncoded(),
                cert.getPublicKeyAlgorithm().getEncodedParameters());
        // getBytes gives the whole BIT STRING content with the OCTET STRING wrapper;
        // getEncodedPublicKey keeps that wrapper, while getPublicKey must strip it.
        byte[] key = bc.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        assertArrayEquals(key, cert.getEncodedPublicKey());
        assertArrayEquals(ASN1OctetString.getInstance(key).getOctets(), cert.getPublicKey());
        assertArrayEquals(oid(bc.getSignatureAlgorithm().getAlgorithm().getId()), cert.getSignatureAlgorithm().getOid());
        // The GOST signature algorithms BouncyCastle writes here carry no parameters field.
        assertEquals(ParametersPresence.Absent, cert.getSignatureAlgorithm().getParametersPresence());
        assertArrayEquals(bc.getSignature().getBytes(), cert.getSignature());
        assertArrayEquals(bc.getTBSCertificate().getEncoded(ASN1Encoding.DER), cert.getToBeSignedPart());
        // Re-encoding a decoded certificate must reproduce the input byte for byte, so decoding
        // may not normalise any field.
        assertArrayEquals(der, cert.asn1Encode());
        org.bouncycastle.asn1.ASN1ObjectIdentifier[] oids = bc.getTBSCertificate().getExtensions().getExtensionOIDs();
        assertEquals(oids.length, cert.getExtensions().size());
        // Extensions are paired by position, so decoding must keep their encoded order.
        for (int i = 0; i < oids.length; i++) {
            Extension bcExt = bc.getTBSCertificate().getExtensions().getExtension(oids[i]);
            X509Extension ext = cert.getExtensions().get(i);
            assertEquals(oids[i].getId(), ext.getOidString());
            assertEquals(bcExt.isCritical(), ext.getCritical());
            assertArrayEquals(bcExt.getExtnValue().getOctets(), ext.getEncodedValue());
        }
    }

    /**
     * Shortens convertStringToOid calls; it raises Asn1Exception on bad text.
     */
    private static byte[] oid(String text) throws Asn1Exception {
        return Asn1pars.convertStringToOid(text);
    }

    /**
     * A GMT calendar set to the given instant, the form passed to the validity setters below.
     */
    private static Calendar gmt(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void decodesGost2001DerAndGost2012Pem() throws Exception {
        Certificate ca = new Certificate(ca2001);
        assertFields(ca2001, ca);
        assertEquals("12345678901", ca.getSubject().getSNILS());
        assertEquals("Инженер", ca.getSubject().getTitle());
        assertEquals("RU", ca.getSubject().getCountry());
        assertArrayEquals(new byte[] {(byte) 0xB2, (byte) 0xF0}, ca.getIssuerUniqueId());
        assertEquals(4, ca.getIssuerUniqueIdUnusedBits());
        assertNull(ca.getSubjectUniqueId());

        // getX509Certificate is fed PEM text here and must yield the same fields as decoding the
        // DER directly.
        Certificate user = Helper.getX509Certificate(TestData.pem("CERTIFICATE", user2012));
        assertFields(user2012, user);
        assertArrayEquals(new byte[] {0x00, (byte) 0x80, (byte) 0xFF}, user.getSerialNumber());
        // With no SNILS attribute in the subject, getSNILS gives null.
        assertNull(user.getSubject().getSNILS());
        assertNull(user.getIssuerUniqueId());
        assertEquals("Test CA", user.getIssuer().getCommonName());
    }

    @Test
    public void readsBicryptKeyIdentifierAndSigningRight() throws Exception {
        Certificate ca = new Certificate(ca2001);
        assertEquals("A00B-12345", ca.getBicryptKeyIdentifier());
        assertTrue(ca.canSignCertificate());
        // toString puts the bracketed key identifier before the subject's common name.
        assertEquals("[A00B-12345] CN=Иванов Иван", ca.toString());
        Certificate user = new Certificate(user2012);
        // Without the BICRYPT extension the identifier is null. The user certificate has no
        // basicConstraints and only digitalSignature, so it cannot sign certificates.
        assertNull(user.getBicryptKeyIdentifier());
        assertFalse(user.canSignCertificate());
    }

    @Test
    public void buildsFromScratchAndRoundTrips() throws Exception {
        X509Name subject = new X509Name();
        // The string type is chosen for each attribute; SNILS is stored as a NumericString, which
        // accepts only digits and spaces.
        subject.add(NameAttributeType.CommonName, Asn1Type.UTF8String, "Сидоров");
        subject.add(NameAttributeType.SNILS, Asn1Type.NumericString, "11223344595");
        X509Name issuer = new X509Name();
        issuer.add(NameAttributeType.CommonName, Asn1Type.PrintableString, "Root");
        Certificate built = new Certificate();
        // 2 selects v3, which the extensions added below need.
        built.setVersion((byte) 2);
        built.setSerialNumber(new byte[] {0x01, 0x02, 0x03});
        built.setSubject(subject);
        built.setIssuer(issuer);
        // A calendar in another zone is stored as the same instant.
        Calendar moscow = Calendar.getInstance(TimeZone.getTimeZone("Europe/Moscow"));
        moscow.setTimeInMillis(NOT_BEFORE.getTime());
        built.setValidNotBefore(moscow);
        built.setValidNotAfter(gmt(2_600_000_000_000L));
        // The parameters are passed as raw DER bytes: a SEQUENCE holding one OID.
        built.setPublicKeyAlgorithm(new AlgorithmIdentifier(oid("1.2.643.7.1.1.1.1"),
                new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.643.7.1.2.1.1.1")).getEncoded()));
        // The public key is given with its OCTET STRING wrapper, the form getEncodedPublicKey
        // returns.
        built.setEncodedPublicKey(new org.bouncycastle.asn1.DEROctetString(new byte[64]).getEncoded());
        // A null parameters array leaves the parameters field out, which assertFields checks as
        // Absent.
        built.setSignatureAlgorithm(new AlgorithmIdentifier(oid("1.2.643.7.1.1.3.2"), (byte[]) null));
        built.setSignature(new byte[64]);
        built.getExtensions().add(new X509Extension(oid(BICRYPT), false, new DERUTF8String("K-1").getEncoded()));
        built.getExtensions().add(new X509Extension(oid("2.5.29.19"), true, new BasicConstraints(false).getEncoded()));
        // Only a subject unique ID is set, so no issuer unique ID appears in the encoding.
        built.setSubjectUniqueId(new byte[] {0x55});
        byte[] der = built.asn1Encode();

        org.bouncycastle.asn1.x509.Certificate bc = org.bouncycastle.asn1.x509.Certificate.getInstance(der);
        // BouncyCastle has no short name for the SNILS OID, so it prints the OID in dotted form;
        // the order shows the attributes kept their insertion order.
        assertEquals("CN=Сидоров,1.2.643.100.3=11223344595", bc.getSubject().toString());
        // 2052 is past UTCTime's range: GeneralizedTime.
        assertEquals(0x18, bc.getEndDate().toASN1Primitive().getEncoded()[0]);
        // Extensions added to a new certificate encode in DER SET order: BasicConstraints first.
        assertEquals("2.5.29.19", bc.getTBSCertificate().getExtensions().getExtensionOIDs()[0].getId());
        Certificate back = new Certificate(der);
        assertFields(der, back);
        // The Moscow calendar was stored as the same instant, so the millisecond value matches
        // NOT_BEFORE.
        assertEquals(NOT_BEFORE.getTime(), back.getValidNotBefore().getTimeInMillis());
        assertEquals(2_600_000_000_000L, back.getValidNotAfter().getTimeInMillis());
        assertArrayEquals(new byte[] {0x55}, back.getSubjectUniqueId());
        // The built object and the decoded one must give the same to-be-signed bytes.
        assertArrayEquals(built.getToBeSignedPart(), back.getToBeSignedPart());
    }

    @Test
    public void editsDecodedCertificateThroughHandles() throws Exception {
        // decodeCertificate returns a long handle that stays valid until freeCertificate; the
        // finally block calls it even when an assertion fails.
        long handle = Asn1pars.decodeCertificate(ca2001);
        try {
            // Setting 1 reads back as 1. The version goes back to 2 before encoding, because the
            // extensions and unique IDs need v3.
            Asn1pars.setCertificateVersion(handle, 1);
            assertEquals(1, Asn1pars.getCertificateVersion(handle));
            Asn1pars.setCertificateVersion(handle, 2);
            byte[] serial = {'1', '1', '1', '1', '2', '1', '0', '3'};
            Asn1pars.setCertificateSerialNumber(handle, serial);
            assertArrayEquals(serial, Asn1pars.getCertificateSerialNumber(handle));
            // Both bounds are set before either is read, and each reads back the exact
            // millisecond.
            Asn1pars.setCertificateValidNotBefore(handle, gmt(1_750_000_000_000L));
            Asn1pars.setCertificateValidNotAfter(handle, gmt(1_800_000_000_000L));
            assertEquals(1_750_000_000_000L, Asn1pars.getCertificateValidNotBefore(handle).getTimeInMillis());
            assertEquals(1_800_000_000_000L, Asn1pars.getCertificateValidNotAfter(handle).getTimeInMillis());
            byte[] key = new byte[64];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) i;
            }
            Asn1pars.setCertificatePublicKey(handle, key);
            assertArrayEquals(key, Asn1pars.getCertificatePublicKey(handle));
            Asn1pars.setCertificateSignature(handle, new byte[64]);
            assertArrayEquals(new byte[64], Asn1pars.getCertificateSignature(handle));
            // One-element array that the unique-ID getters fill with the unused-bit count.
            byte[] unused = {0};
            byte[] id = {3, 4, 5, 6, 7, 2, 1, 1};
            // A null ID with zero unused bits removes the issuer unique ID, so its getter returns
            // null.
            Asn1pars.setCertificateIssuerUniqueId(handle, null, (byte) 0);
            assertNull(Asn1pars.getCertificateIssuerUniqueId(handle, unused));
            // With 4 unused bits set, the handle still returns the last byte as 1 before encoding;
            // compare the check after re-decoding.
            Asn1pars.setCertificateSubjectUniqueId(handle, id, (byte) 4);
            assertArrayEquals(id, Asn1pars.getCertificateSubjectUniqueId(handle, unused));
            assertEquals(4, unused[0]);
            // putToPtr writes the parsed name into the subject that getCertificateSubject points
            // to, which changes the certificate held by the handle.
            new X509Name("CN=Другой, O=Org").putToPtr(Asn1pars.getCertificateSubject(handle));
            // Before removal, the BICRYPT value is the full DER of its UTF8String, with tag and
            // length included.
            assertArrayEquals(new DERUTF8String("A00B-12345").getEncoded(), Asn1pars.getCertificateExtensionValue(handle, oid(BICRYPT)));
            // removeX509Extensions empties the extension list reached through the certificate,
            // after which a lookup gives null.
            Asn1pars.removeX509Extensions(Asn1pars.getCertificateExtensions(handle));
            assertNull(Asn1pars.getCertificateExtensionValue(handle, oid(BICRYPT)));

            // Encoding the edited handle and decoding the result with Certificate checks that each
            // edit reached the DER.
            Certificate edited = new Certificate(Asn1pars.encodeCertificate(handle));
            assertArrayEquals(serial, edited.getSerialNumber());
            assertEquals(1_750_000_000_000L, edited.getValidNotBefore().getTimeInMillis());
            assertArrayEquals(key, edited.getEncodedPublicKey());
            assertEquals("Другой", edited.getSubject().getCommonName());
            assertTrue(edited.getExtensions().isEmpty());
            assertNull(edited.getIssuerUniqueId());
            // DER clears the unused bits of the last octet.
            assertArrayEquals(new byte[] {3, 4, 5, 6, 7, 2, 1, 0}, edited.getSubjectUniqueId());
            assertEquals(4, edited.getSubjectUniqueIdUnusedBits());
        } finally {
            Asn1pars.freeCertificate(handle);
        }
    }

    @Test
    public void rejectsBadCertificates() throws Exception {
        // Dropping the last byte leaves the outer length longer than the data.
        byte[] truncated = java.util.Arrays.copyOf(ca2001, ca2001.length - 1);
        assertEquals(Asn1ParserError.ERR_DECODE.value(), code(() -> new Certificate(truncated)));
        // A well-formed SEQUENCE holding only INTEGER 1 still fails, because it lacks the other
        // certificate fields.
        assertEquals(Asn1ParserError.ERR_DECODE.value(), code(() -> new Certificate(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01})));
        long empty = Asn1pars.createCertificate();
        try {
            // A freshly created certificate has no mandatory fields set, so encoding it fails.
            assertEquals(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET.value(), code(() -> Asn1pars.encodeCertificate(empty)));
            assertEquals(Asn1ParserError.ERR_BAD_PARAM.value(),
                    code(() -> Asn1pars.setCertificateSubjectUniqueId(empty, new byte[] {1}, (byte) 8)));
        } finally {
            Asn1pars.freeCertificate(empty);
        }
    }

    /**
     * Lets code take lambdas that throw checked exceptions, which Runnable cannot.
     */
    interface Call {
        void run() throws Exception;
    }

    /** The error code of the Asn1Exception that call throws; fails when it throws none. */
    static int code(Call call) throws Exception {
        // Exceptions other than Asn1Exception pass through and fail the test.
        try {
            call.run();
        } catch (Asn1Exception e) {
            return e.errorCode();
        }
        fail("no Asn1Exception");
        // Never reached, since fail throws; the compiler still needs a return.
        return 0;
    }

    @Test
    public void extensionsContainersEncodeFindAndDecode() throws Exception {
        X509Extensions extensions = new X509Extensions();
        // 150 content bytes exceed 127, so this value needs a long-form DER length.
        byte[] longValue = new DERUTF8String("x".repeat(150)).getEncoded();
        extensions.add(new X509Extension(oid(BICRYPT), false, longValue));
        extensions.add(new X509Extension(oid("2.5.29.15"), true, new KeyUsage(KeyUsage.keyCertSign).getEncoded()));
        // getEncode sorts the entries: KeyUsage encodes first, though it was added second.
        byte[] encoded = extensions.getEncode();
        org.bouncycastle.asn1.x509.Extensions bc = org.bouncycastle.asn1.x509.Extensions.getInstance(encoded);
        assertEquals("2.5.29.15", bc.getExtensionOIDs()[0].getId());
        X509Extensions back = new X509Extensions(encoded);
        assertEquals(extensions, back);

        long handle = Asn1pars.decodeX509Extensions(encoded);
        try {
            // In the decoded handle the BICRYPT entry sits at index 1, behind KeyUsage, and a
            // missing OID gives null rather than an exception.
            assertEquals(Integer.valueOf(1), Asn1pars.findX509Extension(handle, oid(BICRYPT)));
            assertNull(Asn1pars.findX509Extension(handle, oid("2.5.29.19")));
            assertArrayEquals(longValue, Asn1pars.getX509ExtensionsExtensionValue(handle, oid(BICRYPT)));
            assertNull(Asn1pars.getX509ExtensionsExtensionValue(handle, oid("2.5.29.19")));
            // The value 04 00 is the DER of an empty OCTET STRING.
            Asn1pars.addX509ExtensionsExtension(handle, oid("2.5.29.14"), false, new byte[] {4, 0});
            // Decoded extensions keep their order: the added one encodes last; sorted, first.
            assertEquals("2.5.29.14", new X509Extensions(Asn1pars.encodeX509Extensions(handle)).get(2).getOidString());
            Asn1pars.setX509ExtensionsSorted(handle, true);
            assertEquals("2.5.29.14", new X509Extensions(Asn1pars.encodeX509Extensions(handle)).get(0).getOidString());
        } finally {
            Asn1pars.freeX509Extensions(handle);
        }

        // get(0) is expected to still be the BICRYPT entry, so the list keeps insertion order and
        // only its encoding is sorted.
        byte[] single = extensions.get(0).getEncode();
        assertArrayEquals(new Extension(new org.bouncycastle.asn1.ASN1ObjectIdentifier(BICRYPT), false, longValue).getEncoded(), single);
        long one = Asn1pars.decodeX509Extension(single);
        try {
            ExtensionInfo info = Asn1pars.getX509Extension(one);
            assertArrayEquals(longValue, info.getEncodedExtension());
            // setX509Extension replaces the OID, the criticality and the value of the handle's
            // single extension in one call.
            Asn1pars.setX509Extension(one, oid("2.5.29.14"), true, new byte[] {4, 0});
            assertTrue(Asn1pars.getX509Extension(one).getCritical());
            assertArrayEquals(new Extension(Extension.subjectKeyIdentifier, true, new byte[] {4, 0}).getEncoded(),
                    Asn1pars.encodeX509Extension(one));
        } finally {
            Asn1pars.freeX509Extension(one);
        }
        // The SEQUENCE declares two content bytes but only one follows, so decoding fails with
        // ERR_DECODE.
        assertEquals(Asn1ParserError.ERR_DECODE.value(), code(() -> Asn1pars.decodeX509Extensions(new byte[] {0x30, 0x02, 0x05})));
    }

    @Test
    public void netscapeCertificateTypeBits() throws Exception {
        // 0xA4 is 1010 0100, so bits 0, 2 and 5 are set: in the Netscape type these are SSL
        // client, S/MIME and SSL CA. Bit 1, SSL server, is clear.
        byte[] encoded = new NetscapeCertificateType(0xA4).getEncodedValue();
        // DER drops the trailing zero bits of a named-bit string, so the BIT STRING is tag 03,
        // length 02, 2 unused bits, then A4.
        assertArrayEquals(new byte[] {0x03, 0x02, 0x02, (byte) 0xA4}, encoded);
        NetscapeCertificateType back = new NetscapeCertificateType(encoded);
        assertTrue(back.getClientCertificate() && back.getSmimeCertificate() && back.getSslCaCertificate());
        assertFalse(back.getServerCertificate());
        // Zero also survives the round trip, even though no bits are set.
        assertEquals(0, new NetscapeCertificateType(new NetscapeCertificateType(0).getEncodedValue()).convertToInteger());
    }
}
