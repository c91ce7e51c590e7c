// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.CertID;
import org.bouncycastle.asn1.ocsp.CertStatus;
import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.OCSPResponseStatus;
import org.bouncycastle.asn1.ocsp.Request;
import org.bouncycastle.asn1.ocsp.ResponderID;
import org.bouncycastle.asn1.ocsp.ResponseBytes;
import org.bouncycastle.asn1.ocsp.ResponseData;
import org.bouncycastle.asn1.ocsp.RevokedInfo;
import org.bouncycastle.asn1.ocsp.SingleResponse;
import org.bouncycastle.asn1.ocsp.TBSRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extensions;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars. OCSP requests,
 * responses, basic and single responses live behind handles as the mutable classes below and
 * go to and from DER through BouncyCastle's org.bouncycastle.asn1.ocsp structures.
 */
final class Ocsp {
    private Ocsp() {
    }

    /**
     * An object that hands out handles to its parts (extensions, names, certificates, single
     * responses); the parts stay its own and their handles go when it is freed.
     */
    abstract static class Owner {
        private final Map<Object, Long> parts = new IdentityHashMap<>();

        /**
         * The handle of a part of this object, the same one each time it is asked for; a
         * certificate is handed out as a certificate of the Certificates area (0 if it fails).
         */
        long part(Object part) {
            return parts.computeIfAbsent(part, Owner::handle);
        }

        /** A new handle for a part. */
        private static long handle(Object part) {
            if (part instanceof Certificate) {
                byte[] der = Out.der((Certificate) part);
                long[] out = {0};
                Certificates.dll_DecodeCertificate(der, der.length, out);
                return out[0];
            }
            return Handles.put(part);
        }

        /** Drops the handles of all parts, and of their parts. */
        void release() {
            for (Map.Entry<Object, Long> entry : parts.entrySet()) {
                if (entry.getKey() instanceof Owner) {
                    ((Owner) entry.getKey()).release();
                }
                if (entry.getKey() instanceof Certificate) {
                    Certificates.dll_FreeCertificate(entry.getValue());
                } else {
                    Handles.free(entry.getValue());
                }
            }
            parts.clear();
        }
    }

    /** A CertID: hash algorithm with its parameters (DER, empty when absent), hashes, serial. */
    static final class Id {
        ASN1ObjectIdentifier hashOid;
        byte[] hashParams = new byte[0];
        byte[] nameHash;
        byte[] keyHash;
        byte[] serial;

        static Id of(CertID id) {
            Id result = new Id();
            result.hashOid = id.getHashAlgorithm().getAlgorithm();
            result.hashParams = params(id.getHashAlgorithm());
            result.nameHash = id.getIssuerNameHash().getOctets();
            result.keyHash = id.getIssuerKeyHash().getOctets();
            result.serial = id.getSerialNumber().getValue().toByteArray();
            return result;
        }

        CertID toBc() {
            return new CertID(algorithm(hashOid, hashParams), new DEROctetString(nameHash),
                new DEROctetString(keyHash), new ASN1Integer(new BigInteger(serial)));
        }
    }

    /** One certificate request of an OCSP request; exts null when it has none. */
    static final class CertReq {
        Id id;
        Model.Exts exts;
    }

    /** What requests and basic responses share: version, extensions and the signature block. */
    abstract static class Signed extends Owner {
        int version;
        Model.Exts exts = newExts();
        ASN1ObjectIdentifier sigOid;
        byte[] sigParams = new byte[0];
        byte[] signature;
        final List<Certificate> certs = new ArrayList<>();
    }

    /** An OCSPRequest. */
    static final class OcspReq extends Signed {
        Model.GenName requestor;
        final List<CertReq> requests = new ArrayList<>();
    }

    /** An OCSPResponse: status and, when type is set, the response bytes. */
    static final class OcspResp {
        int status;
        ASN1ObjectIdentifier type;
        byte[] bytes;
    }

    /** A BasicOCSPResponse; responder is byName (DER of the name) or byKey (the key hash). */
    static final class Basic extends Signed {
        int responderType = -1;
        byte[] responder;
        Date producedAt;
        final List<Single> responses = new ArrayList<>();

        @Override
        void release() {
            super.release();
            for (Single single : responses) {
                single.release();
            }
        }
    }

    /** A SingleResponse; status -1 until set, reason -1 when none is given. */
    static final class Single extends Owner {
        Id id;
        int status = -1;
        Date revocationTime;
        int reason = -1;
        Date thisUpdate;
        Date nextUpdate;
        Model.Exts exts = newExts();
    }

    private static final int RESPONDER_BY_NAME = 0;
    private static final int RESPONDER_BY_KEY = 1;
    private static final int STATUS_GOOD = 0;
    private static final int STATUS_REVOKED = 1;
    private static final int STATUS_UNKNOWN = 2;

    // ---------------------------------------------------------------- shared helpers

    /** The DER of the algorithm's parameters, empty when it has none. */
    private static byte[] params(AlgorithmIdentifier algorithm) {
        return algorithm.getParameters() == null ? new byte[0] : Out.der(algorithm.getParameters());
    }

    /** An algorithm from its OID and the DER of its parameters (empty: none). */
    private static AlgorithmIdentifier algorithm(ASN1ObjectIdentifier oid, byte[] params) {
        if (params == null || params.length == 0) {
            return new AlgorithmIdentifier(oid);
        }
        return new AlgorithmIdentifier(oid, parse(params));
    }

