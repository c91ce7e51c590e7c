// Part of the stand-in for the native library asn1pars (see Bridge): CMS EnvelopedData,
// KeyTransRecipientInfo and the GOST R 34.10 key transport, done with BouncyCastle.
package asn1pars.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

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
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLSet;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.OriginatorInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.cryptopro.GostR3410TransportParameters;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 */
final class CmsEnveloped {
    private CmsEnveloped() {
    }

    /** A certificate or CRL choice: the library's type code and the DER of the untagged item. */
    record Choice(int type, byte[] der) {
    }

    /** An EnvelopedData; handles given out for its parts are freed with it. */
    static final class Enveloped {
        int version;
        final List<Choice> certificates = new ArrayList<>();
        final List<Choice> crls = new ArrayList<>();
        final List<RecipientInfo> recipients = new ArrayList<>();
        ASN1ObjectIdentifier contentType;
        AlgorithmIdentifier contentAlgorithm;
        byte[] encryptedContent;
        final Model.Attrs unprotected = new Model.Attrs();
        long unprotectedHandle;
        final List<Long> parts = new ArrayList<>();
    }

    /** A KeyTransRecipientInfo; the recipient is the issuer and serial or the key identifier. */
    static final class KeyTrans {
        int version;
        X500Name issuer;
        byte[] serial;
        byte[] keyId;
        AlgorithmIdentifier algorithm;
        byte[] encryptedKey;
        long issuerHandle;
    }

    /** A GostR3410-KeyTransport; transport parameters are present when the parameter set is. */
    static final class GostTransport {
        byte[] encryptedKey;
        byte[] maskKey;
        byte[] macKey;
        ASN1ObjectIdentifier paramSet;
        AlgorithmIdentifier ephemeralAlgorithm;
        byte[] ephemeralKey;
        byte[] ukm;
    }

    // ---------------------------------------------------------------- shared helpers

    /** The first len bytes of value; null when value is null or len is not positive. */
    static byte[] take(byte[] value, int len) {
        return value == null || len <= 0 ? null : copy(value, len);
    }

    /** The first len bytes of value (empty when len is not positive); null when value is null. */
    static byte[] copy(byte[] value, int len) {
        return value == null ? null : Arrays.copyOf(value, Math.max(0, Math.min(len, value.length)));
    }

