/*
 * Decodes the sample certificates and a PEM CMS message from the samples folder, then checks the
 * names, key identifiers, GOST parameters, extensions and signed attributes read from them. Each
 * input is padded with zeros before parsing, so the decoders must stop at the end of the encoded
 * object rather than at the end of the array. StandIn.load runs once before any test, so Asn1pars
 * is loaded before the first decode.
 */
package ru.galtelin.x509;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.galtelin.x509.Cms.CertificateChoice;
import ru.galtelin.x509.Cms.CmsContentInfo;
import ru.galtelin.x509.Cms.CmsSignedData;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSet;
import ru.galtelin.x509.asn1pars.GostR34102001Parameters;
import ru.galtelin.x509.asn1pars.GostR34102001PublicKeyParamSet;
import ru.galtelin.x509.asn1pars.GostR341194DigestParamSet;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.IssuerSignTool;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

/**
 * The sample files TestStart reads from samples/ (TestStart opens them relative to the working
 * folder, which can't be changed in-process), read as it reads them: in a buffer with trailing zeros.
 */
public class TestStartTest {
    /**
     * basedir is the module folder when the build sets it; otherwise the working folder is used,
     * and samples is looked up as a sibling of that folder.
     */
    private static final Path SAMPLES = Paths.get(System.getProperty("basedir", "."), "..", "samples");

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
    }

    /** The file's bytes in a 4 KiB buffer, the rest zeros, as TestStart passes them. */
    private static byte[] read(String name) throws Exception {
        // Arrays.copyOf pads the file with zeros up to 4096 bytes, and it would cut off any file
        // longer than that.
        return Arrays.copyOf(Files.readAllBytes(SAMPLES.resolve(name)), 4 * 1024);
    }

    private static Object ext(Certificate certificate, ExtensionType type) throws Exception {
        // Returns the decoded value of one extension; its runtime type depends on the extension
        // kind, so callers cast it.
        return certificate.getExtensions().getExtensionValue(type);
    }

    @Test
    public void certificatesHoldWhatTestStartReads() throws Exception {
        Certificate ca = new Certificate(read("00CA2129.cer"));
        assertEquals("00CA2129", ca.getBicryptKeyIdentifier());
        assertEquals("12345678901", ca.getSubject().getSNILS());
        // The object starts out holding C, Test and Oscar10, so the later check that the public
        // key set reads A proves the decoder overwrote it.
        GostR34102001Parameters parameters = new GostR34102001Parameters(GostR34102001PublicKeyParamSet.C,
                GostR341194DigestParamSet.Test, Gost2814789EncryptionParamSet.Oscar10);
        assertEquals(ParametersPresence.Present, Asn1pars.decodeAlgorithmGostR34102001Parameters(
                ca.getPublicKeyAlgorithm().getEncodedParameters(), parameters));
        assertEquals(GostR34102001PublicKeyParamSet.A, parameters.PublicKeyParamSet);
        assertNotNull(ext(ca, ExtensionType.CertificatePolicies));
        assertNotNull(ext(ca, ExtensionType.CrlDistributionPoints));

        // The user certificate is issued by the CA above: its authority key identifier must equal
        // the CA's subject key identifier, as checked below.
        Certificate user = new Certificate(read("00CA2568_der.cer"));
        assertEquals("00CA2568", user.getBicryptKeyIdentifier());
        assertEquals("Test Sign Tool 1.0", ext(user, ExtensionType.SubjectSignTool));
        IssuerSignTool tool = (IssuerSignTool) ext(user, ExtensionType.IssuerSignTool);
        assertEquals("Test CA Tool 2.0", tool.getCaTool());
        AuthorityKeyIdentifier aki = user.getAuthorityKeyIdentifier();
        assertArrayEquals(ca.getSubjectKeyIdentifier(), aki.getKeyIdentifier());

        assertEquals("Test Root Officer", new Certificate(read("00CA2103_der.cer")).getSubject().getTitle());
        GeneralNames san = (GeneralNames) ext(new Certificate(read("d:\\Test\\Tester\\1.cer")),
                ExtensionType.SubjectAlternativeName);
        StringBuilder names = new StringBuilder();
        // Names come out in encoded order, each followed by a semicolon: the e-mail address first,
        // then the DNS name.
        for (GeneralName name : san) {
            names.append(name.getStringValue()).append(';');
        }
        assertEquals("petr.primerov@test.example;tls.test.example;", names.toString());
    }

    @Test
    public void cmsSampleIsSignedDataWithBicryptCertificatesAndSignedAttributes() throws Exception {
        // The PEM text in the buffer is followed by zeros, which decodePem must ignore; the DER it
        // returns is a ContentInfo.
        CmsContentInfo info = new CmsContentInfo(Asn1pars.decodePem(read("_cl-tls.cms")));
        assertEquals(ContentType.SignedData, info.getContentType());
        CmsSignedData signedData = new CmsSignedData(info.getEncodedContent());
        StringBuilder ids = new StringBuilder();
        // The certificates come out in encoded order, the user certificate before the CA, and each
        // choice here holds a Certificate.
        for (CertificateChoice choice : signedData.getCertificates()) {
            ids.append(((Certificate) choice.getCertificate()).getBicryptKeyIdentifier()).append(';');
        }
        assertEquals("00CA2568;00CA2129;", ids.toString());
        RsaAttributes attributes = signedData.getSignerInfos().get(0).getSignedAttributes();
        assertTrue(attributes.contains(RsaAttributeType.ContentType) && attributes.contains(RsaAttributeType.MessageDigest)
                && attributes.contains(RsaAttributeType.SigningTime));
        // The attribute added here must show up when signedData is re-encoded, so the list
        // returned by getSignedAttributes has to be the one signedData encodes.
        attributes.addAll(new RsaAttributes(new RsaAttribute(RsaAttributeType.ValidityPeriod, 200)));
        RsaAttributes again = new CmsSignedData(signedData.asn1Encode()).getSignerInfos().get(0).getSignedAttributes();
        // The decoded value comes back as some Number, so it is compared through intValue.
        assertEquals(200, ((Number) again.getAttributeValue(RsaAttributeType.ValidityPeriod)).intValue());
    }
}
