/*
 * Checks that each OCSP-service extension value survives an encode-then-decode cycle through the
 * extension-type registry, and that bad input fails in the expected way. load runs once before any
 * test and builds two signed certificates that several tests reuse as opaque byte payloads. Most
 * tests build a value, pass it through roundTrip and compare every field read back. Each test then
 * ends with negative cases: encoding must throw IllegalArgumentException, or decoding must throw
 * an Asn1Exception whose code assertCode checks against ERR_DECODE.
 */
package ru.galtelin.x509.extensions;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import ru.galtelin.x509.StandIn;
import ru.galtelin.x509.TestData;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CheckFileParameters;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.GeneralNameType;
import ru.galtelin.x509.asn1pars.OcspCheckFileDigestInfo;
import ru.galtelin.x509.asn1pars.OcspCheckTimeType;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.ExtensionTypeInfoCollection;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.GeneralNames;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.ocsp.OcspCheckCryptoNetRegistry;
import ru.galtelin.x509.ocsp.OcspRequestCertificateType;
import ru.galtelin.x509.ocsp.OcspRequestDocumentType;
import ru.galtelin.x509.ocsp.OcspRequestPrivateKeyContextType;
import ru.galtelin.x509.ocsp.RegistryInCryptoNet;
import ru.galtelin.x509.rsaattributes.ConfirmationType;

public class OcspServiceExtensionsTest {
    /**
     * Set once in load and never written by any test, so tests can share them without resetting
     * state between runs.
     */
    private static byte[] certificate1;
    private static byte[] certificate2;

    @BeforeClass
    public static void load() throws Exception {
        StandIn.load();
        KeyPair keys = TestData.keyPair(true);
        // Both certificates use one key pair, issuer and start time and differ only in subject and
        // serial number. Their encodings therefore differ, and the array comparisons would catch
        // two list entries being swapped or mixed up during a round trip.
        Date from = new Date(1700000000000L);
        certificate1 = TestData.sign(TestData.builder("CN=CA", "CN=One", 1, from, keys), keys, true);
        certificate2 = TestData.sign(TestData.builder("CN=CA", "CN=Two", 2, from, keys), keys, true);
    }

    /** Encodes the value as the extension of the type would, then decodes it back. */
    private static Object roundTrip(ExtensionType type, Object value) throws Asn1Exception {
        // Both directions look up the same registry entry for the type, so the test covers
        // dispatch by ExtensionType and not only the value class's own encoder; roundTrip returns
        // Object, and callers cast it to the class they expect the registry to produce.
        byte[] encoded = X509Extension.encodeExtensionValue(ExtensionTypeInfoCollection.find(type), value);
        return X509Extension.decodeExtensionValue(ExtensionTypeInfoCollection.find(type), encoded);
    }

    /**
     * clear() zeroes every field, milliseconds included, before set, so two calls with equal
     * arguments give equal getTimeInMillis values and tests can compare instants exactly; month is
     * 1-based here and shifted because Calendar months start at 0, so gmt(y, 1, ...) sets month
     * index 0.
     */
    private static Calendar gmt(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * Comparing the error code, and not just the exception class, makes a decode that fails for a
     * different reason fail the test.
     */
    private static void assertCode(Asn1ParserError expected, ThrowingRunnable body) {
        Asn1Exception e = assertThrows(Asn1Exception.class, body);
        assertEquals(expected.value(), e.errorCode());
    }

    @Test
    public void storeCertificatesRoundTrip() throws Exception {
        // The two entries use different certificate types so the assertions below also prove that
        // each type stays paired with its own certificate bytes and that list order survives.
        StoreCertificates store = new StoreCertificates(Arrays.asList(
                new StoreCertificate(OcspRequestCertificateType.X509, certificate1),
                new StoreCertificate(OcspRequestCertificateType.X509ChainWithoutRoot, certificate2)));
        StoreCertificates back = (StoreCertificates) roundTrip(ExtensionType.StoreCertificates, store);
        assertEquals(2, back.size());
        assertEquals(OcspRequestCertificateType.X509, back.get(0).getType());
        assertArrayEquals(certificate1, back.get(0).getEncodedCertificate());
        assertEquals(OcspRequestCertificateType.X509ChainWithoutRoot, back.get(1).getType());
        assertArrayEquals(certificate2, back.get(1).getEncodedCertificate());
        // An empty store must encode and decode back to an empty store, not fail.
        assertTrue(new StoreCertificates(new StoreCertificates().getEncodedValue()).isEmpty());

        // A default-constructed entry has no content, and encoding is expected to reject the whole
        // store because of that one entry.
        store.add(new StoreCertificate());
        assertThrows(IllegalArgumentException.class, store::getEncodedValue);
        // Hand-built bytes that the decoder must reject with ERR_DECODE instead of returning a
        // partial store.
        assertCode(Asn1ParserError.ERR_DECODE, () -> new StoreCertificates(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01}));
    }

