// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 *
 * <p>The OCSP-service extensions are proprietary; their DER forms here are plain SEQUENCEs of the
 * fields the callers give, in their order (codes are INTEGERs, texts UTF8Strings, byte values
 * OCTET STRINGs, times GeneralizedTime to the second; optional fields of like type get
 * context tags [0], [1], ... IMPLICIT):
 * <pre>
 * OcspCheckFile ::= SEQUENCE { signature OCTET STRING, content [0] OCTET STRING OPTIONAL,
 *     hash [1] OCTET STRING OPTIONAL, checkResult [2] INTEGER OPTIONAL,
 *     fileName [3] OCTET STRING OPTIONAL, signFileName [4] OCTET STRING OPTIONAL,
 *     parameters [5] INTEGER OPTIONAL, dataDigests [6] SEQUENCE OF DataDigest OPTIONAL }
 * DataDigest ::= SEQUENCE { algorithm AlgorithmIdentifier, digest OCTET STRING }
 * OcspCheckFileExtResults ::= SEQUENCE OF SEQUENCE { result INTEGER, description UTF8String,
 *     visualization INTEGER, signTime GeneralizedTime OPTIONAL,
 *     signerCertificateChain [0] StoreCertificates OPTIONAL, subjectAltNames [1] GeneralNames OPTIONAL }
 * StoreCertificates, StoreOcspRequestDocuments, StorePrivateKeyContexts ::=
 *     SEQUENCE OF SEQUENCE { type INTEGER, value OCTET STRING }
 * ExtendedResult ::= SEQUENCE { code INTEGER, description UTF8String OPTIONAL }
 * OcspCheckTime ::= GeneralizedTime
 * OcspCheckTime2 ::= SEQUENCE { type INTEGER, time GeneralizedTime OPTIONAL }
 * OcspCheckCryptoNetRegistry ::= SEQUENCE { cryptoNetCode UTF8String, organizationCode UTF8String,
 *     registryInCryptoNet INTEGER OPTIONAL }
 * OcspRequestCertificates, OcspRequestDocuments, OcspRequestPrivateKeyContexts ::= INTEGER
 * OcspRequestGuid, OcspRequestPerson, OcspRequestBsnProdCode ::= UTF8String
 * OcspNonce ::= OCTET STRING
 * </pre>
 */
final class ExtOcspService {
    private ExtOcspService() {
    }

    /** A failure with its return code, thrown by the helpers and turned into the code by call(). */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    /** One item of a store: its type code and value. */
    private static final class Entry {
        final int type;
        final byte[] value;

        Entry(int type, byte[] value) {
            this.type = type;
            this.value = value;
        }
    }

    /** A list of typed values behind a handle; each kind of store has its own class. */
    private abstract static class Store {
        final List<Entry> items = new ArrayList<>();
    }

    private static final class CertificateStore extends Store {
    }

    private static final class DocumentStore extends Store {
    }

    private static final class KeyContextStore extends Store {
    }

    /** One data digest of a check file. */
    private static final class Digest {
        AlgorithmIdentifier algorithm;
        byte[] digest;
    }

    /** A check file; absent optional fields are null. */
    private static final class CheckFile {
        byte[] signature;
        byte[] content;
        byte[] hash;
        Integer result;
        byte[] fileName;
        byte[] signFileName;
        Integer parameters;
        final List<Digest> digests = new ArrayList<>();
    }

    /** One result of a file check; an empty chain or name list is left out of the encoding. */
    private static final class ExtResult {
        int result;
        String description;
        int visualization;
        Date signTime;
        final List<Entry> chain = new ArrayList<>();
        final List<GeneralName> names = new ArrayList<>();
    }

    /** The results of a file check. */
    private static final class ExtResults {
        final List<ExtResult> items = new ArrayList<>();
    }

    // ---------------------------------------------------------------- helpers

    /** Runs a body; a Fail becomes its code. */
    private static int call(IntSupplier body) {
        try {
            return body.getAsInt();
        } catch (Fail e) {
            return e.code;
        }
    }

    /** The object behind a handle, or Fail(ERR_BAD_PARAM) when it is not one of this type. */
    private static <T> T get(long handle, Class<T> type) {
        T object = Handles.get(handle, type);
        if (object == null) {
            throw new Fail(Codes.ERR_BAD_PARAM);
        }
        return object;
    }

    /** The first len bytes of a caller's array; null when it is null or len is 0. */
    private static byte[] take(byte[] bytes, int len) {
        if (bytes == null || len == 0) {
            return null;
        }
        if (len < 0 || len > bytes.length) {
            throw new Fail(Codes.ERR_BAD_PARAM);
        }
        return Arrays.copyOf(bytes, len);
    }