    /** Parses the first len bytes of data with the reader; null when they are not what it reads. */
    static <T> T parse(byte[] data, int len, Function<ASN1Primitive, T> reader) {
        byte[] bytes = take(data, len);
        if (bytes == null) {
            return null;
        }
        try {
            return reader.apply(ASN1Primitive.fromByteArray(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the DER of object; ERR_ENCODE when BouncyCastle refuses it. */
    static int encode(ASN1Encodable object, byte[] buffer, int[] len) {
        return encode(object, ASN1Encoding.DER, buffer, len);
    }

    /** Writes object in the encoding (DER, or DL to keep the order of sets); ERR_ENCODE when refused. */
    static int encode(ASN1Encodable object, String encoding, byte[] buffer, int[] len) {
        byte[] bytes;
        try {
            bytes = object.toASN1Primitive().getEncoded(encoding);
        } catch (java.io.IOException | RuntimeException e) {
            return Codes.ERR_ENCODE;
        }
        return Out.bytes(bytes, buffer, len);
    }

    /** Writes two values at once (a null one with length 0); ERR_MORE_DATA when either is short. */
    static int pair(byte[] first, byte[] firstBuffer, int[] firstLen, byte[] second, byte[] secondBuffer, int[] secondLen) {
        return Out.all(new byte[][] {first, second}, new byte[][] {firstBuffer, secondBuffer}, new int[][] {firstLen, secondLen});
    }

    /** Writes an algorithm's OID (library form) and parameters DER (length 0 when absent). */
    static int algorithm(AlgorithmIdentifier algorithm, byte[] oid, int[] oidLen, byte[] params, int[] paramsLen) {
        if (algorithm == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        ASN1Encodable parameters = algorithm.getParameters();
        return pair(Out.oid(algorithm.getAlgorithm()), oid, oidLen,
                parameters == null ? null : Out.der(parameters), params, paramsLen);
    }

    /** An algorithm from an OID in library form and the first len bytes of params; null when bad. */
    static AlgorithmIdentifier algorithm(byte[] oid, byte[] params, int len) {
        ASN1ObjectIdentifier id = Out.oid(oid);
        if (id == null) {
            return null;
        }
        if (take(params, len) == null) {
            return new AlgorithmIdentifier(id);
        }
        ASN1Primitive parameters = parse(params, len, p -> p);
        return parameters == null ? null : new AlgorithmIdentifier(id, parameters);
    }

    /** The INTEGER whose content octets are given, or null when they are not minimal. */
    static ASN1Integer integer(byte[] content) {
        try {
            return content == null ? null : new ASN1Integer(content);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The content octets of an INTEGER. */
    static byte[] integer(ASN1Integer value) {
        return value.getValue().toByteArray();
    }

    /** Writes a new handle for a decoded object; ERR_DECODE when there is none. */
    private static int decoded(Object object, long[] out) {
        return object == null ? Codes.ERR_DECODE : Handles.out(object, out);
    }

    /** Writes a count. */
    private static int count(int value, int[] out) {
        if (out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = value;
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- EnvelopedData

    private static Enveloped env(long handle) {
        return Handles.get(handle, Enveloped.class);
    }

    /** Creates an empty EnvelopedData; out[0] gets its handle. */
    static int dll_CreateCmsEnvelopedData(long[] envelopedData) {
        return Handles.out(new Enveloped(), envelopedData);
    }

    /** Frees an EnvelopedData and the handles given out for its parts. */
    static int dll_FreeCmsEnvelopedData(long envelopedData) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        for (long part : env.parts) {
            dll_FreeKeyTrans(part);
        }
        Handles.free(env.unprotectedHandle);
        Handles.free(envelopedData);
        return Codes.ERR_OK;
    }

    /** Decodes an EnvelopedData (the bare structure or inside a ContentInfo); out[0] gets its handle. */
    static int dll_DecodeCmsEnvelopedData(byte[] data, int len, long[] envelopedData) {
        return decoded(parse(data, len, CmsEnveloped::readEnveloped), envelopedData);
    }

    private static Enveloped readEnveloped(ASN1Primitive primitive) {
        ASN1Sequence sequence = ASN1Sequence.getInstance(primitive);
        if (sequence.size() == 2 && sequence.getObjectAt(0) instanceof ASN1ObjectIdentifier) {
            sequence = ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(sequence.getObjectAt(1)).getExplicitBaseObject());
        }
        EnvelopedData data = EnvelopedData.getInstance(sequence);
        Enveloped env = new Enveloped();
        env.version = data.getVersion().intValueExact();
        OriginatorInfo originator = data.getOriginatorInfo();
        if (originator != null) {
            readChoices(originator.getCertificates(), env.certificates, 1);
            readChoices(originator.getCRLs(), env.crls, 0);
        }
        for (ASN1Encodable item : data.getRecipientInfos()) {
            env.recipients.add(RecipientInfo.getInstance(item));
        }
        EncryptedContentInfo content = data.getEncryptedContentInfo();
        env.contentType = content.getContentType();
        env.contentAlgorithm = content.getContentEncryptionAlgorithm();
        env.encryptedContent = content.getEncryptedContent() == null ? null : content.getEncryptedContent().getOctets();
        env.unprotected.items.addAll(Model.Attrs.of(data.getUnprotectedAttrs()).items);
        return env;
    }

    /** Choices: untagged is type 1, [n] IMPLICIT is type n + base + 1 (certificates base 1, CRLs base 0). */
    private static void readChoices(ASN1Set set, List<Choice> into, int base) {
        if (set == null) {
            return;
        }
        for (ASN1Encodable item : set) {
            if (item instanceof ASN1TaggedObject tagged) {
                into.add(new Choice(tagged.getTagNo() + base + 1, Out.der(ASN1Sequence.getInstance(tagged, false))));
            } else {
                into.add(new Choice(1, Out.der(item)));
            }
        }
    }

    /** The choices as a SET in the order given, or null when there are none. */
    private static ASN1Set writeChoices(List<Choice> choices, int base) {
        if (choices.isEmpty()) {
            return null;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        for (Choice choice : choices) {
            ASN1Primitive item = parse(choice.der(), choice.der().length, p -> p);
            vector.add(choice.type() == 1 ? item : new DERTaggedObject(false, choice.type() - base - 1, item));
        }
        return new DLSet(vector);
    }

    /**
     * Encodes the EnvelopedData; needs recipients, content type and content algorithm. Sets keep
     * the order of their items, so that indexes stay as they were added.
     */
    static int dll_EncodeCmsEnvelopedData(long envelopedData, byte[] buffer, int[] len) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (env.recipients.isEmpty() || env.contentType == null || env.contentAlgorithm == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(env.version));
        ASN1EncodableVector originator = new ASN1EncodableVector();
        ASN1Set certificates = writeChoices(env.certificates, 1);
        ASN1Set crls = writeChoices(env.crls, 0);
        if (certificates != null) {
            originator.add(new DLTaggedObject(false, 0, certificates));
        }
        if (crls != null) {
            originator.add(new DLTaggedObject(false, 1, crls));
        }
        if (originator.size() > 0) {
            vector.add(new DLTaggedObject(false, 0, new DLSequence(originator)));
        }
        vector.add(new DLSet(env.recipients.toArray(new ASN1Encodable[0])));
        vector.add(new EncryptedContentInfo(env.contentType, env.contentAlgorithm,
                env.encryptedContent == null ? null : new DEROctetString(env.encryptedContent)));
        if (!env.unprotected.items.isEmpty()) {
            vector.add(new DLTaggedObject(false, 1, env.unprotected.toBc()));
        }
        return encode(new DLSequence(vector), ASN1Encoding.DL, buffer, len);
    }

    /** The version. */
    static int dll_GetCmsEnvelopedDataVersion(long envelopedData, int[] version) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : count(env.version, version);
    }

    /** Sets the version. */
    static int dll_SetCmsEnvelopedDataVersion(long envelopedData, int version) {
        Enveloped env = env(envelopedData);
        if (env == null || version < 0) {
            return Codes.ERR_BAD_PARAM;
        }
        env.version = version;
        return Codes.ERR_OK;
    }

    /** The number of certificates. */
    static int dll_GetCmsEnvelopedDataCertificatesCount(long envelopedData, int[] countOut) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : count(env.certificates.size(), countOut);
    }

    /** The number of CRLs. */
    static int dll_GetCmsEnvelopedDataCrlsCount(long envelopedData, int[] countOut) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : count(env.crls.size(), countOut);
    }

    /** The number of recipient infos. */
    static int dll_GetCmsEnvelopedDataRecipientInfosCount(long envelopedData, int[] countOut) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : count(env.recipients.size(), countOut);
    }

    /** Choice index of the list: its type into type[0], its DER into the buffer (len in/out). */
    private static int getChoice(List<Choice> list, int index, int[] type, byte[] buffer, int[] len) {
        if (index < 0 || index >= list.size() || type == null || type.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        type[0] = list.get(index).type();
        return Out.bytes(list.get(index).der(), buffer, len);
    }

    /** Adds a choice of the given type from the first len bytes of DER; types above max are refused. */
    private static int addChoice(List<Choice> list, int type, int max, byte[] der, int len) {
        if (type < 1 || type > max) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Sequence item = parse(der, len, ASN1Sequence::getInstance);
        if (item == null) {
            return Codes.ERR_DECODE;
        }
        list.add(new Choice(type, Out.der(item)));
        return Codes.ERR_OK;
    }

    /** Certificate index: type code (CertificateType) into type[0], DER into the buffer. */
    static int dll_GetCmsEnvelopedDataEncodedCertificate(long envelopedData, int index, int[] type, byte[] buffer, int[] len) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : getChoice(env.certificates, index, type, buffer, len);
    }

    /** CRL index: type code (CrlType) into type[0], DER into the buffer. */
    static int dll_GetCmsEnvelopedDataEncodedCrl(long envelopedData, int index, int[] type, byte[] buffer, int[] len) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : getChoice(env.crls, index, type, buffer, len);
    }

    /** Adds a certificate of the CertificateType code (1..5) from its DER. */
    static int dll_AddCmsEnvelopedDataEncodedCertificate(long envelopedData, int type, byte[] der, int len) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : addChoice(env.certificates, type, 5, der, len);
    }

    /** Adds a CRL of the CrlType code (1..2) from its DER. */
    static int dll_AddCmsEnvelopedDataEncodedCrl(long envelopedData, int type, byte[] der, int len) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : addChoice(env.crls, type, 2, der, len);
    }

