/*
 * Tests the typed wrappers for standard and other certificate extensions against Bouncy Castle,
 * which acts as an independent DER encoder and decoder. Most tests either build a value here and
 * compare its bytes with what Bouncy Castle produces, or feed Bouncy Castle bytes to the wrapper
 * and read fields back. A few use the handle-based Asn1pars API, where a decoded structure is a
 * long that each test frees in a finally block. Two tests work on whole certificates built by
 * TestData, reading extensions from the signed certificate and writing edited ones back. load runs
 * once before all tests.
 */
package ru.galtelin.x509.extensions;

import static org.bouncycastle.asn1.x509.KeyUsage.cRLSign;
import static org.bouncycastle.asn1.x509.KeyUsage.decipherOnly;
import static org.bouncycastle.asn1.x509.KeyUsage.digitalSignature;
import static org.bouncycastle.asn1.x509.KeyUsage.keyCertSign;
import static org.bouncycastle.asn1.x509.KeyUsage.keyEncipherment;
import static org.bouncycastle.asn1.x509.KeyUsage.nonRepudiation;
import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.AccessInfo;
import ru.galtelin.x509.asn1pars.ExtensionCrlDistributionPointInfo;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.IssuerSignToolInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtendedKeyUsageTypeInfoCollection;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;

public class StandardExtensionsTest {

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * Forcing DER gives one canonical byte form, so assertArrayEquals against wrapper output is a
     * byte-exact comparison.
     */
    private static byte[] der(ASN1Encodable value) throws Exception {
        return value.toASN1Primitive().getEncoded("DER");
    }

    private static byte[] oid(String text) throws Exception {
        return Asn1pars.convertStringToOid(text);
    }

    /**
     * bits is an OR of Bouncy Castle KeyUsage constants, giving the reference encoding for that
     * set of usages.
     */
    private static byte[] bcKeyUsage(int bits) throws Exception {
        return der(new org.bouncycastle.asn1.x509.KeyUsage(bits));
    }

