/*
 * Checks PKCS10CertReq against BouncyCastle in both directions. A request is built field by field,
 * its to-be-signed part is signed with a BouncyCastle GOST signer, and BouncyCastle must verify
 * and parse it. Requests made by BouncyCastle are read back and re-encoded byte-for-byte. A
 * Certificate is built from a parsed request, taking its subject, key, validity and requested
 * extensions. Corrupt bytes must raise Asn1Exception.
 */
package ru.galtelin.x509.certificaterequest;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

public class PKCS10CertReqTest {
    private static final String SUBJECT = "CN=Ivanov Ivan,O=Galtelin,C=RU";
    /**
     * A fixed instant in epoch milliseconds; one day is 86_400_000 ms, so the one-year validity
     * ends at T0 + 31_536_000_000.
     */
    private static final long T0 = 1_700_000_000_000L;

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /**
     * Uses a GMT calendar so getTimeInMillis compares directly with the epoch values.
     */
    private static Calendar calendar(long millis) {
        Calendar result = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        result.setTimeInMillis(millis);
        return result;
    }

    /** An OID as the library converts it from its text. */
    private static byte[] oid(ASN1ObjectIdentifier oid) throws Exception {
        // Goes through the library's own text conversion, so the OID bytes are in the form the
        // request fields hold.
        return Asn1pars.convertStringToOid(oid.getId());
    }

    private static ContentSigner signer(KeyPair keys, boolean gost2012) throws Exception {
        // The flag picks the 2012 256-bit digest and curve pair; otherwise the older GOST pair is
        // used.
        return new JcaContentSignerBuilder(gost2012 ? "GOST3411-2012-256WITHECGOST3410-2012-256" : "GOST3411WITHECGOST3410")
                .setProvider("BC").build(keys.getPrivate());
    }

