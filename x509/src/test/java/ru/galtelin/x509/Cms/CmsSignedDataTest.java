/*
 * Tests CMS signed data that this package builds, encodes and reads, using BouncyCastle as an
 * independent signer, verifier and parser. load() makes a CA certificate, a user certificate and a
 * CRL once. signer() fills a SignerInfo with three signed attributes and signs their encoding,
 * build() assembles two signers, wrap() puts the result in a ContentInfo, and verified() counts
 * the signatures BouncyCastle accepts. The tests check that reading and re-encoding keeps bytes
 * and signatures, that an attribute added after reading is written yet breaks only that signature,
 * and that BouncyCastle's BER output is read. They also check that detached and non-signed content
 * types are told apart and that broken input throws.
 */
package ru.galtelin.x509.Cms;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.Helper;
import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

public class CmsSignedDataTest {
    private static final byte[] DATA = "CMS signed data test".getBytes();
    private static final byte[] KEY_ID = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    /**
     * Keys, certificates and the CRL are made once in load() and shared by all tests, which only
     * read them.
     */
    private static KeyPair caKeys;
    private static KeyPair userKeys;
    private static byte[] caCert;
    private static byte[] userCert;
    private static byte[] crl;

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
        caKeys = TestData.keyPair(true);
        userKeys = TestData.keyPair(false);
        Date now = new Date();
        // The CA certificate is self-issued and signed with its own keys. The user certificate has
        // serial 0x80FF, whose top bit is set, so its DER INTEGER needs a leading zero byte (00 80
        // FF), and issuer-and-serial matching must cope with that.
        caCert = TestData.sign(TestData.extension(TestData.builder("CN=Test CA", "CN=Test CA", 1, now, caKeys),
                "2.5.29.14", false, new DEROctetString(KEY_ID)), caKeys, true);
        userCert = TestData.sign(TestData.builder("CN=Test CA", "CN=User,O=Org", 0x80FF, now, userKeys), caKeys, true);
        X509v2CRLBuilder crlBuilder = new X509v2CRLBuilder(new X500Name("CN=Test CA"), now);
        crlBuilder.addCRLEntry(BigInteger.valueOf(7), now, 1);
        crl = crlBuilder.build(new JcaContentSignerBuilder("GOST3411-2012-256WITHECGOST3410-2012-256")
                .setProvider("BC").build(caKeys.getPrivate())).getEncoded();
    }

    /** A signer over DATA with content type, digest and signing time attributes, signed with the key. */
    private static SignerInfo signer(SignerIdentifier id, boolean gost2012, KeyPair keys) throws Exception {
        SignerInfo signer = new SignerInfo();
        // Version 3 goes with a subject key identifier and version 1 with issuer and serial,
        // following the CMS rule for SignerInfo.
        signer.setVersion((byte) (id.getSubjectKeyIdentifier() == null ? 1 : 3));
        signer.setSignerIdentifier(id);
        // The GOST 2012 digest is written without parameters and GOST 94 with NULL parameters, so
        // both parameter forms reach the encoder.
        signer.setDigestAlgorithm(gost2012 ? new AlgorithmIdentifier(CryptoAlgorithm.GostR34112012Short, ParametersPresence.Absent)
                : new AlgorithmIdentifier(CryptoAlgorithm.GostR341194, ParametersPresence.Null));
        signer.setSignatureAlgorithm(new AlgorithmIdentifier(gost2012 ? CryptoAlgorithm.GostR34102012Short
                : CryptoAlgorithm.GostR34102001, ParametersPresence.Absent));
        // The message digest attribute must equal the hash of DATA that BouncyCastle recomputes
        // when it verifies.
        byte[] digest = MessageDigest.getInstance(gost2012 ? "GOST3411-2012-256" : "GOST3411", "BC").digest(DATA);
        signer.getSignedAttributes().add(new RsaAttribute(RsaAttributeType.ContentType, ContentTypeInfoCollection.findInfo(ContentType.Data)));
        signer.getSignedAttributes().add(new RsaAttribute(RsaAttributeType.SigningTime, Calendar.getInstance(TimeZone.getTimeZone("GMT"))));
        signer.getSignedAttributes().add(new RsaAttribute(RsaAttributeType.MessageDigest, digest));
        Signature signature = Signature.getInstance(gost2012 ? "GOST3411-2012-256WITHECGOST3410-2012-256" : "GOST3411WITHECGOST3410", "BC");
        signature.initSign(keys.getPrivate());
        // The signature covers the encoded signed attributes, not DATA itself. The attributes must
        // therefore be complete before this call, and any attribute added later leaves the
        // signature over a different set.
        signature.update(signer.getEncodedSignedAttributes());
        signer.setSignature(signature.sign());
        return signer;
    }

    /** SignedData over DATA with both certificates, the CRL and two signers (key id; issuer and serial). */
    private static CmsSignedData build() throws Exception {
        CmsSignedData signedData = new CmsSignedData();
        signedData.setVersion((byte) 3);
        signedData.getDigestAlgorithms().add(new AlgorithmIdentifier(CryptoAlgorithm.GostR34112012Short, ParametersPresence.Absent));
        signedData.getDigestAlgorithms().add(new AlgorithmIdentifier(CryptoAlgorithm.GostR341194, ParametersPresence.Null));
        signedData.setContent(DATA);
        signedData.getCertificates().add(new CertificateChoice(CertificateTypeInfoCollection.findInfo(CertificateType.Certificate), caCert));
        // The second certificate comes from a parsed Certificate object rather than from raw
        // bytes, so both ways of building a CertificateChoice are used.
        signedData.getCertificates().add(new CertificateChoice(new Certificate(userCert)));
        signedData.getCrls().add(new CrlChoice(CrlTypeInfoCollection.findInfo(CrlType.Crl), crl));
        signedData.getSignerInfos().add(signer(new SignerIdentifier(KEY_ID), true, caKeys));
        Certificate user = new Certificate(userCert);
        // The second signer is named by the issuer and serial taken from the parsed user
        // certificate, and it signs with the user keys and the older algorithm pair.
        SignerInfo second = signer(new SignerIdentifier(user.getIssuer(), user.getSerialNumber()), false, userKeys);
        // The validity attribute is unsigned, so it lies outside what the signature covers and
        // must not affect verification.
        second.getUnsignedAttributes().add(new RsaAttribute(RsaAttributeType.ValidityPeriod, 200));
        signedData.getSignerInfos().add(second);
        return signedData;
    }

    /** The CMS wrapped as a ContentInfo of type SignedData. */
    private static byte[] wrap(CmsSignedData signedData) throws Exception {
        return new CmsContentInfo(ContentType.SignedData, signedData.asn1Encode()).asn1Encode();
    }

    /** Checks every signature of the CMS with BouncyCastle; returns how many verified. */
    private static int verified(byte[] cms) throws Exception {
        // Each signer's certificate is taken by its SID from the CMS's own certificate set. next()
        // throws if none matches, which fails the test.
        CMSSignedData parsed = new CMSSignedData(cms);
        int count = 0;
        for (SignerInformation signer : parsed.getSignerInfos()) {
            X509CertificateHolder cert = (X509CertificateHolder) parsed.getCertificates().getMatches(signer.getSID()).iterator().next();
            try {
                count += signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)) ? 1 : 0;
            } catch (org.bouncycastle.cms.CMSException e) {
                // a signature over other attributes than those now in the CMS
            }
        }
        return count;
    }

    /** Same OID and parameters (equals tells no two parameterless identifiers alike). */
    private static void assertSameAlgorithm(AlgorithmIdentifier expected, AlgorithmIdentifier actual) {
        assertArrayEquals(expected.getOid(), actual.getOid());
        assertEquals(expected.getParametersPresence(), actual.getParametersPresence());
    }

    @Test
    public void signedDataIsBuiltSignedAndReadBack() throws Exception {
        CmsSignedData built = build();
        byte[] cms = wrap(built);
        // Both signatures verify with BouncyCastle, so the digest, the attribute encoding and the
        // placement of the signature agree with an independent reader.
        assertEquals(2, verified(cms));
        CMSSignedData parsed = new CMSSignedData(cms);
        // getMatches(null) returns every entry, so exactly the two certificates are present.
        assertEquals(2, parsed.getCertificates().getMatches(null).size());
        assertArrayEquals(crl, ((X509CRLHolder) parsed.getCRLs().getMatches(null).iterator().next()).getEncoded());

        // The same CMS is read through Helper.getCms from both DER and PEM text, and each must
        // give the same values.
        for (byte[] input : new byte[][] {cms, TestData.pem("CMS", cms)}) {
            CmsSignedData read = Helper.getCms(input);
            assertEquals(3, read.getVersion());
            assertEquals(2, read.getDigestAlgorithms().size());
            for (int i = 0; i < 2; i++) {
                assertSameAlgorithm(built.getDigestAlgorithms().get(i), read.getDigestAlgorithms().get(i));
            }
            assertEquals(ContentType.Data, read.getContentType().getContentType());
            assertArrayEquals(DATA, read.getContent());
            assertEquals(2, read.getCertificates().size());
            assertArrayEquals(caCert, read.getCertificates().get(0).getEncodedCertificate());
            assertArrayEquals(userCert, read.getX509Certificates().get(1).asn1Encode());
            assertEquals(CrlType.Crl, read.getCrls().get(0).getCrlType());
            assertArrayEquals(crl, read.getCrls().get(0).getEncodedCrl());
            assertEquals(2, read.getSignerInfos().size());
            for (int i = 0; i < 2; i++) {
                SignerInfo expected = built.getSignerInfos().get(i);
                SignerInfo actual = read.getSignerInfos().get(i);
                assertEquals(expected.getVersion(), actual.getVersion());
                assertSameAlgorithm(expected.getDigestAlgorithm(), actual.getDigestAlgorithm());
                assertSameAlgorithm(expected.getSignatureAlgorithm(), actual.getSignatureAlgorithm());
                assertArrayEquals(expected.getSignature(), actual.getSignature());
                assertEquals(3, actual.getSignedAttributes().size());
                // The encoded signed attributes must be identical to those that were signed, or
                // the signatures would no longer verify after a read.
                assertArrayEquals(expected.getEncodedSignedAttributes(), actual.getEncodedSignedAttributes());
            }
            SignerIdentifier byKey = read.getSignerInfos().get(0).getSignerIdentifier();
            assertArrayEquals(KEY_ID, byKey.getSubjectKeyIdentifier());
            // findCertificate resolves a key-id identifier through the CA's subject key identifier
            // and an issuer-serial identifier through the user certificate.
            assertArrayEquals(caCert, read.findCertificate(byKey).asn1Encode());
            SignerIdentifier byIssuer = read.getSignerInfos().get(1).getSignerIdentifier();
            assertNull(byIssuer.getSubjectKeyIdentifier());
            assertArrayEquals(userCert, read.findCertificate(byIssuer).asn1Encode());
            // The unsigned integer attribute keeps its value 200 after decoding.
            assertEquals(200, read.getSignerInfos().get(1).getUnsignedAttributes().getAttribute(RsaAttributeType.ValidityPeriod).getValues().get(0).getValue());
        }
        // Reading and re-wrapping gives the exact original bytes.
        assertArrayEquals(cms, wrap(Helper.getCms(cms)));
    }

    @Test
    public void signedAttributeAddedToReadCmsIsEncodedAndSigned() throws Exception {
        CmsSignedData read = Helper.getCms(wrap(build()));
        SignerInfo first = read.getSignerInfos().get(0);
        // The encoding before the change is kept to check that the original three attributes stay
        // in place.
        byte[] before = first.getEncodedSignedAttributes();
        // A fourth signed attribute is added without re-signing, so the first signature no longer
        // covers the attributes.
        first.getSignedAttributes().addAll(new RsaAttributes(new RsaAttribute(RsaAttributeType.ValidityPeriod, 200)));
        byte[] after = first.getEncodedSignedAttributes();
        byte[] cms = wrap(read);
        // Only the untouched second signer still verifies, which shows that the added attribute is
        // actually written into the encoded CMS.
        assertEquals(1, verified(cms));

        ASN1Set set = ASN1Set.getInstance(after);
        assertEquals(4, set.size());
        // The encoding to be signed starts with 0x31, the SET tag, not the implicit [0] tag under
        // which signed attributes sit inside SignerInfo.
        assertEquals(0x31, after[0]);
        // The first three members of the new set, re-encoded in their given order, equal the old
        // encoding, so the new attribute lands after them and the existing ones keep their bytes.
        assertArrayEquals(before, new org.bouncycastle.asn1.DLSet(new org.bouncycastle.asn1.ASN1Encodable[] {
            set.getObjectAt(0), set.getObjectAt(1), set.getObjectAt(2)}).getEncoded(ASN1Encoding.DL));
        // Reading the written CMS again must keep the four-attribute encoding and the value 200.
        SignerInfo again = Helper.getCms(cms).getSignerInfos().get(0);
        assertArrayEquals(after, again.getEncodedSignedAttributes());
        assertEquals(200, again.getSignedAttributes().getAttribute(RsaAttributeType.ValidityPeriod).getValues().get(0).getValue());
    }

    @Test
    public void cmsMadeByBouncyCastleIsReadAndWrittenBackVerifiable() throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build())
                .build(new JcaContentSignerBuilder("GOST3411WITHECGOST3410").setProvider("BC").build(userKeys.getPrivate()),
                        new X509CertificateHolder(userCert)));
        generator.addCertificate(new X509CertificateHolder(userCert));
        byte[] foreign = generator.generate(new CMSProcessableByteArray(DATA), true).getEncoded();
        // A second byte of 0x80 means the outer length is indefinite, so the reader must accept
        // BER and not only DER.
        assertEquals(0x80, foreign[1] & 0xFF);

        CmsSignedData read = Helper.getCms(TestData.pem("CMS", foreign));
        assertArrayEquals(DATA, read.getContent());
        assertArrayEquals(userCert, read.getCertificates().get(0).getEncodedCertificate());
        assertEquals(4, read.getSignerInfos().get(0).getSignedAttributes().size()); // with algorithm protection
        // After re-encoding in this package's form the signature still verifies, so the signed
        // attributes are carried over byte for byte rather than rebuilt.
        assertEquals(1, verified(wrap(read)));
    }

    @Test
    public void detachedAndOtherContentTypesAreToldApart() throws Exception {
        // A CMS with no content, no signers, an attribute certificate and an other-format CRL
        // exercises the tagged choices and the detached case.
        CmsSignedData detached = new CmsSignedData();
        detached.setVersion((byte) 1);
        detached.getDigestAlgorithms().add(new AlgorithmIdentifier(CryptoAlgorithm.GostR34112012Long, ParametersPresence.Absent));
        // A minimal SEQUENCE holding one OID, used as an opaque payload for both choices.
        byte[] other = {0x30, 0x03, 0x06, 0x01, 0x2A};
        detached.getCertificates().add(new CertificateChoice(CertificateTypeInfoCollection.findInfo(CertificateType.AttributeCertV2), other));
        detached.getCrls().add(new CrlChoice(CrlTypeInfoCollection.findInfo(CrlType.Other), other));
        byte[] cms = wrap(detached);
        assertNull(new CMSSignedData(cms).getSignedContent());
        SignedData parsed = SignedData.getInstance(org.bouncycastle.asn1.cms.ContentInfo.getInstance(cms).getContent());
        // Attribute certificate v2 is tagged [2] among certificates, and the other CRL format is
        // tagged [1] among revocation entries.
        assertEquals(2, ASN1TaggedObject.getInstance(parsed.getCertificates().getObjectAt(0)).getTagNo());
        assertEquals(1, ASN1TaggedObject.getInstance(parsed.getCRLs().getObjectAt(0)).getTagNo());
        CmsContentInfo info = new CmsContentInfo(cms);
        assertEquals(ContentType.SignedData, info.getContentType());
        CmsSignedData read = new CmsSignedData(info.getEncodedContent());
        // Missing content reads back as an empty array, not as null.
        assertEquals(0, read.getContent().length);
        assertEquals(1, read.getDigestAlgorithms().size());
        assertEquals(CertificateType.AttributeCertV2, read.getCertificates().get(0).getCertificateType());
        assertArrayEquals(other, read.getCertificates().get(0).getEncodedCertificate());
        assertEquals(CrlType.Other, read.getCrls().get(0).getCrlType());
        assertArrayEquals(other, read.getCrls().get(0).getEncodedCrl());
        assertTrue(read.getSignerInfos().isEmpty());

        // A ContentInfo of type Data holds its content as an octet string, and
        // decodeCmsContentInfoContent unwraps getEncodedContent back to DATA.
        CmsContentInfo data = new CmsContentInfo();
        data.setOctetStringContent(DATA);
        byte[] encoded = data.asn1Encode();
        CmsContentInfo dataRead = new CmsContentInfo(encoded);
        assertEquals(ContentType.Data, dataRead.getContentType());
        assertArrayEquals(DATA, dataRead.getContent());
        assertArrayEquals(DATA, Asn1pars.decodeCmsContentInfoContent(dataRead.getEncodedContent()));
        // A Data ContentInfo is not signed data, so both the constructor and Helper.getCms reject
        // it.
        assertThrows(Asn1Exception.class, () -> new CmsSignedData(encoded));
        assertThrows(Asn1Exception.class, () -> Helper.getCms(encoded));
    }

    @Test
    public void toBeSignedPartHoldsTypeTimeAndDigest() throws Exception {
        byte[] digest = MessageDigest.getInstance("GOST3411-2012-256", "BC").digest(DATA);
        // The years 2049 and 2050 lie on either side of the year at which CMS signing time
        // switches from UTCTime to GeneralizedTime. Time.getInstance reads either form, so the
        // check holds whichever encoding is chosen.
        for (int year : new int[] {2049, 2050}) {
            Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // clear() zeroes every field, milliseconds included, so the comparison with the
            // decoded date does not depend on fractional seconds.
            time.clear();
            time.set(year, Calendar.MARCH, 4, 5, 6, 7);
            byte[] part = Asn1pars.getCmsSignedDataToBeSignedPart(digest, time);
            ASN1Set set = ASN1Set.getInstance(part);
            // Re-encoding the parsed set as DER gives the same bytes, so the members are already
            // in DER set order.
            assertArrayEquals(part, set.getEncoded(ASN1Encoding.DER));
            AttributeTable table = new AttributeTable(set);
            assertEquals(3, table.size());
            assertEquals(org.bouncycastle.asn1.cms.CMSObjectIdentifiers.data, table.get(CMSAttributes.contentType).getAttrValues().getObjectAt(0));
            assertEquals(new DEROctetString(digest), table.get(CMSAttributes.messageDigest).getAttrValues().getObjectAt(0));
            assertEquals(time.getTime(), Time.getInstance(table.get(CMSAttributes.signingTime).getAttrValues().getObjectAt(0)).getDate());
        }
    }

    @Test
    public void incompleteOrBrokenInputIsRejected() throws Exception {
        // A SignerInfo without an identifier makes encoding throw IllegalArgumentException rather
        // than Asn1Exception.
        CmsSignedData noIdentifier = new CmsSignedData();
        noIdentifier.getSignerInfos().add(new SignerInfo());
        assertThrows(IllegalArgumentException.class, noIdentifier::asn1Encode);
        CmsSignedData notCertificate = new CmsSignedData();
        // The bytes 04 01 00 are an OCTET STRING, not a certificate, and they are refused when
        // encoded as a Certificate choice.
        notCertificate.getCertificates().add(new CertificateChoice(CertificateTypeInfoCollection.findInfo(CertificateType.Certificate), new byte[] {0x04, 0x01, 0x00}));
        assertThrows(Asn1Exception.class, notCertificate::asn1Encode);
        // A SEQUENCE holding only an INTEGER lacks the content-type OID that a ContentInfo starts
        // with.
        assertThrows(Asn1Exception.class, () -> new CmsContentInfo(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01}));
        // An OCTET STRING is not the SEQUENCE that signed data must be.
        assertThrows(Asn1Exception.class, () -> new CmsSignedData(new byte[] {0x04, 0x01, 0x00}));
    }
}