    /** One DER object, or an IllegalArgumentException when the bytes are not exactly one. */
    private static ASN1Primitive parse(byte[] der) {
        try {
            return ASN1Primitive.fromByteArray(der);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The first len bytes of the caller's array; null when they are not there. */
    private static byte[] take(byte[] bytes, int len) {
        if (len < 0 || (len > 0 && (bytes == null || bytes.length < len))) {
            return null;
        }
        return len == 0 ? new byte[0] : Arrays.copyOf(bytes, len);
    }

    /** Writes an int result into out[0]. */
    private static int outInt(int value, int[] out) {
        if (out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = value;
        return Codes.ERR_OK;
    }

    /** Writes the handle of a part into out[0]; 0 for a missing part. */
    private static int outPart(Owner owner, Object part, long[] out) {
        if (out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = part == null ? 0 : owner.part(part);
        return part != null && out[0] == 0 ? Codes.ERR_DECODE : Codes.ERR_OK;
    }

    /** Writes the handle of the index-th item of the list, as a part of the owner. */
    private static int outItem(Owner owner, List<?> items, int index, long[] out) {
        if (index < 0 || index >= items.size()) {
            return Codes.ERR_NOT_FOUND;
        }
        return outPart(owner, items.get(index), out);
    }

    /**
     * Decodes len bytes with the reader into a new handle; ERR_DECODE when they are not the
     * structure the reader takes.
     */
    private static int decode(byte[] data, int length, long[] out, Function<ASN1Primitive, Object> reader) {
        byte[] der = take(data, length);
        if (der == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        Object result;
        try {
            result = reader.apply(parse(der));
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
        out[0] = Handles.put(result);
        return Codes.ERR_OK;
    }

    /**
     * DER of what the writer makes of the object, into the caller's buffer; ERR_BAD_PARAM for a
     * wrong handle, ERR_STRUCT_VALUE_NOT_SET when the writer finds a mandatory field unset.
     */
    private static <T> int encode(T target, Function<T, ASN1Encodable> writer, byte[] buffer, int[] length) {
        if (target == null) {
            return Codes.ERR_BAD_PARAM;
        }
        byte[] der;
        try {
            ASN1Encodable encoded = writer.apply(target);
            if (encoded == null) {
                return Codes.ERR_STRUCT_VALUE_NOT_SET;
            }
            der = Out.der(encoded);
        } catch (RuntimeException e) {
            return Codes.ERR_ENCODE;
        }
        return Out.bytes(der, buffer, length);
    }

    /** A handle's library time, as a Date; null for handle 0 or an empty time. */
    private static Date time(long handle) {
        Model.Time time = Handles.get(handle, Model.Time.class);
        return time == null ? null : time.value;
    }

    /** Puts a date into the library time behind the handle; not set when the date is null. */
    private static int timeOut(Date value, long handle) {
        Model.Time time = Handles.get(handle, Model.Time.class);
        if (time == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        time.value = value;
        time.millis = 0;
        time.micros = 0;
        return Codes.ERR_OK;
    }

    /** The Date of a GeneralizedTime, null when absent; an IllegalArgumentException when bad. */
    private static Date date(ASN1GeneralizedTime time) {
        try {
            return time == null ? null : time.getDate();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A GeneralizedTime in whole seconds, as DER wants it. */
    private static ASN1GeneralizedTime generalized(Date value) {
        return new DERGeneralizedTime(new Date(value.getTime() / 1000 * 1000));
    }

    /** A copy of an extensions container, kept by the structure that takes it. */
    private static Model.Exts copy(Model.Exts exts) {
        Model.Exts result = new Model.Exts();
        result.sorted = exts.sorted;
        for (Model.Ext ext : exts.items) {
            Model.Ext item = new Model.Ext();
            item.oid = ext.oid;
            item.critical = ext.critical;
            item.value = ext.value.clone();
            result.items.add(item);
        }
        return result;
    }

    /** The BC extensions of a container; null when it is missing or empty. */
    private static Extensions extensions(Model.Exts exts) {
        return exts == null || exts.items.isEmpty() ? null : Extensions.getInstance(exts.toBc());
    }

    /** The container of decoded extensions (an empty one when absent). */
    private static Model.Exts exts(Extensions extensions) {
        return Model.Exts.of(extensions == null ? null : ASN1Sequence.getInstance(extensions.toASN1Primitive()));
    }

    /** Adds an optional field with an explicit context tag. */
    private static void tagged(ASN1EncodableVector vector, int tag, ASN1Encodable value) {
        if (value != null) {
            vector.add(new DERTaggedObject(true, tag, value));
        }
    }

    /** The certificates of a SEQUENCE OF Certificate (none when it is absent). */
    private static void certsIn(ASN1Sequence certs, List<Certificate> into) {
        if (certs != null) {
            for (ASN1Encodable cert : certs) {
                into.add(Certificate.getInstance(cert));
            }
        }
    }

    /** The SEQUENCE OF Certificate of a list, null when empty. */
    private static ASN1Sequence certsOut(List<Certificate> certs) {
        return certs.isEmpty() ? null : new DERSequence(certs.toArray(new Certificate[0]));
    }

    /** The certificate behind a certificate handle of the Certificates area; null when it has none. */
    private static Certificate certIn(long handle) {
        int[] length = {0};
        if (Certificates.dll_EncodeCertificate(handle, null, length) != Codes.ERR_MORE_DATA) {
            return null;
        }
        byte[] der = new byte[length[0]];
        if (Certificates.dll_EncodeCertificate(handle, der, length) != Codes.ERR_OK) {
            return null;
        }
        try {
            return Certificate.getInstance(parse(der));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A new extensions container, DER-sorted as a new one of the Certificates area. */
    private static Model.Exts newExts() {
        Model.Exts exts = new Model.Exts();
        exts.sorted = true;
        return exts;
    }

    /** Frees a top-level handle of the type; ERR_BAD_PARAM when it is not one. */
    private static int free(long handle, Class<?> type) {
        Object object = Handles.get(handle, type);
        if (object == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (object instanceof Owner) {
            ((Owner) object).release();
        }
        Handles.free(handle);
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- signed structures

    /** Applies a change to the object; ERR_BAD_PARAM when its handle was not of the right type. */
    private static <T> int change(T target, Consumer<T> action) {
        if (target == null) {
            return Codes.ERR_BAD_PARAM;
        }
        action.accept(target);
        return Codes.ERR_OK;
    }

    /** The version. */
    private static int version(Signed signed, int[] version) {
        return signed == null ? Codes.ERR_BAD_PARAM : outInt(signed.version, version);
    }

    /** Sets the version (0 = v1 is left out of the encoding). */
    private static int version(Signed signed, int version) {
        return version < 0 ? Codes.ERR_BAD_PARAM : change(signed, item -> item.version = version);
    }

    /** Handle of the extensions container, filled in place by the caller. */
    private static int extensions(Signed signed, long[] extensions) {
        return signed == null ? Codes.ERR_BAD_PARAM : outPart(signed, signed.exts, extensions);
    }

    /** Signature algorithm OID and parameters (DER, length 0 when absent). */
    private static int algorithm(Signed signed, byte[] oid, int[] oidLength, byte[] params, int[] paramsLength) {
        if (signed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (signed.sigOid == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return Out.all(new byte[][] {Out.oid(signed.sigOid), signed.sigParams}, new byte[][] {oid, params},
            new int[][] {oidLength, paramsLength});
    }

    /** Sets the signature algorithm; parameters of length 0 are left out. */
    private static int algorithm(Signed signed, byte[] oid, byte[] params, int paramsLength) {
        ASN1ObjectIdentifier algorithm = Out.oid(oid);
        byte[] value = take(params, paramsLength);
        try {
            value = value == null || value.length == 0 ? value : Out.der(parse(value));
        } catch (RuntimeException e) {
            value = null;
        }
        if (algorithm == null || value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        byte[] checked = value;
        return change(signed, item -> {
            item.sigOid = algorithm;
            item.sigParams = checked;
        });
    }

    /** The signature octets; ERR_STRUCT_VALUE_NOT_SET when none is set. */
    private static int signature(Signed signed, byte[] buffer, int[] length) {
        return signed == null ? Codes.ERR_BAD_PARAM : Out.bytes(signed.signature, buffer, length);
    }

    /** Sets the signature octets. */
    private static int signature(Signed signed, byte[] signature, int length) {
        byte[] value = take(signature, length);
        return value == null ? Codes.ERR_BAD_PARAM : change(signed, item -> item.signature = value);
    }

    /** Number of certificates. */
    private static int certificates(Signed signed, int[] count) {
        return signed == null ? Codes.ERR_BAD_PARAM : outInt(signed.certs.size(), count);
    }

    /** Handle of the index-th certificate (a certificate of the Certificates area), owned by the structure. */
    private static int certificate(Signed signed, int index, long[] certificate) {
        return signed == null ? Codes.ERR_BAD_PARAM : outItem(signed, signed.certs, index, certificate);
    }

    /** Adds the certificate behind a handle of the Certificates area; the structure takes it and frees the handle. */
    private static int certificate(Signed signed, long certificate) {
        Certificate cert = certIn(certificate);
        if (signed == null || cert == null) {
            return Codes.ERR_BAD_PARAM;
        }
        signed.certs.add(cert);
        Certificates.dll_FreeCertificate(certificate);
        return Codes.ERR_OK;
    }

    /** The DER of the signature algorithm, the signature and the certificates, for the encodings. */
    private static void signatureBlock(Signed signed, ASN1EncodableVector vector) {
        vector.add(algorithm(signed.sigOid, signed.sigParams));
        vector.add(new DERBitString(signed.signature));
        tagged(vector, 0, certsOut(signed.certs));
    }

    /** Reads the signature block of a decoded structure. */
    private static void signatureBlock(Signed signed, AlgorithmIdentifier algorithm, DERBitString signature, ASN1Sequence certs) {
        signed.sigOid = algorithm.getAlgorithm();
        signed.sigParams = params(algorithm);
        signed.signature = signature.getOctets();
        certsIn(certs, signed.certs);
    }

    // ---------------------------------------------------------------- OCSP request

    private static OcspReq request(long handle) {
        return Handles.get(handle, OcspReq.class);
    }

    /** Creates an empty OCSP request (version 0). */
    static int dll_CreateOcspRequest(long[] ocspRequest) {
        return Handles.out(new OcspReq(), ocspRequest);
    }

    /** Frees a request and the handles of its parts. */
    static int dll_FreeOcspRequest(long ocspRequest) {
        return free(ocspRequest, OcspReq.class);
    }

    /** Decodes a DER/BER OCSPRequest into a new request handle. */
    static int dll_DecodeOcspRequest(byte[] data, int length, long[] ocspRequest) {
        return decode(data, length, ocspRequest, Ocsp::readRequest);
    }

    /** A request from its DER. */
    private static OcspReq readRequest(ASN1Primitive der) {
        OcspReq result = new OcspReq();
        OCSPRequest decoded = OCSPRequest.getInstance(der);
        TBSRequest tbs = decoded.getTbsRequest();
        result.version = tbs.getVersion().intValueExact();
        if (tbs.getRequestorName() != null) {
            result.requestor = new Model.GenName();
            result.requestor.value = tbs.getRequestorName();
        }
        for (ASN1Encodable item : tbs.getRequestList()) {
            Request request = Request.getInstance(item);
            CertReq req = new CertReq();
            req.id = Id.of(request.getReqCert());
            if (request.getSingleRequestExtensions() != null) {
                req.exts = exts(request.getSingleRequestExtensions());
            }
            result.requests.add(req);
        }
        result.exts = exts(tbs.getRequestExtensions());
        org.bouncycastle.asn1.ocsp.Signature signature = decoded.getOptionalSignature();
        if (signature != null) {
            signatureBlock(result, signature.getSignatureAlgorithm(), signature.getSignature(), signature.getCerts());
        }
        return result;
    }

    /** DER of the request; ERR_STRUCT_VALUE_NOT_SET when only one of algorithm and signature is set. */
    static int dll_EncodeOcspRequest(long ocspRequest, byte[] buffer, int[] length) {
        return encode(request(ocspRequest), Ocsp::writeRequest, buffer, length);
    }

    /** The OCSPRequest of a request; null when only one of algorithm and signature is set. */
    private static ASN1Encodable writeRequest(OcspReq req) {
        if ((req.sigOid == null) != (req.signature == null)) {
            return null;
        }
        ASN1EncodableVector list = new ASN1EncodableVector();
        for (CertReq item : req.requests) {
            list.add(new Request(item.id.toBc(), extensions(item.exts)));
        }
        ASN1EncodableVector tbs = new ASN1EncodableVector();
        tagged(tbs, 0, req.version == 0 ? null : new ASN1Integer(req.version));
        tagged(tbs, 1, req.requestor == null ? null : req.requestor.value);
        tbs.add(new DERSequence(list));
        tagged(tbs, 2, extensions(req.exts));
        ASN1EncodableVector whole = new ASN1EncodableVector();
        whole.add(new DERSequence(tbs));
        if (req.sigOid != null) {
            ASN1EncodableVector sig = new ASN1EncodableVector();
            signatureBlock(req, sig);
            tagged(whole, 0, new DERSequence(sig));
        }
        return new DERSequence(whole);
    }

    /** The request's version. */
    static int dll_GetOcspRequestVersion(long ocspRequest, int[] version) {
        return version(request(ocspRequest), version);
    }

    /** Sets the request's version. */
    static int dll_SetOcspRequestVersion(long ocspRequest, int version) {
        return version(request(ocspRequest), version);
    }

    /** Handle of the request's requestor name (a general name it owns); 0 when it has none. */
    static int dll_GetOcspRequestRequestorName(long ocspRequest, long[] requestorName) {
        OcspReq req = request(ocspRequest);
        return req == null ? Codes.ERR_BAD_PARAM : outPart(req, req.requestor, requestorName);
    }

    /** Type and content of the requestor name; ERR_STRUCT_VALUE_NOT_SET when it has none. */
    static int dll_GetOcspRequestRequestorNameValue(long ocspRequest, int[] type, byte[] buffer, int[] length) {
        OcspReq req = request(ocspRequest);
        if (req == null || type == null || type.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (req.requestor == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return Certificates.dll_GetX509GeneralNameValue(req.part(req.requestor), type, buffer, length);
    }

    /** Sets the requestor name from a general name type and its content, as the Certificates area reads them. */
    static int dll_SetOcspRequestRequestorName(long ocspRequest, int type, byte[] content, int length) {
        OcspReq req = request(ocspRequest);
        long[] name = {0};
        int e = req == null ? Codes.ERR_BAD_PARAM : Certificates.dll_AllocX509GeneralNameValue(name, type, content, length);
        if (e == Codes.ERR_OK) {
            req.requestor = Handles.get(name[0], Model.GenName.class);
            Handles.free(name[0]);
        }
        return e;
    }

    /** Drops the requestor name. */
    static int dll_RemoveOcspRequestRequestorName(long ocspRequest) {
        return change(request(ocspRequest), req -> req.requestor = null);
    }

    /** Number of certificate requests. */
    static int dll_GetOcspRequestCertRequestsCount(long ocspRequest, int[] count) {
        OcspReq req = request(ocspRequest);
        return req == null ? Codes.ERR_BAD_PARAM : outInt(req.requests.size(), count);
    }

    /**
     * The index-th certificate request: hash algorithm OID and parameters, issuer name and key
     * hashes, serial number (all lengths written together) and the handle of its extensions
     * (0 when it has none).
     */
    static int dll_GetOcspRequestCertRequest(long ocspRequest, int index, byte[] hashOid, int[] hashOidLength,
            byte[] hashParams, int[] hashParamsLength, byte[] nameHash, int[] nameHashLength,
            byte[] keyHash, int[] keyHashLength, byte[] serial, int[] serialLength, long[] extensions) {
        OcspReq req = request(ocspRequest);
        if (req == null || extensions == null || extensions.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (index < 0 || index >= req.requests.size()) {
            return Codes.ERR_NOT_FOUND;
        }
        CertReq item = req.requests.get(index);
        int e = outId(item.id, hashOid, hashOidLength, hashParams, hashParamsLength, nameHash, nameHashLength,
            keyHash, keyHashLength, serial, serialLength);
        if (e == Codes.ERR_OK) {
            outPart(req, item.exts, extensions);
        }
        return e;
    }

    /** Writes the fields of a CertID, in the callers' order. */
    private static int outId(Id id, byte[] hashOid, int[] hashOidLength, byte[] hashParams, int[] hashParamsLength,
            byte[] nameHash, int[] nameHashLength, byte[] keyHash, int[] keyHashLength, byte[] serial, int[] serialLength) {
        if (id == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return Out.all(new byte[][] {Out.oid(id.hashOid), id.hashParams, id.nameHash, id.keyHash, id.serial},
            new byte[][] {hashOid, hashParams, nameHash, keyHash, serial},
            new int[][] {hashOidLength, hashParamsLength, nameHashLength, keyHashLength, serialLength});
    }

    /** A CertID from the callers' arguments; null when one of them is bad. */
    private static Id id(byte[] hashOid, byte[] hashParams, int hashParamsLength, byte[] nameHash, int nameHashLength,
            byte[] keyHash, int keyHashLength, byte[] serial, int serialLength) {
        Id id = new Id();
        id.hashOid = Out.oid(hashOid);
        id.hashParams = take(hashParams, hashParamsLength);
        id.nameHash = take(nameHash, nameHashLength);
        id.keyHash = take(keyHash, keyHashLength);
        id.serial = take(serial, serialLength);
        if (id.hashOid == null || id.hashParams == null || id.nameHash == null || id.keyHash == null
                || id.serial == null || id.serial.length == 0) {
            return null;
        }
        try {
            algorithm(id.hashOid, id.hashParams);
        } catch (RuntimeException e) {
            return null;
        }
        return id;
    }

    /** Adds a certificate request; its extensions (handle 0: none) are copied. */
    static int dll_AddOcspRequestCertRequest(long ocspRequest, byte[] hashOid, byte[] hashParams, int hashParamsLength,
            byte[] nameHash, int nameHashLength, byte[] keyHash, int keyHashLength, byte[] serial, int serialLength,
            long extensions) {
        OcspReq req = request(ocspRequest);
        Id id = id(hashOid, hashParams, hashParamsLength, nameHash, nameHashLength, keyHash, keyHashLength,
            serial, serialLength);
        Model.Exts exts = Handles.get(extensions, Model.Exts.class);
        if (req == null || id == null || (extensions != 0 && exts == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        CertReq item = new CertReq();
        item.id = id;
        item.exts = exts == null ? null : copy(exts);
        req.requests.add(item);
        return Codes.ERR_OK;
    }

    /** Drops all certificate requests. */
    static int dll_ClearOcspRequestCertRequests(long ocspRequest) {
        return change(request(ocspRequest), req -> req.requests.clear());
    }

    /** Handle of the request's extensions container, filled in place by the caller. */
    static int dll_GetOcspRequestExtensions(long ocspRequest, long[] extensions) {
        return extensions(request(ocspRequest), extensions);
    }

    /** ERR_OK when the request is signed, ERR_STRUCT_VALUE_NOT_SET when not. */
    static int dll_IsExistsOcspRequestSignature(long ocspRequest) {
        OcspReq req = request(ocspRequest);
        if (req == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return req.signature == null ? Codes.ERR_STRUCT_VALUE_NOT_SET : Codes.ERR_OK;
    }

    /** Drops the signature block: algorithm, signature and certificates. */
    static int dll_RemoveOcspRequestSignature(long ocspRequest) {
        return change(request(ocspRequest), req -> {
            req.sigOid = null;
            req.sigParams = new byte[0];
            req.signature = null;
            req.certs.clear();
        });
    }

    /** Signature algorithm OID and parameters; ERR_STRUCT_VALUE_NOT_SET when unsigned. */
    static int dll_GetOcspRequestSignatureAlgorithmAndParameters(long ocspRequest, byte[] oid, int[] oidLength,
            byte[] params, int[] paramsLength) {
        return algorithm(request(ocspRequest), oid, oidLength, params, paramsLength);
    }


    /** Sets the signature algorithm; parameters of length 0 are left out. */
    static int dll_SetOcspRequestSignatureAlgorithmOidAndParameters(long ocspRequest, byte[] oid, byte[] params,
            int paramsLength) {
        return algorithm(request(ocspRequest), oid, params, paramsLength);
    }


    /** The signature octets; ERR_STRUCT_VALUE_NOT_SET when unsigned. */
    static int dll_GetOcspRequestSignature(long ocspRequest, byte[] buffer, int[] length) {
        return signature(request(ocspRequest), buffer, length);
    }

    /** Sets the signature octets. */
    static int dll_SetOcspRequestSignature(long ocspRequest, byte[] signature, int length) {
        return signature(request(ocspRequest), signature, length);
    }

    /** Number of certificates in the signature block. */
    static int dll_GetOcspRequestCertificatesCount(long ocspRequest, int[] count) {
        return certificates(request(ocspRequest), count);
    }

    /** Handle of the index-th certificate, owned by the request. */
    static int dll_GetOcspRequestCertificate(long ocspRequest, int index, long[] certificate) {
        return certificate(request(ocspRequest), index, certificate);
    }

    /** Adds a certificate; the request takes it and frees its handle. */
    static int dll_AddOcspRequestCertificate(long ocspRequest, long certificate) {
        return certificate(request(ocspRequest), certificate);
    }


    /** Drops the certificates of the signature block. */
    static int dll_RemoveOcspRequestCertificates(long ocspRequest) {
        return change(request(ocspRequest), req -> req.certs.clear());
    }

    // ---------------------------------------------------------------- OCSP response

    private static OcspResp response(long handle) {
        return Handles.get(handle, OcspResp.class);
    }

    /** Creates an OCSP response with status 0 and no response bytes. */
    static int dll_CreateOcspResponse(long[] ocspResponse) {
        return Handles.out(new OcspResp(), ocspResponse);
    }

    /** Frees a response. */
    static void dll_FreeOcspResponse(long ocspResponse) {
        free(ocspResponse, OcspResp.class);
    }

    /** Decodes an OCSPResponse into a new response handle. */
    static int dll_DecodeOcspResponse(byte[] data, int length, long[] ocspResponse) {
        return decode(data, length, ocspResponse, der -> {
            OcspResp result = new OcspResp();
            OCSPResponse decoded = OCSPResponse.getInstance(der);
            result.status = decoded.getResponseStatus().getIntValue();
            ResponseBytes bytes = decoded.getResponseBytes();
            if (bytes != null) {
                result.type = bytes.getResponseType();
                result.bytes = bytes.getResponse().getOctets();
            }
            return result;
        });
    }

    /** DER of the response. */
    static int dll_EncodeOcspResponse(long ocspResponse, byte[] buffer, int[] length) {
        return encode(response(ocspResponse), resp -> new OCSPResponse(new OCSPResponseStatus(resp.status),
            resp.type == null ? null : new ResponseBytes(resp.type, new DEROctetString(resp.bytes))), buffer, length);
    }

    /** The response status. */
    static int dll_GetOcspResponseStatus(long ocspResponse, int[] status) {
        OcspResp resp = response(ocspResponse);
        return resp == null ? Codes.ERR_BAD_PARAM : outInt(resp.status, status);
    }

    /** Sets the response status: one of RFC 6960's 0, 1, 2, 3, 5, 6. */
    static int dll_SetOcspResponseStatus(long ocspResponse, int status) {
        OcspResp resp = response(ocspResponse);
        if (resp == null || status < 0 || status > 6 || status == 4) {
            return Codes.ERR_BAD_PARAM;
        }
        resp.status = status;
        return Codes.ERR_OK;
    }

    /** Response type OID and response bytes; both lengths 0 when the response has none. */
    static int dll_GetOcspResponseBytes(long ocspResponse, byte[] oid, int[] oidLength, byte[] bytes, int[] bytesLength) {
        OcspResp resp = response(ocspResponse);
        if (resp == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.all(new byte[][] {resp.type == null ? null : Out.oid(resp.type), resp.bytes},
            new byte[][] {oid, bytes}, new int[][] {oidLength, bytesLength});
    }

    /** Sets the response type and bytes (length 0: an empty body). */
    static int dll_SetOcspResponseBytes(long ocspResponse, byte[] oid, byte[] bytes, int length) {
        OcspResp resp = response(ocspResponse);
        ASN1ObjectIdentifier type = Out.oid(oid);
        byte[] value = take(bytes, length);
        if (resp == null || type == null || value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        resp.type = type;
        resp.bytes = value;
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- basic response

    private static Basic basic(long handle) {
        return Handles.get(handle, Basic.class);
    }

    /** Creates an empty basic response (version 0, no signature). */
    static int dll_CreateOcspBasicResponse(long[] basicResponse) {
        return Handles.out(new Basic(), basicResponse);
    }

    /** Frees a basic response and the handles of its parts. */
    static int dll_FreeOcspBasicResponse(long basicResponse) {
        return free(basicResponse, Basic.class);
    }

    /** Decodes a BasicOCSPResponse into a new handle. */
    static int dll_DecodeOcspBasicResponse(byte[] data, int length, long[] basicResponse) {
        return decode(data, length, basicResponse, Ocsp::readBasic);
    }

    /** A basic response from its DER. */
    private static Basic readBasic(ASN1Primitive der) {
        Basic result = new Basic();
        BasicOCSPResponse decoded = BasicOCSPResponse.getInstance(der);
        ResponseData tbs = decoded.getTbsResponseData();
        result.version = tbs.getVersion().intValueExact();
        ResponderID responder = tbs.getResponderID();
        result.responderType = responder.getName() != null ? RESPONDER_BY_NAME : RESPONDER_BY_KEY;
        result.responder = responder.getName() != null ? Out.der(responder.getName()) : responder.getKeyHash();
        result.producedAt = date(tbs.getProducedAt());
        for (ASN1Encodable item : tbs.getResponses()) {
            result.responses.add(readSingle(SingleResponse.getInstance(item)));
        }
        result.exts = exts(tbs.getResponseExtensions());
        signatureBlock(result, decoded.getSignatureAlgorithm(), decoded.getSignature(), decoded.getCerts());
        return result;
    }

    /** The ResponseData of a basic response, or null when a mandatory field is not set. */
    private static ASN1Sequence tbs(Basic basic) {
        if (basic.responder == null || basic.producedAt == null) {
            return null;
        }
        ASN1EncodableVector list = new ASN1EncodableVector();
        for (Single single : basic.responses) {
            SingleResponse item = writeSingle(single);
            if (item == null) {
                return null;
            }
            list.add(item);
        }
        ASN1EncodableVector tbs = new ASN1EncodableVector();
        tagged(tbs, 0, basic.version == 0 ? null : new ASN1Integer(basic.version));
        tbs.add(basic.responderType == RESPONDER_BY_NAME
            ? new ResponderID(X500Name.getInstance(parse(basic.responder)))
            : new ResponderID(new DEROctetString(basic.responder)));
        tbs.add(generalized(basic.producedAt));
        tbs.add(new DERSequence(list));
        tagged(tbs, 1, extensions(basic.exts));
        return new DERSequence(tbs);
    }

    /** DER of the basic response; ERR_STRUCT_VALUE_NOT_SET when a mandatory field is missing. */
    static int dll_EncodeOcspBasicResponse(long basicResponse, byte[] buffer, int[] length) {
        return encode(basic(basicResponse), basic -> {
            ASN1Sequence tbs = tbs(basic);
            if (tbs == null || basic.sigOid == null || basic.signature == null) {
                return null;
            }
            ASN1EncodableVector vector = new ASN1EncodableVector();
            vector.add(tbs);
            signatureBlock(basic, vector);
            return new DERSequence(vector);
        }, buffer, length);
    }

    /** DER of the ResponseData, the part the signature is made over. */
    static int dll_GetOcspBasicResponseToBeSignedPart(long basicResponse, byte[] buffer, int[] length) {
        return encode(basic(basicResponse), Ocsp::tbs, buffer, length);
    }

    /** The version of the response data. */
    static int dll_GetOcspBasicResponseVersion(long basicResponse, int[] version) {
        return version(basic(basicResponse), version);
    }

    /** Sets the version of the response data. */
    static int dll_SetOcspBasicResponseVersion(long basicResponse, int version) {
        return version(basic(basicResponse), version);
    }

    /** Responder ID: type 0 with the DER of the name, or type 1 with the key hash. */
    static int dll_GetOcspBasicResponseResponderID(long basicResponse, int[] type, byte[] buffer, int[] length) {
        Basic basic = basic(basicResponse);
        if (basic == null || type == null || type.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (basic.responder == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        type[0] = basic.responderType;
        return Out.bytes(basic.responder, buffer, length);
    }

    /** Sets the responder ID: type 0 takes the DER of an X.509 name, type 1 a key hash. */
    static int dll_SetOcspBasicResponseResponderID(long basicResponse, int type, byte[] value, int length) {
        Basic basic = basic(basicResponse);
        byte[] content = take(value, length);
        if (basic == null || content == null || (type != RESPONDER_BY_NAME && type != RESPONDER_BY_KEY)) {
            return Codes.ERR_BAD_PARAM;
        }
        if (type == RESPONDER_BY_NAME) {
            try {
                content = Out.der(X500Name.getInstance(parse(content)));
            } catch (RuntimeException e) {
                return Codes.ERR_BAD_PARAM;
            }
        }
        basic.responderType = type;
        basic.responder = content;
        return Codes.ERR_OK;
    }

    /** Puts producedAt into the library time behind the handle. */
    static int dll_GetOcspBasicResponseProducedAt(long basicResponse, long time) {
        Basic basic = basic(basicResponse);
        return basic == null ? Codes.ERR_BAD_PARAM : timeOut(basic.producedAt, time);
    }

    /** Sets producedAt from a library time (an empty one clears it). */
    static int dll_SetOcspBasicResponseProducedAt(long basicResponse, long time) {
        Basic basic = basic(basicResponse);
        if (basic == null || Handles.get(time, Model.Time.class) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        basic.producedAt = time(time);
        return Codes.ERR_OK;
    }

    /** Number of single responses. */
    static int dll_GetOcspBasicResponseSingleResponsesCount(long basicResponse, int[] count) {
        Basic basic = basic(basicResponse);
        return basic == null ? Codes.ERR_BAD_PARAM : outInt(basic.responses.size(), count);
    }

    /** Handle of the index-th single response, owned by the basic response. */
    static int dll_GetOcspBasicResponseSingleResponse(long basicResponse, int index, long[] single) {
        Basic basic = basic(basicResponse);
        return basic == null ? Codes.ERR_BAD_PARAM : outItem(basic, basic.responses, index, single);
    }

    /** Adds a single response; the basic response takes it and its handle is dropped. */
    static int dll_AddOcspBasicResponseSingleResponse(long basicResponse, long single) {
        Basic basic = basic(basicResponse);
        Single item = Handles.get(single, Single.class);
        if (basic == null || item == null) {
            return Codes.ERR_BAD_PARAM;
        }
        basic.responses.add(item);
        Handles.free(single);
        return Codes.ERR_OK;
    }

    /** Drops all single responses (and the handles of their parts). */
    static int dll_ClearOcspBasicResponseResponses(long basicResponse) {
        return change(basic(basicResponse), item -> {
            item.responses.forEach(Single::release);
            item.responses.clear();
        });
    }

    /** Handle of the response extensions container, filled in place by the caller. */
    static int dll_GetOcspBasicResponseExtensions(long basicResponse, long[] extensions) {
        return extensions(basic(basicResponse), extensions);
    }

    /** Signature algorithm OID and parameters; ERR_STRUCT_VALUE_NOT_SET when none is set. */
    static int dll_GetOcspBasicResponseSignatureAlgorithmAndParameters(long basicResponse, byte[] oid, int[] oidLength,
            byte[] params, int[] paramsLength) {
        return algorithm(basic(basicResponse), oid, oidLength, params, paramsLength);
    }

    /** Sets the signature algorithm; parameters of length 0 are left out. */
    static int dll_SetOcspBasicResponseSignatureAlgorithmOidAndParameters(long basicResponse, byte[] oid, byte[] params,
            int paramsLength) {
        return algorithm(basic(basicResponse), oid, params, paramsLength);
    }

    /** The signature octets; ERR_STRUCT_VALUE_NOT_SET when none is set. */
    static int dll_GetOcspBasicResponseSignature(long basicResponse, byte[] buffer, int[] length) {
        return signature(basic(basicResponse), buffer, length);
    }

    /** Sets the signature octets (length 0: an empty signature). */
    static int dll_SetOcspBasicResponseSignature(long basicResponse, byte[] signature, int length) {
        return signature(basic(basicResponse), signature, length);
    }

    /** Number of certificates. */
    static int dll_GetOcspBasicResponseCertificatesCount(long basicResponse, int[] count) {
        return certificates(basic(basicResponse), count);
    }

    /** Handle of the index-th certificate, owned by the basic response. */
    static int dll_GetOcspBasicResponseCertificate(long basicResponse, int index, long[] certificate) {
        return certificate(basic(basicResponse), index, certificate);
    }

    /** Adds a certificate; the basic response takes it and frees its handle. */
    static int dll_AddOcspBasicResponseCertificate(long basicResponse, long certificate) {
        return certificate(basic(basicResponse), certificate);
    }

    /** Drops all certificates. */
    static int dll_RemoveOcspBasicResponseCertificates(long basicResponse) {
        return change(basic(basicResponse), item -> item.certs.clear());
    }

    // ---------------------------------------------------------------- single response

    private static Single single(long handle) {
        return Handles.get(handle, Single.class);
    }

    /** A single response from its BC form. */
    private static Single readSingle(SingleResponse decoded) {
        Single result = new Single();
        result.id = Id.of(decoded.getCertID());
        CertStatus status = decoded.getCertStatus();
        result.status = status.getTagNo();
        if (result.status == STATUS_REVOKED) {
            RevokedInfo revoked = RevokedInfo.getInstance(status.getStatus());
            result.revocationTime = date(revoked.getRevocationTime());
            result.reason = revoked.getRevocationReason() == null ? -1 : revoked.getRevocationReason().getValue().intValueExact();
        } else if (result.status != STATUS_GOOD && result.status != STATUS_UNKNOWN) {
            throw new IllegalArgumentException("certStatus");
        }
        result.thisUpdate = date(decoded.getThisUpdate());
        result.nextUpdate = date(decoded.getNextUpdate());
        result.exts = exts(decoded.getSingleExtensions());
        return result;
    }

    /** The BC form of a single response; null when a mandatory field is not set. */
    private static SingleResponse writeSingle(Single single) {
        if (single.id == null || single.status < 0 || single.thisUpdate == null) {
            return null;
        }
        CertStatus status;
        if (single.status == STATUS_REVOKED) {
            CRLReason reason = single.reason < 0 ? null : CRLReason.lookup(single.reason);
            status = new CertStatus(new RevokedInfo(generalized(single.revocationTime), reason));
        } else {
            status = single.status == STATUS_GOOD ? new CertStatus() : new CertStatus(STATUS_UNKNOWN, DERNull.INSTANCE);
        }
        return new SingleResponse(single.id.toBc(), status, generalized(single.thisUpdate),
            single.nextUpdate == null ? null : generalized(single.nextUpdate), extensions(single.exts));
    }

    /** Creates an empty single response. */
    static int dll_CreateOcspSingleResponse(long[] single) {
        return Handles.out(new Single(), single);
    }

    /** Frees a single response and the handles of its parts. */
    static int dll_FreeOcspSingleResponse(long single) {
        return free(single, Single.class);
    }

    /** Decodes a SingleResponse into a new handle. */
    static int dll_DecodeOcspSingleResponse(byte[] data, int length, long[] single) {
        return decode(data, length, single, der -> readSingle(SingleResponse.getInstance(der)));
    }

    /** DER of a single response; ERR_STRUCT_VALUE_NOT_SET when CertID, status or thisUpdate is missing. */
    static int dll_EncodeOcspSingleResponse(long single, byte[] buffer, int[] length) {
        return encode(single(single), Ocsp::writeSingle, buffer, length);
    }

    /** The CertID fields, in the caller's order: OID, parameters, name hash, key hash, serial. */
    static int dll_GetOcspSingleResponseCertID(long single, byte[] hashOid, int[] hashOidLength,
            byte[] hashParams, int[] hashParamsLength, byte[] nameHash, int[] nameHashLength,
            byte[] keyHash, int[] keyHashLength, byte[] serial, int[] serialLength) {
        Single item = single(single);
        if (item == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return outId(item.id, hashOid, hashOidLength, hashParams, hashParamsLength, nameHash, nameHashLength,
            keyHash, keyHashLength, serial, serialLength);
    }

    /** Sets the CertID. */
    static int dll_SetOcspSingleResponseCertID(long single, byte[] hashOid, byte[] hashParams, int hashParamsLength,
            byte[] nameHash, int nameHashLength, byte[] keyHash, int keyHashLength, byte[] serial, int serialLength) {
        Single item = single(single);
        Id id = id(hashOid, hashParams, hashParamsLength, nameHash, nameHashLength, keyHash, keyHashLength,
            serial, serialLength);
        if (item == null || id == null) {
            return Codes.ERR_BAD_PARAM;
        }
        item.id = id;
        return Codes.ERR_OK;
    }

    /** Certificate status: 0 good, 1 revoked, 2 unknown; ERR_STRUCT_VALUE_NOT_SET when unset. */
    static int dll_GetOcspSingleResponseCertStatus(long single, int[] status) {
        Single item = single(single);
        if (item == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return item.status < 0 ? Codes.ERR_STRUCT_VALUE_NOT_SET : outInt(item.status, status);
    }

    /** Revocation time into the library time and reason (-1: none); ERR_STRUCT_VALUE_NOT_SET unless revoked. */
    static int dll_GetOcspSingleResponseCertStatusRevokedInfo(long single, long time, int[] reason) {
        Single item = single(single);
        if (item == null || reason == null || reason.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        if (item.status != STATUS_REVOKED) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        int e = timeOut(item.revocationTime, time);
        if (e == Codes.ERR_OK) {
            reason[0] = item.reason;
        }
        return e;
    }

    /** Sets the status to good. */
    static int dll_SetOcspSingleResponseCertStatusGood(long single) {
        return status(single, STATUS_GOOD);
    }

    /** Sets the status to unknown. */
    static int dll_SetOcspSingleResponseCertStatusUnknown(long single) {
        return status(single, STATUS_UNKNOWN);
    }

    /** Sets a status without revocation data. */
    private static int status(long single, int status) {
        Single item = single(single);
        if (item == null) {
            return Codes.ERR_BAD_PARAM;
        }
        item.status = status;
        item.revocationTime = null;
        item.reason = -1;
        return Codes.ERR_OK;
    }

    /** Sets the status to revoked at the time, with the reason (-1: none); a time is required. */
    static int dll_SetOcspSingleResponseCertStatusRevoked(long single, long time, int reason) {
        Single item = single(single);
        if (item == null || reason < -1 || reason > 10) {
            return Codes.ERR_BAD_PARAM;
        }
        Date value = time(time);
        if (value == null) {
            return Codes.ERR_ABSENT_REV_TIME;
        }
        item.status = STATUS_REVOKED;
        item.revocationTime = value;
        item.reason = reason;
        return Codes.ERR_OK;
    }

    /** Puts thisUpdate into the library time. */
    static int dll_GetOcspSingleResponseThisUpdate(long single, long time) {
        Single item = single(single);
        return item == null ? Codes.ERR_BAD_PARAM : timeOut(item.thisUpdate, time);
    }

    /** Sets thisUpdate (an empty time clears it). */
    static int dll_SetOcspSingleResponseThisUpdate(long single, long time) {
        Single item = single(single);
        if (item == null || Handles.get(time, Model.Time.class) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        item.thisUpdate = time(time);
        return Codes.ERR_OK;
    }

    /** Puts nextUpdate into the library time; ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetOcspSingleResponseNextUpdate(long single, long time) {
        Single item = single(single);
        return item == null ? Codes.ERR_BAD_PARAM : timeOut(item.nextUpdate, time);
    }

    /** Sets nextUpdate; handle 0 or an empty time leaves it absent. */
    static int dll_SetOcspSingleResponseNextUpdate(long single, long time) {
        Single item = single(single);
        if (item == null || (time != 0 && Handles.get(time, Model.Time.class) == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        item.nextUpdate = time(time);
        return Codes.ERR_OK;
    }

    /** Handle of the single response's extensions container, filled in place by the caller. */
    static int dll_GetOcspSingleResponseExtensions(long single, long[] extensions) {
        Single item = single(single);
        return item == null ? Codes.ERR_BAD_PARAM : outPart(item, item.exts, extensions);
    }
}