    /** The first len bytes as UTF-8 text, empty when there are none. */
    private static String text(byte[] bytes, int len) {
        byte[] taken = take(bytes, len);
        return taken == null ? "" : new String(taken, StandardCharsets.UTF_8);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The item at index, or Fail(ERR_NOT_FOUND) when there is none. */
    private static <T> T at(List<T> list, int index) {
        if (index < 0 || index >= list.size()) {
            throw new Fail(Codes.ERR_NOT_FOUND);
        }
        return list.get(index);
    }

    /** Registers a new object and writes its handle into out[0]. */
    private static int create(Object object, long[] out) {
        return Handles.out(object, out);
    }

    /** Drops a handle of the given type. */
    private static int free(long handle, Class<?> type) {
        return call(() -> {
            get(handle, type);
            Handles.free(handle);
            return Codes.ERR_OK;
        });
    }

    /** Writes the count of a list into count[0]. */
    private static int count(List<?> list, int[] count) {
        if (count == null || count.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        count[0] = list.size();
        return Codes.ERR_OK;
    }

    /** Writes an int into out[0]. */
    private static void put(int[] out, int value) {
        if (out == null || out.length == 0) {
            throw new Fail(Codes.ERR_BAD_PARAM);
        }
        out[0] = value;
    }

    /**
     * Writes an optional value (null = none, length 0) into the buffer; ERR_MORE_DATA when the
     * buffer is short. For calls that fill several buffers and report every length.
     */
    private static int fill(byte[] value, byte[] buffer, int[] len) {
        int length = value == null ? 0 : value.length;
        put(len, length);
        if (length == 0) {
            return Codes.ERR_OK;
        }
        if (buffer == null || buffer.length < length) {
            return Codes.ERR_MORE_DATA;
        }
        System.arraycopy(value, 0, buffer, 0, length);
        return Codes.ERR_OK;
    }

    /** ERR_MORE_DATA when any of the fill codes is, else ERR_OK. */
    private static int worst(int... codes) {
        for (int code : codes) {
            if (code != Codes.ERR_OK) {
                return code;
            }
        }
        return Codes.ERR_OK;
    }

    /** Parses DER (or BER) of exactly len bytes and reads it; Fail(ERR_DECODE) when it is not one. */
    private static <T> T decode(byte[] der, int len, Function<ASN1Primitive, T> reader) {
        if (der == null || len < 0 || len > der.length) {
            throw new Fail(Codes.ERR_BAD_PARAM);
        }
        try {
            ASN1Primitive value = ASN1Primitive.fromByteArray(Arrays.copyOf(der, len));
            if (value == null) {
                throw new Fail(Codes.ERR_DECODE);
            }
            return reader.apply(value);
        } catch (Fail e) {
            throw e;
        } catch (Exception e) {
            throw new Fail(Codes.ERR_DECODE);
        }
    }

    /** Decodes into a new object and hands out its handle. */
    private static int decodeTo(byte[] der, int len, long[] out, Function<ASN1Primitive, Object> reader) {
        return call(() -> create(decode(der, len, reader), out));
    }

    private static int intOf(ASN1Encodable value) {
        return ASN1Integer.getInstance(value).intValueExact();
    }

    private static byte[] octets(ASN1Encodable value) {
        return ASN1OctetString.getInstance(value).getOctets();
    }

    /** A time to the second as GeneralizedTime. */
    private static DERGeneralizedTime time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new DERGeneralizedTime(format.format(date));
    }

    private static Date dateOf(ASN1Encodable value) {
        try {
            return ASN1GeneralizedTime.getInstance(value).getDate();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets a library time to the date (null = empty). */
    private static void setTime(long handle, Date date) {
        Model.Time time = get(handle, Model.Time.class);
        time.value = date;
        time.millis = 0;
        time.micros = 0;
    }

    /** The fields of a SEQUENCE: the untagged ones in order, the tagged ones by tag number. */
    private static final class Fields {
        final List<ASN1Encodable> plain = new ArrayList<>();
        final ASN1TaggedObject[] tagged;

        /** Reads the fields; tags above maxTag fail. */
        Fields(ASN1Primitive sequence, int maxTag) {
            tagged = new ASN1TaggedObject[maxTag + 1];
            int lastTag = -1;
            for (ASN1Encodable item : ASN1Sequence.getInstance(sequence)) {
                if (item instanceof ASN1TaggedObject) {
                    ASN1TaggedObject tag = (ASN1TaggedObject) item;
                    int no = tag.getTagNo();
                    if (tag.getTagClass() != BERTags.CONTEXT_SPECIFIC || no <= lastTag || no >= tagged.length) {
                        throw new IllegalArgumentException("tag order");
                    }
                    tagged[no] = tag;
                    lastTag = no;
                } else {
                    if (lastTag >= 0) {
                        throw new IllegalArgumentException("field order");
                    }
                    plain.add(item);
                }
            }
        }

        /** The untagged field at index, or null when there is none. */
        ASN1Encodable plain(int index) {
            return index < plain.size() ? plain.get(index) : null;
        }

        /** The octets of the implicitly tagged OCTET STRING, or null. */
        byte[] octets(int tag) {
            return tagged[tag] == null ? null : ASN1OctetString.getInstance(tagged[tag], false).getOctets();
        }

        Integer integer(int tag) {
            return tagged[tag] == null ? null : ASN1Integer.getInstance(tagged[tag], false).intValueExact();
        }

        ASN1Sequence sequence(int tag) {
            return tagged[tag] == null ? null : ASN1Sequence.getInstance(tagged[tag], false);
        }

        /** Fails unless the untagged fields number between min and max. */
        Fields plainCount(int min, int max) {
            if (plain.size() < min || plain.size() > max) {
                throw new IllegalArgumentException("fields");
            }
            return this;
        }
    }

    /** Adds an implicitly tagged field when its value is present. */
    private static void addTagged(ASN1EncodableVector vector, int tag, ASN1Encodable value) {
        if (value != null) {
            vector.add(new DERTaggedObject(false, tag, value));
        }
    }

    private static DEROctetString octetString(byte[] value) {
        return value == null ? null : new DEROctetString(value);
    }

    private static ASN1Integer integer(Integer value) {
        return value == null ? null : new ASN1Integer(value);
    }

    // ---------------------------------------------------------------- stores

    /** SEQUENCE OF SEQUENCE { type INTEGER, value OCTET STRING }. */
    private static DERSequence entries(List<Entry> items) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        for (Entry entry : items) {
            vector.add(new DERSequence(new ASN1Encodable[] {new ASN1Integer(entry.type), new DEROctetString(entry.value)}));
        }
        return new DERSequence(vector);
    }

    private static List<Entry> entriesOf(ASN1Sequence sequence) {
        List<Entry> result = new ArrayList<>();
        for (ASN1Encodable item : sequence) {
            ASN1Sequence entry = ASN1Sequence.getInstance(item);
            if (entry.size() != 2) {
                throw new IllegalArgumentException("entry");
            }
            result.add(new Entry(intOf(entry.getObjectAt(0)), octets(entry.getObjectAt(1))));
        }
        return result;
    }

    private static int storeAdd(long handle, Class<? extends Store> kind, int type, byte[] value, int len) {
        return call(() -> {
            Store store = get(handle, kind);
            if (value == null || len < 0 || len > value.length) {
                return Codes.ERR_BAD_PARAM;
            }
            store.items.add(new Entry(type, Arrays.copyOf(value, len)));
            return Codes.ERR_OK;
        });
    }

    private static int storeGet(long handle, Class<? extends Store> kind, int index, int[] type, byte[] value, int[] len) {
        return call(() -> {
            Entry entry = at(get(handle, kind).items, index);
            put(type, entry.type);
            return Out.bytes(entry.value, value, len);
        });
    }

    private static int storeCount(long handle, Class<? extends Store> kind, int[] count) {
        return call(() -> count(get(handle, kind).items, count));
    }

    private static int storeRemove(long handle, Class<? extends Store> kind, int index) {
        return call(() -> {
            List<Entry> items = get(handle, kind).items;
            at(items, index);
            items.remove(index);
            return Codes.ERR_OK;
        });
    }

    private static int storeEncode(long handle, Class<? extends Store> kind, byte[] encoded, int[] len) {
        return call(() -> Out.bytes(Out.der(entries(get(handle, kind).items)), encoded, len));
    }

    private static int storeDecode(byte[] der, int len, Supplier<Store> kind, long[] out) {
        return decodeTo(der, len, out, value -> {
            Store store = kind.get();
            store.items.addAll(entriesOf(ASN1Sequence.getInstance(value)));
            return store;
        });
    }

    /** Creates an empty store of certificates. */
    static int dll_CreateExtensionStoreCertificates(long[] ppExtension) {
        return create(new CertificateStore(), ppExtension);
    }

    /** Frees a store of certificates. */
    static int dll_FreeExtensionStoreCertificates(long p_hCertificates) {
        return free(p_hCertificates, CertificateStore.class);
    }

    /** Adds (handle, type, certificate, its length) at the end. */
    static int dll_AddExtensionStoreCertificates(long hExtension, int nIndex, byte[] pbCertificate, int cbCertificate) {
        return storeAdd(hExtension, CertificateStore.class, nIndex, pbCertificate, cbCertificate);
    }

    /** Reads item index: (handle, index, type out, certificate buffer, its length in/out). */
    static int dll_GetExtensionStoreCertificates(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength,
            byte[] p_pEncodedCertificate, int[] iBufferSize) {
        return storeGet(p_hPrivateKeyContexts, CertificateStore.class, iIndex, p_iEncodedCertificateLength,
                p_pEncodedCertificate, iBufferSize);
    }

    /** The number of certificates. */
    static int dll_GetExtensionStoreCertificatesCount(long p_hCertificates, int[] p_iCount) {
        return storeCount(p_hCertificates, CertificateStore.class, p_iCount);
    }

    /** Removes the certificate at the index (second argument). */
    static int dll_RemoveExtensionStoreCertificates(long info_access, int add_to_end) {
        return storeRemove(info_access, CertificateStore.class, add_to_end);
    }

    /** DER of the store; a short buffer gets the length and ERR_MORE_DATA. */
    static int dll_EncodeExtensionStoreCertificates(long lOcspStoreCertificates, byte[] jbuEncodedOcspStoreCertificates,
            int[] jdEncodedOcspStoreCertificatesLength) {
        return storeEncode(lOcspStoreCertificates, CertificateStore.class, jbuEncodedOcspStoreCertificates,
                jdEncodedOcspStoreCertificatesLength);
    }

    /** Decodes a store of certificates into a new handle. */
    static int dll_DecodeExtensionStoreCertificates(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long[] jplCertificateList) {
        return storeDecode(jbAsn1EncodedData, dAsn1EncodedDataLength, CertificateStore::new, jplCertificateList);
    }

    /** Creates an empty store of request documents. */
    static int dll_CreateExtensionStoreOcspRequestDocuments(long[] ppExtension) {
        return create(new DocumentStore(), ppExtension);
    }

    /** Frees a store of request documents. */
    static int dll_FreeExtensionStoreOcspRequestDocuments(long p_hOcspRequestDocuments) {
        return free(p_hOcspRequestDocuments, DocumentStore.class);
    }

    /** Adds (handle, document type, document, its length) at the end. */
    static int dll_AddExtensionStoreOcspRequestDocuments(long hExtension, int nIndex, byte[] pbOcspRequest, int cbOcspRequest) {
        return storeAdd(hExtension, DocumentStore.class, nIndex, pbOcspRequest, cbOcspRequest);
    }

    /** Reads item index: (handle, index, type out, document buffer, its length in/out). */
    static int dll_GetExtensionStoreOcspRequestDocuments(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength,
            byte[] p_pEncodedCertificate, int[] iBufferSize) {
        return storeGet(p_hPrivateKeyContexts, DocumentStore.class, iIndex, p_iEncodedCertificateLength,
                p_pEncodedCertificate, iBufferSize);
    }

    /** The number of request documents. */
    static int dll_GetExtensionStoreOcspRequestDocumentsCount(long p_hOcspRequestDocuments, int[] p_iCount) {
        return storeCount(p_hOcspRequestDocuments, DocumentStore.class, p_iCount);
    }

    /** Removes the document at the index (second argument). */
    static int dll_RemoveExtensionStoreOcspRequestDocuments(long in_list, int add_to_end) {
        return storeRemove(in_list, DocumentStore.class, add_to_end);
    }

    /** DER of the store; a short buffer gets the length and ERR_MORE_DATA. */
    static int dll_EncodeExtensionStoreOcspRequestDocuments(long jplOcspRequestDocuments, byte[] jbuEncodedOcspStoreDocuments,
            int[] jdEncodedOcspStoreDocumentsLength) {
        return storeEncode(jplOcspRequestDocuments, DocumentStore.class, jbuEncodedOcspStoreDocuments,
                jdEncodedOcspStoreDocumentsLength);
    }

    /** Decodes a store of request documents into a new handle. */
    static int dll_DecodeExtensionStoreOcspRequestDocuments(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            long[] jplOcspRequestDocuments) {
        return storeDecode(jbAsn1EncodedData, dAsn1EncodedDataLength, DocumentStore::new, jplOcspRequestDocuments);
    }

    /** Creates an empty store of private key contexts. */
    static int dll_CreateExtensionStorePrivateKeyContexts(long[] ppExtension) {
        return create(new KeyContextStore(), ppExtension);
    }

    /** Frees a store of private key contexts. */
    static int dll_FreeExtensionStorePrivateKeyContexts(long p_hPrivateKeyContexts) {
        return free(p_hPrivateKeyContexts, KeyContextStore.class);
    }

    /** Adds (handle, context type, context, its length) at the end. */
    static int dll_AddExtensionStorePrivateKeyContexts(long hExtension, int nIndex, byte[] pbPrivateKeyContext, int cbPrivateKeyContext) {
        return storeAdd(hExtension, KeyContextStore.class, nIndex, pbPrivateKeyContext, cbPrivateKeyContext);
    }

    /** Reads item index: (handle, index, type out, context buffer, its length in/out). */
    static int dll_GetExtensionStorePrivateKeyContexts(long p_hPrivateKeyContexts, int iIndex, int[] p_iEncodedCertificateLength,
            byte[] p_pEncodedCertificate, int[] iBufferSize) {
        return storeGet(p_hPrivateKeyContexts, KeyContextStore.class, iIndex, p_iEncodedCertificateLength,
                p_pEncodedCertificate, iBufferSize);
    }

    /** The number of private key contexts. */
    static int dll_GetExtensionStorePrivateKeyContextsCount(long p_hPrivateKeyContexts, int[] p_iCount) {
        return storeCount(p_hPrivateKeyContexts, KeyContextStore.class, p_iCount);
    }

    /** Removes the context at the index (second argument). */
    static int dll_RemoveExtensionStorePrivateKeyContexts(long info_access, int add_to_end) {
        return storeRemove(info_access, KeyContextStore.class, add_to_end);
    }

    /** DER of the store; a short buffer gets the length and ERR_MORE_DATA. */
    static int dll_EncodeExtensionStorePrivateKeyContexts(long lOcspStorePrivateKeyContexts,
            byte[] jbuEncodedOcspStorePrivateKeyContexts, int[] jdEncodedOcspStorePrivateKeyContextsLength) {
        return storeEncode(lOcspStorePrivateKeyContexts, KeyContextStore.class, jbuEncodedOcspStorePrivateKeyContexts,
                jdEncodedOcspStorePrivateKeyContextsLength);
    }

    /** Decodes a store of private key contexts into a new handle. */
    static int dll_DecodeExtensionStorePrivateKeyContexts(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            long[] jplPrivateKeyContextList) {
        return storeDecode(jbAsn1EncodedData, dAsn1EncodedDataLength, KeyContextStore::new, jplPrivateKeyContextList);
    }

    // ---------------------------------------------------------------- check file

    private static ASN1Primitive checkFileToBc(CheckFile file) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new DEROctetString(file.signature));
        addTagged(vector, 0, octetString(file.content));
        addTagged(vector, 1, octetString(file.hash));
        addTagged(vector, 2, integer(file.result));
        addTagged(vector, 3, octetString(file.fileName));
        addTagged(vector, 4, octetString(file.signFileName));
        addTagged(vector, 5, integer(file.parameters));
        if (!file.digests.isEmpty()) {
            ASN1EncodableVector digests = new ASN1EncodableVector();
            for (Digest digest : file.digests) {
                digests.add(new DERSequence(new ASN1Encodable[] {digest.algorithm, new DEROctetString(digest.digest)}));
            }
            addTagged(vector, 6, new DERSequence(digests));
        }
        return new DERSequence(vector);
    }