    @Test
    public void buildsRequestWithExtensionsAndValidityAndCertificateFromIt() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        ContentSigner signer = signer(keys, true);
        SubjectPublicKeyInfo key = SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded());
        X509Extensions extensions = new X509Extensions();
        // Only keyUsage is marked critical, so the critical flag can be checked on its own after
        // the round trip.
        extensions.add(new X509Extension(oid(Extension.keyUsage), true, new KeyUsage(KeyUsage.digitalSignature).getEncoded()));
        extensions.add(new X509Extension(oid(Extension.basicConstraints), false, new BasicConstraints(false).getEncoded()));
        // The subject key identifier is 20 zero bytes; only its presence and count matter below.
        extensions.add(new X509Extension(oid(Extension.subjectKeyIdentifier), false, new SubjectKeyIdentifier(new byte[20]).getEncoded()));
        RsaAttributes attributes = new RsaAttributes();
        attributes.add(new RsaAttribute(RsaAttributeType.ExtensionRequest, extensions));
        // This validity attribute is where the certificate built later gets its notBefore and
        // notAfter.
        attributes.add(new RsaAttribute(RsaAttributeType.Validity, new Validity(calendar(T0), calendar(T0 + 86_400_000L * 365))));

        PKCS10CertReq request = new PKCS10CertReq();
        request.setSubject(new X509Name(new X500Name(SUBJECT).getEncoded()));
        request.setPublicKeyAlgorithm(new AlgorithmIdentifier(oid(key.getAlgorithm().getAlgorithm()),
                key.getAlgorithm().getParameters().toASN1Primitive().getEncoded()));
        // Only the bit-string contents of the key go in, not the whole SubjectPublicKeyInfo.
        request.setEncodedPublicKey(key.getPublicKeyData().getOctets());
        request.setAttributes(attributes);
        request.setSignatureAlgorithm(new AlgorithmIdentifier(oid(signer.getAlgorithmIdentifier().getAlgorithm()), null));
        // All fields must be set before the to-be-signed bytes are taken. A field changed after
        // this point would make the signature fail BouncyCastle's check.
        byte[] tbs = request.getToBeSignedPart();
        signer.getOutputStream().write(tbs);
        request.setSignature(signer.getSignature());
        byte[] der = request.asn1Encode();

        // BouncyCastle parses and verifies the request independently of the library.
        PKCS10CertificationRequest bc = new PKCS10CertificationRequest(der);
        assertTrue(bc.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC").build(keys.getPublic())));
        assertEquals(new X500Name(SUBJECT), bc.getSubject());
        assertEquals(key, bc.getSubjectPublicKeyInfo());
        Extensions requested = bc.getRequestedExtensions();
        assertTrue(requested.getExtension(Extension.keyUsage).isCritical());
        assertEquals(new BasicConstraints(false), BasicConstraints.fromExtensions(requested));

        // Parsing the library's own output must give version 0, the same signed bytes and an
        // identical re-encoding.
        PKCS10CertReq back = new PKCS10CertReq(der);
        assertEquals(0, back.getVersion());
        assertEquals(request.getSubject(), back.getSubject());
        assertArrayEquals(key.getPublicKeyData().getOctets(), back.getEncodedPublicKey());
        assertArrayEquals(request.getPublicKeyAlgorithm().getEncodedParameters(), back.getPublicKeyAlgorithm().getEncodedParameters());
        assertArrayEquals(request.getSignatureAlgorithm().getOid(), back.getSignatureAlgorithm().getOid());
        assertArrayEquals(request.getSignature(), back.getSignature());
        assertArrayEquals(tbs, back.getToBeSignedPart());
        assertArrayEquals(der, back.asn1Encode());
        // The three extensions come back out of the ExtensionRequest attribute.
        assertEquals(3, back.getExtensions().size());
        assertArrayEquals(new KeyUsage(KeyUsage.digitalSignature).getEncoded(), back.getExtensions().findExtension(ExtensionType.KeyUsage).getEncodedValue());

        // The certificate takes the subject and key from the request, its validity from the
        // Validity attribute and its extensions from the requested ones.
        Certificate certificate = new Certificate(back);
        assertEquals(request.getSubject(), certificate.getSubject());
        assertArrayEquals(key.getPublicKeyData().getOctets(), certificate.getEncodedPublicKey());
        assertEquals(T0, certificate.getValidNotBefore().getTimeInMillis());
        assertEquals(T0 + 86_400_000L * 365, certificate.getValidNotAfter().getTimeInMillis());
        assertTrue(certificate.getExtensions().findExtension(ExtensionType.KeyUsage).getCritical());
        assertNotNull(certificate.getExtensions().findExtension(ExtensionType.BasicConstraints));
    }

    @Test
    public void readsRequestWithoutAttributesAndMakesCertificate() throws Exception {
        KeyPair keys = TestData.keyPair(false);
        // A BouncyCastle request with no attributes at all is used here.
        byte[] der = new JcaPKCS10CertificationRequestBuilder(new X500Name(SUBJECT), keys.getPublic())
                .build(signer(keys, false)).getEncoded();
        PKCS10CertReq request = new PKCS10CertReq(der);
        assertTrue(request.getAttributes().isEmpty());
        // With no ExtensionRequest attribute, getExtensions is null rather than an empty list.
        assertNull(request.getExtensions());
        assertArrayEquals(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()).getPublicKeyData().getOctets(),
                request.getEncodedPublicKey());
        assertArrayEquals(der, request.asn1Encode());

        Certificate certificate = new Certificate(request);
        assertEquals(request.getSubject(), certificate.getSubject());
        assertArrayEquals(request.getEncodedPublicKey(), certificate.getEncodedPublicKey());
        // With no Validity attribute, notAfter falls about 15 months from now; the 60_000 ms
        // tolerance allows for time passing between the two calendars.
        Calendar in15Months = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        in15Months.add(Calendar.MONTH, 15);
        assertEquals(in15Months.getTimeInMillis(), certificate.getValidNotAfter().getTimeInMillis(), 60_000);
        // Exactly one extension is present even though the request asked for none.
        assertEquals(1, certificate.getExtensions().size());
    }

    @Test
    public void corruptRequestIsRefused() throws Exception {
        KeyPair keys = TestData.keyPair(true);
        byte[] der = new JcaPKCS10CertificationRequestBuilder(new X500Name(SUBJECT), keys.getPublic())
                .build(signer(keys, true)).getEncoded();
        // A request cut short by one byte and a five-byte input that is not a request must both
        // throw Asn1Exception.
        for (byte[] bad : new byte[][] {Arrays.copyOf(der, der.length - 1), {0x30, 0x03, 0x02, 0x01, 0x00}}) {
            try {
                new PKCS10CertReq(bad);
                fail();
            } catch (Asn1Exception expected) {
                // refused
            }
        }
    }
}
