// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERNumericString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.ReasonFlags;

/**
 * Stand-in for the native library asn1pars: certificate extension values (the DER inside the
 * extension's OCTET STRING) and the handle-based lists of EKU, certificate policies, CRL
 * distribution points and authority information access. Each method has the name and signature
 * of its native declaration in Asn1pars; the order of its arguments is the one its caller uses.
 * The proprietary extensions take these forms: Bicrypt key identifier, related OSB code, VPN
 * Key-TLS serial number, clock number and subject sign tool a UTF8String; SNILS a NumericString;
 * parent AS an OBJECT IDENTIFIER; issuer sign tool a SEQUENCE of four UTF8Strings; key storage a
 * SEQUENCE { ENUMERATED type, UTF8String identifier OPTIONAL }; request blocking date a
 * SEQUENCE { [0] IMPLICIT GeneralizedTime OPTIONAL, [1] IMPLICIT GeneralizedTime OPTIONAL };
 * owner information an X.509 Name.
 */
final class ExtStandard {
    private ExtStandard() {
    }

    /** A list behind a handle. */
    private abstract static class Items<T> {
        final List<T> items = new ArrayList<>();

        T at(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }
    }

    /** Extended key usage: key purpose OIDs. */
    private static final class Usages extends Items<ASN1ObjectIdentifier> {
    }

    /** Certificate policies. */
    private static final class Policies extends Items<Policy> {
    }

    /** One policy: its identifier and its qualifiers, each an OID and a value (null when none). */
    private static final class Policy {
        ASN1ObjectIdentifier oid;
        final List<ASN1Encodable[]> qualifiers = new ArrayList<>();
    }

    /** CRL distribution points. */
    private static final class Points extends Items<DistributionPoint> {
    }

    /** Authority information access. */
    private static final class Accesses extends Items<AccessDescription> {
    }

    /** Builds an ASN.1 value; a failure means the input can't be encoded. */
    private interface Maker {
        ASN1Encodable make() throws Exception;
    }

    /** Reads a parsed value and writes the caller's outputs; a failure means it can't be decoded. */
    private interface Reader {
        int read(ASN1Primitive value) throws Exception;
    }

    // ---------------------------------------------------------------- helpers

