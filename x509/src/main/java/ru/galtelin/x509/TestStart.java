/*
 * Exercises a native ASN.1/X.509 library end to end and prints each result to standard output. The
 * library directory is chosen and loaded first, because every later Asn1pars call depends on it. A
 * certificate file is then driven through the low-level functions, which hand back long handles
 * that are passed into getters, setters and encoders. Next come the higher-level Certificate,
 * extension and CMS classes: a SignedData structure is built and encoded, and a PEM CMS file is
 * decoded, changed and re-encoded. main declares Exception, so the first failure ends the run,
 * except for the one decode deliberately caught.
 */
package ru.galtelin.x509;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import ru.galtelin.x509.Cms.CertificateChoice;
import ru.galtelin.x509.Cms.CmsContentInfo;
import ru.galtelin.x509.Cms.CmsSignedData;
import ru.galtelin.x509.Cms.ContentType;
import ru.galtelin.x509.Cms.ContentTypeInfoCollection;
import ru.galtelin.x509.Cms.SignerIdentifier;
import ru.galtelin.x509.Cms.SignerInfo;
import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.AuthorityInfo;
import ru.galtelin.x509.asn1pars.DoubleObjectCombo;
import ru.galtelin.x509.asn1pars.ExtensionInfo;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSet;
import ru.galtelin.x509.asn1pars.GostR34102001Parameters;
import ru.galtelin.x509.asn1pars.GostR34102001PublicKeyParamSet;
import ru.galtelin.x509.asn1pars.GostR34102012Parameters;
import ru.galtelin.x509.asn1pars.GostR34102012PublicKeyParamSet;
import ru.galtelin.x509.asn1pars.GostR34112012DigestParamSet;
import ru.galtelin.x509.asn1pars.GostR341194DigestParamSet;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.CryptoAlgorithm;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.extensions.AuthorityKeyIdentifier;
import ru.galtelin.x509.extensions.CertificatePolicies;
import ru.galtelin.x509.extensions.CrlDistributionPoint;
import ru.galtelin.x509.extensions.CrlDistributionPoints;
import ru.galtelin.x509.extensions.DistributionPointName;
import ru.galtelin.x509.extensions.IssuerSignTool;
import ru.galtelin.x509.extensions.PolicyInformation;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

/**
 * Holds a single static entry point; every step runs in a fixed order inside main and shares its
 * local buffers and handles.
 */
public class TestStart {

    /**
     * Read once at class initialisation and used only to build the default library directory.
     */
    private static String javaUserHome = System.getProperty("user.home");