    /** Empties a list of the EnvelopedData. */
    private static int clear(long envelopedData, Function<Enveloped, List<?>> list) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        list.apply(env).clear();
        return Codes.ERR_OK;
    }

    /** Removes all certificates. */
    static int dll_RemoveCmsEnvelopedDataCertificates(long envelopedData) {
        return clear(envelopedData, e -> e.certificates);
    }

    /** Removes all CRLs. */
    static int dll_RemoveCmsEnvelopedDataCrls(long envelopedData) {
        return clear(envelopedData, e -> e.crls);
    }

    /** Removes all recipient infos. */
    static int dll_RemoveCmsEnvelopedDataRecipientInfos(long envelopedData) {
        return clear(envelopedData, e -> e.recipients);
    }

    /**
     * Recipient info index: a KeyTrans handle owned by the EnvelopedData into info[0] (0 for other
     * kinds) and the RecipientInfoType code into type[0].
     */
    static int dll_GetCmsEnvelopedDataRecipientInfo(long envelopedData, int index, long[] info, int[] type) {
        Enveloped env = env(envelopedData);
        if (env == null || index < 0 || index >= env.recipients.size() || info == null || info.length == 0
                || type == null || type.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Encodable value = env.recipients.get(index).getInfo();
        if (value instanceof ASN1TaggedObject tagged) {
            type[0] = tagged.getTagNo() + 1;
            info[0] = 0;
            return Codes.ERR_OK;
        }
        KeyTrans keyTrans = readKeyTrans(KeyTransRecipientInfo.getInstance(value));
        type[0] = 1;
        info[0] = Handles.put(keyTrans);
        env.parts.add(info[0]);
        return Codes.ERR_OK;
    }

    /** Adds a recipient info of the RecipientInfoType code from its handle, which it takes over (KeyTrans only). */
    static int dll_AddCmsEnvelopedDataRecipientInfo(long envelopedData, int type, long info) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (type != 1) {
            return Codes.ERR_CHOICE_TYPE;
        }
        KeyTrans keyTrans = Handles.get(info, KeyTrans.class);
        if (keyTrans == null) {
            return Codes.ERR_BAD_PARAM;
        }
        KeyTransRecipientInfo value = writeKeyTrans(keyTrans);
        if (value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        env.recipients.add(new RecipientInfo(value));
        dll_FreeKeyTrans(info);
        return Codes.ERR_OK;
    }

    /** The content type OID (library form). */
    static int dll_GetCmsEnvelopedDataEncryptedContentTypeOid(long envelopedData, byte[] oid, int[] len) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.bytes(env.contentType == null ? null : Out.oid(env.contentType), oid, len);
    }

    /** Sets the content type from an OID in library form. */
    static int dll_SetCmsEnvelopedDataEncryptedContentTypeOid(long envelopedData, byte[] oid) {
        Enveloped env = env(envelopedData);
        ASN1ObjectIdentifier id = Out.oid(oid);
        if (env == null || id == null) {
            return Codes.ERR_BAD_PARAM;
        }
        env.contentType = id;
        return Codes.ERR_OK;
    }

    /** The content encryption algorithm: OID and parameters (length 0 when absent). */
    static int dll_GetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long envelopedData, byte[] oid, int[] oidLen,
            byte[] params, int[] paramsLen) {
        Enveloped env = env(envelopedData);
        return env == null ? Codes.ERR_BAD_PARAM : algorithm(env.contentAlgorithm, oid, oidLen, params, paramsLen);
    }

    /** Sets the content encryption algorithm from an OID and the first paramsLen bytes of parameters. */
    static int dll_SetCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(long envelopedData, byte[] oid, byte[] params,
            int paramsLen) {
        Enveloped env = env(envelopedData);
        AlgorithmIdentifier algorithm = algorithm(oid, params, paramsLen);
        if (env == null || algorithm == null) {
            return Codes.ERR_BAD_PARAM;
        }
        env.contentAlgorithm = algorithm;
        return Codes.ERR_OK;
    }

    /** The encrypted content; length 0 when absent (the caller reads it unconditionally). */
    static int dll_GetCmsEnvelopedDataEncryptedContent(long envelopedData, byte[] buffer, int[] len) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.bytes(env.encryptedContent == null ? new byte[0] : env.encryptedContent, buffer, len);
    }

    /** Sets the encrypted content from its first len bytes; null or length 0 leaves it absent. */
    static int dll_SetCmsEnvelopedDataEncryptedContent(long envelopedData, byte[] content, int len) {
        Enveloped env = env(envelopedData);
        if (env == null) {
            return Codes.ERR_BAD_PARAM;
        }
        env.encryptedContent = take(content, len);
        return Codes.ERR_OK;
    }

    /** A handle (owned by the EnvelopedData) of its unprotected attributes, a Model.Attrs. */
    static int dll_GetCmsEnvelopedDataUnprotectedAttributes(long envelopedData, long[] attributes) {
        Enveloped env = env(envelopedData);
        if (env == null || attributes == null || attributes.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (env.unprotectedHandle == 0) {
            env.unprotectedHandle = Handles.put(env.unprotected);
        }
        attributes[0] = env.unprotectedHandle;
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- KeyTransRecipientInfo

    private static KeyTrans keyTrans(long handle) {
        return Handles.get(handle, KeyTrans.class);
    }

    private static KeyTrans readKeyTrans(KeyTransRecipientInfo info) {
        KeyTrans keyTrans = new KeyTrans();
        keyTrans.version = info.getVersion().intValueExact();
        RecipientIdentifier rid = info.getRecipientIdentifier();
        if (rid.isTagged()) {
            keyTrans.keyId = ASN1OctetString.getInstance(rid.getId()).getOctets();
        } else {
            IssuerAndSerialNumber issuer = IssuerAndSerialNumber.getInstance(rid.getId());
            keyTrans.issuer = issuer.getName();
            keyTrans.serial = integer(issuer.getSerialNumber());
        }
        keyTrans.algorithm = info.getKeyEncryptionAlgorithm();
        keyTrans.encryptedKey = info.getEncryptedKey().getOctets();
        return keyTrans;
    }

    /** The structure, or null when the recipient, algorithm or encrypted key is missing. */
    private static KeyTransRecipientInfo writeKeyTrans(KeyTrans keyTrans) {
        ASN1Encodable rid;
        if (keyTrans.keyId != null) {
            rid = new DERTaggedObject(false, 0, new DEROctetString(keyTrans.keyId));
        } else if (keyTrans.issuer != null && integer(keyTrans.serial) != null) {
            rid = new DERSequence(new ASN1Encodable[] {keyTrans.issuer, integer(keyTrans.serial)});
        } else {
            return null;
        }
        if (keyTrans.algorithm == null || keyTrans.encryptedKey == null) {
            return null;
        }
        return KeyTransRecipientInfo.getInstance(new DERSequence(new ASN1Encodable[] {new ASN1Integer(keyTrans.version), rid,
            keyTrans.algorithm, new DEROctetString(keyTrans.encryptedKey)}));
    }

    /** Creates an empty KeyTransRecipientInfo; out[0] gets its handle. */
    static int dll_CreateKeyTrans(long[] keyTrans) {
        return Handles.out(new KeyTrans(), keyTrans);
    }

    /** Frees a KeyTransRecipientInfo and the issuer name handle given out for it. */
    static int dll_FreeKeyTrans(long keyTrans) {
        KeyTrans value = keyTrans(keyTrans);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        Handles.free(value.issuerHandle);
        Handles.free(keyTrans);
        return Codes.ERR_OK;
    }

    /** Decodes a KeyTransRecipientInfo; out[0] gets its handle. */
    static int dll_DecodeKeyTrans(byte[] data, int len, long[] keyTrans) {
        return decoded(parse(data, len, p -> readKeyTrans(KeyTransRecipientInfo.getInstance(p))), keyTrans);
    }

    /** Encodes a KeyTransRecipientInfo; ERR_STRUCT_VALUE_NOT_SET when a required part is missing. */
    static int dll_EncodeKeyTrans(long keyTrans, byte[] buffer, int[] len) {
        KeyTrans value = keyTrans(keyTrans);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        KeyTransRecipientInfo info = writeKeyTrans(value);
        return info == null ? Codes.ERR_STRUCT_VALUE_NOT_SET : encode(info, buffer, len);
    }

    /** The version. */
    static int dll_GetKeyTransVersion(long keyTrans, int[] version) {
        KeyTrans value = keyTrans(keyTrans);
        return value == null ? Codes.ERR_BAD_PARAM : count(value.version, version);
    }

    /** Sets the version. */
    static int dll_SetKeyTransVersion(long keyTrans, int version) {
        KeyTrans value = keyTrans(keyTrans);
        if (value == null || version < 0) {
            return Codes.ERR_BAD_PARAM;
        }
        value.version = version;
        return Codes.ERR_OK;
    }

    /**
     * The recipient: issuer name handle (Model.Name, owned by the KeyTrans; 0 when by key id) into
     * issuer[0], serial and key identifier into their buffers (length 0 for the one not used).
     */
    static int dll_GetKeyTransRecipientIdentifier(long keyTrans, long[] issuer, byte[] serial, int[] serialLen,
            byte[] keyId, int[] keyIdLen) {
        KeyTrans value = keyTrans(keyTrans);
        if (value == null || issuer == null || issuer.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value.keyId == null && value.issuer == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        if (value.keyId == null && value.issuerHandle == 0) {
            value.issuerHandle = Handles.put(Model.Name.of(value.issuer));
        }
        issuer[0] = value.keyId == null ? value.issuerHandle : 0;
        return pair(value.keyId == null ? value.serial : null, serial, serialLen, value.keyId, keyId, keyIdLen);
    }

    /** Sets the recipient to the issuer (a Model.Name handle) and serial number (INTEGER content octets). */
    static int dll_SetKeyTransRecipientIdentifierIssuerAndSerialNumber(long keyTrans, long issuer, byte[] serial, int len) {
        KeyTrans value = keyTrans(keyTrans);
        Model.Name name = Handles.get(issuer, Model.Name.class);
        byte[] number = take(serial, len);
        if (value == null || name == null || integer(number) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        value.issuer = name.toBc();
        value.serial = number;
        value.keyId = null;
        Handles.free(value.issuerHandle);
        value.issuerHandle = 0;
        return Codes.ERR_OK;
    }

    /** Sets the recipient to a subject key identifier. */
    static int dll_SetKeyTransRecipientIdentifierSubjectKeyIdentifier(long keyTrans, byte[] keyId, int len) {
        KeyTrans value = keyTrans(keyTrans);
        if (value == null || keyId == null) {
            return Codes.ERR_BAD_PARAM;
        }
        value.keyId = copy(keyId, len);
        value.issuer = null;
        value.serial = null;
        return Codes.ERR_OK;
    }

    /** The key encryption algorithm: OID and parameters (length 0 when absent). */
    static int dll_GetKeyTransKeyEncryptionAlgorithmOidAndParameters(long keyTrans, byte[] oid, int[] oidLen, byte[] params,
            int[] paramsLen) {
        KeyTrans value = keyTrans(keyTrans);
        return value == null ? Codes.ERR_BAD_PARAM : algorithm(value.algorithm, oid, oidLen, params, paramsLen);
    }

    /** Sets the key encryption algorithm. */
    static int dll_SetKeyTransKeyEncryptionAlgorithmOidAndParameters(long keyTrans, byte[] oid, byte[] params, int paramsLen) {
        KeyTrans value = keyTrans(keyTrans);
        AlgorithmIdentifier algorithm = algorithm(oid, params, paramsLen);
        if (value == null || algorithm == null) {
            return Codes.ERR_BAD_PARAM;
        }
        value.algorithm = algorithm;
        return Codes.ERR_OK;
    }

    /** The encrypted key. */
    static int dll_GetKeyTransEncryptedKey(long keyTrans, byte[] buffer, int[] len) {
        KeyTrans value = keyTrans(keyTrans);
        return value == null ? Codes.ERR_BAD_PARAM : Out.bytes(value.encryptedKey, buffer, len);
    }

    /** Sets the encrypted key from its first len bytes. */
    static int dll_SetKeyTransEncryptedKey(long keyTrans, byte[] key, int len) {
        KeyTrans value = keyTrans(keyTrans);
        if (value == null || key == null) {
            return Codes.ERR_BAD_PARAM;
        }
        value.encryptedKey = copy(key, len);
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- GostR3410-KeyTransport

    private static GostTransport gost(long handle) {
        return Handles.get(handle, GostTransport.class);
    }

    private static GostTransport readGost(ASN1Primitive primitive) {
        ASN1Sequence transport = ASN1Sequence.getInstance(primitive);
        GostTransport value = new GostTransport();
        ASN1Sequence key = ASN1Sequence.getInstance(transport.getObjectAt(0));
        value.encryptedKey = ASN1OctetString.getInstance(key.getObjectAt(0)).getOctets();
        for (int i = 1; i < key.size(); i++) {
            if (key.getObjectAt(i) instanceof ASN1TaggedObject tagged) {
                value.maskKey = ASN1OctetString.getInstance(tagged, false).getOctets();
            } else {
                value.macKey = ASN1OctetString.getInstance(key.getObjectAt(i)).getOctets();
            }
        }
        if (value.macKey == null) {
            throw new IllegalArgumentException("macKey");
        }
        if (transport.size() > 1) {
            GostR3410TransportParameters params = GostR3410TransportParameters.getInstance(
                    ASN1TaggedObject.getInstance(transport.getObjectAt(1)), false);
            value.paramSet = params.getEncryptionParamSet();
            value.ukm = params.getUkm();
            SubjectPublicKeyInfo ephemeral = params.getEphemeralPublicKey();
            if (ephemeral != null) {
                value.ephemeralAlgorithm = ephemeral.getAlgorithm();
                value.ephemeralKey = ephemeral.getPublicKeyData().getBytes();
            }
        }
        return value;
    }

    /**
     * The structure, or null when the encrypted key, MAC key or a part the others need is missing.
     * The Gost28147-89-EncryptedKey is written here: BouncyCastle's puts the encrypted key where the
     * mask key goes.
     */
    private static ASN1Sequence writeGost(GostTransport value) {
        if (value.encryptedKey == null || value.macKey == null
                || (value.ephemeralAlgorithm == null) != (value.ephemeralKey == null)) {
            return null;
        }
        GostR3410TransportParameters params = null;
        if (value.paramSet != null) {
            SubjectPublicKeyInfo ephemeral = value.ephemeralKey == null ? null
                : new SubjectPublicKeyInfo(value.ephemeralAlgorithm, value.ephemeralKey);
            params = new GostR3410TransportParameters(value.paramSet, ephemeral, value.ukm == null ? new byte[0] : value.ukm);
        } else if (value.ephemeralKey != null || value.ukm != null) {
            return null;
        }
        ASN1EncodableVector key = new ASN1EncodableVector();
        key.add(new DEROctetString(value.encryptedKey));
        if (value.maskKey != null) {
            key.add(new DERTaggedObject(false, 0, new DEROctetString(value.maskKey)));
        }
        key.add(new DEROctetString(value.macKey));
        ASN1EncodableVector transport = new ASN1EncodableVector();
        transport.add(new DERSequence(key));
        if (params != null) {
            transport.add(new DERTaggedObject(false, 0, params));
        }
        return new DERSequence(transport);
    }

    /** Creates an empty GOST key transport; out[0] gets its handle. */
    static int dll_CreateGostR3410KeyTransport(long[] keyTransport) {
        return Handles.out(new GostTransport(), keyTransport);
    }

    /** Frees a GOST key transport. */
    static int dll_FreeGostR3410KeyTransport(long keyTransport) {
        return Handles.free(keyTransport) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Decodes a GostR3410-KeyTransport; out[0] gets its handle. */
    static int dll_DecodeGostR3410KeyTransport(byte[] data, int len, long[] keyTransport) {
        return decoded(parse(data, len, CmsEnveloped::readGost), keyTransport);
    }

    /** Encodes a GostR3410-KeyTransport; ERR_STRUCT_VALUE_NOT_SET when a required part is missing. */
    static int dll_EncodeGostR3410KeyTransport(long keyTransport, byte[] buffer, int[] len) {
        GostTransport value = gost(keyTransport);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Sequence transport = writeGost(value);
        return transport == null ? Codes.ERR_STRUCT_VALUE_NOT_SET : encode(transport, buffer, len);
    }

    /** Writes a field of the key transport; ERR_STRUCT_VALUE_NOT_SET when it is absent. */
    private static int gostField(long keyTransport, Function<GostTransport, byte[]> field, byte[] buffer, int[] len) {
        GostTransport value = gost(keyTransport);
        return value == null ? Codes.ERR_BAD_PARAM : Out.bytes(field.apply(value), buffer, len);
    }

    /** Sets a field of the key transport from the first len bytes (null or 0: absent). */
    private static int setGostField(long keyTransport, byte[] bytes, int len, java.util.function.BiConsumer<GostTransport, byte[]> field) {
        GostTransport value = gost(keyTransport);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        field.accept(value, take(bytes, len));
        return Codes.ERR_OK;
    }

    /** The session encrypted key. */
    static int dll_GetGostR3410KeyTransportEncryptedKey(long keyTransport, byte[] buffer, int[] len) {
        return gostField(keyTransport, v -> v.encryptedKey, buffer, len);
    }

    /** Sets the session encrypted key. */
    static int dll_SetGostR3410KeyTransportEncryptedKey(long keyTransport, byte[] key, int len) {
        return setGostField(keyTransport, key, len, (v, b) -> v.encryptedKey = b);
    }

    /** The mask key; ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetGostR3410KeyTransportMaskKey(long keyTransport, byte[] buffer, int[] len) {
        return gostField(keyTransport, v -> v.maskKey, buffer, len);
    }

    /** Sets the mask key (null: absent). */
    static int dll_SetGostR3410KeyTransportMaskKey(long keyTransport, byte[] key, int len) {
        return setGostField(keyTransport, key, len, (v, b) -> v.maskKey = b);
    }

    /** The MAC key. */
    static int dll_GetGostR3410KeyTransportMacKey(long keyTransport, byte[] buffer, int[] len) {
        return gostField(keyTransport, v -> v.macKey, buffer, len);
    }

    /** Sets the MAC key. */
    static int dll_SetGostR3410KeyTransportMacKey(long keyTransport, byte[] key, int len) {
        return setGostField(keyTransport, key, len, (v, b) -> v.macKey = b);
    }

    /** The encryption parameter set OID (library form); ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetGostR3410KeyTransportEncryptionParamSetOid(long keyTransport, byte[] buffer, int[] len) {
        return gostField(keyTransport, v -> v.paramSet == null ? null : Out.oid(v.paramSet), buffer, len);
    }

    /** Sets the encryption parameter set from an OID in library form; null removes the transport parameters' set. */
    static int dll_SetGostR3410KeyTransportEncryptionParamSetOid(long keyTransport, byte[] oid) {
        GostTransport value = gost(keyTransport);
        ASN1ObjectIdentifier id = Out.oid(oid);
        if (value == null || (oid != null && id == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        value.paramSet = id;
        return Codes.ERR_OK;
    }

    /** The ephemeral public key's algorithm; ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport, byte[] oid,
            int[] oidLen, byte[] params, int[] paramsLen) {
        GostTransport value = gost(keyTransport);
        return value == null ? Codes.ERR_BAD_PARAM : algorithm(value.ephemeralAlgorithm, oid, oidLen, params, paramsLen);
    }

    /** Sets the ephemeral public key's algorithm; a null OID removes it. */
    static int dll_SetGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(long keyTransport, byte[] oid,
            byte[] params, int paramsLen) {
        GostTransport value = gost(keyTransport);
        AlgorithmIdentifier algorithm = oid == null ? null : algorithm(oid, params, paramsLen);
        if (value == null || (oid != null && algorithm == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        value.ephemeralAlgorithm = algorithm;
        return Codes.ERR_OK;
    }

    /** The ephemeral public key (the subjectPublicKey bits); ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetGostR3410KeyTransportEphemeralPublicKey(long keyTransport, byte[] buffer, int[] len) {
        return gostField(keyTransport, v -> v.ephemeralKey, buffer, len);
    }

    /** Sets the ephemeral public key (null: absent). */
    static int dll_SetGostR3410KeyTransportEphemeralPublicKey(long keyTransport, byte[] key, int len) {
        return setGostField(keyTransport, key, len, (v, b) -> v.ephemeralKey = b);
    }

    /** The UKM; ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetGostR3410KeyTransportUkm(long keyTransport, byte[] buffer, int[] len) {
        return gostField(keyTransport, v -> v.ukm, buffer, len);
    }

    /** Sets the UKM (null: absent). */
    static int dll_SetGostR3410KeyTransportUkm(long keyTransport, byte[] ukm, int len) {
        return setGostField(keyTransport, ukm, len, (v, b) -> v.ukm = b);
    }
}
