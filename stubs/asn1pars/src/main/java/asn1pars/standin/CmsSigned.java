// Part of the stand-in for the native library asn1pars (see Bridge): CMS ContentInfo, SignedData, SignerInfo.
package asn1pars.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLSet;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 */
final class CmsSigned {
    /** Library CertificateType values 2..5 and CrlType value 2 map to these context tags (-1: none). */
    private static final int[] CERT_TAGS = {-1, -1, 0, 1, 2, 3};
    private static final int[] CRL_TAGS = {-1, -1, 1};

    private CmsSigned() {
    }

    /** A ContentInfo: its type and the encoding of its content (null when absent). */
    static final class Info {
        ASN1ObjectIdentifier type;
        byte[] content;
    }

    /** A certificate or CRL choice: the library's type number and the encoding of the structure. */
    static final class Choice {
        final int type;
        final byte[] encoded;

        Choice(int type, byte[] encoded) {
            this.type = type;
            this.encoded = encoded;
        }
    }

    /** A SignedData; content holds the octets of the encapsulated content (null when detached). */
    static final class Signed {
        int version = 1;
        final List<AlgorithmIdentifier> digests = new ArrayList<>();
        ASN1ObjectIdentifier contentType = CMSObjectIdentifiers.data;
        byte[] content;
        final List<Choice> certificates = new ArrayList<>();
        final List<Choice> crls = new ArrayList<>();
        final List<Signer> signers = new ArrayList<>();
    }

    /** A SignerInfo; its attribute sets and issuer name keep one handle each once handed out. */
    static final class Signer {
        int version = 1;
        SignerIdentifier sid;
        AlgorithmIdentifier digest;
        AlgorithmIdentifier signatureAlgorithm;
        byte[] signature = new byte[0];
        Model.Attrs signed = new Model.Attrs();
        Model.Attrs unsigned = new Model.Attrs();
        long id;
        long signedId;
        long unsignedId;
        long issuerId;

        /** Signed attributes encode DER-sorted unless told otherwise; unsigned ones keep their order. */
        Signer() {
            signed.sorted = true;
        }

        /** Drops every handle that points into this signer. */
        void release() {
            for (long handle : new long[] {id, signedId, unsignedId, issuerId}) {
                if (handle != 0) {
                    Handles.free(handle);
                }
            }
            id = 0;
            signedId = 0;
            unsignedId = 0;
            issuerId = 0;
        }
    }

    // ----- helpers -----

    private static Info info(long handle) {
        return Handles.get(handle, Info.class);
    }

    private static Signed signed(long handle) {
        return Handles.get(handle, Signed.class);
    }

    private static Signer signer(long handle) {
        return Handles.get(handle, Signer.class);
    }

    /** Encoding in the form the object was read in. */
    private static byte[] encoded(ASN1Encodable object) {
        try {
            return object.toASN1Primitive().getEncoded();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A TLV with the given one-byte tag, definite length, around the content. */
    private static byte[] tlv(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(body.size() + 6);
        out.write(tag);
        int length = body.size();
        if (length < 0x80) {
            out.write(length);
        } else {
            int bytes = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >>> (8 * i));
            }
        }
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }



