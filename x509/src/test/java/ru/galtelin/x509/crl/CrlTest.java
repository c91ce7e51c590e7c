/*
 * Checks Crl against BouncyCastle both ways. CRLs made by BouncyCastle are read from DER or from
 * PEM, their fields and entries are checked, and they re-encode to the same bytes. CRLs built
 * field by field are signed over getToBeSignedPart, then verified and read by BouncyCastle. Two
 * more tests edit a parsed CRL before encoding and expect refusal of corrupt input or a null
 * revoked list. Each scenario runs for both the 2012 and the older GOST key pair.
 */
package ru.galtelin.x509.crl;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CRLEntryHolder;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.ExtensionTypeInfoCollection;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;

public class CrlTest {
    private static final String CA = "CN=Test CA,O=Galtelin,C=RU";
    private static final long T0 = 1_700_000_000_000L;

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /** The library's byte form of an OID. */
    private static byte[] oid(ASN1ObjectIdentifier oid) throws Exception {
        // Drops only the tag byte of the DER OID and keeps the length and content, the form the
        // library uses for OIDs.
        byte[] der = oid.getEncoded();
        return Arrays.copyOfRange(der, 1, der.length);
    }

    private static ContentSigner signer(KeyPair keys, boolean gost2012) throws Exception {
        return new JcaContentSignerBuilder(gost2012 ? "GOST3411-2012-256WITHECGOST3410-2012-256" : "GOST3411WITHECGOST3410")
                .setProvider("BC").build(keys.getPrivate());
    }

    private static Calendar calendar(long millis) {
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        result.setTimeInMillis(millis);
        return result;
    }

