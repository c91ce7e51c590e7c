/*
 * Round-trip tests for the enveloped-data side of the CMS package. Objects are filled through
 * setters, encoded with asn1Encode, checked against BouncyCastle's parsers, decoded through the
 * byte-array constructors and encoded again to the same bytes. The bytes helper makes fixed arrays
 * that differ by seed, so each field can be recognised after decoding. The transport helper builds
 * a GOST key transport in a full or bare form, and all three tests use it. One test covers the key
 * transport alone, one a two-recipient envelope with originator certificates, CRLs and unprotected
 * attributes, and one the error codes for missing fields and cut input.
 */
package ru.galtelin.x509.Cms;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cryptopro.GOST28147Parameters;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSet;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributeValue;

public class CmsEnvelopedDataTest {

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * Fills length bytes with seed*31+i truncated to a byte, so each seed gives its own
     * recognisable run: bytes(4, 2) is 62, 63, 64, 65 and bytes(32, 1) runs from 31 to 62. Equal
     * arguments give equal arrays, which is how the tests compare fields after a round trip.
     */
    private static byte[] bytes(int length, int seed) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (seed * 31 + i);
        }
        return result;
    }

    /** A key transport with every part when full, else only the session encrypted key. */
    private static GostR3410KeyTransport transport(boolean full) throws Exception {
        GostR3410KeyTransport transport = new GostR3410KeyTransport();
        transport.setEncryptedKey(bytes(32, 1));
        transport.setMacKey(bytes(4, 2));
        if (full) {
            transport.setMaskKey(bytes(32, 3));
            // The round-trip test expects parameter set A to appear in BouncyCastle's view as the
            // OID 1.2.643.2.2.31.1.
            transport.setEncryptionParamSet(Gost2814789EncryptionParamSet.A);
            transport.setEphemeralPublicKeyAlgorithm(new AlgorithmIdentifier(CryptoAlgorithm.GostR34102012Short));
            transport.setEphemeralPublicKey(bytes(64, 4));
            transport.setUkm(bytes(8, 5));
        }
        return transport;
    }

    /**
     * Compares the numeric code carried by the exception with the enum's value(), so a failure
     * shows which error was raised and not only that one was.
     */
    private static void assertCode(Asn1ParserError expected, Asn1Exception e) {
        assertEquals(expected.value(), e.errorCode());
    }

    @Test
    public void gostKeyTransportGoesBothWays() throws Exception {
        // The full transport is encoded here and then parsed by BouncyCastle's own
        // GostR3410KeyTransport, so the layout is checked by an independent reader before it is
        // decoded back.
        byte[] full = transport(true).asn1Encode();
        org.bouncycastle.asn1.cryptopro.GostR3410KeyTransport bc = org.bouncycastle.asn1.cryptopro.GostR3410KeyTransport.getInstance(full);
        // Element 1 of the outer sequence must start with 0xA0, a constructed context tag [0],
        // which marks the transport parameters as the optional tagged part after the session key.
        assertEquals((byte) 0xA0, ASN1Sequence.getInstance(full).getObjectAt(1).toASN1Primitive().getEncoded()[0]);
        assertEquals("1.2.643.2.2.31.1", bc.getTransportParameters().getEncryptionParamSet().getId());
        assertArrayEquals(bytes(8, 5), bc.getTransportParameters().getUkm());
        // The ephemeral public key travels as an OCTET STRING inside the BIT STRING of its
        // SubjectPublicKeyInfo, so the BIT STRING bytes are unwrapped once more before they are
        // compared with bytes(64, 4).
        assertArrayEquals(bytes(64, 4), DEROctetString.getInstance(
                bc.getTransportParameters().getEphemeralPublicKey().getPublicKeyData().getBytes()).getOctets());
        // Element 0 is the session key sequence. Its second element is the mask key under an
        // implicit context tag, read with explicit=false as a plain OCTET STRING.
        ASN1Sequence sessionKey = ASN1Sequence.getInstance(ASN1Sequence.getInstance(full).getObjectAt(0));
        assertArrayEquals(bytes(32, 3), ASN1OctetString.getInstance((ASN1TaggedObject) sessionKey.getObjectAt(1), false).getOctets());

        // Decoding the full DER must restore each setter's value and re-encode to the same bytes,
        // so no field is lost or moved in either direction.
        GostR3410KeyTransport back = new GostR3410KeyTransport(full);
        assertArrayEquals(bytes(32, 1), back.getEncryptedKey());
        assertArrayEquals(bytes(32, 3), back.getMaskKey());
        assertArrayEquals(bytes(4, 2), back.getMacKey());
        assertEquals(Gost2814789EncryptionParamSet.A, back.getEncryptionParamSet());
        assertEquals(CryptoAlgorithm.GostR34102012Short, back.getEphemeralPublicKeyAlgorithm().getAlgorithm());
        assertArrayEquals(bytes(64, 4), back.getEphemeralPublicKey());
        assertArrayEquals(bytes(8, 5), back.getUkm());
        assertArrayEquals(full, back.asn1Encode());

        // With only the encrypted key and MAC set, the parameters block is absent and each
        // optional getter reports null rather than an empty value.
        GostR3410KeyTransport bare = new GostR3410KeyTransport(transport(false).asn1Encode());
        assertArrayEquals(bytes(32, 1), bare.getEncryptedKey());
        assertNull(bare.getMaskKey());
        assertNull(bare.getEncryptionParamSetOid());
        assertNull(bare.getEphemeralPublicKeyAlgorithm());
        assertNull(bare.getEncodedEphemeralPublicKey());
        assertNull(bare.getUkm());
    }

    @Test
    public void envelopedDataForTwoRecipientsRoundTrips() throws Exception {
        // A certificate and a CRL made with BouncyCastle give real encodings for the originator
        // info, and their exact bytes must come back unchanged.
        KeyPair keys = TestData.keyPair(true);
        byte[] certificate = TestData.sign(TestData.builder("CN=CA", "CN=Recipient", 77, new Date(), keys), keys, true);
        X500Name issuer = new X500Name("CN=CA");
        byte[] crl = new X509v2CRLBuilder(issuer, new Date()).addCRLEntry(BigInteger.valueOf(5), new Date(), 1)
                .build(new JcaContentSignerBuilder("GOST3411-2012-256WITHECGOST3410-2012-256").setProvider("BC").build(keys.getPrivate()))
                .getEncoded();

        // The first recipient is named by a 20-byte key identifier, has version 2 and carries its
        // key as a structured GOST transport object, not as raw bytes.
        KeyTransRecipientInfo byKeyId = new KeyTransRecipientInfo();
        byKeyId.setVersion((byte) 2);
        byKeyId.setRecipientIdentifier(new SignerIdentifier(bytes(20, 6)));
        byKeyId.setKeyEncryptionAlgorithm(new AlgorithmIdentifier(CryptoAlgorithm.GostR34102012Short));
        byKeyId.setEncryptedKeyObject(transport(true));
        // The second recipient is named by issuer and serial 0x4D, uses an algorithm with NULL
        // parameters (the bytes 5, 0) and holds a plain 128-byte encrypted key. No version is set,
        // and it reads back as 0.
        KeyTransRecipientInfo byIssuer = new KeyTransRecipientInfo();
        byIssuer.setRecipientIdentifier(new SignerIdentifier(new X509Name(issuer.getEncoded()), new byte[] {0x4D}));
        byIssuer.setKeyEncryptionAlgorithm(new AlgorithmIdentifier(Asn1pars.convertStringToOid("1.2.840.113549.1.1.1"), new byte[] {5, 0}));
        byIssuer.setEncryptedKey(bytes(128, 7));

        // The content-cipher parameters are a GOST 28147 IV of bytes(8, 8) plus a parameter-set
        // OID, encoded by BouncyCastle and passed through as opaque bytes.
        byte[] cipherParams = new GOST28147Parameters(bytes(8, 8), new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.643.2.2.31.1")).getEncoded();
        CmsEnvelopedData envelope = new CmsEnvelopedData();
        envelope.setVersion((byte) 2);
        RecipientInfoTypeInfo keyTrans = RecipientInfoTypeInfoCollection.findInfo(RecipientInfoType.KeyTrans);
        envelope.getRecipientInfos().add(new RecipientInfo(keyTrans, byKeyId));
        envelope.getRecipientInfos().add(new RecipientInfo(keyTrans, byIssuer));
        envelope.getCertificates().add(new CertificateChoice(CertificateTypeInfoCollection.findInfo(CertificateType.Certificate), certificate));
        envelope.getCrls().add(new CrlChoice(CrlTypeInfoCollection.findInfo(CrlType.Crl), crl));
        // A SEQUENCE holding one OID is the payload of both the other-format certificate and the
        // other-format CRL, so each must be kept byte for byte.
        byte[] other = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.643.100.998")).getEncoded();
        envelope.getCertificates().add(new CertificateChoice(CertificateTypeInfoCollection.findInfo(CertificateType.Other), other));
        envelope.getCrls().add(new CrlChoice(CrlTypeInfoCollection.findInfo(CrlType.Other), other));
        envelope.setContentEncryptionAlgorithm(new AlgorithmIdentifier(Asn1pars.convertStringToOid("1.2.643.2.2.21"), cipherParams));
        envelope.setEncryptedContent(bytes(40, 9));
        ArrayList<RsaAttributeValue> values = new ArrayList<>();
        values.add(new RsaAttributeValue(RsaAttributeType.Unknown, new DERUTF8String("note").getEncoded()));
        envelope.getUnprotectedAttributes().add(new RsaAttribute("1.2.643.100.999", values));
        byte[] der = envelope.asn1Encode();

        EnvelopedData bc = EnvelopedData.getInstance(der);
        assertEquals(2, bc.getRecipientInfos().size());
        // In originator info the other-format certificate is tagged [3] and the other revocation
        // format [1], so index 1 of each set carries these tag numbers.
        assertEquals(3, ((ASN1TaggedObject) bc.getOriginatorInfo().getCertificates().getObjectAt(1)).getTagNo());
        assertEquals(1, ((ASN1TaggedObject) bc.getOriginatorInfo().getCRLs().getObjectAt(1)).getTagNo());
        assertEquals(1, bc.getUnprotectedAttrs().size());

        CmsEnvelopedData back = new CmsEnvelopedData(der);
        assertEquals(2, back.getVersion());
        assertArrayEquals(certificate, back.getCertificates().get(0).getEncodedCertificate());
        assertEquals(CertificateType.Certificate, back.getCertificates().get(0).getCertificateType());
        assertArrayEquals(crl, back.getCrls().get(0).getEncodedCrl());
        assertEquals(CertificateType.Other, back.getCertificates().get(1).getCertificateType());
        assertArrayEquals(other, back.getCertificates().get(1).getEncodedCertificate());
        assertEquals(CrlType.Other, back.getCrls().get(1).getCrlType());
        // The content type is never set on the envelope, yet it reads back as Data, so that is
        // what the encoder writes when none is given.
        assertEquals(ContentType.Data, back.getContentType().getContentType());
        assertArrayEquals(cipherParams, back.getContentEncryptionAlgorithm().getEncodedParameters());
        assertArrayEquals(bytes(40, 9), back.getEncryptedContent());
        assertEquals("1.2.643.100.999", back.getUnprotectedAttributes().get(0).getTypeOidString());
        assertEquals(2, back.getRecipientInfos().size());

        // Recipient values come back as KeyTransRecipientInfo. The first one's encrypted key is
        // decoded again into a GostR3410KeyTransport, which is why its UKM can be read.
        KeyTransRecipientInfo first = (KeyTransRecipientInfo) back.getRecipientInfos().get(0).getValue();
        assertEquals(2, first.getVersion());
        assertArrayEquals(bytes(20, 6), first.getRecipientIdentifier().getSubjectKeyIdentifier());
        assertArrayEquals(bytes(8, 5), ((GostR3410KeyTransport) first.getEncryptedKeyObject()).getUkm());
        KeyTransRecipientInfo second = (KeyTransRecipientInfo) back.getRecipientInfos().get(1).getValue();
        assertEquals(0, second.getVersion());
        assertEquals(new X509Name(issuer.getEncoded()), second.getRecipientIdentifier().getIssuer());
        assertArrayEquals(new byte[] {0x4D}, second.getRecipientIdentifier().getSerialNumber());
        assertArrayEquals(bytes(128, 7), second.getEncryptedKey());
        assertEquals("1.2.840.113549.1.1.1", second.getKeyEncryptionAlgorithm().getOidString());
        // Re-encoding the decoded envelope must give the original DER, which covers the order of
        // certificates, CRLs, recipients and attributes.
        assertArrayEquals(der, back.asn1Encode());
        // Decoding a lone recipient and encoding it again must give the same bytes.
        assertArrayEquals(second.asn1Encode(), new KeyTransRecipientInfo(second.asn1Encode()).asn1Encode());
    }

    @Test
    public void missingPartsAreRefused() throws Exception {
        // A UKM is set while the parameter set stays empty, and encoding must refuse this with
        // ERR_STRUCT_VALUE_NOT_SET rather than write parameters without it.
        GostR3410KeyTransport ukmWithoutParamSet = transport(false);
        ukmWithoutParamSet.setUkm(bytes(8, 1));
        try {
            ukmWithoutParamSet.asn1Encode();
            fail("UKM without its parameter set");
        } catch (Asn1Exception e) {
            assertCode(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET, e);
        }

        KeyTransRecipientInfo recipient = new KeyTransRecipientInfo();
        recipient.setRecipientIdentifier(new SignerIdentifier(bytes(20, 1)));
        recipient.setKeyEncryptionAlgorithm(new AlgorithmIdentifier(CryptoAlgorithm.GostR34102012Short));
        // Here the encrypted key is given as raw transport bytes instead of an object, and that is
        // enough for a recipient.
        recipient.setEncryptedKey(transport(false).asn1Encode());
        // An envelope with a recipient but no content encryption algorithm is refused with the
        // same not-set code.
        CmsEnvelopedData noAlgorithm = new CmsEnvelopedData();
        noAlgorithm.getRecipientInfos().add(new RecipientInfo(RecipientInfoTypeInfoCollection.findInfo(RecipientInfoType.KeyTrans), recipient));
        try {
            noAlgorithm.asn1Encode();
            fail("no content encryption algorithm");
        } catch (Asn1Exception e) {
            assertCode(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET, e);
        }

        try {
            // Only the first 10 bytes of a recipient encoding are passed, so its declared length
            // runs past the end of the input and decoding must fail with ERR_DECODE.
            new CmsEnvelopedData(Arrays.copyOf(recipient.asn1Encode(), 10));
            fail("cut input");
        } catch (Asn1Exception e) {
            assertCode(Asn1ParserError.ERR_DECODE, e);
        }
    }
}