    /**
     * Accepts an optional directory as args[0]; without it the directory under the user's home is
     * used.
     */
    public static void main(String[] args) throws Exception {

        // Ищем библиотеки в этой папке
        String targetDir = javaUserHome + "/bicrypt/";
        // Only the first argument is consulted; any further arguments are ignored.
        if (args.length > 0){
            targetDir = args[0];
        }

        System.out.print("Try load library from " + targetDir + "... ");
        // Must succeed before any other Asn1pars call. If it throws, main exits before "OK" is
        // printed.
        Asn1pars.loadLibrary(targetDir);

        System.out.print("OK");


        System.out.println("\r\n\r\n----------------------\r\n\r\n");

        System.out.println("Start test low funcs ->");
        // The same stream variable is reopened for each input file further down and closed after a
        // single read.
        InputStream is = null;

        is = new FileInputStream("00CA2129.cer");
        // The buffer is 4 * 1024 * 1024 = 4194304 bytes and is filled by one read call. Bytes past
        // the end of the file stay zero, and the whole array, zero tail included, is what the
        // following calls receive.
        byte[] in = new byte[4 * 1024 * 1024]; //Max 4 Mb
        is.read(in);
        is.close();

        // Each one-element array acts as an out-parameter: the native call writes element 0 and
        // the print below reads it back.
        byte[] classType = new byte[]{0};
        byte[] constructed = new byte[]{0};
        int[] tag = new int[]{0};
        int[] length = new int[]{0};
        int[] undefinedLength = new int[]{0};
        int[] headerSize = new int[]{0};

        // Reads only the tag/length header of the first ASN.1 object at the start of the buffer.
        Asn1pars.getAsn1ObjectInfo(in, classType, constructed, tag, length, undefinedLength, headerSize);

        System.out.println("getAsn1ObjectInfo. classType: " + classType[0] + "; constructed: " + constructed[0]
            + "; tag: " + tag[0] + "; length: " + length[0] + "; undefinedLength: " + undefinedLength[0]
            + "; headerSize: " + headerSize[0]);

        // Hashes the array exactly as passed, so the zero padding after the file contents is part
        // of the input. Only the digest length is printed.
        byte[] sha = Asn1pars.sha1(in);

        System.out.println("sha1. length: " + sha.length);


        // Allocates an empty certificate object whose handle is only printed.
        long hCertificate = Asn1pars.createCertificate();
        System.out.println("createCertificate. " + hCertificate);

        // Decodes the raw file bytes into a native certificate and returns its handle.
        long hDecodedCertificate = Asn1pars.decodeCertificate(in);
        System.out.println("decodeCertificate: " + hDecodedCertificate);

        // A second, independent decode of the same bytes. This handle is never modified below, so
        // it keeps the file's original public key.
        long hDecodedNewCertificate = Asn1pars.decodeCertificate(in);
        System.out.println("decodeCertificate with 2012 params: " + hDecodedNewCertificate);

        // Round trip: the handle is encoded to DER, and the result is decoded again on the next
        // lines. Reassigning hDecodedCertificate means every later edit applies to the re-decoded
        // copy.
        byte[] encodeCertificate = Asn1pars.encodeCertificate(hDecodedCertificate);
        System.out.println("encodeCertificate. ok");

        hDecodedCertificate = Asn1pars.decodeCertificate(encodeCertificate);
        System.out.println("decodeCertificate.check " + hDecodedCertificate);



        // Each field is read before and after its setter so the printout shows the setter took
        // effect.
        int certVersionBefore = Asn1pars.getCertificateVersion(hDecodedCertificate);
        System.out.println("getCertificateVersion.certVersionBefore = " + certVersionBefore);
        byte[] serialNumberBefore = Asn1pars.getCertificateSerialNumber(hDecodedCertificate);
        // The serial bytes are turned into text with the platform default charset, so
        // non-printable bytes show as replacement characters.
        System.out.println("getCertificateSerialNumber.serialNumberBefore = " + new String(serialNumberBefore));

        Asn1pars.setCertificateVersion(hDecodedCertificate, 1);
        System.out.println("setCertificateVersion. ok");
        int certVersionAfter = Asn1pars.getCertificateVersion(hDecodedCertificate);
        System.out.println("getCertificateVersion.certVersionAfter = " + certVersionAfter);

        // Eight ASCII digit bytes; the printout after the setter should read "11112103".
        byte[] newSerialNumber = new byte[]{'1', '1', '1', '1', '2', '1', '0', '3'};
        Asn1pars.setCertificateSerialNumber(hDecodedCertificate, newSerialNumber);
        System.out.println("setCertificateSerialNumber. ok");
        byte[] serialNumberAfter = Asn1pars.getCertificateSerialNumber(hDecodedCertificate);
        System.out.println("getCertificateSerialNumber.serialNumberAfter = " + new String(serialNumberAfter));



        // Only the returned name handles are printed; their contents are not read here.
        long hSubject = Asn1pars.getCertificateSubject(hDecodedCertificate);
        System.out.println("getCertificateSubject. = " + hSubject);
        long hIssuer = Asn1pars.getCertificateIssuer(hDecodedCertificate);
        System.out.println("getCertificateIssuer. = " + hIssuer);

        // The extension is looked up by this encoded identifier, and its value bytes are then
        // interpreted as UTF-8 text.
        byte[] bicryptIdExtensionOid = new byte[]{0x7, 0x2A, (byte) 0x85, 0x3, 0x3, 0x7b, 0x03, 0x01};
        byte[] bicryptIdExtension = Asn1pars.getCertificateExtensionValue(hDecodedCertificate, bicryptIdExtensionOid);
        System.out.println("getCertificateExtensionValue.BicryptIdExtension = " + new String(bicryptIdExtension, Charset.forName("UTF-8")));


        // Asks the library which ASN.1 string type can carry the given Cyrillic text.
        Asn1Type stringType = Asn1pars.determineSuitableStringType("Привет Вася");
        System.out.println("determineSuitableStringType = " + stringType.toString());


        // A 2001 parameter triple (public-key set, hash set, cipher set) is encoded with Present
        // and printed as hex.
        GostR34102001Parameters gostParams = new GostR34102001Parameters(
                GostR34102001PublicKeyParamSet.A, GostR341194DigestParamSet.Work,
                Gost2814789EncryptionParamSet.C);

        System.out.println("gostParams = " + gostParams.toString());

        byte[] encodedAlgorithmGostR34102001Parameters
                = Asn1pars.encodeAlgorithmGostR34102001Parameters(ParametersPresence.Present, gostParams);

        System.out.println("encodedAlgorithmGostR34102001Parameters = "
                + Convert.convertBytesToHexString(encodedAlgorithmGostR34102001Parameters, true, false));

        // The 2012 parameters have only two parts, a public-key set and a digest set; there is no
        // cipher set.
        GostR34102012Parameters gostParams2012 = new GostR34102012Parameters(
                GostR34102012PublicKeyParamSet.A_TK26_256, GostR34112012DigestParamSet.HASH_GOST3411_2012_512);

        System.out.println("gostParams = " + gostParams2012.toString());

        byte[] encodedAlgorithmGostR34102012Parameters
                = Asn1pars.encodeAlgorithmGostR34102012Parameters(ParametersPresence.Present, gostParams2012);

        System.out.println("encodedAlgorithmGostR34102012Parameters = "
                + Convert.convertBytesToHexString(encodedAlgorithmGostR34102012Parameters, true, false));




        // Gets the encoded SubjectPublicKey from the edited certificate and decodes it to raw key
        // bytes.
        byte[] encodedPublicKeyFromCert = Asn1pars.getCertificatePublicKey(hDecodedCertificate);
        System.out.println("getCertificatePublicKey = \n"
                + Convert.convertBytesToHexString(encodedPublicKeyFromCert, true, true));

        byte[] decodedPubKeyFromCert = Asn1pars.decodePublicKeyGostR34102001(encodedPublicKeyFromCert);
        System.out.println("decodePublicKeyGostR34102001 = \n"
                + Convert.convertBytesToHexString(decodedPubKeyFromCert, true, true));


        // Uses the untouched second decode, which has the same key as the file, so these lines
        // repeat the key extraction on a separate handle.
        byte[] encodedPublicKey12FromCert = Asn1pars.getCertificatePublicKey(hDecodedNewCertificate);
        System.out.println("getCertificatePublicKey2012 = \n"
                + Convert.convertBytesToHexString(encodedPublicKey12FromCert, true, true));
        byte[] decodedPubKey12FromCert = Asn1pars.decodePublicKeyGostR34102001(encodedPublicKey12FromCert);
        System.out.println("decodePublicKeyGostR34102001 = \n"
                + Convert.convertBytesToHexString(decodedPubKey12FromCert, true, true));



        // Builds a 64-byte key whose bytes are 0, 1, ..., 63.
        byte[] publicKey = new byte[64];
        for (int i = 0; i < publicKey.length; ++i) {
            publicKey[i] = (byte) i;
        }
        // Replaces the certificate's key with those raw bytes, then reads back how the certificate
        // now stores it.
        Asn1pars.setCertificatePublicKey(hDecodedCertificate, publicKey);

        encodedPublicKeyFromCert = Asn1pars.getCertificatePublicKey(hDecodedCertificate);
        System.out.println("setted getCertificatePublicKey = \n"
                + Convert.convertBytesToHexString(encodedPublicKeyFromCert, true, true));

        // The decode here is expected to throw. The catch only prints a message so the run
        // continues, and the print inside the try is not expected to run.
        try {
            decodedPubKeyFromCert = Asn1pars.decodePublicKeyGostR34102001(encodedPublicKeyFromCert);
            System.out.println("decodePublicKeyGostR34102001 (setted) !!! Unreachable !!! = \n"
                    + Convert.convertBytesToHexString(decodedPubKeyFromCert, true, true));
        } catch (Exception ex) {
            System.out.println("Decoding impossible.");
        }

        // Two encoders are applied to the same 64 raw bytes: a generic one keyed by algorithm, and
        // a 2001-specific one. This lets their outputs be compared.
        byte[] encodedPublicKey = Asn1pars.encodePublicKey(CryptoAlgorithm.GostR34102001, publicKey);
        System.out.println("encodedPublicKey = "
                + Convert.convertBytesToHexString(encodedPublicKey, true, false));

        byte[] encodedGostR34102001PublicKey = Asn1pars.encodeGostR34102001PublicKey(publicKey);
        System.out.println("encodedGostR34102001PublicKey = "
                + Convert.convertBytesToHexString(encodedGostR34102001PublicKey, true, false));


        // The combo carries two objects that are cast to byte[]: object 1 is the algorithm OID
        // bytes, and object 2 is the raw parameters.
        DoubleObjectCombo params
                = Asn1pars.getCertificateSignatureAlgorithmOidAndParameters(hDecodedCertificate);
        System.out.println("getCertificateSignatureAlgorithmOidAndParameters:signatureAlgorithmOid = "
            + Convert.convertBytesToHexString(((byte[]) params.getObject1()), true, false));

        System.out.println("getCertificateSignatureAlgorithmOidAndParameters:rawParameters = "
            + Convert.convertBytesToHexString(((byte[]) params.getObject2()), true, false));

        // params is reused for the public-key algorithm. The labels printed below still say
        // "SignatureAlgorithm", but the values come from the key.
        params = Asn1pars.getCertificatePublicKeyAlgorithmOidAndParameters(hDecodedCertificate);
        System.out.println("getCertificateSignatureAlgorithmOidAndParameters:publicKeyAlgorithmOid = "
            + Convert.convertBytesToHexString(((byte[]) params.getObject1()), true, false));

        System.out.println("getCertificateSignatureAlgorithmOidAndParameters:rawParameters = "
            + Convert.convertBytesToHexString(((byte[]) params.getObject2()), true, false));

        // Pre-filled with values of its own; the object is handed to the decoder and printed
        // afterwards, so the output shows whatever the decode left in it.
        GostR34102001Parameters parameters = new GostR34102001Parameters(
                    GostR34102001PublicKeyParamSet.C,
                    GostR341194DigestParamSet.Test,
                    Gost2814789EncryptionParamSet.Oscar10);

        // Decodes object 2 of the public-key combo, that is, the key algorithm's parameters, not
        // the signature algorithm's.
        ParametersPresence parametersPresence =
                Asn1pars.decodeAlgorithmGostR34102001Parameters((byte[])params.getObject2(), parameters);
        System.out.println("parametersPresence = " + parametersPresence);
        System.out.println("GostR34102001Parameters = " + parameters);

        // The current time in GMT. It is written to both validity bounds, so after both setters
        // NotBefore and NotAfter hold the same instant.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        // Calendar.MONTH is zero-based, hence the + 1; for example January is 0 and prints as 1.
        Calendar settedTime = Asn1pars.getCertificateValidNotBefore(hDecodedCertificate);
        System.out.println("original certificate ValidNotBefore time = "
                + settedTime.get(Calendar.DAY_OF_MONTH) + '-'
                + (settedTime.get(Calendar.MONTH) + 1) + '-'
                + settedTime.get(Calendar.YEAR));

        Asn1pars.setCertificateValidNotBefore(hDecodedCertificate, now);
        settedTime = Asn1pars.getCertificateValidNotBefore(hDecodedCertificate);
        System.out.println("setted certificate ValidNotBefore time = "
                + settedTime.get(Calendar.DAY_OF_MONTH) + '-'
                + (settedTime.get(Calendar.MONTH) + 1) + '-'
                + settedTime.get(Calendar.YEAR));

        settedTime = Asn1pars.getCertificateValidNotAfter(hDecodedCertificate);
        System.out.println("original certificate ValidNotAfter time = "
                + settedTime.get(Calendar.DAY_OF_MONTH) + '-'
                + (settedTime.get(Calendar.MONTH) + 1) + '-'
                + settedTime.get(Calendar.YEAR));

        Asn1pars.setCertificateValidNotAfter(hDecodedCertificate, now);
        settedTime = Asn1pars.getCertificateValidNotAfter(hDecodedCertificate);
        System.out.println("setted certificate ValidNotAfter time = "
                + settedTime.get(Calendar.DAY_OF_MONTH) + '-'
                + (settedTime.get(Calendar.MONTH) + 1) + '-'
                + settedTime.get(Calendar.YEAR));


        byte[] signatureFromCert = Asn1pars.getCertificateSignature(hDecodedCertificate);
        System.out.println("getCertificateSignature = \n"
                + Convert.convertBytesToHexString(signatureFromCert, true, true));


        // Overwrites the signature with 64 zero bytes.
        Asn1pars.setCertificateSignature(hDecodedCertificate, new byte[64]);
        signatureFromCert = Asn1pars.getCertificateSignature(hDecodedCertificate);
        System.out.println("getCertificateSignature (dummy) = \n"
                + Convert.convertBytesToHexString(signatureFromCert, true, true));


        // Taken after all the edits above, so it shows the changed version, serial number, key and
        // validity.
        byte[] toBeSignedPart = Asn1pars.getCertificateToBeSignedPart(hDecodedCertificate);
        System.out.println("getCertificateToBeSignedPart = \n"
                + Convert.convertBytesToHexString(toBeSignedPart, true, true));

        // A single one-element out-parameter shared by both unique-ID reads; it holds the value
        // from whichever get call ran last.
        byte[] unUsedBits = new byte[]{ 0x00 };

        // Returns null when the certificate has no issuer unique ID, which is why the print guards
        // for it.
        byte[] issuerUniqueId = Asn1pars.getCertificateIssuerUniqueId(hDecodedCertificate, unUsedBits);
        System.out.println("original issuerUniqueId = "
                + (issuerUniqueId != null ?
                    Convert.convertBytesToHexString(issuerUniqueId, true, true) :
                    "not present!\n")
                + "Unused bits: " + Convert.convertBytesToHexString(unUsedBits, true, true));

        // 8 bytes give 64 bits. With 4 unused bits the ID holds 60 significant bits, and the get
        // that follows should report 4.
        Asn1pars.setCertificateIssuerUniqueId(hDecodedCertificate, new byte[]{3, 4, 5, 6, 7, 2, 1, 1}, (byte) 4);
        issuerUniqueId = Asn1pars.getCertificateIssuerUniqueId(hDecodedCertificate, unUsedBits);
        System.out.println("setted issuerUniqueId = "
            + Convert.convertBytesToHexString(issuerUniqueId, true, true)
            + "\nUnused bits: " + Convert.convertBytesToHexString(unUsedBits, true, true));


        byte[] subjectUniqueId = Asn1pars.getCertificateSubjectUniqueId(hDecodedCertificate, unUsedBits);
        System.out.println("original subjectUniqueId = "
                + (subjectUniqueId != null ?
                    Convert.convertBytesToHexString(subjectUniqueId, true, true) :
                    "not present!\n")
                + "Unused bits: " + Convert.convertBytesToHexString(unUsedBits, true, true));

        // Same bytes as the issuer ID, but with 1 unused bit, so 63 significant bits.
        Asn1pars.setCertificateSubjectUniqueId(hDecodedCertificate, new byte[]{3, 4, 5, 6, 7, 2, 1, 1}, (byte) 1);
        subjectUniqueId = Asn1pars.getCertificateSubjectUniqueId(hDecodedCertificate, unUsedBits);
        System.out.println("setted subjectUniqueId = "
                + Convert.convertBytesToHexString(subjectUniqueId, true, true)
                + "\nUnused bits: " + Convert.convertBytesToHexString(unUsedBits, true, true));




        // Creates an empty extension list and frees it at once, checking that allocation and
        // release pair up.
        long extensions = Asn1pars.createX509Extensions();
        System.out.println("Dummy extensions created.");
        Asn1pars.freeX509Extensions(extensions);
        System.out.println("Extensions deleted.");


        // Walks the edited certificate's extensions by index.
        long hExtensions = Asn1pars.getCertificateExtensions(hDecodedCertificate);
        int extensionsCount = Asn1pars.getX509ExtensionsExtensionsCount(hExtensions);

        // For each extension, looks it up again by its OID and checks that the lookup returns the
        // same index. A mismatch is only printed and does not stop the loop.
        for (int extnsnIndex = 0; extnsnIndex < extensionsCount; extnsnIndex++){
            ExtensionInfo extnsnInfo = Asn1pars.getX509ExtensionsExtension(hExtensions, extnsnIndex);
            System.out.println("Extension: " + extnsnInfo.toString());

            byte[] oid = extnsnInfo.getExtensionOid();
            int index = Asn1pars.findX509Extension(hExtensions, oid);
            if (index == extnsnIndex){
                System.out.println("Extension indexes confirm. Ок.");
            } else {
                System.out.println("Error! Extension indexes not confirm!");
            }

            byte[] extnsnValue = Asn1pars.getX509ExtensionsExtensionValue(hExtensions, extnsnInfo.getExtensionOid());
            System.out.println("extnsnValue = " + Convert.convertBytesToHexString(extnsnValue, true, false));
        }



        // Parses a second certificate with the high-level class and requests its
        // SubjectAlternativeName; the value is not kept.
        Certificate ccc = new Certificate(Helper.readFile("d:\\Test\\Tester\\1.cer"));
        ccc.getExtensions().getExtensionValue(ExtensionType.SubjectAlternativeName);

        // Re-encodes the native extension list, decodes the bytes into a new list, and frees that
        // decoded copy.
        byte[] encodedExtensions = Asn1pars.encodeX509Extensions(hExtensions);
        System.out.println("encodedExtensions = "
                + Convert.convertBytesToHexString(encodedExtensions, true, false));

        long decodedExtensions = Asn1pars.decodeX509Extensions(encodedExtensions);
        Asn1pars.freeX509Extensions(decodedExtensions);


        // Converts a dotted-decimal OID string into its encoded byte form.
        byte[] oid = Asn1pars.convertStringToOid("1.2.840.113549.1.1.1");
        System.out.println("oid = " + Convert.convertBytesToHexString(oid, true, false));

        System.out.println("\r\n\r\nTest passed, OK!\r\n\r\n");
        System.out.println("\r\n\r\n----------------------\r\n\r\n");

        System.out.println("Start test hi funcs ->");


        System.out.println("\r\n\r\nCertificate analysis...");
        // The high-level part reuses in, which still holds the original file bytes; the edits
        // above changed only the native handles.
        Certificate certificate = new Certificate(in);

        System.out.println("canSign? " + (certificate.canSignCertificate() ? "Yeah" : "No") );


        String snils = certificate.getSubject().getSNILS();
        System.out.println("SNILS: " + snils);


        // getExtensionValue returns Object, and its type depends on the extension: byte[] for
        // SubjectKeyIdentifier, AuthorityKeyIdentifier for that extension, and so on, which the
        // casts here follow.
        byte[] subjKeyIdent
                = (byte[])certificate.getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
        System.out.println("SubjectKeyIdentifier  = " + Convert.convertBytesToHexString(subjKeyIdent, true, false));


        AuthorityKeyIdentifier authorityKeyIdentifierExtension
                = (AuthorityKeyIdentifier)certificate.getExtensions().getExtensionValue(ExtensionType.AuthorityKeyIdentifier);


        // Absent extensions come back as null. The key identifier is preferred, and issuer names
        // are listed only when it is null or empty.
        if (authorityKeyIdentifierExtension != null) {
            if ((authorityKeyIdentifierExtension.getKeyIdentifier() != null)
                    && (authorityKeyIdentifierExtension.getKeyIdentifier().length > 0)) {
                System.out.println("AuthorityKeyIdentifier  = "
                        + Convert.convertBytesToHexString(authorityKeyIdentifierExtension.getKeyIdentifier(), true, false));
            } else {
                GeneralNames certIssuer = authorityKeyIdentifierExtension.getAuthorityCertIssuer();
                if (certIssuer != null) {
                    for (GeneralName generalName : certIssuer) {
                        System.out.println("Description  = " + generalName.description());
                        System.out.println("Value  = " + generalName.getStringValue() + "\n");
                    }
                }
            }
        }



        // Prints each policy's descriptive text next to its dotted OID.
        CertificatePolicies policies
                = (CertificatePolicies) certificate.getExtensions().getExtensionValue(ExtensionType.CertificatePolicies);
        if (policies != null) {

            for (PolicyInformation policyInfo : policies) {
                System.out.println(policyInfo.getPolicyIdentifierInfoString() + ": "
                        + policyInfo.getPolicyIdentifierOidString());
            }

        }


        // For each distribution point, prints the name relative to the CRL issuer when present,
        // then every full name.
        CrlDistributionPoints crlDistributionPoints
                = (CrlDistributionPoints) certificate.getExtensions().getExtensionValue(ExtensionType.CrlDistributionPoints);
        if (crlDistributionPoints != null) {
            for (CrlDistributionPoint crlDistributionPoint : crlDistributionPoints) {

                DistributionPointName distributionPointName = crlDistributionPoint.getDistributionPointName();
                crlDistributionPoint.getCrlIssuer();
                crlDistributionPoint.getReasonFlags();

                GeneralNames generalNames = distributionPointName.getFullName();
                X509Name relativeName = distributionPointName.getNameRelativeToCrlIssuer();

                if (relativeName != null) {
                    System.out.println("Relative Name: " + relativeName.toString());
                }
                for (GeneralName generalName : generalNames) {
                    System.out.println("Description: " + generalName.description());
                    System.out.println("Value: " + generalName.getStringValue() + "\n");
                }

            }
        }



        // Builds a SignedData structure field by field, encodes it, and wraps it in a ContentInfo.
        System.out.println("\r\n\r\nCMS create");
        CmsSignedData signedData = new CmsSignedData();
        signedData.setVersion((byte) 1);

        // The same digest algorithm object goes into the SignedData digest list and into the
        // signer info below. Its parameters are encoded as an explicit NULL.
        AlgorithmIdentifier digestAlgorithm
                = new AlgorithmIdentifier(CryptoAlgorithm.GostR341194, ParametersPresence.Null);

        signedData.getDigestAlgorithms().add(digestAlgorithm);

        signedData.setContentType(ContentTypeInfoCollection.findInfo(ContentType.Data));

        // Ten content bytes counting down: i = 0 gives 255 and i = 9 gives 246.
        byte[] data = new byte[10];
        for (int i = 0; i < data.length; ++i) {
            data[i] = (byte) (255 - i);
        }
        signedData.setContent(data);

        SignerInfo signerInfo = new SignerInfo();
        signerInfo.setVersion((byte) 1);

        // The signer is identified by a 64-byte key identifier with bytes 0 to 63.
        byte[] subjectKeyIdentifier = new byte[64];
        for (int i = 0; i < subjectKeyIdentifier.length; ++i) {
            subjectKeyIdentifier[i] = (byte) i;
        }

        signerInfo.setSignerIdentifier(new SignerIdentifier(subjectKeyIdentifier));

        signerInfo.setDigestAlgorithm(digestAlgorithm);

        // Unlike the digest algorithm, the signature algorithm is encoded with no parameters at
        // all.
        AlgorithmIdentifier signatureAlgorithm
                = new AlgorithmIdentifier(CryptoAlgorithm.GostR34102001, ParametersPresence.Absent);

        signerInfo.setSignatureAlgorithm(signatureAlgorithm);

        byte[] signature = new byte[64];
        for (int i = 0; i < signature.length; ++i) {
            signature[i] = (byte) i;
        }
        signerInfo.setSignature(signature);

        signedData.getSignerInfos().add(signerInfo);

        // The SignedData is encoded first, and those bytes become the content of a ContentInfo
        // typed SignedData.
        byte[] encodedSignedData = signedData.asn1Encode();

        byte[] encodedCms
                = (new CmsContentInfo(ContentTypeInfoCollection.findInfo(ContentType.SignedData), encodedSignedData))
                    .asn1Encode();

        System.out.println("Created CMS: \r\n"
            + Convert.convertBytesToHexString(encodedCms, true, true));


        // The CMS file is read into a 4096-byte buffer with one read, then PEM-decoded to DER.
        System.out.println("\r\n\r\nCMS analysis");
        is = new FileInputStream("_cl-tls.cms");
        in = new byte[4 * 1024]; //Max 4 Kb
        is.read(in);
        is.close();


        byte[] cmsBuffer = Asn1pars.decodePem(in);
        CmsContentInfo cmsContentInfo = new CmsContentInfo(cmsBuffer);

        // A wrong content type is only reported; the run still tries to decode the content as
        // SignedData.
        if (cmsContentInfo.getContentTypeInfo().getContentType() != ContentType.SignedData){
            System.out.println("This is not SignedData!!! False!!!.");
        }

        // Decodes the inner content bytes of the ContentInfo as SignedData.
        CmsSignedData decodedSignedData = new CmsSignedData(cmsContentInfo.getEncodedContent());

        System.out.println("Version = " + decodedSignedData.getVersion());

        ArrayList<CertificateChoice> certList = decodedSignedData.getCertificates();
        for (CertificateChoice certChoice : certList) {
            // Each certificate choice is cast to Certificate to read its key identifier.
            System.out.println("BicryptID = " + ((Certificate)certChoice.getCertificate()).getBicryptKeyIdentifier());
        }

        // Adds an RSA-style ValidityPeriod attribute with value 200 to the first signer's signed
        // attributes. get(0) throws if the data has no signers.
        decodedSignedData.getSignerInfos().get(0)
            .getSignedAttributes()
            .addAll(new RsaAttributes(new RsaAttribute(RsaAttributeType.ValidityPeriod, 200)));

        // Encodes the changed structure; the following decode checks that the output parses.
        byte[] encoded = decodedSignedData.asn1Encode();

        // Re-decode to check the encoded result
        new CmsSignedData(encoded);


        System.out.println("\r\nCMS analysis -> OK");



        // A DER certificate is read into a fresh 4096-byte buffer.
        System.out.println("\r\nCertificate analysis");
        is = new FileInputStream("00CA2568_der.cer");
        in = new byte[4 * 1024]; //Max 4 Kb
        is.read(in);
        is.close();

        Certificate certDD = new Certificate(in);

        // IssuerSignTool comes back as its own object type, while SubjectSignTool comes back as a
        // String.
        IssuerSignTool info = (IssuerSignTool) certDD.getExtensions().getExtensionValue(ExtensionType.IssuerSignTool);

        String subjectSignTool = (String) certDD.getExtensions().getExtensionValue(ExtensionType.SubjectSignTool);

        String bcryIdent = certDD.getBicryptKeyIdentifier();
        System.out.println("Bicrypt identifier:  " + bcryIdent);

        AuthorityKeyIdentifier auth = (AuthorityKeyIdentifier) certDD.getExtensions().getExtensionValue(ExtensionType.AuthorityKeyIdentifier);

        // Copies the decoded AuthorityKeyIdentifier's three fields into an AuthorityInfo and
        // encodes it with the native encoder; the encoded result is not kept.
        AuthorityInfo authInfo = new AuthorityInfo(auth.getKeyIdentifier(), auth.getAuthorityCertIssuer(), auth.getAuthorityCertSerialNumber());
        Asn1pars.encodeExtensionAuthorityKeyIdentifier(authInfo);

        System.out.println("Certificate to be signed part: \r\n"
            + Convert.convertBytesToHexString(certDD.getToBeSignedPart(), true, true));

        System.out.println("Certificate signature: \r\n"
                + Convert.convertBytesToHexString(certDD.getSignature(), true, true));


        is = new FileInputStream("00CA2103_der.cer");
        in = new byte[4 * 1024]; //Max 4 Kb
        is.read(in);
        is.close();

        // Reads one more certificate, prints its subject title and its public key as hex, and the
        // run ends.
        Certificate certRoot = new Certificate(in);

        String title = certRoot.getSubject().getTitle();
        System.out.println("Owner title: " + title);

        System.out.println("Certificate publicKey: \r\n"
            + Convert.convertBytesToHexString(certRoot.getPublicKey(), true, true));

        System.out.println("\r\n\r\n----------------------\r\n\r\n");
        System.out.println("\r\n\r\nAll tests passed, OK!\r\n\r\n");

    }

}