    /** DER of the made value into the buffer (a null buffer asks the size); ERR_ENCODE on failure. */
    private static int encode(Maker maker, byte[] buffer, int[] length) {
        ASN1Encodable value;
        try {
            value = maker.make();
        } catch (Exception e) {
            return Codes.ERR_ENCODE;
        }
        return value == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(value), buffer, length);
    }

    /** Parses the first length bytes and hands them to the reader; ERR_DECODE when they don't fit. */
    private static int decode(byte[] data, int length, Reader reader) {
        ASN1Primitive value = Helpers.parse(data, length);
        if (value == null) {
            return Codes.ERR_DECODE;
        }
        try {
            return reader.read(value);
        } catch (Exception e) {
            return Codes.ERR_DECODE;
        }
    }

    /** The first length bytes of data; null when data is null and length 0. */
    private static byte[] head(byte[] data, int length) {
        if (data == null && length == 0) {
            return null;
        }
        if (data == null || length < 0 || length > data.length) {
            throw new IllegalArgumentException("length");
        }
        return Arrays.copyOf(data, length);
    }

    private static String utf8(byte[] data, int length) {
        byte[] bytes = head(data, length);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The text of a string value (not a BIT STRING); else an exception. */
    private static String text(ASN1Encodable value) {
        if (!(value instanceof ASN1String) || value instanceof ASN1BitString) {
            throw new IllegalArgumentException("not a string");
        }
        return ((ASN1String) value).getString();
    }

    /** Writes a string value's text as UTF-8. */
    private static int textOut(ASN1Primitive value, byte[] buffer, int[] length) {
        return Out.sized(text(value).getBytes(StandardCharsets.UTF_8), buffer, length);
    }

    private static <T extends Items<?>> int create(T list, long[] handle) {
        return Handles.out(list, handle);
    }

    private static int free(long handle, Class<?> type) {
        return Handles.get(handle, type) != null && Handles.free(handle) ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    private static int count(long handle, Class<? extends Items<?>> type, int[] count) {
        Items<?> list = Handles.get(handle, type);
        if (list == null || count == null || count.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        count[0] = list.items.size();
        return Codes.ERR_OK;
    }

    private static int remove(long handle, Class<? extends Items<?>> type, int index) {
        Items<?> list = Handles.get(handle, type);
        if (list == null || list.at(index) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        list.items.remove(index);
        return Codes.ERR_OK;
    }

    /** Encodes the list behind the handle as a SEQUENCE OF its items. */
    private static int encodeList(long handle, Class<? extends Items<?>> type, byte[] buffer, int[] length) {
        Items<?> list = Handles.get(handle, type);
        if (list == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return encode(() -> {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            for (Object item : list.items) {
                vector.add(item instanceof Policy ? policy((Policy) item) : (ASN1Encodable) item);
            }
            return new DERSequence(vector);
        }, buffer, length);
    }

    /** Decodes a SEQUENCE OF into a new list, each item through the reader, into handle[0]. */
    private static <T> int decodeList(byte[] data, int length, Items<T> list,
                                      java.util.function.Function<ASN1Encodable, T> item, long[] handle) {
        if (handle == null || handle.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        return decode(data, length, value -> {
            for (ASN1Encodable element : ASN1Sequence.getInstance(value)) {
                list.items.add(item.apply(element));
            }
            return Handles.out(list, handle);
        });
    }

    private static ASN1Encodable policy(Policy policy) {
        ASN1EncodableVector qualifiers = new ASN1EncodableVector();
        for (ASN1Encodable[] qualifier : policy.qualifiers) {
            qualifiers.add(qualifier[1] == null ? new DERSequence(qualifier[0]) : new DERSequence(qualifier));
        }
        return qualifiers.size() == 0 ? new DERSequence(policy.oid)
                : new DERSequence(new ASN1Encodable[] {policy.oid, new DERSequence(qualifiers)});
    }

    private static Policy policy(ASN1Encodable encodable) {
        ASN1Sequence sequence = ASN1Sequence.getInstance(encodable);
        if (sequence.size() < 1 || sequence.size() > 2) {
            throw new IllegalArgumentException("PolicyInformation");
        }
        Policy policy = new Policy();
        policy.oid = ASN1ObjectIdentifier.getInstance(sequence.getObjectAt(0));
        if (sequence.size() == 2) {
            for (ASN1Encodable item : ASN1Sequence.getInstance(sequence.getObjectAt(1))) {
                ASN1Sequence qualifier = ASN1Sequence.getInstance(item);
                if (qualifier.size() < 1 || qualifier.size() > 2) {
                    throw new IllegalArgumentException("PolicyQualifierInfo");
                }
                policy.qualifiers.add(new ASN1Encodable[] {ASN1ObjectIdentifier.getInstance(qualifier.getObjectAt(0)),
                    qualifier.size() == 2 ? qualifier.getObjectAt(1) : null});
            }
        }
        return policy;
    }

    /** The time behind a library time handle as a GeneralizedTime; null for handle 0. */
    private static ASN1GeneralizedTime time(long handle) {
        if (handle == 0) {
            return null;
        }
        Model.Time time = Handles.get(handle, Model.Time.class);
        if (time == null || time.value == null) {
            throw new IllegalArgumentException("time");
        }
        return new DERGeneralizedTime(new java.util.Date(time.value.getTime() / 1000 * 1000));
    }

    /** Puts a GeneralizedTime (null = empty) into the library time of the handle. */
    private static void time(ASN1GeneralizedTime value, Model.Time target) throws java.text.ParseException {
        target.value = value == null ? null : value.getDate();
        target.millis = 0;
        target.micros = 0;
    }

    // ---------------------------------------------------------------- key usage, key identifiers, basic constraints

    /** Decodes a KeyUsage BIT STRING to the library's packed bits (first byte low, second byte next). */
    static int dll_DecodeExtensionKeyUsage(byte[] value, int lValue, int[] keyUsage) {
        return decode(value, lValue, object -> {
            keyUsage[0] = ((ASN1BitString) object).intValue();
            return Codes.ERR_OK;
        });
    }

    /** Encodes packed key usage bits as a DER named-bit BIT STRING. */
    static int dll_EncodeExtensionKeyUsage(int dKeyUsage, byte[] jbuEncodedKeyUsage, int[] jdEncodedKeyUsageLength) {
        return encode(() -> new org.bouncycastle.asn1.x509.KeyUsage(dKeyUsage), jbuEncodedKeyUsage, jdEncodedKeyUsageLength);
    }

    /**
     * Decodes AuthorityKeyIdentifier: key id, a new GeneralNames handle (0 when absent) and serial
     * number bytes; absent byte parts have length 0. Null buffers ask the sizes.
     */
    static int dll_DecodeExtensionAuthorityKeyIdentifier(byte[] pbAuthorityKeyIdentifier, int cbAuthorityKeyIdentifier,
                                                         byte[] pbKeyID, int[] pcbKeyID, long[] ppCertificateIssuer,
                                                         byte[] pbSerialNumber, int[] pcbSerialNumber) {
        return decode(pbAuthorityKeyIdentifier, cbAuthorityKeyIdentifier, object -> {
            AuthorityKeyIdentifier aki = AuthorityKeyIdentifier.getInstance(object);
            byte[] keyId = aki.getKeyIdentifier() == null ? new byte[0] : aki.getKeyIdentifier();
            byte[] serial = aki.getAuthorityCertSerialNumber() == null ? new byte[0]
                    : aki.getAuthorityCertSerialNumber().toByteArray();
            int result = Helpers.outs(new byte[][] {keyId, serial}, new byte[][] {pbKeyID, pbSerialNumber},
                    new int[][] {pcbKeyID, pcbSerialNumber});
            ppCertificateIssuer[0] = aki.getAuthorityCertIssuer() == null ? 0
                    : Handles.put(Model.GenNames.of(aki.getAuthorityCertIssuer()));
            return result;
        });
    }

    /**
     * Encodes AuthorityKeyIdentifier from key id, a GeneralNames handle and serial number (big-endian
     * two's complement bytes), each optional.
     */
    static int dll_EncodeExtensionAuthorityKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength,
                                                         long plGeneralNames, byte[] jbAuthorityCertSerialNumber,
                                                         int dAuthorityCertSerialNumberLength,
                                                         byte[] jbuEncodedAuthorityKeyIdentifier,
                                                         int[] jdEncodedAuthorityKeyIdentifierLength) {
        Model.GenNames issuer = plGeneralNames == 0 ? null : Handles.get(plGeneralNames, Model.GenNames.class);
        if (plGeneralNames != 0 && issuer == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return encode(() -> {
            byte[] keyId = head(jbKeyIdentifierValue, dKeyIdentifierValueLength);
            byte[] serial = head(jbAuthorityCertSerialNumber, dAuthorityCertSerialNumberLength);
            ASN1EncodableVector vector = new ASN1EncodableVector();
            if (keyId != null) {
                vector.add(new DERTaggedObject(false, 0, new DEROctetString(keyId)));
            }
            if (issuer != null) {
                vector.add(new DERTaggedObject(false, 1, issuer.toBc()));
            }
            if (serial != null && serial.length > 0) {
                vector.add(new DERTaggedObject(false, 2, new ASN1Integer(new BigInteger(serial))));
            }
            return new DERSequence(vector);
        }, jbuEncodedAuthorityKeyIdentifier, jdEncodedAuthorityKeyIdentifierLength);
    }

    /** Decodes SubjectKeyIdentifier (an OCTET STRING) to its octets. */
    static int dll_DecodeExtensionSubjectKeyIdentifier(byte[] jbAsn1EncodedData, int dAsn1encodedDataLength,
                                                       byte[] jbuKeyIdentifier, int[] jdKeyIdentifierLength) {
        return decode(jbAsn1EncodedData, dAsn1encodedDataLength,
            object -> Out.sized(((ASN1OctetString) object).getOctets(), jbuKeyIdentifier, jdKeyIdentifierLength));
    }

    /** Encodes key identifier octets as SubjectKeyIdentifier. */
    static int dll_EncodeExtensionSubjectKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength,
                                                       byte[] jbuEncodedSubjectKeyIdentifier,
                                                       int[] jdEncodedSubjectKeyIdentifierLength) {
        return encode(() -> new DEROctetString(head(jbKeyIdentifierValue, dKeyIdentifierValueLength)),
                jbuEncodedSubjectKeyIdentifier, jdEncodedSubjectKeyIdentifierLength);
    }

    /** Decodes BasicConstraints: cA as 0xFF/0, pathLenConstraint -1 when absent. */
    static int dll_DecodeExtensionBasicConstraints(byte[] Value, int lValue, byte[] isCA, int[] pathLenConstraint) {
        return decode(Value, lValue, object -> {
            BasicConstraints constraints = BasicConstraints.getInstance(object);
            BigInteger pathLen = constraints.getPathLenConstraint();
            pathLenConstraint[0] = pathLen == null ? -1 : pathLen.intValueExact();
            isCA[0] = constraints.isCA() ? (byte) 0xFF : 0;
            return Codes.ERR_OK;
        });
    }

    /** Encodes BasicConstraints: any non-zero cA is true; pathLenConstraint -1 leaves it out. */
    static int dll_EncodeExtensionBasicConstraints(byte cCertificateAuthority, int iPathLenConstraint,
                                                   byte[] jbuEncodedBasicConstraints, int[] jdEncodedBasicConstraintsLength) {
        if (iPathLenConstraint < -1) {
            return Codes.ERR_BAD_PARAM;
        }
        return encode(() -> {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            if (cCertificateAuthority != 0) {
                vector.add(ASN1Boolean.TRUE);
            }
            if (iPathLenConstraint >= 0) {
                vector.add(new ASN1Integer(iPathLenConstraint));
            }
            return new DERSequence(vector);
        }, jbuEncodedBasicConstraints, jdEncodedBasicConstraintsLength);
    }

    // ---------------------------------------------------------------- extended key usage

    /** Creates an empty extended key usage list. */
    static int dll_CreateExtensionExtendedKeyUsage(long[] ppExtension) {
        return create(new Usages(), ppExtension);
    }

    /** Frees an extended key usage list. */
    static int dll_FreeExtensionExtendedKeyUsage(long p_hExtendedKeyUsage) {
        return free(p_hExtendedKeyUsage, Usages.class);
    }

    /** Decodes ExtKeyUsageSyntax (a SEQUENCE OF OID) into a new list handle. */
    static int dll_DecodeExtensionExtendedKeyUsage(byte[] pbExtendedKeyUsage, int cbExtendedKeyUsage,
                                                   long[] ppExtendedKeyUsage) {
        return decodeList(pbExtendedKeyUsage, cbExtendedKeyUsage, new Usages(), ASN1ObjectIdentifier::getInstance,
                ppExtendedKeyUsage);
    }

    /** Encodes the list as ExtKeyUsageSyntax. */
    static int dll_EncodeExtensionExtendedKeyUsage(long jplExtKeyId, byte[] jbuEncodedExtendedKeyUsage,
                                                   int[] jdEncodedExtendedKeyUsageLength) {
        return encodeList(jplExtKeyId, Usages.class, jbuEncodedExtendedKeyUsage, jdEncodedExtendedKeyUsageLength);
    }

    /** The number of key purposes. */
    static int dll_GetExtensionExtendedKeyUsageCount(long extendedKeyUsage, int[] KeyPurposeIdsCount) {
        return count(extendedKeyUsage, Usages.class, KeyPurposeIdsCount);
    }

    /** The key purpose at the index, in the library's OID form; a null buffer asks the size. */
    static int dll_GetExtensionExtendedKeyUsage(long p_hExtendedKeyUsage, int iIndex, byte[] p_szOid, int[] p_iOidLength) {
        Usages list = Handles.get(p_hExtendedKeyUsage, Usages.class);
        ASN1ObjectIdentifier oid = list == null ? null : list.at(iIndex);
        return oid == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.oid(oid), p_szOid, p_iOidLength);
    }

    /** Appends a key purpose given in the library's OID form (the whole array). */
    static int dll_AddExtensionExtendedKeyUsage(long extendedKeyUsage, byte[] value) {
        Usages list = Handles.get(extendedKeyUsage, Usages.class);
        ASN1ObjectIdentifier oid = Out.oid(value);
        if (list == null || oid == null) {
            return Codes.ERR_BAD_PARAM;
        }
        list.items.add(oid);
        return Codes.ERR_OK;
    }

    /** Removes the key purpose at the index. */
    static int dll_RemoveExtensionExtendedKeyUsage(long extendedKeyUsage, int index) {
        return remove(extendedKeyUsage, Usages.class, index);
    }

    // ---------------------------------------------------------------- certificate policies

    /** Creates an empty certificate policies list. */
    static int dll_CreateExtensionCertificatePolicies(long[] ppExtension) {
        return create(new Policies(), ppExtension);
    }

    /** Frees a certificate policies list. */
    static int dll_FreeExtensionCertificatePolicies(long p_hCertificatePolicies) {
        return free(p_hCertificatePolicies, Policies.class);
    }

    /** Decodes CertificatePolicies into a new list handle. */
    static int dll_DecodeExtensionCertificatePolicies(byte[] pbCertificatePolicies, int cbCertificatePolicies,
                                                      long[] ppCertificatePolicies) {
        return decodeList(pbCertificatePolicies, cbCertificatePolicies, new Policies(), ExtStandard::policy,
                ppCertificatePolicies);
    }

    /** Encodes the list as CertificatePolicies; a policy without qualifiers has none encoded. */
    static int dll_EncodeExtensionCertificatePolicies(long jplPolicyInfo, byte[] jbuEncodedCertificatePolicies,
                                                      int[] jdEncodedCertificatePoliciesLength) {
        return encodeList(jplPolicyInfo, Policies.class, jbuEncodedCertificatePolicies, jdEncodedCertificatePoliciesLength);
    }

    /** The number of policies. */
    static int dll_GetExtensionPolicyInformationCount(long certificatePolicies, int[] pPolicyInformationCount) {
        return count(certificatePolicies, Policies.class, pPolicyInformationCount);
    }

    /** The identifier of the policy at the index, in the library's OID form. */
    static int dll_GetExtensionPolicyInformation(long p_hCertificatePolicies, int iIndex, byte[] p_szOid, int[] p_iOidLength) {
        Policy policy = policyAt(p_hCertificatePolicies, iIndex);
        return policy == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.oid(policy.oid), p_szOid, p_iOidLength);
    }

    /** Appends a policy given by its identifier (library OID form); its index goes into index[0]. */
    static int dll_AddExtensionPolicyInformation(long certificatePolicies, byte[] value, int[] index) {
        Policies list = Handles.get(certificatePolicies, Policies.class);
        ASN1ObjectIdentifier oid = Out.oid(value);
        if (list == null || oid == null || index == null || index.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        Policy policy = new Policy();
        policy.oid = oid;
        list.items.add(policy);
        index[0] = list.items.size() - 1;
        return Codes.ERR_OK;
    }

    /** Removes the policy at the index. */
    static int dll_RemoveExtensionPolicyInformation(long certificatePolicies, int index) {
        return remove(certificatePolicies, Policies.class, index);
    }

    /** The number of qualifiers of the policy at the index. */
    static int dll_GetExtensionPolicyQualifiersCount(long certificatePolicies, int index, int[] pPolicyQualifiersCount) {
        Policy policy = policyAt(certificatePolicies, index);
        if (policy == null || pPolicyQualifiersCount == null || pPolicyQualifiersCount.length == 0) {
            return Codes.ERR_BAD_PARAM;
        }
        pPolicyQualifiersCount[0] = policy.qualifiers.size();
        return Codes.ERR_OK;
    }

    /**
     * A qualifier of a policy: its id (library OID form) and the DER of its value (empty when
     * none); null buffers ask both sizes.
     */
    static int dll_GetExtensionPolicyQualifier(long p_hCertificatePolicies, int iMainIndex, int iPolicyQualifierIndex,
                                               byte[] p_szOid, int[] p_iOidLength, byte[] p_szValue, int[] p_iValueLength) {
        Policy policy = policyAt(p_hCertificatePolicies, iMainIndex);
        if (policy == null || iPolicyQualifierIndex < 0 || iPolicyQualifierIndex >= policy.qualifiers.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Encodable[] qualifier = policy.qualifiers.get(iPolicyQualifierIndex);
        byte[] value = qualifier[1] == null ? new byte[0] : Out.der(qualifier[1]);
        return Helpers.outs(new byte[][] {Out.oid((ASN1ObjectIdentifier) qualifier[0]), value},
                new byte[][] {p_szOid, p_szValue}, new int[][] {p_iOidLength, p_iValueLength});
    }

    /** Adds a qualifier (id in library OID form, DER value or none) to the policy at the index. */
    static int dll_AddExtensionPolicyQualifier(long certificatePolicies, int index, byte[] qualifierId,
                                               byte[] qualifier, int lqualifier) {
        Policy policy = policyAt(certificatePolicies, index);
        ASN1ObjectIdentifier oid = Out.oid(qualifierId);
        if (policy == null || oid == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Primitive value = null;
        if (lqualifier != 0) {
            value = Helpers.parse(qualifier, lqualifier);
            if (value == null) {
                return Codes.ERR_BAD_PARAM;
            }
        }
        policy.qualifiers.add(new ASN1Encodable[] {oid, value});
        return Codes.ERR_OK;
    }

    /** Removes a qualifier: the caller passes the policy index, then the qualifier index. */
    static int dll_RemoveExtensionPolicyQualifier(long policy_info, int ui_policy_qualifier_index, int add_to_end) {
        Policy policy = policyAt(policy_info, ui_policy_qualifier_index);
        if (policy == null || add_to_end < 0 || add_to_end >= policy.qualifiers.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        policy.qualifiers.remove(add_to_end);
        return Codes.ERR_OK;
    }

    private static Policy policyAt(long handle, int index) {
        Policies list = Handles.get(handle, Policies.class);
        return list == null ? null : list.at(index);
    }

    // ---------------------------------------------------------------- CRL distribution points

    /** Creates an empty CRL distribution points list. */
    static int dll_CreateExtensionCrlDistributionPoints(long[] ppExtension) {
        return create(new Points(), ppExtension);
    }

    /** Frees a CRL distribution points list. */
    static int dll_FreeExtensionCrlDistributionPoints(long p_hCrlDistributionPoints) {
        return free(p_hCrlDistributionPoints, Points.class);
    }

    /** Decodes CRLDistributionPoints into a new list handle. */
    static int dll_DecodeExtensionCrlDistributionPoints(byte[] pbCrlDistributionPoints, int cbCrlDistributionPoints,
                                                        long[] ppCrlDistributionPoints) {
        return decodeList(pbCrlDistributionPoints, cbCrlDistributionPoints, new Points(), DistributionPoint::getInstance,
                ppCrlDistributionPoints);
    }

    /** Encodes the list as CRLDistributionPoints. */
    static int dll_EncodeExtensionCrlDistributionPoints(long plDistributionPoint, byte[] jbuEncodedCrlDistributionPoints,
                                                        int[] jdEncodedCrlDistributionPointsLength) {
        return encodeList(plDistributionPoint, Points.class, jbuEncodedCrlDistributionPoints,
                jdEncodedCrlDistributionPointsLength);
    }

    /** The number of distribution points. */
    static int dll_GetExtensionCrlDistributionPointsCount(long p_hCrlDistributionPoints, int[] p_iCount) {
        return count(p_hCrlDistributionPoints, Points.class, p_iCount);
    }

    /**
     * The point at the index, in the caller's order: a new GeneralNames handle of the full name, a
     * new X.509 name handle (one RDN) of the name relative to the CRL issuer, the packed reason
     * flags and a new GeneralNames handle of the CRL issuer; 0 for each part absent.
     */
    static int dll_GetExtensionCrlDistributionPoint(long CRLDistributionPoints, int index, long[] distributionPoint,
                                                    long[] reasons, int[] crlIssuer, long[] taggedCrlIssuer) {
        Points list = Handles.get(CRLDistributionPoints, Points.class);
        DistributionPoint point = list == null ? null : list.at(index);
        if (point == null) {
            return Codes.ERR_BAD_PARAM;
        }
        DistributionPointName name = point.getDistributionPoint();
        distributionPoint[0] = 0;
        reasons[0] = 0;
        if (name != null && name.getType() == DistributionPointName.FULL_NAME) {
            distributionPoint[0] = Handles.put(Model.GenNames.of(GeneralNames.getInstance(name.getName())));
        } else if (name != null) {
            Model.Name relative = new Model.Name();
            relative.rdns.add(new ArrayList<>(List.of(RDN.getInstance(name.getName()).getTypesAndValues())));
            reasons[0] = Handles.put(relative);
        }
        crlIssuer[0] = point.getReasons() == null ? 0 : point.getReasons().intValue();
        taggedCrlIssuer[0] = point.getCRLIssuer() == null ? 0 : Handles.put(Model.GenNames.of(point.getCRLIssuer()));
        return Codes.ERR_OK;
    }

    /**
     * Appends a point, the caller's order: full name (GeneralNames handle), name relative to the
     * CRL issuer (X.509 name handle, its attributes make one RDN), packed reason flags (0 = none),
     * CRL issuer (GeneralNames handle); handle 0 for a part absent.
     */
    static int dll_AddExtensionCrlDistributionPoint(long hExtension, long hDistributionPoint, long hCrlIssuer,
                                                    int reason, long hThisUpdate) {
        Points list = Handles.get(hExtension, Points.class);
        Model.GenNames fullName = Handles.get(hDistributionPoint, Model.GenNames.class);
        Model.Name relative = Handles.get(hCrlIssuer, Model.Name.class);
        Model.GenNames issuer = Handles.get(hThisUpdate, Model.GenNames.class);
        if (list == null || (hDistributionPoint != 0 && fullName == null) || (hCrlIssuer != 0 && relative == null)
                || (hThisUpdate != 0 && issuer == null) || (fullName != null && relative != null)) {
            return Codes.ERR_BAD_PARAM;
        }
        DistributionPointName name = null;
        if (fullName != null) {
            name = new DistributionPointName(fullName.toBc());
        } else if (relative != null) {
            List<AttributeTypeAndValue> attributes = new ArrayList<>();
            relative.rdns.forEach(attributes::addAll);
            if (attributes.isEmpty()) {
                return Codes.ERR_BAD_PARAM;
            }
            name = new DistributionPointName(DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER,
                    new RDN(attributes.toArray(new AttributeTypeAndValue[0])));
        }
        list.items.add(new DistributionPoint(name, reason == 0 ? null : new ReasonFlags(reason),
                issuer == null ? null : issuer.toBc()));
        return Codes.ERR_OK;
    }

    /** Removes the point at the index. */
    static int dll_RemoveExtensionCrlDistributionPoint(long crl_distribution_point, int add_to_end) {
        return remove(crl_distribution_point, Points.class, add_to_end);
    }

    // ---------------------------------------------------------------- authority information access

    /** Creates an empty authority information access list. */
    static int dll_CreateExtensionAuthorityInformationAccess(long[] ppExtension) {
        return create(new Accesses(), ppExtension);
    }

    /** Frees an authority information access list. */
    static int dll_FreeExtensionAuthorityInformationAccess(long p_hAuthorityInformationAccess) {
        return free(p_hAuthorityInformationAccess, Accesses.class);
    }

    /** Decodes AuthorityInfoAccessSyntax into a new list handle. */
    static int dll_DecodeExtensionAuthorityInformationAccess(byte[] pbAuthorityInfoAccess, int cbAuthorityInfoAccess,
                                                             long[] ppAuthorityInfoAccess) {
        return decodeList(pbAuthorityInfoAccess, cbAuthorityInfoAccess, new Accesses(), AccessDescription::getInstance,
                ppAuthorityInfoAccess);
    }

    /** Encodes the list as AuthorityInfoAccessSyntax. */
    static int dll_EncodeExtensionAuthorityInformationAccess(long jplAccessDescriptions, byte[] jbuExtnValue,
                                                             int[] jdExtnValueLength) {
        return encodeList(jplAccessDescriptions, Accesses.class, jbuExtnValue, jdExtnValueLength);
    }

    /** The number of access descriptions. */
    static int dll_GetExtensionAuthorityInformationAccessCount(long p_hAuthorityInformationAccess, int[] p_iCount) {
        return count(p_hAuthorityInformationAccess, Accesses.class, p_iCount);
    }

    /**
     * The access description at the index: method OID in the library's form (ERR_MORE_DATA and
     * the length when the buffer is short) and a new general name handle of the location.
     */
    static int dll_GetExtensionAuthorityInformationAccess(long p_hAuthorityInformationAccess, int iIndex, byte[] p_szOid,
                                                          int[] p_iOidLength, long[] p_pp_hLocation) {
        Accesses list = Handles.get(p_hAuthorityInformationAccess, Accesses.class);
        AccessDescription access = list == null ? null : list.at(iIndex);
        if (access == null) {
            return Codes.ERR_BAD_PARAM;
        }
        int result = Out.bytes(Out.oid(access.getAccessMethod()), p_szOid, p_iOidLength);
        if (result == Codes.ERR_OK) {
            Model.GenName location = new Model.GenName();
            location.value = access.getAccessLocation();
            p_pp_hLocation[0] = Handles.put(location);
        }
        return result;
    }

    /** Appends an access description: method OID (library form) and a general name handle. */
    static int dll_AddExtensionAuthorityInformationAccess(long hExtension, byte[] pbAccessMethod, long hAccessLocation) {
        Accesses list = Handles.get(hExtension, Accesses.class);
        ASN1ObjectIdentifier method = Out.oid(pbAccessMethod);
        Model.GenName location = Handles.get(hAccessLocation, Model.GenName.class);
        if (list == null || method == null || location == null || location.value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        list.items.add(new AccessDescription(method, location.value));
        return Codes.ERR_OK;
    }

    /** Removes the access description at the index. */
    static int dll_RemoveExtensionAuthorityInformationAccess(long info_access, int add_to_end) {
        return remove(info_access, Accesses.class, add_to_end);
    }

    // ---------------------------------------------------------------- CRL entry and time extensions

    /** Decodes a CRLReason ENUMERATED. */
    static int dll_DecodeExtensionReasonCode(byte[] pbReasonCode, int cbReasonCode, int[] pnReason) {
        return decode(pbReasonCode, cbReasonCode, object -> {
            pnReason[0] = ((ASN1Enumerated) object).intValueExact();
            return Codes.ERR_OK;
        });
    }

    /** Encodes a CRLReason ENUMERATED. */
    static int dll_EncodeExtensionReasonCode(int dReasonCode, byte[] jbuEncodedReasonCode, int[] jdEncodedReasonCodeLength) {
        return encode(() -> new ASN1Enumerated(dReasonCode), jbuEncodedReasonCode, jdEncodedReasonCodeLength);
    }

    /** Decodes an InvalidityDate GeneralizedTime into the library time of the handle. */
    static int dll_DecodeExtensionInvalidityDate(byte[] value, int lValue, long invalidityDate) {
        Model.Time target = Handles.get(invalidityDate, Model.Time.class);
        if (target == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return decode(value, lValue, object -> {
            time((ASN1GeneralizedTime) object, target);
            return Codes.ERR_OK;
        });
    }

    /** Encodes the library time of the handle as an InvalidityDate GeneralizedTime. */
    static int dll_EncodeExtensionInvalidityDate(long lInvalidityDate, byte[] jbuEncodedInvalidityDate,
                                                 int[] jdEncodedInvalidityDateLength) {
        if (Handles.get(lInvalidityDate, Model.Time.class) == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return encode(() -> time(lInvalidityDate), jbuEncodedInvalidityDate, jdEncodedInvalidityDateLength);
    }

    /** Decodes a request blocking date into the two library times; an absent one is left empty. */
    static int dll_DecodeExtensionRequestBlockingDate(byte[] value, int lValue, long notBefore, long notAfter) {
        Model.Time block = Handles.get(notBefore, Model.Time.class);
        Model.Time unblock = Handles.get(notAfter, Model.Time.class);
        if (block == null || unblock == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return decode(value, lValue, object -> {
            ASN1GeneralizedTime[] times = new ASN1GeneralizedTime[2];
            for (ASN1Encodable item : ASN1Sequence.getInstance(object)) {
                ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(item, org.bouncycastle.asn1.BERTags.CONTEXT_SPECIFIC);
                if (tagged.getTagNo() > 1 || times[tagged.getTagNo()] != null) {
                    throw new IllegalArgumentException("RequestBlockingDate");
                }
                times[tagged.getTagNo()] = ASN1GeneralizedTime.getInstance(tagged, false);
            }
            time(times[0], block);
            time(times[1], unblock);
            return Codes.ERR_OK;
        });
    }

    /** Encodes a request blocking date from two library time handles, 0 for a date absent. */
    static int dll_EncodeExtensionRequestBlockingDate(long lRequestBlockingDate, long lNextUpdate,
                                                      byte[] jbuEncodedBlockingDate, int[] jdEncodedBlockingDateLength) {
        return encode(() -> {
            ASN1EncodableVector vector = new ASN1EncodableVector();
            ASN1GeneralizedTime[] times = {time(lRequestBlockingDate), time(lNextUpdate)};
            for (int i = 0; i < times.length; i++) {
                if (times[i] != null) {
                    vector.add(new DERTaggedObject(false, i, times[i]));
                }
            }
            return new DERSequence(vector);
        }, jbuEncodedBlockingDate, jdEncodedBlockingDateLength);
    }

    // ---------------------------------------------------------------- sign tools, key storage, owner information

    /** Decodes SubjectSignTool (a UTF8String) to UTF-8 bytes; a short buffer gets ERR_MORE_DATA. */
    static int dll_DecodeExtensionSubjectSignTool(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
                                                  byte[] jbuSubjectSignTool, int[] jdSubjectSignToolLength) {
        return decode(jbAsn1EncodedData, dAsn1EncodedDataLength,
            object -> textOut(object, jbuSubjectSignTool, jdSubjectSignToolLength));
    }

    /** Encodes UTF-8 bytes as SubjectSignTool (a UTF8String). */
    static int dll_EncodeExtensionSubjectSignTool(byte[] jbSubjectSignToolName, int dSubjectSignToolNameLength,
                                                  byte[] jbuEncodedSubjectSignTool, int[] jdEncodedSubjectSignToolLength) {
        return encodeUtf8(jbSubjectSignToolName, dSubjectSignToolNameLength, jbuEncodedSubjectSignTool,
                jdEncodedSubjectSignToolLength);
    }

    /**
     * Decodes IssuerSignTool (SEQUENCE of signTool, cATool, signToolCert, cAToolCert UTF8Strings)
     * to four UTF-8 texts; any short buffer gives ERR_MORE_DATA with all four lengths.
     */
    static int dll_DecodeExtensionIssuerSignTool(byte[] issuerSignToolNameAndVersion, int lissuerSignToolNameAndVersion,
                                                 byte[] issuerSignToolName, int[] lissuerSignToolName,
                                                 byte[] manufacturerName, int[] lmanufacturerName,
                                                 byte[] issuerSignToolSerialNumber, int[] lissuerSignToolSerialNumber,
                                                 byte[] issuerSignToolVersion, int[] lissuerSignToolVersion) {
        return decode(issuerSignToolNameAndVersion, lissuerSignToolNameAndVersion, object -> {
            ASN1Sequence sequence = ASN1Sequence.getInstance(object);
            if (sequence.size() != 4) {
                return Codes.ERR_DECODE;
            }
            byte[][] texts = new byte[4][];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = text(sequence.getObjectAt(i)).getBytes(StandardCharsets.UTF_8);
            }
            return Helpers.outs(texts,
                    new byte[][] {issuerSignToolName, manufacturerName, issuerSignToolSerialNumber, issuerSignToolVersion},
                    new int[][] {lissuerSignToolName, lmanufacturerName, lissuerSignToolSerialNumber, lissuerSignToolVersion});
        });
    }

    /** Encodes four UTF-8 texts (signTool, cATool, signToolCert, cAToolCert) as IssuerSignTool. */
    static int dll_EncodeExtensionIssuerSignTool(byte[] jbSignerSubjectName, int djSignerSubjectName,
                                                 byte[] jbIssuerSignToolName, int djIssuerSignToolName,
                                                 byte[] jbIssuerSignToolVersion, int djIssuerSignToolVersion,
                                                 byte[] jbIssuerSignToolKcChecksum, int djIssuerSignToolKcChecksum,
                                                 byte[] jbuEncodedIssuerSignTool, int[] jdEncodedIssuerSignToolLength) {
        return encode(() -> new DERSequence(new ASN1Encodable[] {
            new DERUTF8String(utf8(jbSignerSubjectName, djSignerSubjectName)),
            new DERUTF8String(utf8(jbIssuerSignToolName, djIssuerSignToolName)),
            new DERUTF8String(utf8(jbIssuerSignToolVersion, djIssuerSignToolVersion)),
            new DERUTF8String(utf8(jbIssuerSignToolKcChecksum, djIssuerSignToolKcChecksum))
        }), jbuEncodedIssuerSignTool, jdEncodedIssuerSignToolLength);
    }

    /** Decodes KeyStorage: its type and its identifier's UTF-8 bytes (length 0 when absent). */
    static int dll_DecodeExtensionKeyStorage(byte[] pbKeyStorage, int cbKeyStorage, int[] pnType,
                                             byte[] pbIssuerDetermination, int[] pcbIssuerDetermination) {
        return decode(pbKeyStorage, cbKeyStorage, object -> {
            ASN1Sequence sequence = ASN1Sequence.getInstance(object);
            if (sequence.size() < 1 || sequence.size() > 2) {
                return Codes.ERR_DECODE;
            }
            pnType[0] = ASN1Enumerated.getInstance(sequence.getObjectAt(0)).intValueExact();
            byte[] identifier = sequence.size() == 2
                    ? text(sequence.getObjectAt(1)).getBytes(StandardCharsets.UTF_8) : new byte[0];
            return Out.sized(identifier, pbIssuerDetermination, pcbIssuerDetermination);
        });
    }

    /** Encodes KeyStorage from its type and an optional UTF-8 identifier (null or length 0 = absent). */
    static int dll_EncodeExtensionKeyStorage(int djKeyStorage, byte[] jbKcVersion, int djKcVersion,
                                             byte[] jbuEncodedKeyStorage, int[] jdEncodedKeyStorageLength) {
        return encode(() -> {
            String identifier = utf8(jbKcVersion, djKcVersion);
            return identifier.isEmpty() ? new DERSequence(new ASN1Enumerated(djKeyStorage))
                    : new DERSequence(new ASN1Encodable[] {new ASN1Enumerated(djKeyStorage), new DERUTF8String(identifier)});
        }, jbuEncodedKeyStorage, jdEncodedKeyStorageLength);
    }

    /** Decodes owner information (an X.509 Name) into a new X.509 name handle. */
    static int dll_DecodeExtensionOwnerInformation(byte[] pbOwnerInformation, int cbOwnerInformation,
                                                   long[] ppOwnerInformation) {
        return decode(pbOwnerInformation, cbOwnerInformation,
            object -> Handles.out(Model.Name.of(X500Name.getInstance(object)), ppOwnerInformation));
    }

    /** Encodes the X.509 name of the handle as owner information. */
    static int dll_EncodeExtensionOwnerInformation(long plOwnerInformation, byte[] jbuEncodedOwnerInformation,
                                                   int[] jdEncodedOwnerInformationLength) {
        Model.Name name = Handles.get(plOwnerInformation, Model.Name.class);
        return name == null ? Codes.ERR_BAD_PARAM
                : encode(name::toBc, jbuEncodedOwnerInformation, jdEncodedOwnerInformationLength);
    }

    // ---------------------------------------------------------------- Russian text and OID extensions

    /** Decodes the Bicrypt key identifier (a UTF8String) to UTF-8 bytes; a null buffer asks the size. */
    static int dll_DecodeExtensionBicryptKeyIdentifier(byte[] pbBicryptKeyIdentifier, int cbBicryptKeyIdentifier,
                                                       byte[] pbKeyIdentifier, int[] pcbKeyIdentifier) {
        return decode(pbBicryptKeyIdentifier, cbBicryptKeyIdentifier,
            object -> textOut(object, pbKeyIdentifier, pcbKeyIdentifier));
    }

    /** Encodes UTF-8 bytes as the Bicrypt key identifier (a UTF8String). */
    static int dll_EncodeExtensionBicryptKeyIdentifier(byte[] jbKeyIdentifierValue, int dKeyIdentifierValueLength,
                                                       byte[] jbuEncodedBicryptKeyIdentifier,
                                                       int[] jdEncodedBicryptKeyIdentifierLength) {
        return encodeUtf8(jbKeyIdentifierValue, dKeyIdentifierValueLength, jbuEncodedBicryptKeyIdentifier,
                jdEncodedBicryptKeyIdentifierLength);
    }

    /** Decodes the related OSB code (a UTF8String) to UTF-8 bytes. */
    static int dll_DecodeExtensionRelatedOsbKod(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
                                                byte[] jbuRelatedOsbKodValue, int[] jdRelatedOsbKodValueLength) {
        return decode(jbAsn1EncodedData, dAsn1EncodedDataLength,
            object -> textOut(object, jbuRelatedOsbKodValue, jdRelatedOsbKodValueLength));
    }

    /** Encodes UTF-8 bytes as the related OSB code (a UTF8String). */
    static int dll_EncodeExtensionRelatedOsbKod(byte[] jbRelatedOsbKodValue, int dRelatedOsbKodValueLength,
                                                byte[] jbuEncodedRelatedOsbKod, int[] jdEncodedRelatedOsbKodLength) {
        return encodeUtf8(jbRelatedOsbKodValue, dRelatedOsbKodValueLength, jbuEncodedRelatedOsbKod,
                jdEncodedRelatedOsbKodLength);
    }

    /** Decodes the VPN Key-TLS serial number (a UTF8String) to UTF-8 bytes. */
    static int dll_DecodeExtensionVpnKeyTlsSerialNumber(byte[] jbAsn1EncodedData, int dAsn1encodedDataLength,
                                                        byte[] jbuVpnKeyTlsSerialNumber, int[] jdVpnKeyTlsSerialNumberLength) {
        return decode(jbAsn1EncodedData, dAsn1encodedDataLength,
            object -> textOut(object, jbuVpnKeyTlsSerialNumber, jdVpnKeyTlsSerialNumberLength));
    }

    /** Encodes UTF-8 bytes as the VPN Key-TLS serial number (a UTF8String). */
    static int dll_EncodeExtensionVpnKeyTlsSerialNumber(byte[] jbVpnKeyTlsSerialNumberValue,
                                                        int dVpnKeyTlsSerialNumberValueLength,
                                                        byte[] jbuEncodedVpnKeyTlsSerialNumber,
                                                        int[] jdEncodedVpnKeyTlsSerialNumberLength) {
        return encodeUtf8(jbVpnKeyTlsSerialNumberValue, dVpnKeyTlsSerialNumberValueLength,
                jbuEncodedVpnKeyTlsSerialNumber, jdEncodedVpnKeyTlsSerialNumberLength);
    }

    /** Decodes the employee clock number (a UTF8String) to UTF-8 bytes. */
    static int dll_DecodeExtensionClockNumber(byte[] pbBicryptClockNumber, int cbBicryptClockNumber,
                                              byte[] pbClockNumber, int[] pcbClockNumber) {
        return decode(pbBicryptClockNumber, cbBicryptClockNumber, object -> textOut(object, pbClockNumber, pcbClockNumber));
    }

    /** Encodes UTF-8 bytes as the employee clock number (a UTF8String). */
    static int dll_EncodeExtensionClockNumber(byte[] jbClockNumberValue, int dClockNumberValueLength,
                                              byte[] jbuEncodedClockNumber, int[] jdEncodedClockNumberLength) {
        return encodeUtf8(jbClockNumberValue, dClockNumberValueLength, jbuEncodedClockNumber, jdEncodedClockNumberLength);
    }

    /** Decodes SNILS (a NumericString) to its bytes. */
    static int dll_DecodeExtensionSnils(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuSnilsValue,
                                        int[] jdSnilsValueLength) {
        return decode(jbAsn1EncodedData, dAsn1EncodedDataLength, object -> textOut(object, jbuSnilsValue, jdSnilsValueLength));
    }

    /** Encodes SNILS digits as a NumericString; ERR_ENCODE for anything but digits and spaces. */
    static int dll_EncodeExtensionSnils(byte[] jbSnilsValue, int dSnilsValueLength, byte[] jbuEncodedSnils,
                                        int[] jdEncodedSnilsLength) {
        return encode(() -> new DERNumericString(utf8(jbSnilsValue, dSnilsValueLength), true), jbuEncodedSnils,
                jdEncodedSnilsLength);
    }

    /** Decodes parent AS (an OBJECT IDENTIFIER) to the library's OID form. */
    static int dll_DecodeExtensionParentAS(byte[] pbBicryptParentAS, int cbBicryptParentAS, byte[] pbAs, int[] pcbAs) {
        return decode(pbBicryptParentAS, cbBicryptParentAS,
            object -> Out.sized(Out.oid((ASN1ObjectIdentifier) object), pbAs, pcbAs));
    }

    /** Encodes an OID in the library's form (the whole array) as parent AS. */
    static int dll_EncodeExtensionParentAS(byte[] jbIPAddressASNumber, byte[] jbuEncodedParentAS, int[] jdEncodedParentASLength) {
        ASN1ObjectIdentifier oid = Out.oid(jbIPAddressASNumber);
        return oid == null ? Codes.ERR_BAD_PARAM : encode(() -> oid, jbuEncodedParentAS, jdEncodedParentASLength);
    }

    private static int encodeUtf8(byte[] text, int length, byte[] buffer, int[] bufferLength) {
        return encode(() -> new DERUTF8String(utf8(text, length)), buffer, bufferLength);
    }
}