    private static CheckFile checkFileOf(ASN1Primitive value) {
        Fields fields = new Fields(value, 6).plainCount(1, 1);
        CheckFile file = new CheckFile();
        file.signature = octets(fields.plain(0));
        file.content = fields.octets(0);
        file.hash = fields.octets(1);
        file.result = fields.integer(2);
        file.fileName = fields.octets(3);
        file.signFileName = fields.octets(4);
        file.parameters = fields.integer(5);
        ASN1Sequence digests = fields.sequence(6);
        if (digests != null) {
            for (ASN1Encodable item : digests) {
                ASN1Sequence pair = ASN1Sequence.getInstance(item);
                if (pair.size() != 2) {
                    throw new IllegalArgumentException("digest");
                }
                Digest digest = new Digest();
                digest.algorithm = AlgorithmIdentifier.getInstance(pair.getObjectAt(0));
                digest.digest = octets(pair.getObjectAt(1));
                file.digests.add(digest);
            }
        }
        return file;
    }

    /**
     * Creates a check file from (signature, content, hash, check result flag and value, file name,
     * sign file name, parameters flag and value), each array with its length; a missing array has
     * length 0. The signature is required.
     */
    static int dll_CreateExtensionOcspCheckFile(byte[] pbFileName, int cbFileName, byte[] pbDigest, int cbDigest,
            byte[] pbDigestAlgorithm, int cbDigestAlgorithm, int nFlags, int nType, byte[] pbIssuerNameHash,
            int cbIssuerNameHash, byte[] pbPrivateKeyContextID, int cbPrivateKeyContextID, int reason, int errorCode,
            long[] ppExtension) {
        return call(() -> {
            if (pbFileName == null) {
                return Codes.ERR_BAD_PARAM;
            }
            CheckFile file = new CheckFile();
            file.signature = cbFileName == 0 ? new byte[0] : take(pbFileName, cbFileName);
            file.content = take(pbDigest, cbDigest);
            file.hash = take(pbDigestAlgorithm, cbDigestAlgorithm);
            file.result = nFlags != 0 ? nType : null;
            file.fileName = take(pbIssuerNameHash, cbIssuerNameHash);
            file.signFileName = take(pbPrivateKeyContextID, cbPrivateKeyContextID);
            file.parameters = reason != 0 ? errorCode : null;
            return create(file, ppExtension);
        });
    }