    @Test
    public void storeRequestDocumentsRoundTrip() throws Exception {
        byte[] document = "document".getBytes(StandardCharsets.UTF_8);
        StoreOcspRequestDocuments store = new StoreOcspRequestDocuments();
        // certificate1 is used here only as an arbitrary byte payload, next to plain UTF-8 text,
        // to show the document bytes are kept as given.
        store.add(new StoreOcspRequestDocument(OcspRequestDocumentType.CheckDocSign, certificate1));
        store.add(new StoreOcspRequestDocument(OcspRequestDocumentType.CheckFullDoc, document));
        StoreOcspRequestDocuments back = (StoreOcspRequestDocuments) roundTrip(ExtensionType.StoreOcspRequestDocuments, store);
        assertEquals(2, back.size());
        assertEquals(OcspRequestDocumentType.CheckDocSign, back.get(0).getType());
        assertArrayEquals(certificate1, back.get(0).getEncodedOcspRequestDocument());
        assertEquals(OcspRequestDocumentType.CheckFullDoc, back.get(1).getType());
        assertArrayEquals(document, back.get(1).getEncodedOcspRequestDocument());

        // A null document body makes encoding of the whole store throw, even though the two
        // earlier entries are valid.
        store.add(new StoreOcspRequestDocument(OcspRequestDocumentType.CheckDoc, null));
        assertThrows(IllegalArgumentException.class, store::getEncodedValue);
    }

    @Test
    public void storePrivateKeyContextsRoundTrip() throws Exception {
        byte[] context = {1, 2, 3, 4};
        StorePrivateKeyContexts store = new StorePrivateKeyContexts(Arrays.asList(
                new StorePrivateKeyContext(OcspRequestPrivateKeyContextType.CloudSign, context),
                new StorePrivateKeyContext(OcspRequestPrivateKeyContextType.All, new byte[0])));
        StorePrivateKeyContexts back = (StorePrivateKeyContexts) roundTrip(ExtensionType.StorePrivateKeyContexts, store);
        assertEquals(2, back.size());
        assertEquals(OcspRequestPrivateKeyContextType.CloudSign, back.get(0).getType());
        assertArrayEquals(context, back.get(0).getEncodedPrivateKeyContext());
        assertEquals(OcspRequestPrivateKeyContextType.All, back.get(1).getType());
        assertArrayEquals(new byte[0], back.get(1).getEncodedPrivateKeyContext());

        store.add(new StorePrivateKeyContext());
        assertThrows(IllegalArgumentException.class, store::getEncodedValue);
    }