    /** Writes a count into out[0]; ERR_BAD_PARAM when the object is unknown. */
    private static int count(Object object, List<?> items, int[] out) {
        if (object == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = items.size();
        return Codes.ERR_OK;
    }

    /** Stores one certificate or CRL choice after checking that its bytes are one ASN.1 structure. */
    private static int addChoice(List<Choice> items, int[] tags, int type, byte[] data, int length) {
        byte[] bytes = Out.head(data, length);
        if (type < 1 || type >= tags.length || !(Out.parse(data, length) instanceof ASN1Sequence)) {
            return Codes.ERR_BAD_PARAM;
        }
        items.add(new Choice(type, bytes));
        return Codes.ERR_OK;
    }

    /** Writes the type and bytes of the choice at index; a null buffer gets the length. */
    private static int choiceOut(List<Choice> items, int index, int[] type, byte[] buffer, int[] length) {
        if (index < 0 || index >= items.size() || type == null || type.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        Choice choice = items.get(index);
        type[0] = choice.type;
        return Out.sized(choice.encoded, buffer, length);
    }

    /** The choice as it sits in the SET: plain, or its SEQUENCE under an implicit context tag. */
    private static ASN1Encodable choiceBc(Choice choice, int[] tags) {
        ASN1Primitive value = Out.parse(choice.encoded, choice.encoded.length);
        int tag = tags[choice.type];
        return tag < 0 ? value : new DLTaggedObject(false, tag, value);
    }

    /** Reads the certificate or CRL choices of a SET (null: none). */
    private static void readChoices(ASN1Set set, List<Choice> items, int[] tags, int plainType) {
        if (set == null) {
            return;
        }
        for (ASN1Encodable item : set) {
            ASN1Primitive value = item.toASN1Primitive();
            if (value instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject) value;
                int type = 0;
                for (int i = 0; i < tags.length; i++) {
                    if (tags[i] == tagged.getTagNo()) {
                        type = i;
                    }
                }
                items.add(new Choice(type, encoded(ASN1Sequence.getInstance(tagged, false))));
            } else {
                items.add(new Choice(plainType, encoded(value)));
            }
        }
    }

    /** A SET OF the items in their order, under an implicit tag; null when there are none. */
    private static ASN1Encodable taggedSet(int tag, ASN1EncodableVector items) {
        return items.size() == 0 ? null : new DLTaggedObject(false, tag, new DLSet(items));
    }

    /** A SignerInfo as the SEQUENCE CMS defines; null when a required part is not set. */
    private static ASN1Primitive signerBc(Signer signer) {
        if (signer.sid == null || signer.digest == null || signer.signatureAlgorithm == null) {
            return null;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(signer.version));
        vector.add(signer.sid);
        vector.add(signer.digest);
        if (!signer.signed.items.isEmpty()) {
            vector.add(new DLTaggedObject(false, 0, signer.signed.toBc()));
        }
        vector.add(signer.signatureAlgorithm);
        vector.add(new DEROctetString(signer.signature));
        if (!signer.unsigned.items.isEmpty()) {
            vector.add(new DLTaggedObject(false, 1, signer.unsigned.toBc()));
        }
        return new DLSequence(vector);
    }

    /** A SignerInfo read from its structure. */
    private static Signer signerOf(SignerInfo info) {
        Signer signer = new Signer();
        signer.version = info.getVersion().intValueExact();
        signer.sid = info.getSID();
        signer.digest = info.getDigestAlgorithm();
        signer.signatureAlgorithm = info.getDigestEncryptionAlgorithm();
        signer.signature = info.getEncryptedDigest().getOctets();
        signer.signed = Model.Attrs.of(info.getAuthenticatedAttributes());
        signer.unsigned = Model.Attrs.of(info.getUnauthenticatedAttributes());
        return signer;
    }

    /** A SignedData read from its structure. */
    private static Signed signedOf(SignedData data) {
        Signed signed = new Signed();
        signed.version = data.getVersion().intValueExact();
        for (ASN1Encodable item : data.getDigestAlgorithms()) {
            signed.digests.add(AlgorithmIdentifier.getInstance(item));
        }
        ContentInfo content = data.getEncapContentInfo();
        signed.contentType = content.getContentType();
        ASN1Encodable value = content.getContent();
        if (value instanceof ASN1OctetString) {
            signed.content = ((ASN1OctetString) value).getOctets();
        } else if (value != null) {
            signed.content = encoded(value);
        }
        readChoices(data.getCertificates(), signed.certificates, CERT_TAGS, 1);
        readChoices(data.getCRLs(), signed.crls, CRL_TAGS, 1);
        for (ASN1Encodable item : data.getSignerInfos()) {
            signed.signers.add(signerOf(SignerInfo.getInstance(item)));
        }
        return signed;
    }

    /** Applies the change to the SignedData of the handle; ERR_BAD_PARAM when it is unknown. */
    private static int onSigned(long handle, Consumer<Signed> change) {
        Signed signed = signed(handle);
        if (signed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        change.accept(signed);
        return Codes.ERR_OK;
    }

    /** Sets the signer's digest or signature algorithm from OID bytes and DER parameters. */
    private static int setAlgorithm(long handle, byte[] oid, byte[] parameters, int length, boolean digest) {
        Signer signer = signer(handle);
        AlgorithmIdentifier algorithm = Out.algorithm(oid, parameters, length);
        if (signer == null || algorithm == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (digest) {
            signer.digest = algorithm;
        } else {
            signer.signatureAlgorithm = algorithm;
        }
        return Codes.ERR_OK;
    }

    /** The handle of the signed or unsigned attributes (owned by the signer info) into out[0]. */
    private static int attributesOut(long handle, boolean signedSet, long[] out) {
        Signer signer = signer(handle);
        if (signer == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (signedSet) {
            signer.signedId = child(signer.signed, signer.signedId);
            out[0] = signer.signedId;
        } else {
            signer.unsignedId = child(signer.unsigned, signer.unsignedId);
            out[0] = signer.unsignedId;
        }
        return Codes.ERR_OK;
    }

    /** The handle of a child object, registered on first use and kept. */
    private static long child(Object object, long id) {
        return id != 0 ? id : Handles.put(object);
    }

    // ----- ContentInfo -----

    /** Creates an empty ContentInfo (no type, no content); its handle goes to out[0]. */
    static int dll_CreateCmsContentInfo(long[] out) {
        return Handles.out(new Info(), out);
    }

    /** Drops a ContentInfo handle. */
    static int dll_FreeCmsContentInfo(long handle) {
        return Handles.free(handle) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Decodes a ContentInfo from the first length bytes; its handle goes to out[0]. */
    static int dll_DecodeCmsContentInfo(byte[] data, int length, long[] out) {
        ASN1Primitive value = Out.parse(data, length);
        if (value == null) {
            return Codes.ERR_DECODE;
        }
        Info info = new Info();
        try {
            ContentInfo contentInfo = ContentInfo.getInstance(value);
            info.type = contentInfo.getContentType();
            if (contentInfo.getContent() != null) {
                info.content = encoded(contentInfo.getContent());
            }
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
        return Handles.out(info, out);
    }

    /** Encodes a ContentInfo (content under [0] EXPLICIT, bytes kept as set); null buffer: length. */
    static int dll_EncodeCmsContentInfo(long handle, byte[] buffer, int[] length) {
        Info info = info(handle);
        if (info == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (info.type == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        byte[] type = Out.der(info.type);
        byte[] value = info.content == null ? tlv(0x30, type) : tlv(0x30, type, tlv(0xA0, info.content));
        return Out.sized(value, buffer, length);
    }

    /** The content type OID in the library's byte form; null buffer: length. */
    static int dll_GetCmsContentInfoTypeOid(long handle, byte[] buffer, int[] length) {
        Info info = info(handle);
        if (info == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(info.type == null ? null : Out.oid(info.type), buffer, length);
    }

    /** Sets the content type from an OID in the library's byte form. */
    static int dll_SetCmsContentInfoTypeOid(long handle, byte[] oid) {
        Info info = info(handle);
        ASN1ObjectIdentifier type = Out.oid(oid);
        if (info == null || type == null) {
            return Codes.ERR_BAD_PARAM;
        }
        info.type = type;
        return Codes.ERR_OK;
    }

    /** The encoded content with its header; absent content gives length 0. Null buffer: length. */
    static int dll_GetCmsContentInfoContent(long handle, byte[] buffer, int[] length) {
        Info info = info(handle);
        if (info == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(info.content == null ? new byte[0] : info.content, buffer, length);
    }

    /** Sets the encoded content (one ASN.1 object); length 0 leaves the content absent. */
    static int dll_SetCmsContentInfoContent(long handle, byte[] content, int length) {
        Info info = info(handle);
        if (info == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (length <= 0) {
            info.content = null;
            return Codes.ERR_OK;
        }
        byte[] bytes = Out.head(content, length);
        if (Out.parse(content, length) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        info.content = bytes;
        return Codes.ERR_OK;
    }

    /** Wraps the first length bytes in a DER OCTET STRING; null buffer: length. */
    static int dll_EncodeCmsContentInfoContent(byte[] content, int length, byte[] buffer, int[] outLength) {
        byte[] bytes = Out.head(content, length);
        if (bytes == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(new DEROctetString(bytes)), buffer, outLength);
    }

    /** The octets of the OCTET STRING in the first length bytes; null buffer: length. */
    static int dll_DecodeCmsContentInfoContent(byte[] content, int length, byte[] buffer, int[] outLength) {
        ASN1Primitive value = Out.parse(content, length);
        if (!(value instanceof ASN1OctetString)) {
            return Codes.ERR_DECODE;
        }
        return Out.sized(((ASN1OctetString) value).getOctets(), buffer, outLength);
    }

    // ----- SignedData -----

    /** Creates an empty SignedData (version 1, data content type, detached); handle to out[0]. */
    static int dll_CreateCmsSignedData(long[] out) {
        return Handles.out(new Signed(), out);
    }

    /** Drops a SignedData handle and the handles of its signer infos. */
    static int dll_FreeCmsSignedData(long handle) {
        Signed signed = signed(handle);
        if (signed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signed.signers.forEach(Signer::release);
        Handles.free(handle);
        return Codes.ERR_OK;
    }

    /** Decodes a SignedData, bare or in a ContentInfo of type signedData; handle to out[0]. */
    static int dll_DecodeCmsSignedData(byte[] data, int length, long[] out) {
        ASN1Primitive value = Out.parse(data, length);
        if (!(value instanceof ASN1Sequence)) {
            return Codes.ERR_DECODE;
        }
        try {
            ASN1Sequence sequence = (ASN1Sequence) value;
            if (sequence.size() > 0 && sequence.getObjectAt(0) instanceof ASN1ObjectIdentifier) {
                ContentInfo contentInfo = ContentInfo.getInstance(sequence);
                if (!CMSObjectIdentifiers.signedData.equals(contentInfo.getContentType())) {
                    return Codes.ERR_NOT_SIGNED_DATA_TYPE;
                }
                sequence = ASN1Sequence.getInstance(contentInfo.getContent());
            }
            return Handles.out(signedOf(SignedData.getInstance(sequence)), out);
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
    }

    /** Encodes the SignedData (sets in their order, DER-sorted attributes kept sorted). */
    static int dll_EncodeCmsSignedData(long handle, byte[] buffer, int[] length) {
        Signed signed = signed(handle);
        if (signed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1EncodableVector digests = new ASN1EncodableVector();
        signed.digests.forEach(digests::add);
        ASN1EncodableVector content = new ASN1EncodableVector();
        content.add(signed.contentType);
        if (signed.content != null) {
            content.add(new DLTaggedObject(true, 0, new DEROctetString(signed.content)));
        }
        ASN1EncodableVector certificates = new ASN1EncodableVector();
        signed.certificates.forEach(choice -> certificates.add(choiceBc(choice, CERT_TAGS)));
        ASN1EncodableVector crls = new ASN1EncodableVector();
        signed.crls.forEach(choice -> crls.add(choiceBc(choice, CRL_TAGS)));
        ASN1EncodableVector signers = new ASN1EncodableVector();
        for (Signer signer : signed.signers) {
            ASN1Primitive value = signerBc(signer);
            if (value == null) {
                return Codes.ERR_STRUCT_VALUE_NOT_SET;
            }
            signers.add(value);
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(signed.version));
        vector.add(new DLSet(digests));
        vector.add(new DLSequence(content));
        for (ASN1Encodable part : new ASN1Encodable[] {taggedSet(0, certificates), taggedSet(1, crls)}) {
            if (part != null) {
                vector.add(part);
            }
        }
        vector.add(new DLSet(signers));
        return Out.sized(Out.dl(new DLSequence(vector)), buffer, length);
    }

    /** The SignedData version into out[0]. */
    static int dll_GetCmsSignedDataVersion(long handle, int[] out) {
        Signed signed = signed(handle);
        if (signed == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = signed.version;
        return Codes.ERR_OK;
    }

    /** Sets the SignedData version. */
    static int dll_SetCmsSignedDataVersion(long handle, int version) {
        return onSigned(handle, signed -> signed.version = version);
    }

    /** The number of digest algorithms into out[0]. */
    static int dll_GetCmsSignedDataDigestAlgorithmsCount(long handle, int[] out) {
        Signed signed = signed(handle);
        return count(signed, signed == null ? null : signed.digests, out);
    }

    /** The OID and DER parameters (empty when absent) of the digest algorithm at index. */
    static int dll_GetCmsSignedDataDigestAlgorithmOidAndParameters(long handle, int index, byte[] oid,
            int[] oidLength, byte[] parameters, int[] parametersLength) {
        Signed signed = signed(handle);
        if (signed == null || index < 0 || index >= signed.digests.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.algorithmOut(signed.digests.get(index), oid, oidLength, parameters, parametersLength);
    }

    /** Appends a digest algorithm: OID in the library's byte form, DER parameters (length 0: none). */
    static int dll_AddCmsSignedDataDigestAlgorithmOidAndParameters(long handle, byte[] oid, byte[] parameters,
            int length) {
        Signed signed = signed(handle);
        AlgorithmIdentifier algorithm = Out.algorithm(oid, parameters, length);
        if (signed == null || algorithm == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signed.digests.add(algorithm);
        return Codes.ERR_OK;
    }

    /** Removes every digest algorithm. */
    static int dll_ClearCmsSignedDataDigestAlgorithms(long handle) {
        return onSigned(handle, signed -> signed.digests.clear());
    }

    /** The encapsulated content type OID in the library's byte form; null buffer: length. */
    static int dll_GetCmsSignedDataContentTypeOid(long handle, byte[] buffer, int[] length) {
        Signed signed = signed(handle);
        if (signed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.oid(signed.contentType), buffer, length);
    }

    /** Sets the encapsulated content type from an OID in the library's byte form. */
    static int dll_SetCmsSignedDataContentTypeOid(long handle, byte[] oid) {
        Signed signed = signed(handle);
        ASN1ObjectIdentifier type = Out.oid(oid);
        if (signed == null || type == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signed.contentType = type;
        return Codes.ERR_OK;
    }

    /** The encapsulated content octets; detached content gives length 0. Null buffer: length. */
    static int dll_GetCmsSignedDataContent(long handle, byte[] buffer, int[] length) {
        Signed signed = signed(handle);
        if (signed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(signed.content == null ? new byte[0] : signed.content, buffer, length);
    }

    /** Sets the encapsulated content octets; length 0 makes the SignedData detached. */
    static int dll_SetCmsSignedDataContent(long handle, byte[] content, int length) {
        Signed signed = signed(handle);
        if (signed == null || (length > 0 && Out.head(content, length) == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        signed.content = length > 0 ? Out.head(content, length) : null;
        return Codes.ERR_OK;
    }

    /** The number of certificates into out[0]. */
    static int dll_GetCmsSignedDataCertificatesCount(long handle, int[] out) {
        Signed signed = signed(handle);
        return count(signed, signed == null ? null : signed.certificates, out);
    }

    /** The CertificateType number into type[0] and the encoded certificate at index. */
    static int dll_GetCmsSignedDataEncodedCertificate(long handle, int index, int[] type, byte[] buffer,
            int[] length) {
        Signed signed = signed(handle);
        return signed == null ? Codes.ERR_BAD_PARAM : choiceOut(signed.certificates, index, type, buffer, length);
    }

    /** Appends an encoded certificate of a CertificateType number (1 plain, 2..5 tagged choices). */
    static int dll_AddCmsSignedDataEncodedCertificate(long handle, int type, byte[] data, int length) {
        Signed signed = signed(handle);
        return signed == null ? Codes.ERR_BAD_PARAM : addChoice(signed.certificates, CERT_TAGS, type, data, length);
    }

    /** Removes every certificate. */
    static int dll_RemoveCmsSignedDataCertificates(long handle) {
        return onSigned(handle, signed -> signed.certificates.clear());
    }

    /** The number of CRLs into out[0]. */
    static int dll_GetCmsSignedDataCrlsCount(long handle, int[] out) {
        Signed signed = signed(handle);
        return count(signed, signed == null ? null : signed.crls, out);
    }

    /** The CrlType number into type[0] and the encoded CRL at index. */
    static int dll_GetCmsSignedDataEncodedCrl(long handle, int index, int[] type, byte[] buffer, int[] length) {
        Signed signed = signed(handle);
        return signed == null ? Codes.ERR_BAD_PARAM : choiceOut(signed.crls, index, type, buffer, length);
    }

    /** Appends an encoded CRL of a CrlType number (1 plain CRL, 2 other revocation info). */
    static int dll_AddCmsSignedDataEncodedCrl(long handle, int type, byte[] data, int length) {
        Signed signed = signed(handle);
        return signed == null ? Codes.ERR_BAD_PARAM : addChoice(signed.crls, CRL_TAGS, type, data, length);
    }

    /** Removes every CRL. */
    static int dll_RemoveCmsSignedDataCrls(long handle) {
        return onSigned(handle, signed -> signed.crls.clear());
    }

    /** The number of signer infos into out[0]. */
    static int dll_GetCmsSignedDataSignerInfosCount(long handle, int[] out) {
        Signed signed = signed(handle);
        return count(signed, signed == null ? null : signed.signers, out);
    }

    /** The handle of the signer info at index (owned by the SignedData) into out[0]. */
    static int dll_GetCmsSignedDataSignerInfo(long handle, int index, long[] out) {
        Signed signed = signed(handle);
        if (signed == null || index < 0 || index >= signed.signers.size() || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        Signer signer = signed.signers.get(index);
        signer.id = child(signer, signer.id);
        out[0] = signer.id;
        return Codes.ERR_OK;
    }

    /** Appends a new signer info and writes its handle (owned by the SignedData) into out[0]. */
    static int dll_AddCmsSignedDataSignerInfo(long handle, long[] out) {
        Signed signed = signed(handle);
        if (signed == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        Signer signer = new Signer();
        signed.signers.add(signer);
        Handles.out(signer, out);
        signer.id = out[0];
        return Codes.ERR_OK;
    }

    /** Removes every signer info; their handles become invalid. */
    static int dll_ClearCmsSignedDataSignerInfos(long handle) {
        return onSigned(handle, signed -> {
            signed.signers.forEach(Signer::release);
            signed.signers.clear();
        });
    }

    /** Removes the signer info at index; its handle becomes invalid. */
    static int dll_DeleteCmsSignedDataSignerInfo(long handle, int index) {
        Signed signed = signed(handle);
        if (signed == null || index < 0 || index >= signed.signers.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        signed.signers.remove(index).release();
        return Codes.ERR_OK;
    }

    /**
     * The DER SET OF signed attributes CMS signs for data: content type id-data, signing time (the
     * library time handle) and message digest (the first length bytes). Null buffer: length.
     */
    static int dll_GetCmsSignedDataToBeSignedPart(byte[] digest, int length, long time, byte[] buffer,
            int[] outLength) {
        byte[] value = Out.head(digest, length);
        Model.Time signingTime = Handles.get(time, Model.Time.class);
        if (value == null || signingTime == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (signingTime.value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        DERSet set = new DERSet(new ASN1Encodable[] {
            new Attribute(CMSAttributes.contentType, new DERSet(CMSObjectIdentifiers.data)),
            new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime.value))),
            new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(value)))});
        return Out.sized(Out.der(set), buffer, outLength);
    }

    // ----- SignerInfo -----

    /** Creates a standalone signer info (version 1, empty signature); handle to out[0]. */
    static int dll_CreateCmsSignerInfo(long[] out) {
        Signer signer = new Signer();
        int result = Handles.out(signer, out);
        signer.id = result == Codes.ERR_OK ? out[0] : 0;
        return result;
    }

    /** Drops a standalone signer info and the handles into it. */
    static int dll_FreeCmsSignerInfo(long handle) {
        Signer signer = signer(handle);
        if (signer == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signer.release();
        Handles.free(handle);
        return Codes.ERR_OK;
    }

    /** The signer info version into out[0]. */
    static int dll_GetCmsSignerInfoVersion(long handle, int[] out) {
        Signer signer = signer(handle);
        if (signer == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = signer.version;
        return Codes.ERR_OK;
    }

    /** Sets the signer info version. */
    static int dll_SetCmsSignerInfoVersion(long handle, int version) {
        Signer signer = signer(handle);
        if (signer == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signer.version = version;
        return Codes.ERR_OK;
    }

    /**
     * The signer identifier: for issuer and serial number, a Name handle (owned by the signer info)
     * into issuer[0] and the serial's INTEGER content bytes; else the subject key identifier. The
     * absent part gets length 0; null buffers get the lengths.
     */
    static int dll_GetCmsSignerInfoSignerIdentifier(long handle, long[] issuer, byte[] serial, int[] serialLength,
            byte[] keyId, int[] keyIdLength) {
        Signer signer = signer(handle);
        if (signer == null || issuer == null || issuer.length == 0 || serialLength == null
                || serialLength.length == 0 || keyIdLength == null || keyIdLength.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (signer.sid == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        issuer[0] = 0;
        serialLength[0] = 0;
        keyIdLength[0] = 0;
        ASN1Encodable id = signer.sid.getId();
        if (id instanceof ASN1OctetString) {
            return Out.sized(((ASN1OctetString) id).getOctets(), keyId, keyIdLength);
        }
        IssuerAndSerialNumber issuerAndSerial = IssuerAndSerialNumber.getInstance(id);
        if (signer.issuerId == 0) {
            signer.issuerId = Handles.put(Model.Name.of(issuerAndSerial.getName()));
        }
        issuer[0] = signer.issuerId;
        return Out.sized(issuerAndSerial.getSerialNumber().getValue().toByteArray(), serial, serialLength);
    }

    /** Sets the identifier as issuer (a Name handle) and serial number (INTEGER content bytes). */
    static int dll_SetCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(long handle, long issuer, byte[] serial,
            int length) {
        Signer signer = signer(handle);
        Model.Name name = Handles.get(issuer, Model.Name.class);
        byte[] bytes = Out.head(serial, length);
        if (signer == null || name == null || bytes == null || bytes.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        signer.sid = new SignerIdentifier(new IssuerAndSerialNumber(name.toBc(), new BigInteger(bytes)));
        dropIssuer(signer);
        return Codes.ERR_OK;
    }

    /** Sets the identifier as the first length bytes of a subject key identifier. */
    static int dll_SetCmsSignerInfoSignerSubjectKeyIdentifier(long handle, byte[] keyId, int length) {
        Signer signer = signer(handle);
        byte[] bytes = Out.head(keyId, length);
        if (signer == null || bytes == null || bytes.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        signer.sid = new SignerIdentifier(new DEROctetString(bytes));
        dropIssuer(signer);
        return Codes.ERR_OK;
    }

    /** Forgets the issuer Name handle once the identifier changes. */
    private static void dropIssuer(Signer signer) {
        if (signer.issuerId != 0) {
            Handles.free(signer.issuerId);
            signer.issuerId = 0;
        }
    }

    /** The OID and DER parameters (empty when absent) of the digest algorithm. */
    static int dll_GetCmsSignerInfoDigestAlgorithmOidAndParameters(long handle, byte[] oid, int[] oidLength,
            byte[] parameters, int[] parametersLength) {
        Signer signer = signer(handle);
        return signer == null ? Codes.ERR_BAD_PARAM
                : Out.algorithmOut(signer.digest, oid, oidLength, parameters, parametersLength);
    }

    /** Sets the digest algorithm: OID in the library's byte form, DER parameters (length 0: none). */
    static int dll_SetCmsSignerInfoDigestAlgorithmOidAndParameters(long handle, byte[] oid, byte[] parameters,
            int length) {
        return setAlgorithm(handle, oid, parameters, length, true);
    }

    /** The OID and DER parameters (empty when absent) of the signature algorithm. */
    static int dll_GetCmsSignerInfoSignatureAlgorithmOidAndParameters(long handle, byte[] oid, int[] oidLength,
            byte[] parameters, int[] parametersLength) {
        Signer signer = signer(handle);
        return signer == null ? Codes.ERR_BAD_PARAM
                : Out.algorithmOut(signer.signatureAlgorithm, oid, oidLength, parameters, parametersLength);
    }

    /** Sets the signature algorithm: OID in the library's byte form, DER parameters (length 0: none). */
    static int dll_SetCmsSignerInfoSignatureAlgorithmOidAndParameters(long handle, byte[] oid, byte[] parameters,
            int length) {
        return setAlgorithm(handle, oid, parameters, length, false);
    }

    /** The signature value; null buffer: length. */
    static int dll_GetCmsSignerInfoSignature(long handle, byte[] buffer, int[] length) {
        Signer signer = signer(handle);
        return signer == null ? Codes.ERR_BAD_PARAM : Out.sized(signer.signature, buffer, length);
    }

    /** Sets the signature value to the first length bytes. */
    static int dll_SetCmsSignerInfoSignature(long handle, byte[] signature, int length) {
        Signer signer = signer(handle);
        byte[] bytes = Out.head(signature, length);
        if (signer == null || bytes == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signer.signature = bytes;
        return Codes.ERR_OK;
    }

    /** The signed attributes as CMS signs them: a SET OF (tag 0x31), in DER order when sorted. */
    static int dll_GetCmsSignerInfoEncodedSignedAttributes(long handle, byte[] buffer, int[] length) {
        Signer signer = signer(handle);
        if (signer == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (signer.signed.items.isEmpty()) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return Out.sized(Out.dl(signer.signed.toBc()), buffer, length);
    }

    /** The handle of the signed attributes (an Attrs owned by the signer info) into out[0]. */
    static int dll_GetCmsSignerInfoSignedAttributes(long handle, long[] out) {
        return attributesOut(handle, true, out);
    }

    /** The handle of the unsigned attributes (an Attrs owned by the signer info) into out[0]. */
    static int dll_GetCmsSignerInfoUnsignedAttributes(long handle, long[] out) {
        return attributesOut(handle, false, out);
    }
}