    /** Frees a check file. */
    static int dll_FreeExtensionOcspCheckFile(long p_hOcspCheckFile) {
        return free(p_hOcspCheckFile, CheckFile.class);
    }

    /**
     * Adds a data digest: (handle, algorithm OID in the library's byte form, encoded parameters and
     * their length (0 = none), digest and its length).
     */
    static int dll_AddExtensionOcspCheckFileDataDigest(long hExtension, byte[] pbFileName, byte[] pbDigest, int cbMaxDigest,
            byte[] pbDigestAlgorithm, int cbDigestAlgorithm) {
        return call(() -> {
            CheckFile file = get(hExtension, CheckFile.class);
            ASN1ObjectIdentifier oid = Out.oid(pbFileName);
            byte[] parameters = take(pbDigest, cbMaxDigest);
            byte[] digest = take(pbDigestAlgorithm, cbDigestAlgorithm);
            if (oid == null || pbDigestAlgorithm == null) {
                return Codes.ERR_BAD_PARAM;
            }
            Digest item = new Digest();
            try {
                item.algorithm = new AlgorithmIdentifier(oid, parameters == null ? null : ASN1Primitive.fromByteArray(parameters));
            } catch (Exception e) {
                return Codes.ERR_BAD_PARAM;
            }
            item.digest = digest == null ? new byte[0] : digest;
            file.digests.add(item);
            return Codes.ERR_OK;
        });
    }