    @Test
    public void checkFileRoundTrip() throws Exception {
        byte[] gost256 = Asn1pars.convertStringToOid("1.2.643.7.1.1.2.2");
        byte[] gost512 = Asn1pars.convertStringToOid("1.2.643.7.1.1.2.3");
        byte[] digest1 = new byte[32];
        byte[] digest2 = new byte[64];
        Arrays.fill(digest1, (byte) 0x11);
        Arrays.fill(digest2, (byte) 0x22);
        // A mutable list is needed because a later step adds an invalid entry to it after the file
        // object has been built.
        List<OcspCheckFileDigestInfo> digests = new ArrayList<>(Arrays.asList(
                new OcspCheckFileDigestInfo(gost256, new byte[] {0x05, 0x00}, digest1),
                new OcspCheckFileDigestInfo(gost512, null, digest2)));
        // 20000 bytes of content is above 127, so the encoding must use a multi-byte DER length;
        // two length bytes suffice since 20000 is below 65536.
        byte[] content = new byte[20000];
        Arrays.fill(content, (byte) 'c');
        OcspCheckFile file = new OcspCheckFile(content, certificate1, digest1, CheckFileResult.CertInCrl,
                "file.txt".getBytes(StandardCharsets.UTF_8), "file.sig".getBytes(StandardCharsets.UTF_8),
                CheckFileParameters.BlockCertWithConstraint, digests);
        OcspCheckFile back = (OcspCheckFile) roundTrip(ExtensionType.OcspCheckFile, file);
        assertArrayEquals(content, back.getContent());
        assertArrayEquals(certificate1, back.getSignature());
        assertArrayEquals(digest1, back.getHash());
        assertEquals(CheckFileResult.CertInCrl, back.getResult());
        assertEquals("file.txt", new String(back.getFileName(), StandardCharsets.UTF_8));
        assertEquals("file.sig", new String(back.getSignFileName(), StandardCharsets.UTF_8));
        assertEquals(CheckFileParameters.BlockCertWithConstraint, back.getParameters());
        assertEquals(2, back.getDigests().size());
        assertArrayEquals(gost256, back.getDigests().get(0).getAlgorithm().getOid());
        assertArrayEquals(new byte[] {0x05, 0x00}, back.getDigests().get(0).getAlgorithm().getEncodedParameters());
        assertArrayEquals(digest1, back.getDigests().get(0).getDigest());
        assertArrayEquals(gost512, back.getDigests().get(1).getAlgorithm().getOid());
        assertNull(back.getDigests().get(1).getAlgorithm().getEncodedParameters());
        assertArrayEquals(digest2, back.getDigests().get(1).getDigest());

        // Only the signature: the optional parts come back absent.
        OcspCheckFile bare = new OcspCheckFile(new OcspCheckFile(null, certificate2, null, null, null, null, null, null)
                .getEncodedValue());
        assertArrayEquals(certificate2, bare.getSignature());
        assertNull(bare.getContent());
        assertNull(bare.getHash());
        assertNull(bare.getFileName());
        assertEquals(CheckFileResult.Unknown, bare.getResult());
        assertEquals(CheckFileParameters.Normal, bare.getParameters());
        assertTrue(bare.getDigests().isEmpty());

        // Content without a signature is expected to be rejected at encoding time, so the
        // signature is the one part that cannot be absent.
        assertThrows(IllegalArgumentException.class, new OcspCheckFile(content, null, null, null)::getEncodedValue);
        // The test expects this later addition to the shared list to make file's encoding fail,
        // because the new entry has no digest bytes.
        digests.add(new OcspCheckFileDigestInfo(gost256, null, null));
        assertThrows(IllegalArgumentException.class, file::getEncodedValue);
        assertCode(Asn1ParserError.ERR_DECODE, () -> new OcspCheckFile(new byte[] {0x30, 0x00}));
    }

