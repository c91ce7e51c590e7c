// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Base64;
import java.util.Calendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERNumericString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Stand-in for the native library asn1pars: OIDs, PEM and Base64, SHA-1, ASN.1 object info and
 * primitive values, string types, GOST algorithm parameters and public keys, library time and
 * version info. Each method has the name and signature of its native declaration in Asn1pars;
 * the order of its arguments is the one its caller in Asn1pars uses.
 */
final class Helpers {
    /** The library's single-byte text encoding. */
    private static final Charset CP1251 = Charset.forName("Cp1251");
    private static final byte PRESENCE_ABSENT = -1;
    private static final byte PRESENCE_NULL = 0;
    private static final byte PRESENCE_PRESENT = 1;

    /** GOST R 34.10-2001 public key parameter sets by the ids of GostR34102001PublicKeyParamSet. */
    private static final String[] PUBLIC_KEY_PARAM_SETS = {
        null, "1.2.643.2.2.35.1", "1.2.643.2.2.35.2", "1.2.643.2.2.35.3", "1.2.643.2.2.36.0",
        "1.2.643.2.2.36.1", "1.2.643.2.2.35.0"
    };
    /** GOST R 34.11-94 digest parameter sets by the ids of GostR341194DigestParamSet. */
    private static final String[] DIGEST_PARAM_SETS = {null, "1.2.643.2.2.30.1", "1.2.643.2.2.30.0"};
    /** GOST 28147-89 encryption parameter sets by the ids of Gost2814789EncryptionParamSet. */
    private static final String[] ENCRYPTION_PARAM_SETS = {
        null, "1.2.643.2.2.31.1", "1.2.643.2.2.31.2", "1.2.643.2.2.31.3", "1.2.643.2.2.31.4",
        "1.2.643.2.2.31.5", "1.2.643.2.2.31.6", "1.2.643.2.2.31.7", "1.2.643.2.2.31.0", "1.2.643.7.1.2.5.1.1"
    };

    private Helpers() {
    }

    /** OID text to the library's byte form; a null buffer asks the size. A lone root arc n reads as n.0. */
    static int dll_ConvertStringToOid(String oidString, byte[] oid, int[] oidLength) {
        String text = oidString == null ? "" : oidString.trim();
        ASN1ObjectIdentifier parsed = ASN1ObjectIdentifier.tryFromID(text.matches("[0-2]") ? text + ".0" : text);
        if (parsed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.oid(parsed), oid, oidLength);
    }