    /**
     * Same zeroing as a fresh clear() gives: minutes, seconds and milliseconds are 0, and month is
     * 1-based and shifted for Calendar, so instants compare exactly.
     */
    private static Calendar gmt(int year, int month, int day, int hour) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0, 0);
        return calendar;
    }

    @Test
    public void keyUsageGoesBothWays() throws Exception {
        KeyUsage usage = new KeyUsage();
        usage.setDigitalSignature(true);
        usage.setNonRepudiation(true);
        usage.setDecipherOnly(true);
        // decipherOnly is bit 8 of the key usage bit string, so this set needs a second content
        // byte; the match shows the wrapper encodes the ninth bit and trims unused bits as DER
        // does.
        assertArrayEquals(bcKeyUsage(digitalSignature | nonRepudiation | decipherOnly), usage.getEncodedValue());
        KeyUsage ca = new KeyUsage(bcKeyUsage(keyCertSign | cRLSign));
        assertTrue(ca.getKeyCertSign() && ca.getCrlSign());
        assertFalse(ca.getDigitalSignature() || ca.getDecipherOnly());
        // Decoding the wrapper's own bytes must give the same integer form, which checks the bit
        // order both ways.
        assertEquals(usage.convertToInteger(), new KeyUsage(usage.getEncodedValue()).convertToInteger());
    }

    @Test
    public void basicConstraintsKeepCaAndPathLength() throws Exception {
        // Bouncy Castle's BasicConstraints(2) means CA with path length 2; for the non-CA case DER
        // omits the default-false cA flag, so the wrapper must omit it too for the bytes to match.
        assertArrayEquals(der(new org.bouncycastle.asn1.x509.BasicConstraints(2)),
                new BasicConstraints(true, 2).getEncodedValue());
        assertArrayEquals(der(new org.bouncycastle.asn1.x509.BasicConstraints(false)),
                new BasicConstraints(false, null).getEncodedValue());
        BasicConstraints ca = new BasicConstraints(der(new org.bouncycastle.asn1.x509.BasicConstraints(true)));
        assertTrue(ca.isCA());
        assertNull(ca.getPathLenConstraint());
        // A path length of 0 must come back as 0 and be kept apart from null, which means no
        // limit.
        BasicConstraints limited = new BasicConstraints(new BasicConstraints(true, 0).getEncodedValue());
        assertTrue(limited.isCA());
        assertEquals(Integer.valueOf(0), limited.getPathLenConstraint());
    }

    @Test
    public void keyIdentifiersGoBothWays() throws Exception {
        byte[] keyId = {1, 2, 3, 4, 5};
        assertArrayEquals(der(new DEROctetString(keyId)), Asn1pars.encodeExtensionSubjectKeyIdentifier(keyId));
        assertArrayEquals(keyId, Asn1pars.decodeExtensionSubjectKeyIdentifier(der(new DEROctetString(keyId))));

        // The serial number is given as big-endian bytes; the two bytes here read as 256, which
        // Bouncy Castle confirms below.
        byte[] encoded = new AuthorityKeyIdentifier(keyId, new X509Name("CN=Root CA"), new byte[] {0x01, 0x00}).getEncodedValue();
        org.bouncycastle.asn1.x509.AuthorityKeyIdentifier bc = org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(encoded);
        assertArrayEquals(keyId, bc.getKeyIdentifier());
        // The issuer is stored as a directory name, so its GeneralName value is parsed as an
        // X500Name for comparison.
        assertEquals(new X500Name("CN=Root CA"), X500Name.getInstance(bc.getAuthorityCertIssuer().getNames()[0].getName()));
        assertEquals(BigInteger.valueOf(256), bc.getAuthorityCertSerialNumber());
        AuthorityKeyIdentifier back = new AuthorityKeyIdentifier(encoded);
        assertArrayEquals(keyId, back.getKeyIdentifier());
        assertArrayEquals(new byte[] {0x01, 0x00}, back.getAuthorityCertSerialNumber());
        assertEquals("CN=Root CA", back.getAuthorityCertIssuer().get(0).getStringValue());

        // The cast picks the GeneralNames constructor overload, since a bare null would also fit
        // the X509Name overload used above.
        AuthorityKeyIdentifier keyOnly = new AuthorityKeyIdentifier(new AuthorityKeyIdentifier(keyId, (ru.galtelin.x509.certificate.GeneralNames) null, null).getEncodedValue());
        assertArrayEquals(keyId, keyOnly.getKeyIdentifier());
        // Issuer and serial number are absent together and both decode as null, not as empty
        // values.
        assertNull(keyOnly.getAuthorityCertSerialNumber());
        assertNull(keyOnly.getAuthorityCertIssuer());
    }

    @Test
    public void extendedKeyUsageListsPurposes() throws Exception {
        byte[] encoded = der(new ExtendedKeyUsage(new KeyPurposeId[] {KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection}));
        ExtendedKeyUsageList list = new ExtendedKeyUsageList(encoded);
        assertEquals(2, list.size());
        assertEquals("1.3.6.1.5.5.7.3.2", Asn1pars.convertOidToString(list.get(0).getOid()));
        assertEquals("1.3.6.1.5.5.7.3.4", Asn1pars.convertOidToString(list.get(1).getOid()));
        // Re-encoding a decoded list must reproduce the input bytes, so purpose order is kept.
        assertArrayEquals(encoded, list.getEncodedValue());
        // An entry looked up by OID in the purpose collection can be added, and the grown list
        // still encodes and decodes.
        list.add(ExtendedKeyUsageTypeInfoCollection.getInfo(oid("1.2.643.3.123.5.4")));
        assertEquals(3, new ExtendedKeyUsageList(list.getEncodedValue()).size());
    }

    @Test
    public void certificatePoliciesKeepQualifiers() throws Exception {
        PolicyInformation ks1 = new PolicyInformation(PolicyIdentifierInfoCollection.getInfo(oid("1.2.643.100.113.1")));
        byte[] cps = der(new DERIA5String("http://ca.example/cps"));
        // The qualifier is kept as its already-encoded DER bytes, so it is compared verbatim after
        // decoding instead of being parsed.
        ks1.getPolicyQualifiers().add(new PolicyQualifier(PolicyQualifierInfoCollection.getInfo(oid("1.3.6.1.5.5.7.2.1")), cps));
        PolicyInformation ks2 = new PolicyInformation(PolicyIdentifierInfoCollection.getInfo(oid("1.2.643.100.113.2")));
        CertificatePolicies policies = new CertificatePolicies();
        policies.add(ks1);
        policies.add(ks2);

        byte[] encoded = policies.getEncodedValue();
        org.bouncycastle.asn1.x509.CertificatePolicies expected = new org.bouncycastle.asn1.x509.CertificatePolicies(
                new org.bouncycastle.asn1.x509.PolicyInformation[] {
                    new org.bouncycastle.asn1.x509.PolicyInformation(new ASN1ObjectIdentifier("1.2.643.100.113.1"),
                            new DERSequence(new PolicyQualifierInfo("http://ca.example/cps"))),
                    new org.bouncycastle.asn1.x509.PolicyInformation(new ASN1ObjectIdentifier("1.2.643.100.113.2"))});
        // Bouncy Castle's PolicyQualifierInfo(String) builds the same kind of qualifier from the
        // URI, so byte equality shows the wrapper lays out qualifiers as the standard structure
        // does.
        assertArrayEquals(der(expected), encoded);

        CertificatePolicies back = new CertificatePolicies(encoded);
        assertEquals(2, back.size());
        assertEquals("1.2.643.100.113.1", back.get(0).getPolicyIdentifierOidString());
        assertEquals(1, back.get(0).getPolicyQualifiers().size());
        PolicyQualifier qualifier = back.get(0).getPolicyQualifiers().get(0);
        assertEquals("1.3.6.1.5.5.7.2.1", Asn1pars.convertOidToString(qualifier.getPolicyQualifierOid()));
        assertArrayEquals(cps, qualifier.getEncodedQualifier());
        // A policy with no qualifiers decodes to an empty list, not null.
        assertTrue(back.get(1).getPolicyQualifiers().isEmpty());
    }

    @Test
    public void crlDistributionPointsGiveTheirParts() throws Exception {
        GeneralNames uri = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca.example/ca.crl"));
        GeneralNames issuer = new GeneralNames(new GeneralName(new X500Name("CN=CA")));
        // The first point has only a full name; the second has only reasons and an issuer, so each
        // part is checked once as present and once as absent.
        byte[] encoded = der(new CRLDistPoint(new DistributionPoint[] {
            new DistributionPoint(new DistributionPointName(uri), null, null),
            new DistributionPoint(null, new org.bouncycastle.asn1.x509.ReasonFlags(
                    org.bouncycastle.asn1.x509.ReasonFlags.keyCompromise | org.bouncycastle.asn1.x509.ReasonFlags.aACompromise), issuer)}));
        // The result is a handle to native-side data, not an object; every read below takes it,
        // and it must be freed exactly once, which the finally block does even when an assertion
        // fails.
        long points = Asn1pars.decodeExtensionCrlDistributionPoints(encoded);
        try {
            assertEquals(2, Asn1pars.getExtensionCrlDistributionPointsCount(points));
            ExtensionCrlDistributionPointInfo first = Asn1pars.getExtensionCrlDistributionPoint(points, 0);
            // In this API each part is itself a handle, and 0 stands for an absent part.
            assertTrue(first.getDistributionPointFullName() != 0);
            assertEquals(0, first.getReasonFlags());
            assertEquals(0, first.getCrlIssuer());
            ExtensionCrlDistributionPointInfo second = Asn1pars.getExtensionCrlDistributionPoint(points, 1);
            assertEquals(0, second.getDistributionPointFullName());
            // The reason flags come back as an int, wrapped here to test individual flags; the
            // combination is keyCompromise and aACompromise, without caCompromise.
            ReasonFlags reasons = new ReasonFlags(second.getReasonFlags());
            assertTrue(reasons.getKeyCompromise() && reasons.getAaCompromise());
            assertFalse(reasons.getCaCompromise());
            assertTrue(second.getCrlIssuer() != 0);
            // Re-encoding the handle must give back the input bytes unchanged.
            assertArrayEquals(encoded, Asn1pars.encodeExtensionCrlDistributionPoints(points));
            // Removing index 0 changes the structure in place through the same handle, so the
            // count drops from 2 to 1.
            Asn1pars.removeExtensionCrlDistributionPoint(points, 0);
            assertEquals(1, Asn1pars.getExtensionCrlDistributionPointsCount(points));
        } finally {
            Asn1pars.freeExtensionCrlDistributionPoints(points);
        }
    }

    @Test
    public void authorityInformationAccessGivesMethodsAndLocations() throws Exception {
        byte[] encoded = der(new org.bouncycastle.asn1.x509.AuthorityInformationAccess(new org.bouncycastle.asn1.x509.AccessDescription[] {
            new org.bouncycastle.asn1.x509.AccessDescription(org.bouncycastle.asn1.x509.AccessDescription.id_ad_caIssuers,
                    new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca.example/ca.cer")),
            new org.bouncycastle.asn1.x509.AccessDescription(org.bouncycastle.asn1.x509.AccessDescription.id_ad_ocsp,
                    new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca.example/ocsp"))}));
        long access = Asn1pars.decodeExtensionAuthorityInformationAccess(encoded);
        try {
            assertEquals(2, Asn1pars.getExtensionAuthorityInformationAccessCount(access));
            // Index 1 is the OCSP entry because entry order is kept; the method OID string matches
            // the id_ad_ocsp used to build it.
            AccessInfo ocsp = Asn1pars.getExtensionAuthorityInformationAccess(access, 1);
            assertEquals("1.3.6.1.5.5.7.48.1", Asn1pars.convertOidToString(ocsp.getMethodOid()));
            assertTrue(ocsp.getLocation() != 0);
            assertArrayEquals(encoded, Asn1pars.encodeExtensionAuthorityInformationAccess(access));
            // After removing the first entry, the OCSP entry moves from index 1 to 0, which the
            // next assertion shows.
            Asn1pars.removeExtensionAuthorityInformationAccess(access, 0);
            assertEquals("1.3.6.1.5.5.7.48.1", Asn1pars.convertOidToString(
                    Asn1pars.getExtensionAuthorityInformationAccess(access, 0).getMethodOid()));
        } finally {
            Asn1pars.freeExtensionAuthorityInformationAccess(access);
        }
    }

    @Test
    public void signToolsAreUtf8Strings() throws Exception {
        // The UTF-8 form of this name is over 127 bytes, so the string and the enclosing sequence
        // both need multi-byte DER lengths.
        String longName = "СКЗИ \"КриптоПро CSP\" (версия 4.0) исполнение 2-Base, длинное наименование средства";
        IssuerSignTool tool = new IssuerSignTool(new IssuerSignToolInfo(longName, "ПАК \"УЦ\"", "СФ/124-3966", "СФ/128-3868"));
        byte[] encoded = tool.getEncodedValue();
        // The wrapper must write exactly four UTF8Strings in this order; the getters below read
        // the first, second and fourth.
        assertArrayEquals(der(new DERSequence(new ASN1Encodable[] {new DERUTF8String(longName), new DERUTF8String("ПАК \"УЦ\""),
            new DERUTF8String("СФ/124-3966"), new DERUTF8String("СФ/128-3868")})), encoded);
        IssuerSignTool back = new IssuerSignTool(encoded);
        assertEquals(longName, back.getSignTool());
        assertEquals("ПАК \"УЦ\"", back.getCaTool());
        assertEquals("СФ/128-3868", back.getCaToolCert());

        assertArrayEquals(der(new DERUTF8String(longName)), Asn1pars.encodeExtensionSubjectSignTool(longName));
        assertEquals(longName, Asn1pars.decodeExtensionSubjectSignTool(der(new DERUTF8String(longName))));
        assertEquals("КриптоПро", Asn1pars.decodeExtensionSubjectSignTool(Asn1pars.encodeExtensionSubjectSignTool("КриптоПро")));
    }

    @Test
    public void russianTextExtensionsGoBothWays() throws Exception {
        // The SNILS value is encoded as a NumericString, so only digits and spaces are valid; a
        // case in the malformed test relies on this.
        assertArrayEquals(der(new org.bouncycastle.asn1.DERNumericString("12345678901")), Asn1pars.encodeExtensionSnils("12345678901"));
        assertEquals("12345678901", Asn1pars.decodeExtensionSnils(Asn1pars.encodeExtensionSnils("12345678901")));
        assertEquals("Ключ-01", Asn1pars.decodeExtensionBicryptKeyIdentifier(Asn1pars.encodeExtensionBicryptKeyIdentifier("Ключ-01")));
        assertArrayEquals(der(new DERUTF8String("8626")), Asn1pars.encodeExtensionRelatedOsbKod("8626"));
        assertEquals("8626", Asn1pars.decodeExtensionRelatedOsbKod(der(new DERUTF8String("8626"))));
        assertEquals("VPN-0042", Asn1pars.decodeExtensionVpnKeyTlsSerialNumber(Asn1pars.encodeExtensionVpnKeyTlsSerialNumber("VPN-0042")));
        assertEquals("табель 7", Asn1pars.decodeExtensionClockNumber(Asn1pars.encodeExtensionClockNumber("табель 7")));

        byte[] parent = oid("1.2.643.3.123.5.4");
        // The parent value is one OID, and decoding returns an object whose OID bytes equal the
        // input.
        assertArrayEquals(der(new ASN1ObjectIdentifier("1.2.643.3.123.5.4")), Asn1pars.encodeExtensionParentAS(parent));
        assertArrayEquals(parent, Asn1pars.decodeExtensionParentAS(Asn1pars.encodeExtensionParentAS(parent)).getOid());

        KeyStorage storage = new KeyStorage(new KeyStorage(KeyStorageType.MPCard, "rutoken 0A1B").getEncodedValue());
        assertEquals(KeyStorageType.MPCard, storage.getType());
        assertEquals("rutoken 0A1B", storage.getIdentifier());
        // A null identifier is allowed and the storage type still round-trips.
        assertEquals(KeyStorageType.Disk, new KeyStorage(new KeyStorage(KeyStorageType.Disk, null).getEncodedValue()).getType());
    }

    @Test
    public void datesAndReasonCodeGoBothWays() throws Exception {
        Calendar block = gmt(2026, 3, 1, 12);
        Calendar unblock = gmt(2026, 4, 15, 0);
        // Both dates set, then only the unblock date, so an absent block date is shown to decode
        // as null and not as some default time.
        RequestBlockingDate both = new RequestBlockingDate(new RequestBlockingDate(block, unblock).getEncodedValue());
        assertEquals(block.getTimeInMillis(), both.getRequestBlockingDateInfo().getBlockDate().getTimeInMillis());
        assertEquals(unblock.getTimeInMillis(), both.getRequestBlockingDateInfo().getUnblockDate().getTimeInMillis());
        RequestBlockingDate unblockOnly = new RequestBlockingDate(new RequestBlockingDate(null, unblock).getEncodedValue());
        assertNull(unblockOnly.getRequestBlockingDateInfo().getBlockDate());
        assertEquals(unblock.getTimeInMillis(), unblockOnly.getRequestBlockingDateInfo().getUnblockDate().getTimeInMillis());

        byte[] invalidity = Asn1pars.encodeExtensionInvalidityDate(block);
        // Bouncy Castle's expected value is a GeneralizedTime with whole seconds and a Z suffix,
        // so the encoder must write UTC without fractional seconds for the bytes to match.
        assertArrayEquals(der(new org.bouncycastle.asn1.DERGeneralizedTime("20260301120000Z")), invalidity);
        assertEquals(block.getTimeInMillis(), Asn1pars.decodeExtensionInvalidityDate(invalidity).getTimeInMillis());

        // The reason code is compared with Bouncy Castle's enumerated CRLReason encoding, so each
        // ReasonCode must map to the standard enumerated value.
        assertArrayEquals(der(org.bouncycastle.asn1.x509.CRLReason.lookup(org.bouncycastle.asn1.x509.CRLReason.superseded)),
                Asn1pars.encodeExtensionReasonCode(ReasonCode.Superseded));
        assertEquals(ReasonCode.AaCompromise, Asn1pars.decodeExtensionReasonCode(Asn1pars.encodeExtensionReasonCode(ReasonCode.AaCompromise)));
    }

    @Test
    public void certificateExtensionsReadAndWriteTyped() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        X509v3CertificateBuilder builder = TestData.builder("CN=CA", "CN=User,O=Org", 11, new Date(), keys);
        byte[] keyId = {9, 8, 7, 6};
        // Each call adds one extension to the builder by dotted OID, with its criticality flag,
        // using Bouncy Castle values so the wrapper is tested on bytes it did not write.
        TestData.extension(builder, "2.5.29.35", false, new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier(keyId,
                new GeneralNames(new GeneralName(new X500Name("CN=Root"))), BigInteger.valueOf(77)));
        TestData.extension(builder, "2.5.29.14", false, new DEROctetString(keyId));
        TestData.extension(builder, "2.5.29.15", true, new org.bouncycastle.asn1.x509.KeyUsage(digitalSignature | keyEncipherment));
        TestData.extension(builder, "2.5.29.19", true, new org.bouncycastle.asn1.x509.BasicConstraints(false));
        TestData.extension(builder, "2.5.29.37", false, new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth));
        TestData.extension(builder, "2.5.29.32", false, new org.bouncycastle.asn1.x509.CertificatePolicies(
                new org.bouncycastle.asn1.x509.PolicyInformation(new ASN1ObjectIdentifier("1.2.643.100.113.1"))));
        TestData.extension(builder, "2.5.29.31", false, new CRLDistPoint(new DistributionPoint[] {new DistributionPoint(
                new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca.example/ca.crl"))),
                null, null)}));
        TestData.extension(builder, "1.3.6.1.5.5.7.1.1", false, new org.bouncycastle.asn1.x509.AuthorityInformationAccess(
                org.bouncycastle.asn1.x509.AccessDescription.id_ad_ocsp, new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca.example/ocsp")));
        TestData.extension(builder, "1.3.6.1.5.5.7.1.11", false, new org.bouncycastle.asn1.x509.AuthorityInformationAccess(
                new ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.5"), new GeneralName(GeneralName.uniformResourceIdentifier, "http://ca.example/repo")));
        TestData.extension(builder, "1.2.643.100.111", false, new DERUTF8String("КриптоПро CSP"));
        TestData.extension(builder, "1.2.643.100.112", false, new DERSequence(new ASN1Encodable[] {new DERUTF8String("a"),
            new DERUTF8String("b"), new DERUTF8String("c"), new DERUTF8String("d")}));
        TestData.extension(builder, "1.2.643.3.123.3.1", false, new DERUTF8String("K-77"));
        TestData.extension(builder, "1.2.643.3.123.3.7", false, new org.bouncycastle.asn1.DERNumericString("11122233344"));
        // The enumerated value 2 inside the sequence is what the assertion below reads back as
        // KeyStorageType.TM.
        TestData.extension(builder, "1.2.643.3.123.3.3", false, new DERSequence(new ASN1Enumerated(2)));
        Certificate certificate = new Certificate(TestData.sign(builder, keys, true));
        X509Extensions extensions = certificate.getExtensions();

        AuthorityKeyIdentifier aki = certificate.getAuthorityKeyIdentifier();
        assertArrayEquals(keyId, aki.getKeyIdentifier());
        assertEquals("CN=Root", aki.getAuthorityCertIssuer().get(0).getStringValue());
        // Bouncy Castle wrote serial 77 as the minimal one-byte integer, and the wrapper returns
        // that byte as it stands.
        assertArrayEquals(new byte[] {77}, aki.getAuthorityCertSerialNumber());
        assertArrayEquals(keyId, certificate.getSubjectKeyIdentifier());
        KeyUsage usage = (KeyUsage) extensions.getExtensionValue(ExtensionType.KeyUsage);
        assertTrue(usage.getDigitalSignature() && usage.getKeyEncipherment() && !usage.getKeyCertSign());
        assertFalse(((BasicConstraints) extensions.getExtensionValue(ExtensionType.BasicConstraints)).isCA());
        assertEquals(1, ((ExtendedKeyUsageList) extensions.getExtensionValue(ExtensionType.ExtendedKeyUsage)).size());
        assertEquals("1.2.643.100.113.1", ((CertificatePolicies) extensions.getExtensionValue(ExtensionType.CertificatePolicies))
                .get(0).getPolicyIdentifierOidString());
        CrlDistributionPoint point = ((CrlDistributionPoints) extensions.getExtensionValue(ExtensionType.CrlDistributionPoints)).get(0);
        assertEquals("http://ca.example/ca.crl", point.getDistributionPointName().getFullName().get(0).getStringValue());
        // In the typed API an absent reason-flags part is null, whereas the handle API above gives
        // 0.
        assertNull(point.getReasonFlags());
        AccessDescription ocsp = ((AuthorityInformationAccess) extensions.getExtensionValue(ExtensionType.AuthorityInformationAccess)).get(0);
        assertEquals(AccessMethod.Ocsp, ocsp.getAccessMethodInfo().getAccessMethod());
        assertEquals("http://ca.example/ocsp", ocsp.getAccessLocation().getStringValue());
        assertEquals("КриптоПро CSP", certificate.getSubjectSignTool());
        assertEquals("d", ((IssuerSignTool) extensions.getExtensionValue(ExtensionType.IssuerSignTool)).getCaToolCert());
        assertEquals("K-77", certificate.getBicryptKeyIdentifier());
        assertEquals("11122233344", certificate.getSnilsExtension());
        assertEquals(KeyStorageType.TM, ((KeyStorage) extensions.getExtensionValue(ExtensionType.KeyStorage)).getType());
        // The extension added under the access OID ending in 1.11 is recognised as
        // SubjectInformationAccess, though its value is not read here.
        assertTrue(extensions.contains(ExtensionType.SubjectInformationAccess));
        // An OID missing from the known types falls back to the dotted OID string as its
        // description.
        assertEquals("1.2.643.3.99", new X509Extension(oid("1.2.643.3.99"), false, new byte[] {5, 0}).description());

        // Setting a type already present replaces its value; RequestBlockingDate, not added by the
        // builder, is added by the same call.
        extensions.setExtensionValue(ExtensionType.BasicConstraints, true, new BasicConstraints(true, 1));
        extensions.setExtensionValue(ExtensionType.SubjectSignTool, false, "ViPNet CSP 4");
        extensions.setExtensionValue(ExtensionType.RequestBlockingDate, false, new RequestBlockingDate(gmt(2027, 1, 2, 3), null));
        ru.galtelin.x509.certificate.GeneralNames crl = new ru.galtelin.x509.certificate.GeneralNames(
                new ru.galtelin.x509.certificate.GeneralName(GeneralNameType.UniformResourceIdentifier, "http://ca.example/2.crl"));
        CrlDistributionPoint second = new CrlDistributionPoint(new ru.galtelin.x509.extensions.DistributionPointName(crl));
        // 0x40 sets the flag that getKeyCompromise reads after the round trip below.
        second.setReasonFlags(new ReasonFlags(0x40));
        CrlDistributionPoints points = new CrlDistributionPoints();
        points.add(second);
        // The second point names its source relative to the CRL issuer instead of by full name, so
        // both DistributionPointName forms are encoded.
        points.add(new CrlDistributionPoint(new ru.galtelin.x509.extensions.DistributionPointName(new X509Name("CN=Part 2"))));
        extensions.setExtensionValue(ExtensionType.CrlDistributionPoints, false, points);
        AuthorityInformationAccess access = new AuthorityInformationAccess();
        access.add(new AccessDescription(AccessMethodInfoCollection.find(AccessMethod.CaIssuers),
                new ru.galtelin.x509.certificate.GeneralName(GeneralNameType.UniformResourceIdentifier, "http://ca.example/ca.cer")));
        extensions.setExtensionValue(ExtensionType.AuthorityInformationAccess, false, access);
        // Decoding the re-encoded collection and comparing it with equals checks that every edit
        // above was written out.
        X509Extensions again = new X509Extensions(extensions.getEncode());
        // The decoded copy's sorting flag is set to false before the equals check below.
        again.setSorted(false);
        assertEquals(extensions, again);
        assertEquals(Integer.valueOf(1), ((BasicConstraints) again.getExtensionValue(ExtensionType.BasicConstraints)).getPathLenConstraint());
        assertEquals("ViPNet CSP 4", again.getExtensionValue(ExtensionType.SubjectSignTool));
        assertEquals(gmt(2027, 1, 2, 3).getTimeInMillis(), ((RequestBlockingDate) again.getExtensionValue(ExtensionType.RequestBlockingDate))
                .getRequestBlockingDateInfo().getBlockDate().getTimeInMillis());
        CrlDistributionPoint read = ((CrlDistributionPoints) again.getExtensionValue(ExtensionType.CrlDistributionPoints)).get(0);
        assertEquals("http://ca.example/2.crl", read.getDistributionPointName().getFullName().get(0).getStringValue());
        assertTrue(read.getReasonFlags().getKeyCompromise());
        assertEquals("CN=Part 2", ((CrlDistributionPoints) again.getExtensionValue(ExtensionType.CrlDistributionPoints)).get(1)
                .getDistributionPointName().getNameRelativeToCrlIssuer().toString());
        assertEquals(AccessMethod.CaIssuers, ((AuthorityInformationAccess) again.getExtensionValue(ExtensionType.AuthorityInformationAccess))
                .get(0).getAccessMethodInfo().getAccessMethod());
    }

    @Test
    public void decodedCaExtensionsAreEditedInTheirOrder() throws Exception {
        KeyPair keys = TestData.keyPair(false);
        X509v3CertificateBuilder builder = TestData.builder("CN=CA", "CN=CA", 1, new Date(), keys);
        TestData.extension(builder, "2.5.29.19", true, new org.bouncycastle.asn1.x509.BasicConstraints(1));
        TestData.extension(builder, "2.5.29.15", true, new org.bouncycastle.asn1.x509.KeyUsage(digitalSignature | keyCertSign | cRLSign));
        TestData.extension(builder, "2.5.29.37", false, new ExtendedKeyUsage(new KeyPurposeId[] {KeyPurposeId.id_kp_clientAuth,
            KeyPurposeId.getInstance(new ASN1ObjectIdentifier("1.2.643.3.123.5.1"))}));
        TestData.extension(builder, "2.5.29.35", false, new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier(new byte[] {1, 2}));
        TestData.extension(builder, "2.5.29.14", false, new org.bouncycastle.asn1.x509.SubjectKeyIdentifier(new byte[] {1, 2}));
        byte[] encoded = TestData.sign(builder, keys, false);
        Certificate certificate = new Certificate(encoded);
        // Without edits, the wrapper must reproduce the extensions block of the signed certificate
        // byte for byte, as Bouncy Castle reads it from the TBS part.
        assertArrayEquals(org.bouncycastle.asn1.x509.Certificate.getInstance(encoded).getTBSCertificate().getExtensions().getEncoded(),
                certificate.getExtensions().getEncode());

        // The edit made through getExtensions is expected to show in certificate.asn1Encode below,
        // so the certificate's encoding reflects changes to the collection it returns.
        certificate.getExtensions().removeCaExtensions();
        org.bouncycastle.asn1.x509.Extensions read = org.bouncycastle.asn1.x509.Certificate.getInstance(certificate.asn1Encode())
                .getTBSCertificate().getExtensions();
        // After removal the certificate is no longer a CA and has no path length; key usage keeps
        // only digitalSignature, losing keyCertSign and cRLSign, and extended key usage keeps only
        // clientAuth.
        assertFalse(org.bouncycastle.asn1.x509.BasicConstraints.fromExtensions(read).isCA());
        assertNull(org.bouncycastle.asn1.x509.BasicConstraints.fromExtensions(read).getPathLenConstraint());
        assertEquals(new org.bouncycastle.asn1.x509.KeyUsage(digitalSignature), org.bouncycastle.asn1.x509.KeyUsage.fromExtensions(read));
        assertEquals(new ExtendedKeyUsage(KeyPurposeId.id_kp_clientAuth), ExtendedKeyUsage.fromExtensions(read));
        // BasicConstraints is still the first extension, so the edit keeps the original order
        // instead of re-adding entries at the end.
        assertEquals("2.5.29.19", read.getExtensionOIDs()[0].getId());
    }

    @Test
    public void ownerInformationIsAName() throws Exception {
        X509Name owner = new X509Name("CN=Иванов,O=Org");
        byte[] encoded = Asn1pars.encodeExtensionOwnerInformation(owner.createAsn1Object());
        // The value is a name: encoding its ASN.1 object and decoding again gives the same string
        // form, and the Cyrillic text survives.
        assertEquals(new X509Name(encoded).toString(), new X509Name(Asn1pars.decodeExtensionOwnerInformation(encoded)).toString());
        assertTrue(new X509Name(encoded).toString().contains("Иванов"));
    }

    @Test
    public void malformedValuesGiveAsn1Exception() throws Exception {
        // A DER OCTET STRING is the wrong structure for most decoders listed below, so one value
        // serves many cases.
        byte[] octets = der(new DEROctetString(new byte[] {1}));
        // Three strings where the sign-tool structure needs four, as the encoding checked earlier
        // shows.
        byte[] threeTools = der(new DERSequence(new ASN1Encodable[] {new DERUTF8String("a"), new DERUTF8String("b"), new DERUTF8String("c")}));
        List<ThrowingRunnable> bad = new ArrayList<>();
        bad.add(() -> new KeyUsage(octets));
        bad.add(() -> new BasicConstraints(octets));
        bad.add(() -> new AuthorityKeyIdentifier(new byte[] {0x30, 0x05, 0x01}));
        bad.add(() -> new ExtendedKeyUsageList(der(new DERSequence(new ASN1Integer(5)))));
        bad.add(() -> new CertificatePolicies(octets));
        bad.add(() -> new CrlDistributionPoints(octets));
        bad.add(() -> new AuthorityInformationAccess(der(new DERSequence(new DERSequence(new ASN1Integer(1))))));
        bad.add(() -> new IssuerSignTool(threeTools));
        bad.add(() -> Asn1pars.decodeExtensionSubjectSignTool(octets));
        bad.add(() -> Asn1pars.decodeExtensionSnils(der(new ASN1Integer(1))));
        // Encoding, not only decoding, can throw Asn1Exception: a hyphen is not allowed in the
        // NumericString used for SNILS.
        bad.add(() -> Asn1pars.encodeExtensionSnils("123-456"));
        bad.add(() -> new KeyStorage(der(new DERUTF8String("x"))));
        bad.add(() -> new RequestBlockingDate(octets));
        bad.add(() -> Asn1pars.decodeExtensionReasonCode(octets));
        // Each case must throw Asn1Exception; if one returns normally, fail reports its index, and
        // any other exception type escapes the catch and fails the test with that exception.
        for (int i = 0; i < bad.size(); i++) {
            try {
                bad.get(i).run();
                fail("case " + i);
            } catch (Asn1Exception expected) {
                // expected
            }
        }
    }

    /**
     * Local interface whose run may throw any checked Exception, so the lambdas above can call
     * constructors and methods declared with throws clauses.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
