/*
 * Tests that lists of RSA attributes, built from one shared sample of typed values, survive round
 * trips between Java objects, Asn1pars handles and DER encodings. A recursive helper compares
 * decoded values by their kind, because arrays, Calendars and wrapper objects need field-by-field
 * checks. Each test creates its handle, fills it, reads it back and frees it inside try/finally,
 * so the handle is released even when an assertion fails. Further tests cover DER SET ordering
 * against list order, identity documents inside ExtSubjInfo, signing-certificate IDs cross-checked
 * with BouncyCastle, and the error codes given for refused input.
 */
package ru.galtelin.x509.rsaattributes;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.Cms.ContentTypeInfo;
import ru.galtelin.x509.Cms.ContentTypeInfoCollection;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.ExtendedKeyUsageType;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfo;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificaterequest.Validity;
import ru.galtelin.x509.extensions.CertificatePolicies;
import ru.galtelin.x509.extensions.ExtSubjInfo;
import ru.galtelin.x509.extensions.PolicyInformation;

public class RsaAttributesTest {

    /**
     * JUnit runs this once, before any test in the class.
     */
    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * Builds a GMT calendar at the given hour, with minutes fixed at 30 and seconds at 15, so that
     * every sample time carries nonzero sub-hour fields.
     */
    private static Calendar gmt(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // clear() resets every field, milliseconds included, before set() runs. Two calls with the
        // same arguments therefore give equal getTimeInMillis values.
        calendar.clear();
        // Calendar counts months from zero, so callers pass the calendar month. For example,
        // gmt(2024, 2, 29, 23) stores month index 1, which is the leap day, at 23:30:15.
        calendar.set(year, month - 1, day, hour, 30, 15);
        return calendar;
    }

    /**
     * Wraps a single typed value in a new attribute of the same type. Callers append further
     * values to getValues() when an attribute needs more than one.
     */
    private static RsaAttribute attribute(RsaAttributeType type, Object value) throws Asn1Exception {
        RsaAttribute attribute = new RsaAttribute(type);
        attribute.getValues().add(new RsaAttributeValue(type, value));
        return attribute;
    }

