// Part of the stand-in for the native library asn1pars (see Bridge): time-stamp requests and
// responses, TSTInfo, PKIFreeText and precise library times, done with BouncyCastle.
package asn1pars.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.tsp.MessageImprint;
import org.bouncycastle.asn1.tsp.TSTInfo;
import org.bouncycastle.asn1.tsp.TimeStampReq;
import org.bouncycastle.asn1.tsp.TimeStampResp;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 */
final class Tsp {
    private Tsp() {
    }

    /** A PKIFreeText: its strings in order. */
    static final class FreeText {
        final List<String> strings = new ArrayList<>();
    }

    // ---------------------------------------------------------------- helpers

    /** The DER of an algorithm's parameters, or null when absent. */
    private static byte[] parameters(AlgorithmIdentifier algorithm) {
        return algorithm.getParameters() == null ? null : Out.der(algorithm.getParameters());
    }

    /** The extensions of a Model.Exts handle (0 or an empty set: none); IllegalArgumentException for a bad handle. */
    private static Extensions extensions(long handle) {
        if (handle == 0) {
            return null;
        }
        Model.Exts exts = Handles.get(handle, Model.Exts.class);
        if (exts == null) {
            throw new IllegalArgumentException("extensions");
        }
        return exts.items.isEmpty() ? null : Extensions.getInstance(exts.toBc());
    }

    /** Adds the extensions of a Model.Exts handle (0: none) as [tag] IMPLICIT and encodes the sequence. */
    private static int finish(ASN1EncodableVector vector, int tag, long extensions, byte[] buffer, int[] len) {
        try {
            Extensions exts = extensions(extensions);
            if (exts != null) {
                vector.add(new DERTaggedObject(false, tag, exts));
            }
        } catch (IllegalArgumentException e) {
            return Codes.ERR_BAD_PARAM;
        }
        return CmsEnveloped.encode(new DERSequence(vector), buffer, len);
    }

    /** A new Model.Exts handle for the extensions, or 0 when there are none. */
    private static long extensions(Extensions extensions) {
        if (extensions == null) {
            return 0;
        }
        Model.Exts exts = Model.Exts.of(ASN1Sequence.getInstance(extensions.toASN1Primitive()));
        return Handles.put(exts);
    }