    /**
     * Reads a check file: (handle, then buffer and length for signature, content, hash; check
     * result flag and value; buffer and length for file name and sign file name; parameters flag
     * and value; digest count). Absent parts get length 0; when any buffer is short every length is
     * reported and ERR_MORE_DATA returned.
     */
    static int dll_GetExtensionOcspCheckFile(long p_hOcspCheckFile, byte[] p_szUrl, int[] p_iUrlLength, byte[] p_szName,
            int[] p_iNameLength, byte[] p_pHashValue, int[] p_iHashValueLength, int[] p_iHashValueLengehashTypet,
            int[] p_iStatus, byte[] p_pSerialNumber, int[] p_iSerialNumberLen, byte[] p_pIssuerName, int[] p_iIssuerNameLen,
            int[] p_iRevocationReason, int[] p_iRevocationDate, int[] p_iValidationPeriodEnd) {
        return call(() -> {
            CheckFile file = get(p_hOcspCheckFile, CheckFile.class);
            put(p_iHashValueLengehashTypet, file.result != null ? 1 : 0);
            put(p_iStatus, file.result != null ? file.result : 0);
            put(p_iRevocationReason, file.parameters != null ? 1 : 0);
            put(p_iRevocationDate, file.parameters != null ? file.parameters : 0);
            put(p_iValidationPeriodEnd, file.digests.size());
            return worst(fill(file.signature, p_szUrl, p_iUrlLength),
                    fill(file.content, p_szName, p_iNameLength),
                    fill(file.hash, p_pHashValue, p_iHashValueLength),
                    fill(file.fileName, p_pSerialNumber, p_iSerialNumberLen),
                    fill(file.signFileName, p_pIssuerName, p_iIssuerNameLen));
        });
    }

    /**
     * Reads data digest index: (handle, index, then buffer and length for the algorithm OID in the
     * library's byte form, its encoded parameters (length 0 = none) and the digest).
     */
    static int dll_GetExtensionOcspCheckFileDataDigest(long p_hOcspCheckFile, int iIndex, byte[] p_pHashValue,
            int[] p_iHashValueLen, byte[] p_pszHashAlgorithmOid, int[] p_iHashAlgorithmOidLen, byte[] p_szHashAlgParameters,
            int[] p_iHashAlgParametersLen) {
        return call(() -> {
            Digest digest = at(get(p_hOcspCheckFile, CheckFile.class).digests, iIndex);
            ASN1Encodable parameters = digest.algorithm.getParameters();
            return worst(fill(Out.oid(digest.algorithm.getAlgorithm()), p_pHashValue, p_iHashValueLen),
                    fill(parameters == null ? null : Out.der(parameters), p_pszHashAlgorithmOid, p_iHashAlgorithmOidLen),
                    fill(digest.digest, p_szHashAlgParameters, p_iHashAlgParametersLen));
        });
    }

    /** DER of a check file; a null buffer gets the length alone and ERR_OK. */
    static int dll_EncodeExtensionOcspCheckFile(long lMaxOcspCheckFileSize, byte[] jbuEncodedMaxOcspCheckFileSize,
            int[] jdEncodedMaxOcspCheckFileSizeLength) {
        return call(() -> Out.sized(Out.der(checkFileToBc(get(lMaxOcspCheckFileSize, CheckFile.class))),
                jbuEncodedMaxOcspCheckFileSize, jdEncodedMaxOcspCheckFileSizeLength));
    }

    /** Decodes a check file into a new handle. */
    static int dll_DecodeExtensionOcspCheckFile(byte[] pbOcspCheck, int cbOcspCheck, long[] ppOcspCheck) {
        return decodeTo(pbOcspCheck, cbOcspCheck, ppOcspCheck, ExtOcspService::checkFileOf);
    }

    // ---------------------------------------------------------------- check file results