    /** The library's byte form of an OID to zero-terminated text; a null buffer asks the size. */
    static int dll_ConvertOidToString(byte[] oid, byte[] oidString, int[] oidStringLength) {
        ASN1ObjectIdentifier parsed = Out.oid(oid);
        if (parsed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized((parsed.getId() + '\0').getBytes(CP1251), oidString, oidStringLength);
    }

    /** DER TLV of an OID to the library's byte form. */
    static int dll_DecodeAsn1Oid(byte[] encoded, int length, byte[] oid, int[] oidLength) {
        ASN1Primitive object = parse(encoded, length);
        if (!(object instanceof ASN1ObjectIdentifier)) {
            return Codes.ERR_DECODE;
        }
        return Out.sized(Out.oid((ASN1ObjectIdentifier) object), oid, oidLength);
    }

    /** The library's byte form of an OID to its DER TLV. */
    static int dll_EncodeAsn1Oid(byte[] oid, byte[] encoded, int[] encodedLength) {
        ASN1ObjectIdentifier parsed = Out.oid(oid);
        if (parsed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(parsed), encoded, encodedLength);
    }

    /** Creates an empty library time. */
    static int dll_CreateLibraryTime(long[] time) {
        return Handles.out(new Model.Time(), time);
    }

    /** Frees a library time. */
    static int dll_FreeLibraryTime(long time) {
        return Handles.free(time) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Sets a library time, GMT, from day, month (1..12), year, hour, minute, second. */
    static int dll_SetLibraryTime(long time, int day, int month, int year, int hour, int minute, int second) {
        Model.Time target = Handles.get(time, Model.Time.class);
        if (target == null || month < 1 || month > 12 || day < 1 || day > 31) {
            return Codes.ERR_BAD_PARAM;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        target.value = calendar.getTime();
        return Codes.ERR_OK;
    }

    /** Reads a library time as day, month (1..12), year, hour, minute, second; all zero when empty. */
    static int dll_GetLibraryTime(long time, int[] day, int[] month, int[] year, int[] hour, int[] minute, int[] second) {
        Model.Time source = Handles.get(time, Model.Time.class);
        if (source == null) {
            return Codes.ERR_BAD_PARAM;
        }
        int[] fields = {0, 0, 0, 0, 0, 0};
        if (source.value != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            calendar.setTime(source.value);
            fields = new int[] {calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)};
        }
        int[][] outs = {day, month, year, hour, minute, second};
        for (int i = 0; i < outs.length; i++) {
            outs[i][0] = fields[i];
        }
        return Codes.ERR_OK;
    }

    /** Decodes a DER GeneralizedTime into the given library time. */
    static int dll_DecodeAsn1GeneralizedTime(byte[] encoded, int length, long time) {
        Model.Time target = Handles.get(time, Model.Time.class);
        if (target == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Primitive object = parse(encoded, length);
        if (!(object instanceof ASN1GeneralizedTime)) {
            return Codes.ERR_DECODE;
        }
        try {
            target.value = ((ASN1GeneralizedTime) object).getDate();
        } catch (ParseException e) {
            return Codes.ERR_DECODE;
        }
        return Codes.ERR_OK;
    }

    /** Encodes a library time as a DER GeneralizedTime. */
    static int dll_EncodeAsn1GeneralizedTime(long time, byte[] encoded, int[] encodedLength) {
        Model.Time source = Handles.get(time, Model.Time.class);
        if (source == null || source.value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(new org.bouncycastle.asn1.DERGeneralizedTime(source.value)), encoded, encodedLength);
    }

    /** Decodes a DER ENUMERATED. */
    static int dll_DecodeAsn1Enumerated(byte[] encoded, int length, int[] value) {
        ASN1Primitive object = parse(encoded, length);
        if (!(object instanceof ASN1Enumerated)) {
            return Codes.ERR_DECODE;
        }
        value[0] = ((ASN1Enumerated) object).intValueExact();
        return Codes.ERR_OK;
    }

    /** Encodes a DER ENUMERATED. */
    static int dll_EncodeAsn1Enumerated(int value, byte[] encoded, int[] encodedLength) {
        return Out.sized(Out.der(new ASN1Enumerated(value)), encoded, encodedLength);
    }

    /** Decodes a DER IA5String to its Cp1251 bytes. */
    static int dll_DecodeAsn1IA5String(byte[] encoded, int length, byte[] text, int[] textLength) {
        ASN1Primitive object = parse(encoded, length);
        if (!(object instanceof DERIA5String)) {
            return Codes.ERR_DECODE;
        }
        return Out.sized(((DERIA5String) object).getString().getBytes(CP1251), text, textLength);
    }

    /** Encodes Cp1251 bytes as a DER IA5String; ERR_CONVERT for bytes outside ASCII. */
    static int dll_EncodeAsn1IA5String(byte[] text, int length, byte[] encoded, int[] encodedLength) {
        String value = new String(text, 0, length, CP1251);
        if (!DERIA5String.isIA5String(value)) {
            return Codes.ERR_CONVERT;
        }
        return Out.sized(Out.der(new DERIA5String(value)), encoded, encodedLength);
    }

    /** Decodes a DER NumericString to its bytes. */
    static int dll_DecodeAsn1NumericString(byte[] encoded, int length, byte[] text, int[] textLength) {
        ASN1Primitive object = parse(encoded, length);
        if (!(object instanceof DERNumericString)) {
            return Codes.ERR_DECODE;
        }
        return Out.sized(((DERNumericString) object).getString().getBytes(CP1251), text, textLength);
    }

    /** Encodes digits and spaces as a DER NumericString; ERR_CONVERT for anything else. */
    static int dll_EncodeAsn1NumericString(byte[] text, int length, byte[] encoded, int[] encodedLength) {
        String value = new String(text, 0, length, CP1251);
        if (!DERNumericString.isNumericString(value)) {
            return Codes.ERR_CONVERT;
        }
        return Out.sized(Out.der(new DERNumericString(value)), encoded, encodedLength);
    }

    /** Decodes a DER UTF8String to its UTF-8 bytes. */
    static int dll_DecodeAsn1UTF8String(byte[] encoded, int length, byte[] text, int[] textLength) {
        ASN1Primitive object = parse(encoded, length);
        if (!(object instanceof ASN1UTF8String)) {
            return Codes.ERR_DECODE;
        }
        return Out.sized(((ASN1UTF8String) object).getString().getBytes(java.nio.charset.StandardCharsets.UTF_8), text, textLength);
    }

    /** Encodes UTF-8 bytes as a DER UTF8String. */
    static int dll_EncodeAsn1UTF8String(byte[] text, int length, byte[] encoded, int[] encodedLength) {
        String value = new String(text, 0, length, java.nio.charset.StandardCharsets.UTF_8);
        return Out.sized(Out.der(new DERUTF8String(value)), encoded, encodedLength);
    }

    /** Encodes content bytes under a universal tag number; SEQUENCE and SET get the constructed bit. */
    static int dll_EncodeAsn1PrimitiveValue(byte type, byte[] value, int length, byte[] encoded, int[] encodedLength) {
        if (type <= 0 || type > 0x1E) {
            return Codes.ERR_UNKNOWN_ASN1_TYPE;
        }
        int identifier = (type == 0x10 || type == 0x11) ? type | 0x20 : type;
        byte[] header = lengthOctets(length);
        byte[] result = new byte[1 + header.length + length];
        result[0] = (byte) identifier;
        System.arraycopy(header, 0, result, 1, header.length);
        System.arraycopy(value, 0, result, 1 + header.length, length);
        return Out.sized(result, encoded, encodedLength);
    }

    /** Chooses the string type for Cp1251 text: PrintableString, else IA5String, else UTF8String. */
    static int dll_DetermineSuitableStringType(byte[] text, int length, int[] type) {
        String value = new String(text, 0, length, CP1251);
        type[0] = DERPrintableString.isPrintableString(value) ? 0x13 : DERIA5String.isIA5String(value) ? 0x16 : 0x0C;
        return Codes.ERR_OK;
    }

    /**
     * Header of the object at the start of the data: class (0..3), constructed flag, tag number,
     * content length, indefinite-length flag and header size.
     */
    static int dll_GetAsn1ObjectInfo(byte[] data, int length, byte[] classType, byte[] constructed, int[] tag,
            int[] contentLength, int[] undefinedLength, int[] headerSize) {
        if (data == null || length < 2 || length > data.length) {
            return Codes.ERR_BAD_PARAM;
        }
        int position = 0;
        int first = data[position++] & 0xFF;
        long number = first & 0x1F;
        if (number == 0x1F) {
            number = 0;
            int b;
            do {
                if (position >= length || number > 0xFFFFFF) {
                    return Codes.ERR_LONG_TAG;
                }
                b = data[position++] & 0xFF;
                number = (number << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        if (position >= length) {
            return Codes.ERR_DECODE;
        }
        int lengthByte = data[position++] & 0xFF;
        long content = 0;
        boolean indefinite = lengthByte == 0x80;
        if (lengthByte > 0x80) {
            int count = lengthByte & 0x7F;
            if (count > 4 || position + count > length) {
                return Codes.ERR_LONG_LENGTH;
            }
            for (int i = 0; i < count; i++) {
                content = (content << 8) | (data[position++] & 0xFF);
            }
        } else if (!indefinite) {
            content = lengthByte;
        }
        if (content > Integer.MAX_VALUE) {
            return Codes.ERR_LONG_LENGTH;
        }
        classType[0] = (byte) (first >> 6);
        constructed[0] = (byte) ((first >> 5) & 1);
        tag[0] = (int) number;
        contentLength[0] = (int) content;
        undefinedLength[0] = indefinite ? 1 : 0;
        headerSize[0] = position;
        return Codes.ERR_OK;
    }

    /** SHA-1 of the data into a 20-byte buffer. */
    static int dll_sha1(byte[] data, int length, byte[] hash) {
        if (data == null || hash == null || hash.length < 20 || length < 0 || length > data.length) {
            return Codes.ERR_BAD_PARAM;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(data, 0, length);
            System.arraycopy(digest.digest(), 0, hash, 0, 20);
            return Codes.ERR_OK;
        } catch (NoSuchAlgorithmException e) {
            return Codes.ERR_UNSUPPORTED_ALGORITHM;
        }
    }

    /** Base64 text to bytes; white space is skipped. */
    static int dll_DecodeFromBase64(byte[] text, int length, byte[] data, int[] dataLength) {
        byte[] decoded = base64(new String(text, 0, length, CP1251));
        return decoded == null ? Codes.ERR_CONVERT : Out.sized(decoded, data, dataLength);
    }

    /** Bytes to Base64 text. */
    static int dll_EncodeToBase64(byte[] data, int length, byte[] text, int[] textLength) {
        byte[] part = java.util.Arrays.copyOf(data, length);
        return Out.sized(Base64.getEncoder().encode(part), text, textLength);
    }

    /** PEM text (the first BEGIN/END block) to the DER it holds; ERR_BAD_PEM when there is none. */
    static int dll_DecodePem(byte[] pem, int length, byte[] der, int[] derLength) {
        String text = new String(pem, 0, Math.min(length, pem.length), CP1251);
        int begin = text.indexOf("-----BEGIN ");
        int bodyStart = begin < 0 ? -1 : text.indexOf("-----", begin + 11);
        int end = bodyStart < 0 ? -1 : text.indexOf("-----END ", bodyStart + 5);
        if (end < 0) {
            return Codes.ERR_BAD_PEM;
        }
        byte[] decoded = base64(text.substring(bodyStart + 5, end));
        return decoded == null || decoded.length == 0 ? Codes.ERR_BAD_PEM : Out.sized(decoded, der, derLength);
    }

    /** DER data to PEM text under the zero-terminated Cp1251 label. */
    static int dll_EncodePem(byte[] data, int length, byte[] label, byte[] pem, int[] pemLength) {
        String name = new String(label, CP1251);
        int zero = name.indexOf('\0');
        name = zero < 0 ? name : name.substring(0, zero);
        if (name.isEmpty()) {
            return Codes.ERR_BAD_PARAM;
        }
        String body = Base64.getMimeEncoder(64, "\n".getBytes(CP1251)).encodeToString(java.util.Arrays.copyOf(data, length));
        String text = "-----BEGIN " + name + "-----\n" + body + "\n-----END " + name + "-----\n";
        return Out.sized(text.getBytes(CP1251), pem, pemLength);
    }

    /** DER OCTET STRING of a GOST R 34.10-2012 public key to the key bytes. */
    static int dll_DecodePublicKeyGostR34102012(byte[] encoded, int length, byte[] key, int[] keyLength) {
        return dll_DecodePublicKeyGostR34102001(encoded, length, key, keyLength);
    }

    /** DER OCTET STRING of a GOST R 34.10 public key to the key bytes. */
    static int dll_DecodePublicKeyGostR34102001(byte[] encoded, int length, byte[] key, int[] keyLength) {
        byte[] octets = Model.octets(java.util.Arrays.copyOf(encoded, length));
        return octets == null ? Codes.ERR_DECODE : Out.sized(octets, key, keyLength);
    }

    /** GOST R 34.10-2012 public key bytes to their DER OCTET STRING. */
    static int dll_EncodeGostR34102012PublicKey(byte[] key, int length, byte[] encoded, int[] encodedLength) {
        return dll_EncodeGostR34102001PublicKey(key, length, encoded, encodedLength);
    }

    /** GOST R 34.10 public key bytes to their DER OCTET STRING. */
    static int dll_EncodeGostR34102001PublicKey(byte[] key, int length, byte[] encoded, int[] encodedLength) {
        if (key == null || length <= 0) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(new DEROctetString(java.util.Arrays.copyOf(key, length))), encoded, encodedLength);
    }

    /** SubjectPublicKeyInfo to the algorithm OID, the key (BIT STRING content) and the parameters' DER. */
    static int dll_DecodeSubjectPublicKeyInfo(byte[] encoded, int length, byte[] oid, int[] oidLength,
            byte[] key, int[] keyLength, byte[] parameters, int[] parametersLength) {
        SubjectPublicKeyInfo info;
        try {
            info = SubjectPublicKeyInfo.getInstance(parse(encoded, length));
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
        if (info == null) {
            return Codes.ERR_DECODE;
        }
        ASN1Encodable algorithmParameters = info.getAlgorithm().getParameters();
        return outs(new byte[][] {Out.oid(info.getAlgorithm().getAlgorithm()), info.getPublicKeyData().getOctets(),
                algorithmParameters == null ? new byte[0] : Out.der(algorithmParameters)},
                new byte[][] {oid, key, parameters}, new int[][] {oidLength, keyLength, parametersLength});
    }

    /**
     * GOST R 34.10-2001 algorithm parameters from the presence flag and the ids of the public key,
     * digest and encryption parameter sets: a SEQUENCE when present, NULL, or nothing when absent.
     */
    static int dll_EncodeAlgorithmGostR34102001Parameters(byte presence, int publicKeyParamSet, int digestParamSet,
            int encryptionParamSet, byte[] encoded, int[] encodedLength) {
        if (presence == PRESENCE_ABSENT) {
            return Out.sized(new byte[0], encoded, encodedLength);
        }
        if (presence == PRESENCE_NULL) {
            return Out.sized(Out.der(DERNull.INSTANCE), encoded, encodedLength);
        }
        String publicKey = byId(PUBLIC_KEY_PARAM_SETS, publicKeyParamSet);
        String digest = byId(DIGEST_PARAM_SETS, digestParamSet);
        if (presence != PRESENCE_PRESENT || publicKey == null || digest == null
                || encryptionParamSet != 0 && byId(ENCRYPTION_PARAM_SETS, encryptionParamSet) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1ObjectIdentifier(publicKey));
        vector.add(new ASN1ObjectIdentifier(digest));
        if (encryptionParamSet != 0) {
            vector.add(new ASN1ObjectIdentifier(ENCRYPTION_PARAM_SETS[encryptionParamSet]));
        }
        return Out.sized(Out.der(new DERSequence(vector)), encoded, encodedLength);
    }

    /** The inverse of dll_EncodeAlgorithmGostR34102001Parameters; unknown sets give id 0. */
    static int dll_DecodeAlgorithmGostR34102001Parameters(byte[] encoded, int length, byte[] presence,
            int[] publicKeyParamSet, int[] digestParamSet, int[] encryptionParamSet) {
        publicKeyParamSet[0] = 0;
        digestParamSet[0] = 0;
        encryptionParamSet[0] = 0;
        ASN1Sequence sequence = parameters(encoded, length, presence);
        if (sequence == null) {
            return presence[0] == PRESENCE_PRESENT ? Codes.ERR_DECODE : Codes.ERR_OK;
        }
        try {
            publicKeyParamSet[0] = idOf(PUBLIC_KEY_PARAM_SETS, sequence.getObjectAt(0));
            digestParamSet[0] = idOf(DIGEST_PARAM_SETS, sequence.getObjectAt(1));
            if (sequence.size() > 2) {
                encryptionParamSet[0] = idOf(ENCRYPTION_PARAM_SETS, sequence.getObjectAt(2));
            }
            return Codes.ERR_OK;
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
    }

    /** GOST R 34.10-2012 algorithm parameters from the public key and digest parameter set OIDs. */
    static int dll_EncodeAlgorithmGostR34102012ParametersOid(byte presence, byte[] publicKeyParamSetOid,
            byte[] digestParamSetOid, byte[] encoded, int[] encodedLength) {
        if (presence == PRESENCE_ABSENT) {
            return Out.sized(new byte[0], encoded, encodedLength);
        }
        if (presence == PRESENCE_NULL) {
            return Out.sized(Out.der(DERNull.INSTANCE), encoded, encodedLength);
        }
        ASN1ObjectIdentifier publicKey = Out.oid(publicKeyParamSetOid);
        ASN1ObjectIdentifier digest = Out.oid(digestParamSetOid);
        if (presence != PRESENCE_PRESENT || publicKey == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(publicKey);
        if (digest != null) {
            vector.add(digest);
        }
        return Out.sized(Out.der(new DERSequence(vector)), encoded, encodedLength);
    }

    /**
     * GOST R 34.10-2012 (or 2001) algorithm parameters to the presence flag and the OIDs of the
     * public key, digest and encryption parameter sets, each empty when missing.
     */
    static int dll_DecodeAlgorithmGostR34102012OldParameterOids(byte[] encoded, int length, byte[] presence,
            byte[] publicKeyOid, int[] publicKeyOidLength, byte[] digestOid, int[] digestOidLength,
            byte[] encryptionOid, int[] encryptionOidLength) {
        ASN1Sequence sequence = parameters(encoded, length, presence);
        byte[][] values = {new byte[0], new byte[0], new byte[0]};
        if (sequence == null && presence[0] == PRESENCE_PRESENT) {
            return Codes.ERR_DECODE;
        }
        for (int i = 0; sequence != null && i < Math.min(3, sequence.size()); i++) {
            if (!(sequence.getObjectAt(i) instanceof ASN1ObjectIdentifier)) {
                return Codes.ERR_DECODE;
            }
            values[i] = Out.oid((ASN1ObjectIdentifier) sequence.getObjectAt(i));
        }
        return outs(values, new byte[][] {publicKeyOid, digestOid, encryptionOid},
                new int[][] {publicKeyOidLength, digestOidLength, encryptionOidLength});
    }

    /** GOST 28147-89 parameters: SEQUENCE { iv OCTET STRING, encryptionParamSet OID }. */
    static int dll_EncodeGost2814789Parameters(byte[] iv, int ivLength, byte[] encryptionParamSetOid,
            byte[] encoded, int[] encodedLength) {
        ASN1ObjectIdentifier paramSet = Out.oid(encryptionParamSetOid);
        if (iv == null || ivLength != 8 || paramSet == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Encodable[] items = {new DEROctetString(java.util.Arrays.copyOf(iv, ivLength)), paramSet};
        return Out.sized(Out.der(new DERSequence(items)), encoded, encodedLength);
    }

    /** The inverse of dll_EncodeGost2814789Parameters: the IV, then the parameter set OID. */
    static int dll_DecodeGost2814789Parameters(byte[] encoded, int length, byte[] iv, int[] ivLength,
            byte[] encryptionParamSetOid, int[] encryptionParamSetOidLength) {
        try {
            ASN1Sequence sequence = ASN1Sequence.getInstance(parse(encoded, length));
            byte[] vector = DEROctetString.getInstance(sequence.getObjectAt(0)).getOctets();
            byte[] oid = Out.oid(ASN1ObjectIdentifier.getInstance(sequence.getObjectAt(1)));
            return outs(new byte[][] {vector, oid}, new byte[][] {iv, encryptionParamSetOid},
                    new int[][] {ivLength, encryptionParamSetOidLength});
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
    }

    /** Appends the version of the stand-in to the caller's buffer. */
    static int dll_GetVersionInfo(StringBuffer versionInfo) {
        if (versionInfo == null) {
            return Codes.ERR_BAD_PARAM;
        }
        versionInfo.append("asn1pars stand-in on BouncyCastle ")
                .append(new org.bouncycastle.jce.provider.BouncyCastleProvider().getVersionStr());
        return Codes.ERR_OK;
    }

    /** The single DER object in the first length bytes, or null when they are not one. */
    static ASN1Primitive parse(byte[] data, int length) {
        if (data == null || length <= 0 || length > data.length) {
            return null;
        }
        try {
            return ASN1Primitive.fromByteArray(java.util.Arrays.copyOf(data, length));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Algorithm parameters: sets the presence flag and returns the SEQUENCE when present. */
    private static ASN1Sequence parameters(byte[] encoded, int length, byte[] presence) {
        if (encoded == null || length == 0) {
            presence[0] = PRESENCE_ABSENT;
            return null;
        }
        ASN1Primitive object = parse(encoded, length);
        presence[0] = object instanceof DERNull ? PRESENCE_NULL : PRESENCE_PRESENT;
        return object instanceof ASN1Sequence ? (ASN1Sequence) object : null;
    }

    private static String byId(String[] table, int id) {
        return id > 0 && id < table.length ? table[id] : null;
    }

    private static int idOf(String[] table, ASN1Encodable oid) {
        String id = ASN1ObjectIdentifier.getInstance(oid).getId();
        for (int i = 1; i < table.length; i++) {
            if (id.equals(table[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Writes several results at once: every length is set; null buffers all round ask the size,
     * and any short buffer gives ERR_MORE_DATA.
     */
    static int outs(byte[][] values, byte[][] buffers, int[][] lengths) {
        boolean sizing = true;
        boolean shortBuffer = false;
        for (int i = 0; i < values.length; i++) {
            lengths[i][0] = values[i].length;
            sizing &= buffers[i] == null;
            shortBuffer |= buffers[i] == null || buffers[i].length < values[i].length;
        }
        if (sizing) {
            return Codes.ERR_OK;
        }
        if (shortBuffer) {
            return Codes.ERR_MORE_DATA;
        }
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(values[i], 0, buffers[i], 0, values[i].length);
        }
        return Codes.ERR_OK;
    }

    private static byte[] base64(String text) {
        try {
            return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] lengthOctets(int length) {
        if (length < 0x80) {
            return new byte[] {(byte) length};
        }
        int count = (32 - Integer.numberOfLeadingZeros(length) + 7) / 8;
        byte[] result = new byte[count + 1];
        result[0] = (byte) (0x80 | count);
        for (int i = 0; i < count; i++) {
            result[count - i] = (byte) (length >>> (8 * i));
        }
        return result;
    }
}