    /** True when any of the out-arrays is missing or empty. */
    private static boolean missing(int[]... outs) {
        for (int[] out : outs) {
            if (out == null || out.length == 0) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- precise time

    /** Creates an empty precise time; out[0] gets its handle. */
    static int dll_CreateLibraryPreciseTime(long[] time) {
        return Handles.out(new Model.Time(), time);
    }

    /** Frees a precise time. */
    static int dll_FreeLibraryPreciseTime(long time) {
        return Handles.free(time) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Reads a precise time (GMT) as day, month (1..12), year, hour, minute, second, millis, micros; all 0 when empty. */
    static int dll_GetLibraryPreciseTime(long time, int[] day, int[] month, int[] year, int[] hour, int[] minute, int[] second,
            int[] millis, int[] micros) {
        Model.Time value = Handles.get(time, Model.Time.class);
        if (value == null || missing(day, month, year, hour, minute, second, millis, micros)) {
            return Codes.ERR_BAD_PARAM;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        if (value.value != null) {
            calendar.setTime(value.value);
        }
        boolean empty = value.value == null;
        day[0] = empty ? 0 : calendar.get(Calendar.DAY_OF_MONTH);
        month[0] = empty ? 0 : calendar.get(Calendar.MONTH) + 1;
        year[0] = empty ? 0 : calendar.get(Calendar.YEAR);
        hour[0] = empty ? 0 : calendar.get(Calendar.HOUR_OF_DAY);
        minute[0] = empty ? 0 : calendar.get(Calendar.MINUTE);
        second[0] = empty ? 0 : calendar.get(Calendar.SECOND);
        millis[0] = empty ? 0 : value.millis;
        micros[0] = empty ? 0 : value.micros;
        return Codes.ERR_OK;
    }

    /** Sets a precise time (GMT) from day, month (1..12), year, hour, minute, second, millis, micros. */
    static int dll_SetLibraryPreciseTime(long time, int day, int month, int year, int hour, int minute, int second, int millis,
            int micros) {
        Model.Time value = Handles.get(time, Model.Time.class);
        if (value == null || millis < 0 || millis > 999 || micros < 0 || micros > 999) {
            return Codes.ERR_BAD_PARAM;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        try {
            value.value = calendar.getTime();
        } catch (IllegalArgumentException e) {
            return Codes.ERR_BAD_PARAM;
        }
        value.millis = millis;
        value.micros = micros;
        return Codes.ERR_OK;
    }

    /** GeneralizedTime of a precise time, the fraction without trailing zeros. */
    private static ASN1GeneralizedTime generalized(Model.Time time) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String fraction = String.format("%03d%03d", time.millis, time.micros).replaceAll("0+$", "");
        return new ASN1GeneralizedTime(format.format(time.value) + (fraction.isEmpty() ? "" : "." + fraction) + "Z");
    }

    /** Fills a precise time from a GeneralizedTime. */
    private static void precise(ASN1GeneralizedTime source, Model.Time time) throws java.text.ParseException {
        String text = source.getTimeString();
        Date date = source.getDate();
        time.value = new Date(date.getTime() - Math.floorMod(date.getTime(), 1000L));
        int dot = text.indexOf('.');
        String digits = "";
        if (dot >= 0) {
            int end = dot + 1;
            while (end < text.length() && Character.isDigit(text.charAt(end))) {
                end++;
            }
            digits = text.substring(dot + 1, end);
        }
        digits = (digits + "000000").substring(0, 6);
        time.millis = Integer.parseInt(digits.substring(0, 3));
        time.micros = Integer.parseInt(digits.substring(3));
    }

    // ---------------------------------------------------------------- PKIFreeText

    private static FreeText text(long handle) {
        return Handles.get(handle, FreeText.class);
    }

    /** Creates an empty PKIFreeText; out[0] gets its handle. */
    static int dll_CreatePKIFreeText(long[] text) {
        return Handles.out(new FreeText(), text);
    }

    /** Copies a PKIFreeText; copy[0] gets the new handle. */
    static int dll_CreatePKIFreeTextCopy(long text, long[] copy) {
        FreeText source = text(text);
        if (source == null) {
            return Codes.ERR_BAD_PARAM;
        }
        FreeText result = new FreeText();
        result.strings.addAll(source.strings);
        return Handles.out(result, copy);
    }

    /** Frees a PKIFreeText. */
    static int dll_FreePKIFreeText(long text) {
        return Handles.free(text) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Decodes a PKIFreeText; out[0] gets its handle. */
    static int dll_DecodePKIFreeText(byte[] data, int len, long[] text) {
        FreeText result = CmsEnveloped.parse(data, len, p -> readText(PKIFreeText.getInstance(p)));
        return result == null ? Codes.ERR_DECODE : Handles.out(result, text);
    }

    private static FreeText readText(PKIFreeText source) {
        FreeText result = new FreeText();
        for (int i = 0; i < source.size(); i++) {
            result.strings.add(source.getStringAtUTF8(i).getString());
        }
        return result;
    }

    /** Encodes a PKIFreeText; ERR_STRUCT_VALUE_NOT_SET when it has no string. */
    static int dll_EncodePKIFreeText(long text, byte[] buffer, int[] len) {
        FreeText value = text(text);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value.strings.isEmpty()) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return CmsEnveloped.encode(new PKIFreeText(value.strings.toArray(new String[0])), buffer, len);
    }

    /** The number of strings. */
    static int dll_GetPKIFreeTextStringCount(long text, int[] count) {
        FreeText value = text(text);
        if (value == null || missing(count)) {
            return Codes.ERR_BAD_PARAM;
        }
        count[0] = value.strings.size();
        return Codes.ERR_OK;
    }

    /** String index in UTF-8 (len in/out). */
    static int dll_GetPKIFreeTextString(long text, int index, byte[] buffer, int[] len) {
        FreeText value = text(text);
        if (value == null || index < 0 || index >= value.strings.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.bytes(value.strings.get(index).getBytes(StandardCharsets.UTF_8), buffer, len);
    }

    /** Adds a string from the first len bytes of UTF-8. */
    static int dll_AddPKIFreeTextString(long text, byte[] utf8, int len) {
        FreeText value = text(text);
        if (value == null || utf8 == null || len < 0 || len > utf8.length) {
            return Codes.ERR_BAD_PARAM;
        }
        value.strings.add(new String(utf8, 0, len, StandardCharsets.UTF_8));
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- TimeStampReq

    /**
     * Encodes a TimeStampReq from the version, hash algorithm OID and parameters, hashed message,
     * policy OID, nonce (INTEGER content octets), certReq (1: TRUE) and a Model.Exts handle (0: none).
     */
    static int dll_EncodeTimeStampReq(int version, byte[] hashOid, byte[] params, int paramsLen, byte[] hashed, int hashedLen,
            byte[] policy, int policyLen, byte[] nonce, int nonceLen, int certReq, long extensions, byte[] buffer, int[] len) {
        AlgorithmIdentifier algorithm = CmsEnveloped.algorithm(hashOid, params, paramsLen);
        byte[] hash = CmsEnveloped.copy(hashed, hashedLen);
        ASN1ObjectIdentifier policyId = Out.oid(CmsEnveloped.take(policy, policyLen));
        ASN1Integer nonceValue = CmsEnveloped.integer(CmsEnveloped.take(nonce, nonceLen));
        if (algorithm == null || hash == null || (policyLen > 0 && policyId == null) || (nonceLen > 0 && nonceValue == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(version));
        vector.add(new MessageImprint(algorithm, hash));
        if (policyId != null) {
            vector.add(policyId);
        }
        if (nonceValue != null) {
            vector.add(nonceValue);
        }
        if (certReq == 1) {
            vector.add(ASN1Boolean.TRUE);
        }
        return finish(vector, 0, extensions, buffer, len);
    }

    /**
     * Decodes a TimeStampReq into the version, hash algorithm OID and parameters, hashed message,
     * policy OID, nonce, certReq (1 or 0) and a new Model.Exts handle (0: none); one size check for all buffers.
     */
    static int dll_DecodeTimeStampReq(byte[] data, int len, int[] version, byte[] hashOid, int[] hashOidLen, byte[] params,
            int[] paramsLen, byte[] hashed, int[] hashedLen, byte[] policy, int[] policyLen, byte[] nonce, int[] nonceLen,
            int[] certReq, long[] extensions) {
        TimeStampReq request = CmsEnveloped.parse(data, len, TimeStampReq::getInstance);
        if (request == null) {
            return Codes.ERR_DECODE;
        }
        if (missing(version, certReq) || extensions == null || extensions.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        MessageImprint imprint = request.getMessageImprint();
        int result = Out.all(new byte[][] {Out.oid(imprint.getHashAlgorithm().getAlgorithm()), parameters(imprint.getHashAlgorithm()),
            imprint.getHashedMessage(), request.getReqPolicy() == null ? null : Out.oid(request.getReqPolicy()),
            request.getNonce() == null ? null : CmsEnveloped.integer(request.getNonce())},
            new byte[][] {hashOid, params, hashed, policy, nonce},
            new int[][] {hashOidLen, paramsLen, hashedLen, policyLen, nonceLen});
        if (result != Codes.ERR_OK) {
            return result;
        }
        version[0] = request.getVersion().intValueExact();
        certReq[0] = request.getCertReq() != null && request.getCertReq().isTrue() ? 1 : 0;
        extensions[0] = extensions(request.getExtensions());
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- TimeStampResp

    /**
     * Encodes a TimeStampResp from the PKIStatus, a PKIFreeText handle (0: none), the failure info
     * bits (0: none) and a CmsContentInfo handle of the token (0: none).
     */
    static int dll_EncodeTimeStampResp(int status, long statusString, int failInfo, long token, byte[] buffer, int[] len) {
        ASN1EncodableVector info = new ASN1EncodableVector();
        info.add(new ASN1Integer(status));
        if (statusString != 0) {
            FreeText text = text(statusString);
            if (text == null) {
                return Codes.ERR_BAD_PARAM;
            }
            info.add(new PKIFreeText(text.strings.toArray(new String[0])));
        }
        if (failInfo != 0) {
            info.add(new PKIFailureInfo(failInfo));
        }
        ASN1EncodableVector response = new ASN1EncodableVector();
        response.add(new DERSequence(info));
        if (token != 0) {
            int[] size = {0};
            int result = CmsSigned.dll_EncodeCmsContentInfo(token, null, size);
            if (result != Codes.ERR_OK && result != Codes.ERR_MORE_DATA) {
                return result;
            }
            byte[] der = new byte[size[0]];
            result = CmsSigned.dll_EncodeCmsContentInfo(token, der, size);
            ASN1Sequence content = CmsEnveloped.parse(der, size[0], ASN1Sequence::getInstance);
            if (result != Codes.ERR_OK || content == null) {
                return result != Codes.ERR_OK ? result : Codes.ERR_ENCODE;
            }
            response.add(content);
        }
        return CmsEnveloped.encode(new DERSequence(response), buffer, len);
    }

    /**
     * Decodes a TimeStampResp into the status, a new PKIFreeText handle (0: none), the failure info
     * bits (0: none) and a new CmsContentInfo handle of the token (0: none).
     */
    static int dll_DecodeTimeStampResp(byte[] data, int len, int[] status, long[] statusString, int[] failInfo, long[] token) {
        TimeStampResp response = CmsEnveloped.parse(data, len, TimeStampResp::getInstance);
        if (response == null) {
            return Codes.ERR_DECODE;
        }
        if (missing(status, failInfo) || statusString == null || statusString.length == 0 || token == null || token.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        PKIStatusInfo info = response.getStatus();
        token[0] = 0;
        if (response.getTimeStampToken() != null) {
            byte[] der = Out.der(response.getTimeStampToken());
            int result = CmsSigned.dll_DecodeCmsContentInfo(der, der.length, token);
            if (result != Codes.ERR_OK) {
                return result;
            }
        }
        status[0] = info.getStatus().intValue();
        failInfo[0] = info.getFailInfo() == null ? 0 : info.getFailInfo().intValue();
        statusString[0] = info.getStatusString() == null ? 0 : Handles.put(readText(info.getStatusString()));
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- TSTInfo

    /**
     * Encodes a TSTInfo from the version, policy OID, hash algorithm OID and parameters, hashed
     * message, serial number and nonce (INTEGER content octets), a precise time handle, an
     * accuracy handle (unused, 0), ordering (1: TRUE), a Model.GenName handle of the TSA and a
     * Model.Exts handle (0: none).
     */
    static int dll_EncodeTSTInfo(int version, byte[] policy, byte[] hashOid, byte[] params, int paramsLen, byte[] hashed,
            int hashedLen, byte[] serial, int serialLen, long genTime, long accuracy, int ordering, byte[] nonce, int nonceLen,
            long tsa, long extensions, byte[] buffer, int[] len) {
        ASN1ObjectIdentifier policyId = Out.oid(policy);
        AlgorithmIdentifier algorithm = CmsEnveloped.algorithm(hashOid, params, paramsLen);
        byte[] hash = CmsEnveloped.copy(hashed, hashedLen);
        ASN1Integer serialValue = CmsEnveloped.integer(CmsEnveloped.take(serial, serialLen));
        ASN1Integer nonceValue = CmsEnveloped.integer(CmsEnveloped.take(nonce, nonceLen));
        Model.Time time = Handles.get(genTime, Model.Time.class);
        Model.GenName name = tsa == 0 ? null : Handles.get(tsa, Model.GenName.class);
        if (policyId == null || algorithm == null || hash == null || serialValue == null || (nonceLen > 0 && nonceValue == null)
                || time == null || (tsa != 0 && (name == null || name.value == null))) {
            return Codes.ERR_BAD_PARAM;
        }
        if (time.value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(new ASN1Integer(version));
        vector.add(policyId);
        vector.add(new MessageImprint(algorithm, hash));
        vector.add(serialValue);
        vector.add(generalized(time));
        if (ordering == 1) {
            vector.add(ASN1Boolean.TRUE);
        }
        if (nonceValue != null) {
            vector.add(nonceValue);
        }
        if (name != null) {
            vector.add(new DERTaggedObject(true, 0, name.value));
        }
        return finish(vector, 1, extensions, buffer, len);
    }

    /**
     * Decodes a TSTInfo into the version, policy OID, hash algorithm OID and parameters, hashed
     * message, serial number, the precise time handle given, ordering (1 or 0), nonce and new
     * Model.GenName (TSA) and Model.Exts handles (0: none); the accuracy handle is unused.
     */
    static int dll_DecodeTSTInfo(byte[] data, int len, int[] version, byte[] policy, int[] policyLen, byte[] hashOid,
            int[] hashOidLen, byte[] params, int[] paramsLen, byte[] hashed, int[] hashedLen, byte[] serial, int[] serialLen,
            long genTime, long accuracy, int[] ordering, byte[] nonce, int[] nonceLen, long[] tsa, long[] extensions) {
        TSTInfo info = CmsEnveloped.parse(data, len, TSTInfo::getInstance);
        if (info == null) {
            return Codes.ERR_DECODE;
        }
        Model.Time time = Handles.get(genTime, Model.Time.class);
        if (time == null || missing(version, ordering) || tsa == null || tsa.length == 0 || extensions == null
                || extensions.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        MessageImprint imprint = info.getMessageImprint();
        int result = Out.all(new byte[][] {Out.oid(info.getPolicy()), Out.oid(imprint.getHashAlgorithm().getAlgorithm()),
            parameters(imprint.getHashAlgorithm()), imprint.getHashedMessage(), CmsEnveloped.integer(info.getSerialNumber()),
            info.getNonce() == null ? null : CmsEnveloped.integer(info.getNonce())},
            new byte[][] {policy, hashOid, params, hashed, serial, nonce},
            new int[][] {policyLen, hashOidLen, paramsLen, hashedLen, serialLen, nonceLen});
        if (result != Codes.ERR_OK) {
            return result;
        }
        try {
            precise(info.getGenTime(), time);
        } catch (java.text.ParseException | RuntimeException e) {
            return Codes.ERR_DECODE;
        }
        version[0] = info.getVersion().intValueExact();
        ordering[0] = info.getOrdering() != null && info.getOrdering().isTrue() ? 1 : 0;
        tsa[0] = 0;
        if (info.getTsa() != null) {
            Model.GenName name = new Model.GenName();
            name.value = info.getTsa();
            tsa[0] = Handles.put(name);
        }
        extensions[0] = extensions(info.getExtensions());
        return Codes.ERR_OK;
    }
}
