// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.misc.NetscapeCertType;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;

/**
 * Part of the stand-in for the native library asn1pars: certificate handles, X.509 names, general
 * names and the X509Extension(s) containers. Each dll_ function is a static method with the name
 * and signature of its native declaration in Asn1pars; the callers' argument order is the contract.
 */
final class Certificates {
    /** Asn1ParserError.ERR_DIFFERENT: two compared objects differ. */
    private static final int ERR_DIFFERENT = 320;

    private Certificates() {
    }

    /** A certificate: the fields of its to-be-signed part, its signature algorithm and signature. */
    private static final class Cert {
        int version = 2;
        BigInteger serial;
        AlgorithmIdentifier tbsSignature;
        AlgorithmIdentifier signatureAlgorithm;
        Model.Name issuer = new Model.Name();
        Model.Name subject = new Model.Name();
        Time notBefore;
        Time notAfter;
        AlgorithmIdentifier keyAlgorithm;
        Bits publicKey;
        Bits issuerUid;
        Bits subjectUid;
        Model.Exts extensions = new Model.Exts();
        Bits signature;
        /** Handles of the names and extensions handed out, made once each and freed with it. */
        final Map<Object, Long> parts = new IdentityHashMap<>();

        Cert() {
            extensions.sorted = true;
        }

        /** Writes into out[0] the handle of a part of the certificate. */
        int part(Object object, long[] out) {
            if (out == null || out.length == 0) {
                return Codes.ERR_BAD_PARAM;
            }
            out[0] = parts.computeIfAbsent(object, Handles::put);
            return Codes.ERR_OK;
        }

        /** The TBSCertificate; null when a field it needs is not set. */
        ASN1Sequence tbs() {
            if (serial == null || tbsSignature == null || notBefore == null || notAfter == null
                    || keyAlgorithm == null || publicKey == null) {
                return null;
            }
            ASN1EncodableVector v = new ASN1EncodableVector();
            if (version != 0) {
                v.add(new DERTaggedObject(true, 0, new ASN1Integer(version)));
            }
            v.add(new ASN1Integer(serial));
            v.add(tbsSignature);
            v.add(issuer.toBc());
            v.add(new DERSequence(new ASN1Encodable[] {notBefore, notAfter}));
            v.add(subject.toBc());
            v.add(new DERSequence(new ASN1Encodable[] {keyAlgorithm, publicKey.toBc()}));
            if (issuerUid != null) {
                v.add(new DERTaggedObject(false, 1, issuerUid.toBc()));
            }
            if (subjectUid != null) {
                v.add(new DERTaggedObject(false, 2, subjectUid.toBc()));
            }
            if (!extensions.items.isEmpty()) {
                v.add(new DERTaggedObject(true, 3, extensions.toBc()));
            }
            return new DERSequence(v);
        }
    }

    /** A BIT STRING as set: its bytes and unused bits (DER clears the unused bits on encoding). */
    private static final class Bits {
        final byte[] bytes;
        final int unused;

        Bits(byte[] bytes, int unused) {
            this.bytes = bytes;
            this.unused = unused;
        }

        static Bits of(ASN1BitString bits) {
            return bits == null ? null : new Bits(bits.getBytes(), bits.getPadBits());
        }