    @Test
    public void checkFileExtResultsRoundTrip() throws Exception {
        StoreCertificates chain = new StoreCertificates(Arrays.asList(
                new StoreCertificate(OcspRequestCertificateType.X509, certificate1),
                new StoreCertificate(OcspRequestCertificateType.X509, certificate2)));
        // Two name forms are used so the comparison of encoded values below covers more than one
        // GeneralName kind.
        GeneralNames names = new GeneralNames(new GeneralName(GeneralNameType.Rfc822Name, "one@example.ru"));
        names.add(new GeneralName(GeneralNameType.DnsName, "example.ru"));
        OcspCheckFileExtResults results = new OcspCheckFileExtResults();
        results.add(new OcspCheckFileExtResult(CheckFileResult.SignatureValid, "ЭП верна",
                ConfirmationType.SignWithVisualization, gmt(2025, 3, 4, 5, 6, 7), chain, names));
        // The second result holds an empty description, an empty chain and empty names, checking
        // that empty values round-trip as empty.
        results.add(new OcspCheckFileExtResult(CheckFileResult.CertTimeElapsed, "",
                ConfirmationType.SimpleSign, gmt(2049, 12, 31, 23, 59, 59), new StoreCertificates(), new GeneralNames()));
        OcspCheckFileExtResults back = (OcspCheckFileExtResults) roundTrip(ExtensionType.OcspCheckFileExtResult, results);
        assertEquals(2, back.size());
        OcspCheckFileExtResult first = back.get(0);
        assertEquals(CheckFileResult.SignatureValid, first.getResult());
        assertEquals("ЭП верна", first.getResultDescription());
        assertEquals(ConfirmationType.SignWithVisualization, first.getVisualization());
        assertEquals(gmt(2025, 3, 4, 5, 6, 7).getTimeInMillis(), first.getSignTime().getTimeInMillis());
        assertEquals(2, first.getSignerCertificateChain().size());
        assertArrayEquals(certificate2, first.getSignerCertificateChain().get(1).getEncodedCertificate());
        assertArrayEquals(names.getEncodedValue(), first.getSubjectAlternativeNames().getEncodedValue());
        OcspCheckFileExtResult second = back.get(1);
        assertEquals(CheckFileResult.CertTimeElapsed, second.getResult());
        assertEquals("", second.getResultDescription());
        assertEquals(gmt(2049, 12, 31, 23, 59, 59).getTimeInMillis(), second.getSignTime().getTimeInMillis());
        assertTrue(second.getSignerCertificateChain().isEmpty());
        assertTrue(second.getSubjectAlternativeNames().isEmpty());

        // A null description is rejected while the empty string above is accepted, so callers must
        // pass "" when there is no text.
        results.get(1).setResultDescription(null);
        assertThrows(IllegalArgumentException.class, results::getEncodedValue);
    }

    @Test
    public void extendedResultRoundTrip() throws Exception {
        // The description mixes Cyrillic, which takes two bytes per character in UTF-8, with
        // ASCII, so characters and bytes must not be counted as equal.
        String description = "Найдено несколько владельцев: " + "x".repeat(40);
        ExtendedResult back = (ExtendedResult) roundTrip(ExtensionType.ExtendedResult,
                new ExtendedResult(ExtendedResultCode.ManyPersonFound, description));
        assertEquals(ExtendedResultCode.ManyPersonFound, back.getCode());
        assertEquals(description, back.getDescription());
        back = new ExtendedResult(new ExtendedResult(ExtendedResultCode.Unknown, null).getEncodedValue());
        assertEquals(ExtendedResultCode.Unknown, back.getCode());
        assertEquals("", back.getDescription());
        assertCode(Asn1ParserError.ERR_DECODE, () -> new ExtendedResult(new byte[] {0x30, 0x00}));
    }

    @Test
    public void checkTimesRoundTrip() throws Exception {
        Calendar time = gmt(2024, 2, 29, 12, 0, 1);
        // OcspCheckTime carries a bare Calendar, so the registry returns a Calendar and only the
        // instant is compared.
        assertEquals(time.getTimeInMillis(),
                ((Calendar) roundTrip(ExtensionType.OcspCheckTime, time)).getTimeInMillis());
        OcspCheckTime2 back = (OcspCheckTime2) roundTrip(ExtensionType.OcspCheckTime2,
                new OcspCheckTime2(OcspCheckTimeType.CertainTime, gmt(2030, 1, 2, 3, 4, 5)));
        assertEquals(OcspCheckTimeType.CertainTime, back.getOcspCheckTimeType());
        assertEquals(gmt(2030, 1, 2, 3, 4, 5).getTimeInMillis(), back.getCertainTime().getTimeInMillis());
        // A SignTime value also keeps its time through encoding, not only a CertainTime value.
        back = new OcspCheckTime2(new OcspCheckTime2(OcspCheckTimeType.SignTime, time).getEncodedValue());
        assertEquals(OcspCheckTimeType.SignTime, back.getOcspCheckTimeType());
        assertEquals(time.getTimeInMillis(), back.getCertainTime().getTimeInMillis());
        // For Now a null time is allowed; the decoded time is then a value that Asn1pars.isNull
        // reports as null, checked instead of a plain null test.
        back = new OcspCheckTime2(new OcspCheckTime2(OcspCheckTimeType.Now, null).getEncodedValue());
        assertEquals(OcspCheckTimeType.Now, back.getOcspCheckTimeType());
        assertTrue(Asn1pars.isNull(back.getCertainTime()));
        assertCode(Asn1ParserError.ERR_DECODE, () -> Asn1pars.decodeExtensionOcspCheckTime(new byte[] {0x04, 0x00}));
    }

