// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 */
final class Pkcs10 {
    private Pkcs10() {
    }

    /** A PKCS#10 CertificationRequest as its parts; the subject and attributes are read and written in place. */
    static final class Request extends Crls.Parent {
        int version;
        Model.Name subject = new Model.Name();
        AlgorithmIdentifier keyAlgorithm;
        byte[] publicKey;
        Model.Attrs attributes = new Model.Attrs();
        AlgorithmIdentifier algorithm;
        byte[] signature;

        /** A new request's attributes encode DER-sorted, as a new attribute set does; a decoded one keeps its order. */
        Request() {
            attributes.sorted = true;
        }

        /** The CertificationRequestInfo; null when the key or its algorithm is unset. */
        ASN1Sequence info() {
            if (keyAlgorithm == null || publicKey == null) {
                return null;
            }
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(version));
            v.add(subject.toBc());
            v.add(new SubjectPublicKeyInfo(keyAlgorithm, publicKey));
            v.add(new DLTaggedObject(false, 0, attributes.toBc()));
            return new DLSequence(v);
        }
    }

    private static Request request(long handle) {
        return Handles.get(handle, Request.class);
    }

    /** Makes an empty request; its handle goes into out[0]. */
    static int dll_CreatePKCS10CertReq(long[] request) {
        return Handles.out(new Request(), request);
    }

    /** Frees a request and the handles of its parts. */
    static int dll_FreePKCS10CertReq(long request) {
        return Crls.Parent.free(request, Request.class);
    }

    /** Decodes a DER request from the first length bytes; its handle goes into out[0]; ERR_DECODE when it is not one. */
    static int dll_DecodePKCS10CertReq(byte[] data, int length, long[] request) {
        ASN1Primitive parsed = Helpers.parse(data, length);
        if (parsed == null) {
            return Codes.ERR_DECODE;
        }
        try {
            return Handles.out(decode(ASN1Sequence.getInstance(parsed)), request);
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
    }

    private static Request decode(ASN1Sequence outer) {
        ASN1Sequence info = ASN1Sequence.getInstance(outer.getObjectAt(0));
        if (outer.size() != 3 || info.size() < 3 || info.size() > 4) {
            throw new IllegalArgumentException("CertificationRequest");
        }
        Request result = new Request();
        result.version = ASN1Integer.getInstance(info.getObjectAt(0)).intValueExact();
        result.subject = Model.Name.of(X500Name.getInstance(info.getObjectAt(1)));
        SubjectPublicKeyInfo key = SubjectPublicKeyInfo.getInstance(info.getObjectAt(2));
        result.keyAlgorithm = key.getAlgorithm();
        result.publicKey = key.getPublicKeyData().getOctets();
        if (info.size() == 4) {
            ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(info.getObjectAt(3));
            if (tagged.getTagNo() != 0) {
                throw new IllegalArgumentException("attributes");
            }
            result.attributes = Model.Attrs.of(ASN1Set.getInstance(tagged, false));
        }
        result.algorithm = AlgorithmIdentifier.getInstance(outer.getObjectAt(1));
        result.signature = DERBitString.getInstance(outer.getObjectAt(2)).getOctets();
        return result;
    }

    /** Encodes the whole request; a null buffer gets the length (ERR_OK); unset parts give ERR_STRUCT_VALUE_NOT_SET. */
    static int dll_EncodePKCS10CertReq(long request, byte[] buffer, int[] length) {
        Request value = request(request);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Sequence info = value.info();
        if (info == null || value.algorithm == null || value.signature == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        return Out.sized(Out.dl(new DLSequence(new ASN1Encodable[] {info, value.algorithm, new DERBitString(value.signature)})), buffer, length);
    }

    /** The encoded CertificationRequestInfo; a null buffer gets the length (ERR_OK). */
    static int dll_GetPKCS10CertReqToBeSignedPart(long request, byte[] buffer, int[] length) {
        Request value = request(request);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Sequence info = value.info();
        return info == null ? Codes.ERR_STRUCT_VALUE_NOT_SET : Out.sized(Out.dl(info), buffer, length);
    }

    /** The version as encoded (0 for v1) into version[0]. */
    static int dll_GetPKCS10CertReqVersion(long request, int[] version) {
        Request value = request(request);
        if (value == null || version == null || version.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        version[0] = value.version;
        return Codes.ERR_OK;
    }

    /** Sets the version as encoded. */
    static int dll_SetPKCS10CertReqVersion(long request, int version) {
        return Crls.set(request(request), version < 0 ? null : version, (r, v) -> r.version = v);
    }

    /** The handle of the request's subject name (read and written in place) into out[0]. */
    static int dll_GetPKCS10CertReqSubject(long request, long[] subject) {
        Request value = request(request);
        return value == null ? Codes.ERR_BAD_PARAM : value.child(value.subject, subject);
    }

    /** The handle of the request's attributes (read and written in place) into out[0]. */
    static int dll_GetPKCS10CertReqAttributes(long request, long[] attributes) {
        Request value = request(request);
        return value == null ? Codes.ERR_BAD_PARAM : value.child(value.attributes, attributes);
    }

    /** The public key algorithm's OID and encoded parameters; null buffers get the lengths (ERR_OK). */
    static int dll_GetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long request, byte[] oid, int[] oidLength, byte[] parameters, int[] parametersLength) {
        Request value = request(request);
        return value == null ? Codes.ERR_BAD_PARAM : Crls.putAlgorithm(value.keyAlgorithm, oid, oidLength, parameters, parametersLength);
    }

    /** Sets the public key algorithm; no parameters when their length is 0. */
    static int dll_SetPKCS10CertReqPublicKeyAlgorithmOidAndParameters(long request, byte[] oid, byte[] parameters, int parametersLength) {
        return Crls.set(request(request), Out.algorithm(oid, parameters, parametersLength), (r, v) -> r.keyAlgorithm = v);
    }

    /** The encoded public key (the subjectPublicKey BIT STRING octets); a null buffer gets the length (ERR_OK). */
    static int dll_GetPKCS10CertReqPublicKey(long request, byte[] buffer, int[] length) {
        Request value = request(request);
        return value == null ? Codes.ERR_BAD_PARAM : Out.sized(value.publicKey, buffer, length);
    }

    /** Sets the encoded public key from the first length bytes. */
    static int dll_SetPKCS10CertReqPublicKey(long request, byte[] key, int length) {
        return Crls.set(request(request), Out.head(key, length), (r, v) -> r.publicKey = v);
    }

    /** The signature algorithm's OID and encoded parameters; null buffers get the lengths (ERR_OK). */
    static int dll_GetPKCS10CertReqSignatureAlgorithmOidAndParameters(long request, byte[] oid, int[] oidLength, byte[] parameters, int[] parametersLength) {
        Request value = request(request);
        return value == null ? Codes.ERR_BAD_PARAM : Crls.putAlgorithm(value.algorithm, oid, oidLength, parameters, parametersLength);
    }

    /** Sets the signature algorithm; no parameters when their length is 0. */
    static int dll_SetPKCS10CertReqSignatureAlgorithmOidAndParameters(long request, byte[] oid, byte[] parameters, int parametersLength) {
        return Crls.set(request(request), Out.algorithm(oid, parameters, parametersLength), (r, v) -> r.algorithm = v);
    }

    /** The signature (BIT STRING octets); a null buffer gets the length (ERR_OK). */
    static int dll_GetPKCS10CertReqSignature(long request, byte[] buffer, int[] length) {
        Request value = request(request);
        return value == null ? Codes.ERR_BAD_PARAM : Out.sized(value.signature, buffer, length);
    }

    /** Sets the signature from the first length bytes. */
    static int dll_SetPKCS10CertReqSignature(long request, byte[] signature, int length) {
        return Crls.set(request(request), Out.head(signature, length), (r, v) -> r.signature = v);
    }
}