        DERBitString toBc() {
            return new DERBitString(bytes, unused);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Sets a BIT STRING from the caller's bytes; null or empty bytes make it absent. */
    private static Bits bits(byte[] data, int len, int unused) {
        byte[] bytes = Out.head(data, len);
        return bytes == null || bytes.length == 0 ? null : new Bits(bytes, unused);
    }

    /** Writes a BIT STRING's bytes and its unused bits; ERR_STRUCT_VALUE_NOT_SET when absent. */
    private static int bitsOut(Bits bits, byte[] buffer, int[] len, byte[] unused) {
        if (bits == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        if (unused != null && unused.length > 0) {
            unused[0] = (byte) bits.unused;
        }
        return Out.sized(bits.bytes, buffer, len);
    }



    /** A time read from a library time handle; null when the handle has no value. */
    private static Time time(long handle) {
        Model.Time time = Handles.get(handle, Model.Time.class);
        return time == null || time.value == null ? null : new Time(time.value);
    }

    /** Puts a time into a library time handle. */
    private static int timeOut(Time time, long handle) {
        Model.Time out = Handles.get(handle, Model.Time.class);
        if (out == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (time == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        try {
            out.value = time.getDate();
        } catch (IllegalStateException e) {
            return Codes.ERR_DECODE;
        }
        out.millis = 0;
        out.micros = 0;
        return Codes.ERR_OK;
    }

    /** Decodes len bytes of data with make and writes a handle of the result; ERR_DECODE when they do not fit. */
    private static int decode(byte[] data, int len, long[] out, Function<ASN1Primitive, Object> make) {
        ASN1Primitive der = Out.parse(data, len);
        try {
            return der == null ? Codes.ERR_DECODE : Handles.out(make.apply(der), out);
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
    }

    /** Writes the size of the list into out[0]; ERR_BAD_PARAM when the list or out is missing. */
    private static int count(List<?> list, int[] out) {
        if (list == null || out == null || out.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        out[0] = list.size();
        return Codes.ERR_OK;
    }

    /** The first code that is not ERR_OK, else ERR_OK: both writes are always made (for two sizes). */
    private static int either(int first, int second) {
        return first != Codes.ERR_OK ? first : second;
    }

    /** Drops a handle; ERR_BAD_PARAM when it was unknown. */
    private static int free(long handle) {
        return Handles.free(handle) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Length of the identifier and length octets of a DER encoding. */
    private static int header(byte[] der) {
        int i = 1;
        if ((der[0] & 0x1F) == 0x1F) {
            while ((der[i] & 0x80) != 0) {
                i++;
            }
            i++;
        }
        int first = der[i] & 0xFF;
        return i + 1 + (first > 0x80 ? first & 0x7F : 0);
    }

    /** Tag number of a DER encoding. */
    private static int tagNumber(byte[] der) {
        if ((der[0] & 0x1F) != 0x1F) {
            return der[0] & 0x1F;
        }
        int number = 0;
        int i = 1;
        do {
            number = (number << 7) | (der[i] & 0x7F);
        } while ((der[i++] & 0x80) != 0);
        return number;
    }

    /** Content octets of a DER encoding. */
    private static byte[] content(byte[] der) {
        return Arrays.copyOfRange(der, header(der), der.length);
    }

    /** The object with the identifier bits (class and constructed), tag number and content; null if invalid. */
    private static ASN1Primitive tagged(int identifier, int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag < 0x1F) {
            out.write((identifier & 0xE0) | tag);
        } else {
            out.write((identifier & 0xE0) | 0x1F);
            for (int shift = (31 - Integer.numberOfLeadingZeros(tag)) / 7 * 7; shift >= 0; shift -= 7) {
                out.write(((tag >>> shift) & 0x7F) | (shift > 0 ? 0x80 : 0));
            }
        }
        if (content.length < 0x80) {
            out.write(content.length);
        } else {
            byte[] length = BigInteger.valueOf(content.length).toByteArray();
            int skip = length[0] == 0 ? 1 : 0;
            out.write(0x80 | (length.length - skip));
            out.write(length, skip, length.length - skip);
        }
        out.write(content, 0, content.length);
        return Out.parse(out.toByteArray(), out.size());
    }

    // ---------------------------------------------------------------- certificates

    /** Runs action on the certificate of the handle; ERR_BAD_PARAM when there is none. */
    private static int with(long handle, ToIntFunction<Cert> action) {
        Cert cert = Handles.get(handle, Cert.class);
        return cert == null ? Codes.ERR_BAD_PARAM : action.applyAsInt(cert);
    }

    /** Stores a field value into the certificate of the handle; ERR_BAD_PARAM when either is missing. */
    private static <T> int set(long handle, T value, BiConsumer<Cert, T> field) {
        return with(handle, cert -> {
            if (value == null) {
                return Codes.ERR_BAD_PARAM;
            }
            field.accept(cert, value);
            return Codes.ERR_OK;
        });
    }

    /** Creates an empty version 3 certificate; its handle goes into out[0]. */
    static int dll_CreateCertificate(long[] certificateHandle) {
        return Handles.out(new Cert(), certificateHandle);
    }

    /** Decodes a DER certificate of len bytes; ERR_DECODE when the bytes are not one. */
    static int dll_DecodeCertificate(byte[] pbCertificate, int cbCertificate, long[] ppCertificate) {
        ASN1Primitive der = Out.parse(pbCertificate, cbCertificate);
        if (der == null) {
            return Codes.ERR_DECODE;
        }
        Cert cert = new Cert();
        try {
            org.bouncycastle.asn1.x509.Certificate decoded = org.bouncycastle.asn1.x509.Certificate.getInstance(der);
            TBSCertificate tbs = decoded.getTBSCertificate();
            cert.version = tbs.getVersionNumber() - 1;
            cert.serial = tbs.getSerialNumber().getValue();
            cert.tbsSignature = tbs.getSignature();
            cert.signatureAlgorithm = decoded.getSignatureAlgorithm();
            cert.issuer = Model.Name.of(tbs.getIssuer());
            cert.subject = Model.Name.of(tbs.getSubject());
            cert.notBefore = tbs.getStartDate();
            cert.notAfter = tbs.getEndDate();
            SubjectPublicKeyInfo key = tbs.getSubjectPublicKeyInfo();
            cert.keyAlgorithm = key.getAlgorithm();
            cert.publicKey = Bits.of(key.getPublicKeyData());
            cert.issuerUid = Bits.of(tbs.getIssuerUniqueId());
            cert.subjectUid = Bits.of(tbs.getSubjectUniqueId());
            cert.extensions = Model.Exts.of(tbs.getExtensions() == null ? null
                    : ASN1Sequence.getInstance(tbs.getExtensions().toASN1Primitive()));
            cert.signature = Bits.of(decoded.getSignature());
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
        return Handles.out(cert, ppCertificate);
    }

    /** DER of the certificate into data (capacity its length), its length into dataLen[0]. */
    static int dll_EncodeCertificate(long certificateHandle, byte[] data, int[] dataLen) {
        return with(certificateHandle, cert -> {
            ASN1Sequence tbs = cert.tbs();
            if (tbs == null || cert.signatureAlgorithm == null || cert.signature == null) {
                return Codes.ERR_STRUCT_VALUE_NOT_SET;
            }
            return Out.bytes(Out.der(new DERSequence(new ASN1Encodable[] {tbs, cert.signatureAlgorithm, cert.signature.toBc()})), data, dataLen);
        });
    }

    /** DER of the to-be-signed part, as dll_EncodeCertificate writes its result. */
    static int dll_GetCertificateToBeSignedPart(long p_hX509Certificate, byte[] p_szBuffer, int[] p_iBufferLength) {
        return with(p_hX509Certificate, cert -> cert.tbs() == null ? Codes.ERR_STRUCT_VALUE_NOT_SET
                : Out.bytes(Out.der(cert.tbs()), p_szBuffer, p_iBufferLength));
    }

    /** Frees the certificate and the handles of its names and extensions. */
    static int dll_FreeCertificate(long p_hX509CertificateExt) {
        return with(p_hX509CertificateExt, cert -> {
            cert.parts.values().forEach(Handles::free);
            Handles.free(p_hX509CertificateExt);
            return Codes.ERR_OK;
        });
    }

    /** The version number as encoded (0 for v1 ... 2 for v3) into p_iCertVersion[0]. */
    static int dll_GetCertificateVersion(long p_hX509Certificate, int[] p_iCertVersion) {
        if (p_iCertVersion == null || p_iCertVersion.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        return with(p_hX509Certificate, cert -> {
            p_iCertVersion[0] = cert.version;
            return Codes.ERR_OK;
        });
    }

    /** Sets the version number as encoded: 0, 1 or 2. */
    static int dll_SetCertificateVersion(long certificateHandle, int version) {
        return set(certificateHandle, version >= 0 && version <= 2 ? version : null, (cert, value) -> cert.version = value);
    }

    /** The serial number's big-endian two's complement bytes; a null buffer gets the length. */
    static int dll_GetCertificateSerialNumber(long p_hX509Certificate, byte[] p_szBuffer, int[] p_iBufferLength) {
        return with(p_hX509Certificate, cert -> Out.sized(cert.serial == null ? null : cert.serial.toByteArray(), p_szBuffer, p_iBufferLength));
    }

    /** Sets the serial number from its big-endian two's complement bytes. */
    static int dll_SetCertificateSerialNumber(long certificate, byte[] serial_number_buffer, int serial_number_buffer_length) {
        byte[] serial = Out.head(serial_number_buffer, serial_number_buffer_length);
        return set(certificate, serial == null || serial.length == 0 ? null : new BigInteger(serial), (cert, value) -> cert.serial = value);
    }

    /** Handle of the certificate's subject name (edits change the certificate) into out[0]. */
    static int dll_GetCertificateSubject(long p_hX509Certificate, long[] p_pp_hX509Name) {
        return with(p_hX509Certificate, cert -> cert.part(cert.subject, p_pp_hX509Name));
    }

    /** Handle of the certificate's issuer name (edits change the certificate) into out[0]. */
    static int dll_GetCertificateIssuer(long p_hX509Certificate, long[] p_pp_hX509Name) {
        return with(p_hX509Certificate, cert -> cert.part(cert.issuer, p_pp_hX509Name));
    }

    /** Handle of the certificate's extensions (edits change the certificate) into out[0]. */
    static int dll_GetCertificateExtensions(long p_hX509CertificateExt, long[] p_pp_hX509Extensions) {
        return with(p_hX509CertificateExt, cert -> cert.part(cert.extensions, p_pp_hX509Extensions));
    }

    /** The value (extnValue octets) of the extension with the OID; ERR_NOT_FOUND when absent. */
    static int dll_GetCertificateExtensionValue(long p_hX509CertificateExt, byte[] p_szExtensionOid, byte[] p_szBuffer, int[] p_iBufferLength) {
        ASN1ObjectIdentifier oid = Out.oid(p_szExtensionOid);
        return oid == null ? Codes.ERR_BAD_PARAM : with(p_hX509CertificateExt, cert -> {
            Model.Ext ext = cert.extensions.find(oid);
            return ext == null ? Codes.ERR_NOT_FOUND : Out.bytes(ext.value, p_szBuffer, p_iBufferLength);
        });
    }

    /** Writes the start of the validity period into the given library time. */
    static int dll_GetCertificateValidNotBefore(long certificateHandle, long notBeforeHandle) {
        return with(certificateHandle, cert -> timeOut(cert.notBefore, notBeforeHandle));
    }

    /** Writes the end of the validity period into the given library time. */
    static int dll_GetCertificateValidNotAfter(long p_hX509Certificate, long p_ppFreeFuncValidity) {
        return with(p_hX509Certificate, cert -> timeOut(cert.notAfter, p_ppFreeFuncValidity));
    }

    /** Sets the start of the validity period from a library time (UTCTime up to 2049). */
    static int dll_SetCertificateValidNotBefore(long certificateHandle, long notBeforeHandle) {
        return set(certificateHandle, time(notBeforeHandle), (cert, value) -> cert.notBefore = value);
    }

    /** Sets the end of the validity period from a library time (UTCTime up to 2049). */
    static int dll_SetCertificateValidNotAfter(long certificateHandle, long notAfterHandle) {
        return set(certificateHandle, time(notAfterHandle), (cert, value) -> cert.notAfter = value);
    }

    /** The subjectPublicKey BIT STRING bytes; a null buffer gets the length. */
    static int dll_GetCertificatePublicKey(long p_hX509Certificate, byte[] p_szBuffer, int[] p_iBufferLength) {
        return with(p_hX509Certificate, cert -> bitsOut(cert.publicKey, p_szBuffer, p_iBufferLength, null));
    }

    /** Sets the subjectPublicKey BIT STRING bytes (no unused bits). */
    static int dll_SetCertificatePublicKey(long certificate, byte[] subject_public_key_buffer, int subject_public_key_buffer_length) {
        return set(certificate, bits(subject_public_key_buffer, subject_public_key_buffer_length, 0), (cert, value) -> cert.publicKey = value);
    }

    /** The public key algorithm's OID bytes and DER parameters; null buffers get the lengths. */
    static int dll_GetCertificatePublicKeyAlgorithmOidAndParameters(long p_hX509Certificate, byte[] p_szBuffer, int[] p_iOidLength, byte[] p_szBuffer1, int[] p_iRentParameterSize) {
        return with(p_hX509Certificate, cert -> Out.algorithmOut(cert.keyAlgorithm, p_szBuffer, p_iOidLength, p_szBuffer1, p_iRentParameterSize));
    }

    /** Sets the public key algorithm: OID bytes and DER parameters of the given length (0: absent). */
    static int dll_SetCertificatePublicKeyAlgorithmOidAndParameters(long certificate, byte[] public_algorithm_oid, byte[] parameters, int parameters_present) {
        return set(certificate, Out.algorithm(public_algorithm_oid, parameters, parameters_present), (cert, value) -> cert.keyAlgorithm = value);
    }

    /** The signature algorithm's OID bytes and DER parameters; null buffers get the lengths. */
    static int dll_GetCertificateSignatureAlgorithmOidAndParameters(long p_hX509Certificate, byte[] p_szBuffer, int[] p_iOidLength, byte[] p_szBuffer1, int[] p_iRentParameterSize) {
        return with(p_hX509Certificate, cert -> Out.algorithmOut(cert.signatureAlgorithm, p_szBuffer, p_iOidLength, p_szBuffer1, p_iRentParameterSize));
    }

    /** Sets the signature algorithm, in the to-be-signed part and outside it. */
    static int dll_SetCertificateSignatureAlgorithmOidAndParameters(long certificateHandle, byte[] oid, byte[] parameters, int parametersLen) {
        return set(certificateHandle, Out.algorithm(oid, parameters, parametersLen), (cert, value) -> {
            cert.tbsSignature = value;
            cert.signatureAlgorithm = value;
        });
    }

    /** The signature BIT STRING bytes; a null buffer gets the length. */
    static int dll_GetCertificateSignature(long p_hX509Certificate, byte[] p_szBuffer, int[] p_iBufferLength) {
        return with(p_hX509Certificate, cert -> bitsOut(cert.signature, p_szBuffer, p_iBufferLength, null));
    }

    /** Sets the signature BIT STRING bytes; an empty one is allowed (an unsigned certificate). */
    static int dll_SetCertificateSignature(long certificate, byte[] signature_buffer, int signature_buffer_length) {
        byte[] signature = Out.head(signature_buffer, signature_buffer_length);
        return set(certificate, signature == null ? null : new Bits(signature, 0), (cert, value) -> cert.signature = value);
    }

    /** The issuer unique id bytes and unused bits; ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetCertificateIssuerUniqueId(long p_hX509CertificateExt, byte[] p_szBuffer, int[] p_iBufferLength, byte[] p_bNeedTransformUniqueIdToReverse) {
        return with(p_hX509CertificateExt, cert -> bitsOut(cert.issuerUid, p_szBuffer, p_iBufferLength, p_bNeedTransformUniqueIdToReverse));
    }

    /** Sets the issuer unique id with its unused bits (0..7); null or empty bytes remove it. */
    static int dll_SetCertificateIssuerUniqueId(long certificate, byte[] issuer_unique_id_buffer, int issuer_unique_id_buffer_length, byte correctness) {
        Bits id = bits(issuer_unique_id_buffer, issuer_unique_id_buffer_length, correctness);
        return set(certificate, correctness >= 0 && correctness <= 7 ? Optional.ofNullable(id) : null, (cert, value) -> cert.issuerUid = value.orElse(null));
    }

    /** The subject unique id bytes and unused bits; ERR_STRUCT_VALUE_NOT_SET when absent. */
    static int dll_GetCertificateSubjectUniqueId(long p_hX509CertificateExt, byte[] p_szBuffer, int[] p_iBufferLength, byte[] p_bNeedTransformUniqueIdToReverse) {
        return with(p_hX509CertificateExt, cert -> bitsOut(cert.subjectUid, p_szBuffer, p_iBufferLength, p_bNeedTransformUniqueIdToReverse));
    }

    /** Sets the subject unique id with its unused bits (0..7); null or empty bytes remove it. */
    static int dll_SetCertificateSubjectUniqueId(long certificate, byte[] subject_unique_id_buffer, int subject_unique_id_buffer_length, byte correctness) {
        Bits id = bits(subject_unique_id_buffer, subject_unique_id_buffer_length, correctness);
        return set(certificate, correctness >= 0 && correctness <= 7 ? Optional.ofNullable(id) : null, (cert, value) -> cert.subjectUid = value.orElse(null));
    }

    // ---------------------------------------------------------------- X.509 names

    private static Model.Name name(long handle) {
        return Handles.get(handle, Model.Name.class);
    }

    /** Creates an empty X.509 name; its handle goes into out[0]. */
    static int dll_CreateX509Name(long[] pName) {
        return Handles.out(new Model.Name(), pName);
    }

    /** Frees an X.509 name. */
    static int dll_FreeX509Name(long p_hX509Name) {
        return free(p_hX509Name);
    }

    /** Decodes a DER Name; ERR_DECODE when the bytes are not one. */
    static int dll_DecodeX509Name(byte[] encoded, int lEncoded, long[] pName) {
        return decode(encoded, lEncoded, pName, der -> Model.Name.of(X500Name.getInstance(der)));
    }

    /** DER of the name; a null buffer gets the length. */
    static int dll_EncodeX509Name(long pName, byte[] encoded, int[] lEncoded) {
        Model.Name name = name(pName);
        return name == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(name.toBc()), encoded, lEncoded);
    }

    /** ERR_OK when the names match under the X.500 matching rules, else ERR_DIFFERENT. */
    static int dll_CompareX509Names(long hName1, long hName2) {
        Model.Name first = name(hName1);
        Model.Name second = name(hName2);
        if (first == null || second == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return first.toBc().equals(second.toBc()) ? Codes.ERR_OK : ERR_DIFFERENT;
    }

    /** Removes every RDN of the name. */
    static int dll_ClearX509Name(long hName) {
        Model.Name name = name(hName);
        if (name == null) {
            return Codes.ERR_BAD_PARAM;
        }
        name.rdns.clear();
        return Codes.ERR_OK;
    }

    /** Number of RDNs of the name into rdn_count[0]. */
    static int dll_GetX509NameRdnCount(long name, int[] rdn_count) {
        Model.Name value = name(name);
        return count(value == null ? null : value.rdns, rdn_count);
    }

    /** Number of entries of the zero-based RDN into entry_count[0]. */
    static int dll_GetX509NameEntryCount(long name, int zero_based_index, int[] entry_count) {
        return count(rdn(name, zero_based_index), entry_count);
    }

    private static List<AttributeTypeAndValue> rdn(long name, int index) {
        Model.Name value = name(name);
        return value == null || index < 0 || index >= value.rdns.size() ? null : value.rdns.get(index);
    }

    private static AttributeTypeAndValue entry(long name, int rdnIndex, int entryIndex) {
        List<AttributeTypeAndValue> rdn = rdn(name, rdnIndex);
        return rdn == null || entryIndex < 0 || entryIndex >= rdn.size() ? null : rdn.get(entryIndex);
    }

    /**
     * Entry (rdn, entry) of the name, in the caller's order: the value's content octets and their
     * length, its tag number (an Asn1Type) in a one-byte array, the type OID bytes and their
     * length; null buffers get the lengths.
     */
    static int dll_GetX509NameEntry(long pName, int rdnIndex, int entryIndex, byte[] type, int[] lType, byte[] value, byte[] taggedType, int[] lTaggedType) {
        AttributeTypeAndValue entry = entry(pName, rdnIndex, entryIndex);
        if (entry == null) {
            return Codes.ERR_BAD_PARAM;
        }
        byte[] der = Out.der(entry.getValue());
        if (value != null && value.length > 0) {
            value[0] = (byte) tagNumber(der);
        }
        return either(Out.sized(content(der), type, lType), Out.sized(Out.oid(entry.getType()), taggedType, lTaggedType));
    }

    /**
     * Entry (rdn, entry) of the name with its value's tag parts, in the caller's order: content
     * octets and length, class bits (0x00/0x40/0x80/0xC0), constructed bit (0x20 or 0) and tag
     * number in one-byte arrays, the type OID bytes and length; null buffers get the lengths.
     */
    static int dll_GetX509NameEntryExt(long name, int zero_based_index, int zero_based_subindex, byte[] attribute_type, int[] attribute_type_length, byte[] non_utf8_encoded_attribute_value, byte[] utf8_encoded_attribute_value, byte[] asn1_tag_data, byte[] asn1_tag_values, int[] attribute_is_utf8) {
        AttributeTypeAndValue entry = entry(name, zero_based_index, zero_based_subindex);
        if (entry == null) {
            return Codes.ERR_BAD_PARAM;
        }
        byte[] der = Out.der(entry.getValue());
        byte[][] parts = {non_utf8_encoded_attribute_value, utf8_encoded_attribute_value, asn1_tag_data};
        int[] values = {der[0] & 0xC0, der[0] & 0x20, tagNumber(der)};
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] != null && parts[i].length > 0) {
                parts[i][0] = (byte) values[i];
            }
        }
        return either(Out.sized(content(der), attribute_type, attribute_type_length), Out.sized(Out.oid(entry.getType()), asn1_tag_values, attribute_is_utf8));
    }

    /**
     * Adds an entry, in the caller's order: value content octets and length, its universal tag (an
     * Asn1Type), type OID bytes, createNewRdn: non-zero (or an empty name) opens a new RDN, else
     * the entry joins the last RDN.
     */
    static int dll_AddX509NameEntry(long hName, byte[] pbObjectID, int cbObjectID, byte tag, byte[] pbValue, int cbValue) {
        int number = tag & 0x1F;
        return addEntry(hName, pbObjectID, cbObjectID, number == 0x10 || number == 0x11 ? 0x20 : 0, number, pbValue, cbValue);
    }

    /**
     * Adds an entry, in the caller's order: value content octets and length, class bits,
     * constructed bit and tag number of the value, type OID bytes, createNewRdn (as in
     * dll_AddX509NameEntry).
     */
    static int dll_AddX509NameEntryExt(long hName, byte[] pbObjectID, int cbObjectID, byte tag, byte any, byte transcode, byte[] pbValue, int cbValue) {
        return addEntry(hName, pbObjectID, cbObjectID, (tag & 0xC0) | (any != 0 ? 0x20 : 0), transcode & 0xFF, pbValue, cbValue);
    }

    private static int addEntry(long hName, byte[] value, int len, int identifier, int tag, byte[] oidBytes, int createNewRdn) {
        Model.Name name = name(hName);
        byte[] content = Out.head(value, len);
        ASN1ObjectIdentifier oid = Out.oid(oidBytes);
        if (name == null || content == null || oid == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Primitive object = tagged(identifier, tag, content);
        if (object == null) {
            return Codes.ERR_ENCODE;
        }
        if (createNewRdn != 0 || name.rdns.isEmpty()) {
            name.rdns.add(new ArrayList<>());
        }
        name.rdns.get(name.rdns.size() - 1).add(new AttributeTypeAndValue(oid, object));
        return Codes.ERR_OK;
    }

    // ---------------------------------------------------------------- general names

    /**
     * A general name of the type (its tag 0..8) from the library's content form: text octets for
     * rfc822/dns/uri, address octets, OID bytes, DER of the Name or of the SEQUENCE of the other
     * types; null when the content does not fit the type.
     */
    private static GeneralName generalName(int type, byte[] content) {
        try {
            switch (type) {
                case GeneralName.rfc822Name:
                case GeneralName.dNSName:
                case GeneralName.uniformResourceIdentifier:
                    ASN1Primitive text = tagged(0, 0x16, content);
                    return text == null ? null : new GeneralName(type, text);
                case GeneralName.iPAddress:
                    return new GeneralName(type, new DEROctetString(content));
                case GeneralName.registeredID:
                    ASN1ObjectIdentifier oid = Out.oid(content);
                    return oid == null ? null : new GeneralName(type, oid);
                case GeneralName.directoryName:
                    return new GeneralName(X500Name.getInstance(ASN1Primitive.fromByteArray(content)));
                case GeneralName.otherName:
                case GeneralName.x400Address:
                case GeneralName.ediPartyName:
                    return new GeneralName(type, ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(content)));
                default:
                    return null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The library's content form of a general name (see generalName). */
    private static byte[] generalNameContent(GeneralName name) {
        switch (name.getTagNo()) {
            case GeneralName.rfc822Name:
            case GeneralName.dNSName:
            case GeneralName.uniformResourceIdentifier:
            case GeneralName.iPAddress:
                return content(Out.der(name.getName()));
            case GeneralName.registeredID:
                return Out.oid(ASN1ObjectIdentifier.getInstance(name.getName()));
            default:
                return Out.der(name.getName());
        }
    }

    private static Model.GenNames names(long handle) {
        return Handles.get(handle, Model.GenNames.class);
    }

    /** Creates an empty GeneralNames; its handle goes into out[0]. */
    static int dll_CreateX509GeneralNames(long[] ppGeneralNames) {
        return Handles.out(new Model.GenNames(), ppGeneralNames);
    }

    /** Frees a GeneralNames. */
    static int dll_FreeX509GeneralNames(long p_hX509GeneralNames) {
        return free(p_hX509GeneralNames);
    }

    /** Decodes DER GeneralNames; ERR_DECODE when the bytes are not one. */
    static int dll_DecodeX509GeneralNames(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long[] jplX509GeneralName) {
        return decode(jbAsn1EncodedData, dAsn1EncodedDataLength, jplX509GeneralName, der -> Model.GenNames.of(GeneralNames.getInstance(der)));
    }

    /** DER of the GeneralNames; a null buffer gets the length. */
    static int dll_EncodeX509GeneralNames(long p_hX509GeneralNames, byte[] p_szBuffer, int[] p_iBufferLength) {
        Model.GenNames names = names(p_hX509GeneralNames);
        return names == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(names.toBc()), p_szBuffer, p_iBufferLength);
    }

    /** Number of general names into count[0]. */
    static int dll_GetX509GeneralNameCount(long generalNamesHandle, int[] count) {
        Model.GenNames names = names(generalNamesHandle);
        return count(names == null ? null : names.items, count);
    }

    /** The zero-based general name: its type into tag[0], its content; a null buffer gets the length. */
    static int dll_GetX509GeneralName(long availeble_to_obj, int ui_zero_based_name_index, int[] ui_name_tag, byte[] name_buffer, int[] name_buffer_length) {
        Model.GenNames names = names(availeble_to_obj);
        if (names == null || ui_zero_based_name_index < 0 || ui_zero_based_name_index >= names.items.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        return generalNameOut(names.items.get(ui_zero_based_name_index), ui_name_tag, name_buffer, name_buffer_length, true);
    }

    private static int generalNameOut(GeneralName name, int[] tag, byte[] buffer, int[] len, boolean sized) {
        if (name == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        if (tag != null && tag.length > 0) {
            tag[0] = name.getTagNo();
        }
        byte[] content = generalNameContent(name);
        return sized ? Out.sized(content, buffer, len) : Out.bytes(content, buffer, len);
    }

    /** Appends a general name of the type made from the content. */
    static int dll_AddX509GeneralName(long hGeneralName, int type, byte[] pbValue, int cbValue) {
        Model.GenNames names = names(hGeneralName);
        byte[] content = Out.head(pbValue, cbValue);
        GeneralName name = content == null ? null : generalName(type, content);
        if (names == null || name == null) {
            return Codes.ERR_BAD_PARAM;
        }
        names.items.add(name);
        return Codes.ERR_OK;
    }

    /** Creates an empty general name; its handle goes into out[0]. */
    static int dll_CreateX509GeneralName(long[] ppGeneralName) {
        return Handles.out(new Model.GenName(), ppGeneralName);
    }

    /** Creates a general name of the type made from the content; its handle goes into out[0]. */
    static int dll_AllocX509GeneralNameValue(long[] ppValue, int type, byte[] pbGeneralName, int cbGeneralName) {
        byte[] content = Out.head(pbGeneralName, cbGeneralName);
        GeneralName name = content == null ? null : generalName(type, content);
        if (name == null) {
            return Codes.ERR_BAD_PARAM;
        }
        Model.GenName value = new Model.GenName();
        value.value = name;
        return Handles.out(value, ppValue);
    }

    /** Frees a general name. */
    static int dll_FreeX509GeneralName(long p_hX509GeneralName) {
        return free(p_hX509GeneralName);
    }

    /** Type and content of a general name; a short buffer gets the length and ERR_MORE_DATA. */
    static int dll_GetX509GeneralNameValue(long availeble_to_obj, int[] ui_name_tag, byte[] name_buffer, int[] name_buffer_length) {
        Model.GenName name = Handles.get(availeble_to_obj, Model.GenName.class);
        if (name == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return generalNameOut(name.value, ui_name_tag, name_buffer, name_buffer_length, false);
    }

    // ---------------------------------------------------------------- extensions

    private static Model.Exts exts(long handle) {
        return Handles.get(handle, Model.Exts.class);
    }

    private static Model.Ext ext(long handle) {
        return Handles.get(handle, Model.Ext.class);
    }

    /** An extension from OID bytes, criticality and value (extnValue octets); null when invalid. */
    private static Model.Ext newExt(byte[] oidBytes, int critical, byte[] data, int len) {
        ASN1ObjectIdentifier oid = Out.oid(oidBytes);
        byte[] value = Out.head(data, len);
        if (oid == null || value == null) {
            return null;
        }
        Model.Ext ext = new Model.Ext();
        ext.oid = oid;
        ext.critical = critical != 0;
        ext.value = value;
        return ext;
    }

    /** Writes an extension's OID bytes, criticality and value, with sized or guessed buffers. */
    private static int extOut(Model.Ext ext, byte[] oid, int[] oidLen, int[] critical, byte[] value, int[] valueLen, boolean sized) {
        if (critical != null && critical.length > 0) {
            critical[0] = ext.critical ? 1 : 0;
        }
        byte[] oidBytes = Out.oid(ext.oid);
        return sized ? either(Out.sized(oidBytes, oid, oidLen), Out.sized(ext.value, value, valueLen))
                : either(Out.bytes(oidBytes, oid, oidLen), Out.bytes(ext.value, value, valueLen));
    }

    /** Creates an empty, sorted extensions container; its handle goes into out[0]. */
    static int dll_CreateX509Extensions(long[] ppExtensions) {
        Model.Exts exts = new Model.Exts();
        exts.sorted = true;
        return Handles.out(exts, ppExtensions);
    }

    /** Frees an extensions container. */
    static int dll_FreeX509Extensions(long p_hX509Extensions) {
        return free(p_hX509Extensions);
    }

    /** Decodes DER Extensions (SEQUENCE OF Extension), keeping their order. */
    static int dll_DecodeX509Extensions(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long[] jplX509Extensions) {
        return decode(jbAsn1EncodedData, dAsn1EncodedDataLength, jplX509Extensions, der -> Model.Exts.of(ASN1Sequence.getInstance(der)));
    }

    /** DER of the extensions, in DER SET order when sorted; a null buffer gets the length. */
    static int dll_EncodeX509Extensions(long p_hX509Extensions, byte[] p_szBuffer, int[] p_iBufferLength) {
        Model.Exts exts = exts(p_hX509Extensions);
        return exts == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(exts.toBc()), p_szBuffer, p_iBufferLength);
    }

    /** Number of extensions into extensions_count[0]. */
    static int dll_GetX509ExtensionsExtensionsCount(long extension, int[] extensions_count) {
        Model.Exts exts = exts(extension);
        return count(exts == null ? null : exts.items, extensions_count);
    }

    /** The zero-based extension: OID bytes, critical flag, value; null buffers get the lengths. */
    static int dll_GetX509ExtensionsExtension(long extension, int ui_extension_index, byte[] extnid, int[] extnid_length, int[] critical, byte[] extn_value_buffer, int[] extn_value_buffer_length) {
        Model.Exts exts = exts(extension);
        if (exts == null || ui_extension_index < 0 || ui_extension_index >= exts.items.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        return extOut(exts.items.get(ui_extension_index), extnid, extnid_length, critical, extn_value_buffer, extn_value_buffer_length, true);
    }

    /** Zero-based index of the extension with the OID into p_iIndex[0]; ERR_NOT_FOUND when absent. */
    static int dll_FindX509Extension(long p_hX509Extensions, byte[] p_szExtensionOid, int[] p_iIndex) {
        Model.Exts exts = exts(p_hX509Extensions);
        ASN1ObjectIdentifier oid = Out.oid(p_szExtensionOid);
        if (exts == null || oid == null || p_iIndex == null || p_iIndex.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        Model.Ext ext = exts.find(oid);
        if (ext == null) {
            return Codes.ERR_NOT_FOUND;
        }
        p_iIndex[0] = exts.items.indexOf(ext);
        return Codes.ERR_OK;
    }

    /** Value of the extension with the OID; ERR_NOT_FOUND when absent; a null buffer gets the length. */
    static int dll_GetX509ExtensionsExtensionValue(long extension, byte[] asn1_tag_data, byte[] extn_value_buffer, int[] extn_value_buffer_length) {
        Model.Exts exts = exts(extension);
        ASN1ObjectIdentifier oid = Out.oid(asn1_tag_data);
        if (exts == null || oid == null) {
            return Codes.ERR_BAD_PARAM;
        }
        Model.Ext ext = exts.find(oid);
        return ext == null ? Codes.ERR_NOT_FOUND : Out.sized(ext.value, extn_value_buffer, extn_value_buffer_length);
    }

    /** Whether the extensions encode in DER SET order (non-zero) or in the order added. */
    static int dll_SetX509ExtensionsSorted(long extensionsHandle, int sorted) {
        Model.Exts exts = exts(extensionsHandle);
        if (exts == null) {
            return Codes.ERR_BAD_PARAM;
        }
        exts.sorted = sorted != 0;
        return Codes.ERR_OK;
    }

    /** Removes every extension; the container stays. */
    static int dll_ClearX509Extensions(long hName) {
        Model.Exts exts = exts(hName);
        if (exts == null) {
            return Codes.ERR_BAD_PARAM;
        }
        exts.items.clear();
        return Codes.ERR_OK;
    }

    /** Removes every extension; a certificate whose extensions stay empty encodes without them. */
    static int dll_RemoveX509Extensions(long extensionsHandle) {
        return dll_ClearX509Extensions(extensionsHandle);
    }

    /** Appends an extension: OID bytes, critical flag (caller's third argument), value octets. */
    static int dll_AddX509ExtensionsExtension(long hExtensions, byte[] pbId, int cbId, byte[] pbExtension, int cbExtension) {
        Model.Exts exts = exts(hExtensions);
        Model.Ext ext = newExt(pbId, cbId, pbExtension, cbExtension);
        if (exts == null || ext == null) {
            return Codes.ERR_BAD_PARAM;
        }
        exts.items.add(ext);
        return Codes.ERR_OK;
    }

    /** Creates an extension from OID bytes, critical flag and value octets; handle into out[0]. */
    static int dll_CreateX509Extension(long[] ppExtension, byte[] pbExtnID, int cbExtnID, byte[] pbContent, int cbContent) {
        Model.Ext ext = newExt(pbExtnID, cbExtnID, pbContent, cbContent);
        return ext == null ? Codes.ERR_BAD_PARAM : Handles.out(ext, ppExtension);
    }

    /** Frees an extension. */
    static int dll_FreeX509Extension(long p_hX509Extension) {
        return free(p_hX509Extension);
    }

    /** Decodes a DER Extension; ERR_DECODE when the bytes are not one. */
    static int dll_DecodeX509Extension(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long[] jplX509Extension) {
        return decode(jbAsn1EncodedData, dAsn1EncodedDataLength, jplX509Extension, der -> Model.Ext.of(Extension.getInstance(der)));
    }

    /** DER of the Extension; a short buffer gets the length and ERR_MORE_DATA. */
    static int dll_EncodeX509Extension(long hExtension, byte[] theR0_bEncodedExtension, int[] theR1_cbEncodedExtension) {
        Model.Ext ext = ext(hExtension);
        return ext == null ? Codes.ERR_BAD_PARAM : Out.bytes(Out.der(ext.toBc()), theR0_bEncodedExtension, theR1_cbEncodedExtension);
    }

    /** OID bytes, critical flag and value of the extension; short buffers get the lengths and ERR_MORE_DATA. */
    static int dll_GetX509Extension(long hExtensionsSet, byte[] bOid, int[] theR0_iExtension, int[] theR1_nCritical, byte[] theR2_bEncodedValue, int[] theR3_cbEncodedValue) {
        Model.Ext ext = ext(hExtensionsSet);
        return ext == null ? Codes.ERR_BAD_PARAM
                : extOut(ext, bOid, theR0_iExtension, theR1_nCritical, theR2_bEncodedValue, theR3_cbEncodedValue, false);
    }

    /** Sets the extension's OID (kept when null), critical flag and value octets. */
    static int dll_SetX509Extension(long extensions, byte[] extnid, int critical, byte[] extn_value_buffer, int extn_value_buffer_length) {
        Model.Ext ext = ext(extensions);
        Model.Ext value = ext == null ? null
                : newExt(extnid == null ? Out.oid(ext.oid) : extnid, critical, extn_value_buffer, extn_value_buffer_length);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ext.oid = value.oid;
        ext.critical = value.critical;
        ext.value = value.value;
        return Codes.ERR_OK;
    }

    /** Encodes the Netscape certificate type bits (0x80 SSL client ... 0x01) as a DER BIT STRING. */
    static int dll_EncodeExtensionNetscapeCertificateType(int dNetscapeCertificateType, byte[] jbuEncodedNetscapeCertificateType, int[] jdEncodedNetscapeCertificateTypeLength) {
        if (dNetscapeCertificateType < 0 || dNetscapeCertificateType > 0xFF) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(new NetscapeCertType(dNetscapeCertificateType)), jbuEncodedNetscapeCertificateType, jdEncodedNetscapeCertificateTypeLength);
    }

    /** Decodes the Netscape certificate type BIT STRING into its bits (first octet) in out[0]. */
    static int dll_DecodeExtensionNetscapeCertificateType(byte[] pbNetscapeCertificateType, int cbNetscapeCertificateType, int[] pnNetscapeCertificateType) {
        ASN1Primitive der = Out.parse(pbNetscapeCertificateType, cbNetscapeCertificateType);
        if (!(der instanceof ASN1BitString) || pnNetscapeCertificateType == null || pnNetscapeCertificateType.length == 0) {
            return Codes.ERR_DECODE;
        }
        byte[] bytes = ((ASN1BitString) der).getBytes();
        pnNetscapeCertificateType[0] = bytes.length == 0 ? 0 : bytes[0] & 0xFF;
        return Codes.ERR_OK;
    }
}