    @Test
    public void cryptoNetRegistryRoundTrip() throws Exception {
        OcspCheckCryptoNetRegistry back = (OcspCheckCryptoNetRegistry) roundTrip(ExtensionType.OcspCheckCryptoNetRegistry,
                new OcspCheckCryptoNetRegistry("Криптосеть-12345678901234567890", "ORG-77", RegistryInCryptoNet.RegisterInCenter));
        assertEquals("Криптосеть-12345678901234567890", back.getCryptoNetCode());
        assertEquals("ORG-77", back.getOrganizationCode());
        assertEquals(RegistryInCryptoNet.RegisterInCenter, back.getRegistryInCryptoNet());
        // An empty organization code decodes as null and the omitted registry value also decodes
        // as null, so empty and absent are not told apart on the way back.
        back = new OcspCheckCryptoNetRegistry(new OcspCheckCryptoNetRegistry("NET", "").getEncodedValue());
        assertEquals("NET", back.getCryptoNetCode());
        assertNull(back.getOrganizationCode());
        assertNull(back.getRegistryInCryptoNet());
        // new String("") makes a separate empty instance, so rejection must come from checking the
        // content; an empty crypto net code fails at encoding time.
        assertThrows(IllegalArgumentException.class, new OcspCheckCryptoNetRegistry(new String(""), "ORG")::getEncodedValue);
    }

    @Test
    public void requestExtensionsRoundTrip() throws Exception {
        // The second string is 120 two-byte UTF-8 characters, 240 bytes, above 127, so it
        // exercises the long DER length form; each string goes through all three text extensions.
        for (String guid : new String[] {"6f9619ff-8b86-d011-b42d-00cf4fc964ff", "Ω".repeat(120)}) {
            assertEquals(guid, roundTrip(ExtensionType.OcspRequestGuid, guid));
            assertEquals(guid, roundTrip(ExtensionType.OcspRequestPerson, guid));
            assertEquals(guid, roundTrip(ExtensionType.OcspRequestBsnProdCode, guid));
        }
        for (OcspRequestCertificateType type : new OcspRequestCertificateType[] {OcspRequestCertificateType.Qualified,
            OcspRequestCertificateType.NotQualified}) {
            assertEquals(type, roundTrip(ExtensionType.OcspRequestCertificates, type));
        }
        for (OcspRequestDocumentType type : new OcspRequestDocumentType[] {OcspRequestDocumentType.CheckDoc,
            OcspRequestDocumentType.CheckFullDocSign}) {
            assertEquals(type, roundTrip(ExtensionType.OcspRequestDocuments, type));
        }
        assertEquals(OcspRequestPrivateKeyContextType.CloudSign,
                roundTrip(ExtensionType.OcspRequestPrivateKeyContexts, OcspRequestPrivateKeyContextType.CloudSign));
        assertEquals(OcspRequestPrivateKeyContextType.All,
                roundTrip(ExtensionType.OcspRequestPrivateKeyContexts, OcspRequestPrivateKeyContextType.All));
        // A 300-byte nonce needs two DER length bytes, against one for the 8-byte nonce.
        for (byte[] nonce : new byte[][] {{1, 2, 3, 4, 5, 6, 7, 8}, new byte[300]}) {
            assertArrayEquals(nonce, (byte[]) roundTrip(ExtensionType.OcspNonce, nonce));
        }
        // Encoding a null GUID is refused with IllegalArgumentException instead of producing an
        // empty value.
        assertThrows(IllegalArgumentException.class, () -> Asn1pars.encodeExtensionOcspRequestGuid(null));
        assertCode(Asn1ParserError.ERR_DECODE, () -> Asn1pars.decodeExtensionOcspRequestPerson(new byte[] {0x0C, 0x05, 0x41}));
        assertCode(Asn1ParserError.ERR_DECODE, () -> Asn1pars.decodeExtensionOcspNonce(new byte[] {0x02, 0x01, 0x01}));
    }
}