    /** A CRL of CA made by BouncyCastle: CRL number 5 and three entries (reason code, invalidity date, none). */
    private static byte[] bcCrl(KeyPair keys, boolean gost2012, Date nextUpdate) throws Exception {
        // thisUpdate is T0. nextUpdate is added only when given, so the null case gives a CRL
        // without that field.
        X509v2CRLBuilder builder = new X509v2CRLBuilder(new X500Name(CA), new Date(T0));
        if (nextUpdate != null) {
            builder.setNextUpdate(nextUpdate);
        }
        builder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(5)));
        // 1000_000 ms is 1000 s, so the three entries are revoked at T0 - 1000 s, T0 - 2000 s and
        // T0 - 3000 s.
        builder.addCRLEntry(BigInteger.valueOf(0x1001), new Date(T0 - 1000_000), CRLReason.keyCompromise);
        builder.addCRLEntry(new BigInteger("9A0102030405", 16), new Date(T0 - 2000_000), new Extensions(
                new Extension(Extension.invalidityDate, false, new ASN1GeneralizedTime(new Date(T0 - 86_400_000)).getEncoded())));
        // Reason 0 adds no reason-code extension, as the empty extension list of the third entry
        // checks below.
        builder.addCRLEntry(BigInteger.valueOf(7), new Date(T0 - 3000_000), 0);
        return builder.build(signer(keys, gost2012)).getEncoded();
    }

    @Test
    public void readsCrlsMadeByBouncyCastle() throws Exception {
        for (boolean gost2012 : new boolean[] {true, false}) {
            KeyPair keys = TestData.keyPair(gost2012);
            // Only the 2012 variant has a nextUpdate, and only the older variant is read through
            // PEM with Helper.getCrl, so each path is covered once.
            Date nextUpdate = gost2012 ? new Date(T0 + 7 * 86_400_000L) : null;
            byte[] der = bcCrl(keys, gost2012, nextUpdate);
            X509CRLHolder bc = new X509CRLHolder(der);
            Crl crl = gost2012 ? new Crl(der) : Helper.getCrl(TestData.pem("X509 CRL", der));

            // Version 1 is the integer for a v2 CRL.
            assertEquals(1, crl.getVersion());
            assertArrayEquals(new X500Name(CA).getEncoded(), crl.getIssuer().asn1Encode());
            assertEquals(T0, crl.getThisUpdate().getTimeInMillis());
            // Compares null with null when there is no nextUpdate, and the Date with the
            // calendar's time otherwise.
            assertEquals(nextUpdate, nextUpdate == null ? crl.getNextUpdate() : crl.getNextUpdate().getTime());
            assertArrayEquals(oid(bc.toASN1Structure().getSignatureAlgorithm().getAlgorithm()), crl.getSignatureAlgorithm().getOid());
            assertArrayEquals(bc.toASN1Structure().getSignature().getOctets(), crl.getSignature());
            assertArrayEquals(new byte[] {5}, crl.getCrlNumber());

            RevokedCertificates entries = crl.getRevokedCertificates();
            assertEquals(3, entries.size());
            // Serial 0x1001 comes back as the two minimal bytes 10 01.
            assertArrayEquals(new byte[] {0x10, 0x01}, entries.get(0).getCertificateSerialNumber());
            // 0x9A has its high bit set, so toByteArray puts a 00 byte first to keep it positive.
            // The serial bytes must keep that byte: seven bytes for six digit pairs.
            assertArrayEquals(new BigInteger("9A0102030405", 16).toByteArray(), entries.get(1).getCertificateSerialNumber());
            assertEquals(T0 - 2000_000, entries.get(1).getRevokationDate().getTimeInMillis());
            assertArrayEquals(new ASN1Enumerated(CRLReason.keyCompromise).getEncoded(),
                    entries.get(0).getExtensions().findExtension(ExtensionType.ReasonCode).getEncodedValue());
            assertArrayEquals(new ASN1GeneralizedTime(new Date(T0 - 86_400_000)).getEncoded(),
                    entries.get(1).getExtensions().findExtension(ExtensionType.InvalidityDate).getEncodedValue());
            assertTrue(entries.get(2).getExtensions().isEmpty());

            // Read back unchanged, it encodes to the same bytes and to-be-signed part.
            assertArrayEquals(bc.toASN1Structure().getTBSCertList().getEncoded(), crl.getToBeSignedPart());
            assertArrayEquals(der, crl.encode());

            // Found by issuer and serial number; another serial or issuer is not.
            assertEquals(1, crl.findCertificate(certificate(CA, 0x9A0102030405L)));
            assertEquals(-1, crl.findCertificate(certificate(CA, 0x1002)));
            assertEquals(-1, crl.findCertificate(certificate("CN=Other CA,O=Galtelin,C=RU", 0x1001)));
        }
    }

    private static Certificate certificate(String issuer, long serial) throws Exception {
        KeyPair keys = TestData.keyPair(true);
        // Makes a certificate from the given issuer and serial, issued 30 days before T0.
        return new Certificate(TestData.sign(TestData.builder(issuer, "CN=User", serial, new Date(T0 - 86_400_000L * 30), keys), keys, true));
    }

    @Test
    public void buildsCrlsThatBouncyCastleVerifiesAndReadsBack() throws Exception {
        for (boolean gost2012 : new boolean[] {true, false}) {
            KeyPair keys = TestData.keyPair(gost2012);
            ContentSigner signer = signer(keys, gost2012);
            Crl crl = new Crl();
            // Version byte 1 makes this a v2 CRL, which allows the extensions below.
            crl.setVersion((byte) 1);
            crl.setSignatureAlgorithm(new AlgorithmIdentifier(oid(signer.getAlgorithmIdentifier().getAlgorithm()), null));
            crl.setIssuer(new X509Name(new X500Name(CA).getEncoded()));
            crl.setThisUpdate(calendar(T0));
            crl.setNextUpdate(null);
            // The bytes 01 00 are read by BouncyCastle as CRL number 256.
            crl.setCrlNumber(new byte[] {0x01, 0x00});
            crl.getExtensions().add(new X509Extension(ExtensionType.DeltaCrlIndicator, true, new byte[] {0x7F}));
            RevokedCertificates entries = new RevokedCertificates();
            entries.add(entry(new byte[] {0x12, 0x34}, T0 - 5000, new X509Extension(oid(Extension.reasonCode), false,
                    new ASN1Enumerated(CRLReason.superseded).getEncoded())));
            // The leading 00 keeps serial FF positive, so BouncyCastle finds it as 255.
            entries.add(entry(new byte[] {0x00, (byte) 0xFF}, T0 - 6000, null));
            crl.setRevokedCertificates(entries);
            // Signing comes after every field is set, since the signature covers the to-be-signed
            // part as it is at this moment.
            signer.getOutputStream().write(crl.getToBeSignedPart());
            crl.setSignature(signer.getSignature());
            byte[] der = crl.encode();

            X509CRLHolder bc = new X509CRLHolder(der);
            assertTrue(bc.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC").build(keys.getPublic())));
            assertEquals(new X500Name(CA), bc.getIssuer());
            assertNull(bc.getNextUpdate());
            assertEquals(BigInteger.valueOf(256), CRLNumber.getInstance(bc.getExtension(Extension.cRLNumber).getParsedValue()).getCRLNumber());
            assertTrue(bc.getExtension(Extension.deltaCRLIndicator).isCritical());
            X509CRLEntryHolder first = bc.getRevokedCertificate(BigInteger.valueOf(0x1234));
            assertEquals(new Date(T0 - 5000), first.getRevocationDate());
            assertEquals(CRLReason.lookup(CRLReason.superseded), CRLReason.getInstance(first.getExtensions().getExtensionParsedValue(Extension.reasonCode)));
            // An entry given an empty extension list is encoded with no extensions field at all.
            assertNull(bc.getRevokedCertificate(BigInteger.valueOf(0xFF)).getExtensions());

            Crl back = new Crl(der);
            assertArrayEquals(new byte[] {0x01, 0x00}, back.getCrlNumber());
            // The delta CRL indicator value comes back as the raw bytes that were set.
            assertArrayEquals(new byte[] {0x7F}, (byte[]) back.getExtensions().getExtensionValue(ExtensionType.DeltaCrlIndicator));
            assertNull(back.getNextUpdate());
            assertArrayEquals(new byte[] {0x00, (byte) 0xFF}, back.getRevokedCertificates().get(1).getCertificateSerialNumber());
            assertArrayEquals(der, back.encode());
        }
        // An extension for certificates and CRLs alike is listed for CRLs too.
        assertTrue(ExtensionTypeInfoCollection.crlExtensionList().contains(ExtensionTypeInfoCollection.find(ExtensionType.AuthorityKeyIdentifier)));
    }

    /**
     * Always sets an extensions object, even an empty one, so callers can add to it and encoding
     * sees a list.
     */
    private static RevokedCertificate entry(byte[] serial, long date, X509Extension extension) {
        RevokedCertificate result = new RevokedCertificate();
        result.setCertificateSerialNumber(serial);
        result.setRevokationDate(calendar(date));
        result.setExtensions(new X509Extensions());
        if (extension != null) {
            result.getExtensions().add(extension);
        }
        return result;
    }

    @Test
    public void changedCrlDropsNextUpdateAndEntries() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        // Starts from a parsed CRL that has a nextUpdate, three entries and a CRL number.
        Crl crl = new Crl(bcCrl(keys, true, new Date(T0 + 86_400_000L)));
        crl.setNextUpdate(null);
        crl.getRevokedCertificates().clear();
        // Clearing the CRL number removes the only CRL extension, so BouncyCastle then sees no
        // extensions at all.
        crl.setCrlNumber(null);
        X509CRLHolder bc = new X509CRLHolder(crl.encode());
        assertNull(bc.getNextUpdate());
        assertTrue(bc.getRevokedCertificates().isEmpty());
        assertNull(bc.getExtensions());
        // With the entries cleared, a certificate that was listed before is no longer found.
        assertEquals(-1, crl.findCertificate(certificate(CA, 0x1001)));
    }

    @Test
    public void corruptOrIncompleteCrlIsRefused() throws Exception {
        byte[] der = bcCrl(TestData.keyPair(true), true, null);
        // A CRL cut short by ten bytes and a five-byte input that is not a CRL must both throw
        // Asn1Exception.
        for (byte[] bad : new byte[][] {Arrays.copyOf(der, der.length - 10), {0x30, 0x03, 0x02, 0x01, 0x01}}) {
            try {
                new Crl(bad);
                fail();
            } catch (Asn1Exception expected) {
                // refused
            }
        }
        Crl crl = new Crl(der);
        // An empty revoked list encodes, as the test above shows, but a null list makes encode
        // throw IllegalArgumentException.
        crl.setRevokedCertificates(null);
        try {
            crl.encode();
            fail();
        } catch (IllegalArgumentException expected) {
            // the revoked list is mandatory
        }
    }
}