    private static ASN1Primitive extResultsToBc(ExtResults results) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        for (ExtResult item : results.items) {
            ASN1EncodableVector fields = new ASN1EncodableVector();
            fields.add(new ASN1Integer(item.result));
            fields.add(new DERUTF8String(item.description));
            fields.add(new ASN1Integer(item.visualization));
            if (item.signTime != null) {
                fields.add(time(item.signTime));
            }
            addTagged(fields, 0, item.chain.isEmpty() ? null : entries(item.chain));
            addTagged(fields, 1, item.names.isEmpty() ? null : new DERSequence(item.names.toArray(new GeneralName[0])));
            vector.add(new DERSequence(fields));
        }
        return new DERSequence(vector);
    }

    private static ExtResults extResultsOf(ASN1Primitive value) {
        ExtResults results = new ExtResults();
        for (ASN1Encodable encodable : ASN1Sequence.getInstance(value)) {
            Fields fields = new Fields(encodable.toASN1Primitive(), 1).plainCount(3, 4);
            ExtResult item = new ExtResult();
            item.result = intOf(fields.plain(0));
            item.description = ASN1UTF8String.getInstance(fields.plain(1)).getString();
            item.visualization = intOf(fields.plain(2));
            item.signTime = fields.plain(3) == null ? null : dateOf(fields.plain(3));
            ASN1Sequence chain = fields.sequence(0);
            if (chain != null) {
                item.chain.addAll(entriesOf(chain));
            }
            ASN1Sequence names = fields.sequence(1);
            if (names != null) {
                for (ASN1Encodable name : names) {
                    item.names.add(GeneralName.getInstance(name));
                }
            }
            results.items.add(item);
        }
        return results;
    }

    /** Creates an empty list of file check results. */
    static int dll_CreateExtensionOcspCheckFileExtResults(long[] ppExtension) {
        return create(new ExtResults(), ppExtension);
    }

    /** Frees a list of file check results. */
    static int dll_FreeExtensionOcspCheckFileExtResults(long p_hOcspCheckFileExtResults) {
        return free(p_hOcspCheckFileExtResults, ExtResults.class);
    }

    /**
     * Adds a result: (handle, result code, description (UTF-8) and its length, visualization code,
     * library time of signing, certificate store handle of the signer chain, general names handle of
     * the subject alternative names). The chain and names are copied; either handle may be 0.
     */
    static int dll_AddExtensionOcspCheckFileExtResults(long hExtension, int nIndex, byte[] pbFileName, int cbFileName,
            int status, long hResponseContent, long hResponseComment, long hResponseTime) {
        return call(() -> {
            ExtResults results = get(hExtension, ExtResults.class);
            ExtResult item = new ExtResult();
            item.result = nIndex;
            item.description = text(pbFileName, cbFileName);
            item.visualization = status;
            item.signTime = get(hResponseContent, Model.Time.class).value;
            if (hResponseComment != 0) {
                item.chain.addAll(get(hResponseComment, CertificateStore.class).items);
            }
            if (hResponseTime != 0) {
                item.names.addAll(get(hResponseTime, Model.GenNames.class).items);
            }
            results.items.add(item);
            return Codes.ERR_OK;
        });
    }

    /**
     * Reads result index: (handle, index, result code out, description buffer and length, visualization
     * out, library time set to the signing time, new certificate store handle out, new general names
     * handle out); an empty chain or name list gives handle 0.
     */
    static int dll_GetExtensionOcspCheckFileExtResults(long p_hOcspCheckFileExtResults, int iOcspResultIndex, int[] p_iStatus,
            byte[] p_pOcspPublicKey, int[] p_iOcspPublicKeyLen, int[] p_iOcspResultMessageType,
            long p_pp_adtOcspResultMessageValidTime, long[] p_pp_hValidationOcspResponse, long[] p_pp_hOcspCertificate) {
        return call(() -> {
            ExtResult item = at(get(p_hOcspCheckFileExtResults, ExtResults.class).items, iOcspResultIndex);
            if (p_pp_hValidationOcspResponse == null || p_pp_hValidationOcspResponse.length == 0
                    || p_pp_hOcspCertificate == null || p_pp_hOcspCertificate.length == 0) {
                return Codes.ERR_BAD_PARAM;
            }
            int code = fill(utf8(item.description), p_pOcspPublicKey, p_iOcspPublicKeyLen);
            if (code != Codes.ERR_OK) {
                return code;
            }
            put(p_iStatus, item.result);
            put(p_iOcspResultMessageType, item.visualization);
            setTime(p_pp_adtOcspResultMessageValidTime, item.signTime);
            CertificateStore chain = new CertificateStore();
            chain.items.addAll(item.chain);
            Model.GenNames names = new Model.GenNames();
            names.items.addAll(item.names);
            p_pp_hValidationOcspResponse[0] = chain.items.isEmpty() ? 0 : Handles.put(chain);
            p_pp_hOcspCertificate[0] = names.items.isEmpty() ? 0 : Handles.put(names);
            return Codes.ERR_OK;
        });
    }

    /** The number of results. */
    static int dll_GetExtensionOcspCheckFileExtResultsCount(long p_hOcspCheckFileExtResults, int[] p_iCount) {
        return call(() -> count(get(p_hOcspCheckFileExtResults, ExtResults.class).items, p_iCount));
    }

    /** Removes the result at the index (second argument). */
    static int dll_RemoveExtensionOcspCheckFileExtResults(long in_list, int add_to_end) {
        return call(() -> {
            List<ExtResult> items = get(in_list, ExtResults.class).items;
            at(items, add_to_end);
            items.remove(add_to_end);
            return Codes.ERR_OK;
        });
    }

    /** DER of the results; a short buffer gets the length and ERR_MORE_DATA. */
    static int dll_EncodeExtensionOcspCheckFileExtResults(long plOcspCheckFileExtResults, byte[] jbuEncodedOcspCheckFileExtResults,
            int[] jdEncodedOcspCheckFileExtResultsLength) {
        return call(() -> Out.bytes(Out.der(extResultsToBc(get(plOcspCheckFileExtResults, ExtResults.class))),
                jbuEncodedOcspCheckFileExtResults, jdEncodedOcspCheckFileExtResultsLength));
    }

    /** Decodes file check results into a new handle. */
    static int dll_DecodeExtensionOcspCheckFileExtResults(byte[] pbFileResults, int cbFileResults, long[] ppFileResults) {
        return decodeTo(pbFileResults, cbFileResults, ppFileResults, ExtOcspService::extResultsOf);
    }

    // ---------------------------------------------------------------- extended result, check time

    /** Encodes (result code, description (UTF-8) and its length, 0 = none); ERR_MORE_DATA when short. */
    static int dll_EncodeExtensionExtendedResult(int dResult, byte[] jbRegCode, int djRegCode, byte[] jbuEncodedOcspCheckRegistry,
            int[] jdEncodedOcspCheckRegistryLength) {
        return call(() -> {
            byte[] description = take(jbRegCode, djRegCode);
            ASN1EncodableVector vector = new ASN1EncodableVector();
            vector.add(new ASN1Integer(dResult));
            if (description != null) {
                vector.add(new DERUTF8String(new String(description, StandardCharsets.UTF_8)));
            }
            return Out.bytes(Out.der(new DERSequence(vector)), jbuEncodedOcspCheckRegistry, jdEncodedOcspCheckRegistryLength);
        });
    }

    /** Decodes into (result code out, description buffer and length; length 0 when there is none). */
    static int dll_DecodeExtensionExtendedResult(byte[] pbBindDocumentExtendedResult, int cbBindDocumentExtendedResult,
            int[] pnResult, byte[] pbComment, int[] pcbComment) {
        return call(() -> {
            ASN1Sequence sequence = decode(pbBindDocumentExtendedResult, cbBindDocumentExtendedResult, value -> {
                ASN1Sequence result = ASN1Sequence.getInstance(value);
                if (result.size() < 1 || result.size() > 2) {
                    throw new IllegalArgumentException("fields");
                }
                intOf(result.getObjectAt(0));
                if (result.size() == 2) {
                    ASN1UTF8String.getInstance(result.getObjectAt(1));
                }
                return result;
            });
            put(pnResult, intOf(sequence.getObjectAt(0)));
            byte[] description = sequence.size() == 2
                    ? utf8(ASN1UTF8String.getInstance(sequence.getObjectAt(1)).getString()) : null;
            return fill(description, pbComment, pcbComment);
        });
    }

    /** Encodes the library time as GeneralizedTime; an empty time gives ERR_STRUCT_VALUE_NOT_SET. */
    static int dll_EncodeExtensionOcspCheckTime(long lOcspCheckTime, byte[] jbuEncodedOcspCheckTime, int[] jdEncodedOcspCheckTimeLength) {
        return call(() -> {
            Date date = get(lOcspCheckTime, Model.Time.class).value;
            if (date == null) {
                return Codes.ERR_STRUCT_VALUE_NOT_SET;
            }
            return Out.bytes(Out.der(time(date)), jbuEncodedOcspCheckTime, jdEncodedOcspCheckTimeLength);
        });
    }

    /** Decodes a GeneralizedTime into the given library time. */
    static int dll_DecodeExtensionOcspCheckTime(byte[] pbOcspCheck, int cbOcspCheck, long hDate) {
        return call(() -> {
            get(hDate, Model.Time.class);
            setTime(hDate, decode(pbOcspCheck, cbOcspCheck, ExtOcspService::dateOf));
            return Codes.ERR_OK;
        });
    }

    /** Encodes (check time type, library time); an empty time is left out. */
    static int dll_EncodeExtensionOcspCheckTime2(int dOcspCheckTimePeriodType, long lOcspCheckTimePeriod,
            byte[] jbuEncodedOcspCheckTimePeriod, int[] jdEncodedOcspCheckTimePeriodLength) {
        return call(() -> {
            Date date = get(lOcspCheckTimePeriod, Model.Time.class).value;
            ASN1EncodableVector vector = new ASN1EncodableVector();
            vector.add(new ASN1Integer(dOcspCheckTimePeriodType));
            if (date != null) {
                vector.add(time(date));
            }
            return Out.bytes(Out.der(new DERSequence(vector)), jbuEncodedOcspCheckTimePeriod, jdEncodedOcspCheckTimePeriodLength);
        });
    }

    /** Decodes into (type out, library time set to the time or left empty). */
    static int dll_DecodeExtensionOcspCheckTime2(byte[] pbOcspCheck, int cbOcspCheck, int[] pnFlags, long hDate) {
        return call(() -> {
            get(hDate, Model.Time.class);
            Object[] parts = decode(pbOcspCheck, cbOcspCheck, value -> {
                ASN1Sequence sequence = ASN1Sequence.getInstance(value);
                if (sequence.size() < 1 || sequence.size() > 2) {
                    throw new IllegalArgumentException("fields");
                }
                return new Object[] {intOf(sequence.getObjectAt(0)),
                    sequence.size() == 2 ? dateOf(sequence.getObjectAt(1)) : null};
            });
            put(pnFlags, (Integer) parts[0]);
            setTime(hDate, (Date) parts[1]);
            return Codes.ERR_OK;
        });
    }

    // ---------------------------------------------------------------- crypto net registry

    /**
     * Encodes (crypto net code and its length, organization code and its length (UTF-8), registry
     * presence flag, registry value); ERR_MORE_DATA when short.
     */
    static int dll_EncodeExtensionOcspCheckCryptoNetRegistry(byte[] jbRegCode, int djRegCode, byte[] jbOcspAddress, int djOcspAddress,
            int dOcspPort, int dResult, byte[] jbuEncodedOcspCheckRegistry, int[] jdEncodedOcspCheckRegistryLength) {
        return call(() -> {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            vector.add(new DERUTF8String(text(jbRegCode, djRegCode)));
            vector.add(new DERUTF8String(text(jbOcspAddress, djOcspAddress)));
            if (dOcspPort != 0) {
                vector.add(new ASN1Integer(dResult));
            }
            return Out.bytes(Out.der(new DERSequence(vector)), jbuEncodedOcspCheckRegistry, jdEncodedOcspCheckRegistryLength);
        });
    }

    /**
     * Decodes into (crypto net code buffer and length, organization code buffer and length, registry
     * presence flag out, registry value out); both lengths are reported with ERR_MORE_DATA.
     */
    static int dll_DecodeExtensionOcspCheckCryptoNetRegistry(byte[] pbOcspCheck, int cbOcspCheck, byte[] pbRegNumber,
            int[] pcbRegNumber, byte[] pbIssuerNumber, int[] pcbIssuerNumber, int[] pnReason, int[] pnCheckType) {
        return call(() -> {
            ASN1Sequence sequence = decode(pbOcspCheck, cbOcspCheck, value -> {
                ASN1Sequence result = ASN1Sequence.getInstance(value);
                if (result.size() < 2 || result.size() > 3) {
                    throw new IllegalArgumentException("fields");
                }
                ASN1UTF8String.getInstance(result.getObjectAt(0));
                ASN1UTF8String.getInstance(result.getObjectAt(1));
                if (result.size() == 3) {
                    intOf(result.getObjectAt(2));
                }
                return result;
            });
            boolean present = sequence.size() == 3;
            put(pnReason, present ? 1 : 0);
            put(pnCheckType, present ? intOf(sequence.getObjectAt(2)) : 0);
            return worst(fill(utf8(ASN1UTF8String.getInstance(sequence.getObjectAt(0)).getString()), pbRegNumber, pcbRegNumber),
                    fill(utf8(ASN1UTF8String.getInstance(sequence.getObjectAt(1)).getString()), pbIssuerNumber, pcbIssuerNumber));
        });
    }

    // ---------------------------------------------------------------- request extensions

    /** Encodes a code as INTEGER; ERR_MORE_DATA when short. */
    private static int encodeCode(int value, byte[] encoded, int[] len) {
        return Out.bytes(Out.der(new ASN1Integer(value)), encoded, len);
    }

    /** Decodes an INTEGER code into value[0]. */
    private static int decodeCode(byte[] der, int len, int[] value) {
        return call(() -> {
            put(value, decode(der, len, ExtOcspService::intOf));
            return Codes.ERR_OK;
        });
    }

    /** Encodes UTF-8 text as UTF8String; ERR_MORE_DATA when short. */
    private static int encodeText(byte[] text, int textLen, byte[] encoded, int[] len) {
        return call(() -> Out.bytes(Out.der(new DERUTF8String(text(text, textLen))), encoded, len));
    }

    /** Decodes a UTF8String into UTF-8 bytes; ERR_MORE_DATA when short. */
    private static int decodeText(byte[] der, int len, byte[] text, int[] textLen) {
        return call(() -> Out.bytes(utf8(decode(der, len, value -> ASN1UTF8String.getInstance(value).getString())), text, textLen));
    }

    /** Encodes the requested certificate type. */
    static int dll_EncodeExtensionOcspRequestCertificates(int dOcspRequestCertificates, byte[] jbuEncodedOcspRequestCertificates,
            int[] jdEncodedOcspRequestCertificatesLength) {
        return encodeCode(dOcspRequestCertificates, jbuEncodedOcspRequestCertificates, jdEncodedOcspRequestCertificatesLength);
    }

    /** Decodes the requested certificate type. */
    static int dll_DecodeExtensionOcspRequestCertificates(byte[] pbOcspRequestCertificates, int cbOcspRequestCertificates, int[] pnCount) {
        return decodeCode(pbOcspRequestCertificates, cbOcspRequestCertificates, pnCount);
    }

    /** Encodes the requested document type. */
    static int dll_EncodeExtensionOcspRequestDocuments(int dOcspRequestDocuments, byte[] jbuEncodedOcspRequestDocuments,
            int[] jdEncodedOcspRequestDocumentsLength) {
        return encodeCode(dOcspRequestDocuments, jbuEncodedOcspRequestDocuments, jdEncodedOcspRequestDocumentsLength);
    }

    /** Decodes the requested document type. */
    static int dll_DecodeExtensionOcspRequestDocuments(byte[] pbBicryptOcspRequestDocuments, int cbBicryptOcspRequestDocuments,
            int[] pnCount) {
        return decodeCode(pbBicryptOcspRequestDocuments, cbBicryptOcspRequestDocuments, pnCount);
    }

    /** Encodes the requested private key context type. */
    static int dll_EncodeExtensionOcspRequestPrivateKeyContexts(int dPrivateKeyContexts, byte[] jbuEncodedPrivateKeyContexts,
            int[] jdEncodedPrivateKeyContextsLength) {
        return encodeCode(dPrivateKeyContexts, jbuEncodedPrivateKeyContexts, jdEncodedPrivateKeyContextsLength);
    }

    /** Decodes the requested private key context type. */
    static int dll_DecodeExtensionOcspRequestPrivateKeyContexts(byte[] pbOcspRequestPrivateKeyContexts,
            int cbOcspRequestPrivateKeyContexts, int[] pnCount) {
        return decodeCode(pbOcspRequestPrivateKeyContexts, cbOcspRequestPrivateKeyContexts, pnCount);
    }

    /** Encodes the request GUID (UTF-8 text). */
    static int dll_EncodeExtensionOcspRequestGuid(byte[] jbGuidValue, int dGuidValueLength, byte[] jbuEncodedGuid, int[] jdEncodedGuidLength) {
        return encodeText(jbGuidValue, dGuidValueLength, jbuEncodedGuid, jdEncodedGuidLength);
    }

    /** Decodes the request GUID into UTF-8 bytes. */
    static int dll_DecodeExtensionOcspRequestGuid(byte[] pbOcspRequestGuid, int cbOcspRequestGuid, byte[] pbGuid, int[] pcbGuid) {
        return decodeText(pbOcspRequestGuid, cbOcspRequestGuid, pbGuid, pcbGuid);
    }

    /** Encodes the request person, UTF-8 text. */
    static int dll_EncodeExtensionOcspRequestPerson(byte[] jbPersonValue, int dPersonValueLength, byte[] jbuEncodedPerson,
            int[] jdEncodedPersonLength) {
        return encodeText(jbPersonValue, dPersonValueLength, jbuEncodedPerson, jdEncodedPersonLength);
    }

    /** Decodes the request person into UTF-8 bytes. */
    static int dll_DecodeExtensionOcspRequestPerson(byte[] pbBicryptOcspRequestPerson, int cbBicryptOcspRequestPerson, byte[] pbPerson,
            int[] pcbPerson) {
        return decodeText(pbBicryptOcspRequestPerson, cbBicryptOcspRequestPerson, pbPerson, pcbPerson);
    }

    /** Encodes the business product code, UTF-8 text. */
    static int dll_EncodeExtensionOcspRequestBsnProdCode(byte[] jbBsnProdCodeValue, int dBsnProdCodeValueLength,
            byte[] jbuEncodedBsnProdCode, int[] jdEncodedBsnProdCodeLength) {
        return encodeText(jbBsnProdCodeValue, dBsnProdCodeValueLength, jbuEncodedBsnProdCode, jdEncodedBsnProdCodeLength);
    }

    /** Decodes the business product code into UTF-8 bytes. */
    static int dll_DecodeExtensionOcspRequestBsnProdCode(byte[] pbBicryptOcspRequestBsnProdCode, int cbBicryptOcspRequestBsnProdCode,
            byte[] pbCode, int[] pcbCode) {
        return decodeText(pbBicryptOcspRequestBsnProdCode, cbBicryptOcspRequestBsnProdCode, pbCode, pcbCode);
    }

    /** Encodes the nonce as OCTET STRING; a null buffer gets the length alone and ERR_OK. */
    static int dll_EncodeExtensionOcspNonce(byte[] jbOcspNonceValue, int dOcspNonceValueLength, byte[] jbuEncodedOcspNonce,
            int[] jdEncodedOcspNonceLength) {
        return call(() -> {
            byte[] nonce = take(jbOcspNonceValue, dOcspNonceValueLength);
            return Out.sized(Out.der(new DEROctetString(nonce == null ? new byte[0] : nonce)), jbuEncodedOcspNonce,
                    jdEncodedOcspNonceLength);
        });
    }

    /** Decodes the nonce OCTET STRING; a null buffer gets the length alone and ERR_OK. */
    static int dll_DecodeExtensionOcspNonce(byte[] pbBicryptOcspNonce, int cbBicryptOcspNonce, byte[] pbNonce, int[] pcbNonce) {
        return call(() -> Out.sized(decode(pbBicryptOcspNonce, cbBicryptOcspNonce, ExtOcspService::octets), pbNonce, pcbNonce));
    }
}