    /**
     * Makes a certificate with subject and issuer both "CN=CYKS" and serial 77, signed with the
     * key pair that is created along with it. The result is the DER bytes, which are used as the
     * CyksCertificate value.
     */
    private static byte[] certificate() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        return TestData.sign(TestData.builder("CN=CYKS", "CN=CYKS", 77, new Date(), keys), keys, true);
    }

    /** Several attributes of the kinds the library handles, one with two values. */
    private static RsaAttributes sample() throws Exception {
        RsaAttributes list = new RsaAttributes();
        list.add(attribute(RsaAttributeType.ContentType, ContentTypeInfoCollection.findInfo(ContentType.Data)));
        RsaAttribute digest = attribute(RsaAttributeType.MessageDigest, (Object) new byte[] {1, 2, 3, 4});
        // The digest attribute gets a second value, 32 zero bytes, to show that multi-valued
        // attributes keep all their values in order.
        digest.getValues().add(new RsaAttributeValue(RsaAttributeType.MessageDigest, (Object) new byte[32]));
        list.add(digest);
        list.add(attribute(RsaAttributeType.SigningTime, gmt(2024, 2, 29, 23)));
        list.add(attribute(RsaAttributeType.Validity, new Validity(gmt(2020, 1, 1, 0), gmt(2051, 12, 31, 12))));
        list.add(attribute(RsaAttributeType.Usage, ExtendedKeyUsageTypeInfoCollection.find(ExtendedKeyUsageType.SslClient)));
        // The plain Integer 365 is compared with equals, which is the fallback in assertSameValue.
        list.add(attribute(RsaAttributeType.ValidityPeriod, 365));
        list.add(attribute(RsaAttributeType.CertificateStatus,
                CertificateStatusInfoCollection.findInfo(CertificateStatus.Revoked)));
        list.add(attribute(RsaAttributeType.ConfirmationType, ConfirmationType.SignWithVisualization));
        list.add(attribute(RsaAttributeType.RequestCertificateType, RequestCertificateType.QualifiedAndBicrypt));
        list.add(attribute(RsaAttributeType.BicryptPubKey, (Object) new byte[] {9, 8, 7}));
        list.add(attribute(RsaAttributeType.CyksCertificate, (Object) certificate()));
        list.add(attribute(RsaAttributeType.ExtSubjInfo, new ExtSubjInfo(ExtSubjInfoType.Citizenship, "RU")));
        X509Extensions extensions = new X509Extensions();
        // The value is DER for a SEQUENCE of length 3 that holds BOOLEAN TRUE (0x01 0x01 0xFF).
        // The extension is marked critical, which the first test later checks through
        // findExtension.
        extensions.add(new X509Extension(Asn1pars.convertStringToOid("2.5.29.19"), true, new byte[] {0x30, 0x03, 0x01, 0x01, -1}));
        list.add(attribute(RsaAttributeType.ExtensionRequest, extensions));
        return list;
    }

    /** Each value decoded from the other list equals the original one, by type. */
    private static void assertSameValues(RsaAttributes expected, RsaAttributes actual) throws Exception {
        // Order matters: the attribute at position i is matched only against the attribute at
        // position i, so callers must align the two lists first.
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            RsaAttribute want = expected.get(i);
            RsaAttribute got = actual.get(i);
            assertEquals(want.getAttributeType(), got.getAttributeType());
            assertEquals(want.getValues().size(), got.getValues().size());
            for (int j = 0; j < want.getValues().size(); j++) {
                assertSameValue(want.getValues().get(j).getValue(), got.getValues().get(j).getValue());
                // Both the decoded object and its encoding are compared. A value that decodes to
                // an equal object but re-encodes differently still fails.
                assertArrayEquals(want.getValues().get(j).getEncodedValue(), got.getValues().get(j).getEncodedValue());
            }
        }
    }

    /**
     * Dispatches on the runtime kind of the expected value. Nested kinds, such as Validity and
     * ExtSubjInfo, recurse, so their inner Calendars and byte arrays get the matching check.
     */
    private static void assertSameValue(Object want, Object got) throws Exception {
        if (want instanceof byte[]) {
            assertArrayEquals((byte[]) want, (byte[]) got);
        } else if (want instanceof Calendar) {
            // Calendars are compared by instant, not with equals, so time-zone or other settings
            // picked up during decoding do not matter.
            assertEquals(((Calendar) want).getTimeInMillis(), ((Calendar) got).getTimeInMillis());
        } else if (want instanceof Validity) {
            assertSameValue(((Validity) want).getValidNotBefore(), ((Validity) got).getValidNotBefore());
            assertSameValue(((Validity) want).getValidNotAfter(), ((Validity) got).getValidNotAfter());
        } else if (want instanceof ContentTypeInfo) {
            assertEquals(((ContentTypeInfo) want).getContentType(), ((ContentTypeInfo) got).getContentType());
        } else if (want instanceof ExtendedKeyUsageTypeInfo) {
            assertArrayEquals(((ExtendedKeyUsageTypeInfo) want).getOid(), ((ExtendedKeyUsageTypeInfo) got).getOid());
        } else if (want instanceof CertificateStatusInfo) {
            assertEquals(((CertificateStatusInfo) want).getCertificateStatus(), ((CertificateStatusInfo) got).getCertificateStatus());
        } else if (want instanceof X509Extensions) {
            assertArrayEquals(((X509Extensions) want).getEncode(), ((X509Extensions) got).getEncode());
        } else if (want instanceof ExtSubjInfo) {
            assertEquals(((ExtSubjInfo) want).getType(), ((ExtSubjInfo) got).getType());
            assertSameValue(((ExtSubjInfo) want).getValue(), ((ExtSubjInfo) got).getValue());
        } else {
            // Strings, Integers and enum constants fall through to equals here.
            assertEquals(want, got);
        }
    }

    @Test
    public void attributeListGoesThroughHandleAndEncodingAndBack() throws Exception {
        RsaAttributes list = sample();
        long handle = Asn1pars.createRsaAttributes();
        try {
            // Moves the whole sample into the handle. The RsaAttributes(handle) constructor then
            // reads it back, testing the handle path before the encoding path.
            list.putToPtr(handle, true);
            assertSameValues(list, new RsaAttributes(handle));
        } finally {
            Asn1pars.freeRsaAttributes(handle);
        }

        // The encoded SET, each Attribute decoded back one by one.
        ASN1Set set = ASN1Set.getInstance(list.asn1Encode());
        RsaAttributes decoded = new RsaAttributes();
        for (ASN1Encodable item : set) {
            // Each element is passed through the decoder on its own. Its OID and values are pulled
            // out by index into a new RsaAttribute.
            long attribute = Asn1pars.decodeRsaAttribute(item.toASN1Primitive().getEncoded());
            try {
                RsaAttribute back = new RsaAttribute(Asn1pars.getRsaAttributeOid(attribute));
                for (int i = 0; i < Asn1pars.getRsaAttributeValuesCount(attribute); i++) {
                    back.getValues().add(new RsaAttributeValue(back.getAttributeType(), Asn1pars.getRsaAttributeValue(attribute, i)));
                }
                // Re-encoding the decoded attribute must reproduce the bytes of that element
                // exactly.
                assertArrayEquals(item.toASN1Primitive().getEncoded(), Asn1pars.encodeRsaAttribute(attribute));
                decoded.add(back);
            } finally {
                Asn1pars.freeRsaAttribute(attribute);
            }
        }
        // Reorders the original attributes to follow the SET's element order by matching type
        // OIDs. Each type appears once in the sample, so each element picks exactly one original.
        RsaAttributes expected = new RsaAttributes();
        for (ASN1Encodable item : set) {
            for (RsaAttribute original : list) {
                if (original.getTypeOidString().equals(Attribute.getInstance(item).getAttrType().getId())) {
                    expected.add(original);
                }
            }
        }
        assertSameValues(expected, decoded);
        assertEquals(365, decoded.getAttributeValue(RsaAttributeType.ValidityPeriod));
        assertTrue(decoded.findExtension(ExtensionType.BasicConstraints).getCritical());
        assertEquals(RequestCertificateType.QualifiedAndBicrypt, decoded.getAttributeValue(RsaAttributeType.RequestCertificateType));
        // An attribute whose OID has no known type prints as its dotted OID string.
        assertEquals("1.2.643.3.99", new RsaAttribute(Asn1pars.convertStringToOid("1.2.643.3.99")).toString());
    }

    @Test
    public void sortedSetsFollowDerOrderAndUnsortedOnesTheListOrder() throws Exception {
        RsaAttributes list = sample();
        // The Java encoder's output is taken as the sorted reference, and the handle is re-encoded
        // with sorting switched off and then on.
        ASN1Set sorted = ASN1Set.getInstance(list.asn1Encode());
        long handle = Asn1pars.createRsaAttributes();
        try {
            list.putToPtr(handle, false);
            Asn1pars.setRsaAttributesSorted(handle, false);
            ASN1Set unsorted = ASN1Set.getInstance(Asn1pars.encodeRsaAttributes(handle));
            // An empty array compares as less than or equal to any encoding, so the first element
            // always passes the ordering check.
            byte[] previous = new byte[0];
            for (int i = 0; i < list.size(); i++) {
                // With sorting off, the element at index i is the attribute at position i of the
                // list.
                assertEquals(list.get(i).getTypeOidString(),
                        Attribute.getInstance(unsorted.getObjectAt(i)).getAttrType().getId());
                byte[] current = sorted.getObjectAt(i).toASN1Primitive().getEncoded();
                // DER SET OF needs elements in ascending order of their encodings, compared as
                // unsigned bytes. Each element is checked against the one before it.
                assertTrue(compare(previous, current) <= 0);
                previous = current;
            }
            // The sample's list order differs from DER order, so the unsorted encoding must
            // differ. Otherwise the ordering checks above would prove nothing.
            assertFalse(java.util.Arrays.equals(list.asn1Encode(), unsorted.getEncoded()));
            Asn1pars.setRsaAttributesSorted(handle, true);
            assertArrayEquals(list.asn1Encode(), Asn1pars.encodeRsaAttributes(handle));
            Asn1pars.clearRsaAttributes(handle);
            // After clear, the handle stays usable but holds no attributes. It is still freed in
            // finally.
            assertEquals(0, Asn1pars.getRsaAttributesAttributesCount(handle));
        } finally {
            Asn1pars.freeRsaAttributes(handle);
        }
    }

    /**
     * Compares byte arrays lexicographically as unsigned values, and a proper prefix sorts first.
     * For example, {0x30, 0x81} against {0x30, 0x05} differs at index 1 and gives 129 - 5 = 124,
     * so the first array sorts after the second. In signed arithmetic, 0x81 is -127 and the order
     * would flip.
     */
    private static int compare(byte[] a, byte[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] != b[i]) {
                return (a[i] & 0xFF) - (b[i] & 0xFF);
            }
        }
        return a.length - b.length;
    }

    @Test
    public void identityDocumentsGoThroughExtSubjInfo() throws Exception {
        // An issuer longer than the decoder's first buffer comes back through its retry.
        String issuer = "Отделом УФМС России по городу Москве ".repeat(4);
        IdentityDoc full = new IdentityDoc(DocType.ruPassport, "45 10", "123456", issuer,
                gmt(2010, 5, 20, 0), gmt(2055, 5, 20, 0), "770-001");
        // The bare document tests edge values: a one-space series, an empty issuer and department
        // code, and null start and end dates. All of these must come back unchanged.
        IdentityDoc bare = new IdentityDoc(DocType.ForeignPassport, " ", "Ж-77", "", null, null, "");
        assertEquals(issuer, Asn1pars.decodeIdentityDoc(full.asn1Encode()).getIssuer());
        for (IdentityDoc doc : new IdentityDoc[] {full, bare}) {
            RsaAttribute attribute = new RsaAttribute(RsaAttributeType.ExtSubjInfo,
                    new ExtSubjInfo(ExtSubjInfoType.IdentityDoc, doc));
            byte[] encoded = attribute.getValues().get(0).getEncodedValue();
            // The value is rebuilt from its encoding alone, so the whole object is produced by
            // decoding.
            ExtSubjInfo info = (ExtSubjInfo) new RsaAttributeValue(RsaAttributeType.ExtSubjInfo, encoded).getValue();
            assertEquals(ExtSubjInfoType.IdentityDoc, info.getType());
            IdentityDoc back = (IdentityDoc) info.getValue();
            assertEquals(doc.getType(), back.getType());
            assertEquals(doc.getSeries(), back.getSeries());
            assertEquals(doc.getNumber(), back.getNumber());
            assertEquals(doc.getIssuer(), back.getIssuer());
            assertEquals(doc.getDepartmentCode(), back.getDepartmentCode());
            // The dates are mapped to millisecond values, or to null, so a missing date on both
            // sides counts as equal.
            assertEquals(doc.getStartDate() == null ? null : doc.getStartDate().getTimeInMillis(),
                    back.getStartDate() == null ? null : back.getStartDate().getTimeInMillis());
            assertEquals(doc.getLastDate() == null ? null : doc.getLastDate().getTimeInMillis(),
                    back.getLastDate() == null ? null : back.getLastDate().getTimeInMillis());
        }
    }

    @Test
    public void signingCertificatesKeepTheirCertIdsIssuersAndPolicies() throws Exception {
        // The leading zero keeps this DER INTEGER positive, because 0x90 has its top bit set. The
        // assertions check that this byte survives the round trip.
        byte[] serial = {0x00, (byte) 0x90, 0x11};
        IssuerSerial issuerSerial = new IssuerSerial(
                new GeneralNames(new GeneralName(GeneralNameType.Rfc822Name, "ca@example.ru")), serial);
        CertificatePolicies policies = new CertificatePolicies();
        PolicyInformation policy = new PolicyInformation();
        policy.setPolicyIdentifierOid(Asn1pars.convertStringToOid("1.2.643.100.113.1"));
        policies.add(policy);
        byte[] sha1 = new byte[20];
        byte[] streebog = new byte[32];
        java.util.Arrays.fill(sha1, (byte) 0x11);
        java.util.Arrays.fill(streebog, (byte) 0x22);

        ESSCertIDs v1 = new ESSCertIDs();
        v1.add(new ESSCertID(sha1, issuerSerial));
        // The second ID has only a hash and no issuer/serial. After decoding, its getIssuerSerial
        // is null, as the assertion below checks.
        v1.add(new ESSCertID(streebog));
        byte[] encoded = new RsaAttribute(RsaAttributeType.SigningCertificate, new SigningCertificate(v1, policies))
                .getValues().get(0).getEncodedValue();
        // BouncyCastle parses the same bytes on its own, which confirms the encoding is a standard
        // SigningCertificate with two IDs.
        assertEquals(2, org.bouncycastle.asn1.ess.SigningCertificate.getInstance(ASN1Sequence.getInstance(encoded)).getCerts().length);
        SigningCertificate back = (SigningCertificate) new RsaAttributeValue(RsaAttributeType.SigningCertificate, encoded).getValue();
        assertArrayEquals(sha1, back.getCerts().get(0).getCertHash());
        assertArrayEquals(serial, back.getCerts().get(0).getIssuerSerial().getSerialNumber());
        assertEquals("ca@example.ru", back.getCerts().get(0).getIssuerSerial().getIssuer().get(0).getStringValue());
        assertNull(back.getCerts().get(1).getIssuerSerial());
        assertEquals("1.2.643.100.113.1", back.getPolicies().get(0).getPolicyIdentifierOidString());

        ESSCertIDsV2 v2 = new ESSCertIDsV2();
        byte[] gost = Asn1pars.convertStringToOid("1.2.643.7.1.1.2.2");
        byte[] sha256 = Asn1pars.convertStringToOid("2.16.840.1.101.3.4.2.1");
        // The first algorithm has null parameters, which must decode as ParametersPresence.Absent.
        // The second has the explicit parameter bytes {5, 0}, a DER NULL, which must be kept as
        // given.
        v2.add(new ESSCertIDv2(new AlgorithmIdentifier(gost, null), streebog, issuerSerial));
        v2.add(new ESSCertIDv2(new AlgorithmIdentifier(sha256, new byte[] {5, 0}), streebog));
        // A null policies argument is allowed. It decodes as an empty list, and re-encoding then
        // reproduces the same bytes.
        encoded = new SigningCertificateV2(v2, null).asn1Encode();
        org.bouncycastle.asn1.ess.ESSCertIDv2[] standard =
                org.bouncycastle.asn1.ess.SigningCertificateV2.getInstance(ASN1Sequence.getInstance(encoded)).getCerts();
        assertEquals("1.2.643.7.1.1.2.2", standard[0].getHashAlgorithm().getAlgorithm().getId());
        SigningCertificateV2 back2 = new SigningCertificateV2(encoded);
        assertArrayEquals(gost, back2.getCerts().get(0).getAlgorithmIdentifier().getOid());
        assertEquals(ParametersPresence.Absent, back2.getCerts().get(0).getAlgorithmIdentifier().getParametersPresence());
        assertArrayEquals(new byte[] {5, 0}, back2.getCerts().get(1).getAlgorithmIdentifier().getEncodedParameters());
        assertArrayEquals(serial, back2.getCerts().get(0).getIssuerSerial().getSerialNumber());
        assertNull(back2.getCerts().get(1).getIssuerSerial());
        assertTrue(back2.getPolicies().isEmpty());
        assertArrayEquals(encoded, back2.asn1Encode());
    }

    /**
     * Passes only if the job throws an Asn1Exception whose code equals the expected error's
     * value(). The AssertionError from fail is not caught here, so a job that does not throw fails
     * the test. Any other exception type also propagates.
     */
    private static void assertCode(Asn1ParserError expected, ThrowingRunnable job) throws Exception {
        try {
            job.run();
            fail("no error");
        } catch (Asn1Exception e) {
            assertEquals(expected.value(), e.errorCode());
        }
    }

    /**
     * Unlike Runnable, this lets a lambda throw checked exceptions.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void refusedValuesGiveTheirErrors() throws Exception {
        assertCode(Asn1ParserError.ERR_BAD_PARAM,
                () -> new RsaAttribute(RsaAttributeType.ValidityPeriod, -1).getValues().get(0).getEncodedValue());
        assertCode(Asn1ParserError.ERR_BAD_PARAM,
                () -> new RsaAttributeValue(RsaAttributeType.CyksCertificate, (Object) new byte[] {4, 1, 0}).getEncodedValue());
        // The bytes {2, 1, 5} are a DER INTEGER, not the octet string a digest needs, so decoding
        // must fail with ERR_DECODE.
        assertCode(Asn1ParserError.ERR_DECODE,
                () -> new RsaAttributeValue(RsaAttributeType.MessageDigest, new byte[] {2, 1, 5}).getValue());
        // The bytes {4, 1, 5} are an octet string where a time value is expected.
        assertCode(Asn1ParserError.ERR_DECODE,
                () -> new RsaAttributeValue(RsaAttributeType.SigningTime, new byte[] {4, 1, 5}).getValue());
        assertCode(Asn1ParserError.ERR_BAD_PARAM, () -> new RsaAttribute(RsaAttributeType.Unknown));
        // This type reports the missing encoder with IllegalArgumentException, not Asn1Exception,
        // so assertCode cannot be used here.
        try {
            new RsaAttribute(RsaAttributeType.CounterSignature, "x").getValues().get(0).getEncodedValue();
            fail("no error");
        } catch (IllegalArgumentException expected) {
            // a type without an encoder
        }
        long handle = Asn1pars.createRsaAttributes();
        try {
            int index = Asn1pars.addRsaAttributesAttribute(handle, Asn1pars.convertStringToOid("1.2.840.113549.1.9.3"));
            // The bytes {0x30, 0x05} announce a five-byte SEQUENCE but carry no content, so the
            // handle rejects them.
            assertCode(Asn1ParserError.ERR_BAD_PARAM,
                    () -> Asn1pars.addRsaAttributesAttributeValue(handle, index, new byte[] {0x30, 0x05}));
            // Only one attribute was added, so index + 1 is past the end and gives ERR_BAD_PARAM.
            assertCode(Asn1ParserError.ERR_BAD_PARAM, () -> Asn1pars.getRsaAttributesAttributeOid(handle, index + 1));
        } finally {
            Asn1pars.freeRsaAttributes(handle);
        }
    }
}
