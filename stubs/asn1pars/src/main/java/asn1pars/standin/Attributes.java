// Part of the stand-in for the native library asn1pars, which cannot be had here.
package asn1pars.standin;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.asn1.x509.Time;

/**
 * Stand-in for the native library asn1pars: signed attributes (RsaAttributes handles are
 * Model.Attrs, single attributes Model.Attr), the values of the attribute types the library
 * handles, ESS certificate IDs (RFC 2634 / RFC 5035) and identity documents. Each method has the
 * name and signature of its native declaration in Asn1pars; the order of its arguments is the
 * one its caller in Asn1pars uses.
 */
final class Attributes {
    /** Implicit tags of the optional fields of an identity document, in field order. */
    private static final int TAG_SERIES = 0;
    private static final int TAG_NUMBER = 1;
    private static final int TAG_ISSUER = 2;
    private static final int TAG_START = 3;
    private static final int TAG_END = 4;
    private static final int TAG_DEPARTMENT = 5;

    private Attributes() {
    }

    /** A list of ESS certificate IDs (v1 and v2 share it); a v1 entry has no hash algorithm. */
    static final class CertIds {
        final List<CertId> items = new ArrayList<>();
    }

    /** One ESS certificate ID; the issuer handle is handed out once and freed with the list. */
    static final class CertId {
        AlgorithmIdentifier hashAlgorithm;
        byte[] hash;
        GeneralNames issuer;
        BigInteger serial;
        long issuerHandle;

        IssuerSerial issuerSerial() {
            return issuer == null ? null : new IssuerSerial(issuer, new ASN1Integer(serial));
        }

        AlgorithmIdentifier algorithm() {
            return hashAlgorithm != null ? hashAlgorithm : new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
        }
    }

    // ---- RsaAttributes (Model.Attrs) ----

    /** Creates an empty attribute set, DER-sorted by default. */
    static int dll_CreateRsaAttributes(long[] pRsaAttributes) {
        Model.Attrs attrs = new Model.Attrs();
        attrs.sorted = true;
        return Handles.out(attrs, pRsaAttributes);
    }

    /** Frees an attribute set made by dll_CreateRsaAttributes. */
    static int dll_FreeRsaAttributes(long pRsaAttributes) {
        return Handles.get(pRsaAttributes, Model.Attrs.class) != null && Handles.free(pRsaAttributes)
                ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Empties the set; the handle stays. */
    static int dll_ClearRsaAttributes(long hAttributes) {
        Model.Attrs attrs = Handles.get(hAttributes, Model.Attrs.class);
        if (attrs == null) {
            return Codes.ERR_BAD_PARAM;
        }
        attrs.items.clear();
        return Codes.ERR_OK;
    }

    /** Removes every attribute; a set left empty is written by its owner as absent. */
    static int dll_RemoveRsaAttributes(long rsaAttributesHandle) {
        return dll_ClearRsaAttributes(rsaAttributesHandle);
    }

    /** Sets the sorted flag (1: DER SET order, 0: the order the attributes were added in). */
    static int dll_SetRsaAttributesSorted(long rsaAttributesHandle, int sorted) {
        Model.Attrs attrs = Handles.get(rsaAttributesHandle, Model.Attrs.class);
        if (attrs == null) {
            return Codes.ERR_BAD_PARAM;
        }
        attrs.sorted = sorted != 0;
        return Codes.ERR_OK;
    }

    /** The number of attributes in the set. */
    static int dll_GetRsaAttributesAttributesCount(long attributes, int[] attributes_count) {
        Model.Attrs attrs = Handles.get(attributes, Model.Attrs.class);
        if (attrs == null || attributes_count == null) {
            return Codes.ERR_BAD_PARAM;
        }
        attributes_count[0] = attrs.items.size();
        return Codes.ERR_OK;
    }

    /** The OID (library byte form) of the attribute at index; a null buffer asks the size. */
    static int dll_GetRsaAttributesAttributeOid(long rsaAttributesHandle, int index, byte[] oid, int[] oidLen) {
        Model.Attr attr = attr(rsaAttributesHandle, index);
        return attr == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.oid(attr.type), oid, oidLen);
    }

    /** Appends an attribute of the given OID with no values; its index goes into pnIndex[0]. */
    static int dll_AddRsaAttributesAttribute(long hAttrs, byte[] pbOid, int[] pnIndex) {
        Model.Attrs attrs = Handles.get(hAttrs, Model.Attrs.class);
        ASN1ObjectIdentifier type = Out.oid(pbOid);
        if (attrs == null || type == null || pnIndex == null) {
            return Codes.ERR_BAD_PARAM;
        }
        Model.Attr attr = new Model.Attr();
        attr.type = type;
        attrs.items.add(attr);
        pnIndex[0] = attrs.items.size() - 1;
        return Codes.ERR_OK;
    }

    /** The number of values of the attribute at index. */
    static int dll_GetRsaAttributesAttributeValuesCount(long rsaAttributesHandle, int index, int[] count) {
        Model.Attr attr = attr(rsaAttributesHandle, index);
        if (attr == null || count == null) {
            return Codes.ERR_BAD_PARAM;
        }
        count[0] = attr.values.size();
        return Codes.ERR_OK;
    }

    /** The DER of one value of the attribute at idd_attribute; a null buffer asks the size. */
    static int dll_GetRsaAttributesAttributeValue(long attributes, int idd_attribute, int idd_value,
            byte[] attribute_value, int[] attribute_value_length) {
        return valueOut(attr(attributes, idd_attribute), idd_value, attribute_value, attribute_value_length);
    }

    /** Appends one encoded value (a single DER object) to the attribute at nIndex. */
    static int dll_AddRsaAttributesAttributeValue(long hAttrs, int nIndex, byte[] pbValue, int cbValue) {
        return addValue(attr(hAttrs, nIndex), pbValue, cbValue);
    }

    /** The SET OF Attribute: DER-sorted when the set is sorted, else in the order added. */
    static int dll_EncodeRsaAttributes(long jplRsaAttributes, byte[] jbuEncodedRsaAttributes,
            int[] jdEncodedRsaAttributesLength) {
        Model.Attrs attrs = Handles.get(jplRsaAttributes, Model.Attrs.class);
        if (attrs == null) {
            return Codes.ERR_BAD_PARAM;
        }
        byte[] encoded;
        try {
            encoded = attrs.sorted ? Out.der(attrs.toBc()) : attrs.toBc().getEncoded(ASN1Encoding.DL);
        } catch (IOException | RuntimeException e) {
            return Codes.ERR_ENCODE;
        }
        return Out.sized(encoded, jbuEncodedRsaAttributes, jdEncodedRsaAttributesLength);
    }

    // ---- a single attribute (Model.Attr) ----

    /** Creates an attribute of the OID with its first encoded value; the handle goes into ppAttr[0]. */
    static int dll_CreateRsaAttribute(long[] ppAttr, byte[] pbOid, byte[] pbValue, int cbValue) {
        ASN1ObjectIdentifier type = Out.oid(pbOid);
        if (type == null) {
            return Codes.ERR_BAD_PARAM;
        }
        Model.Attr attr = new Model.Attr();
        attr.type = type;
        int rc = addValue(attr, pbValue, cbValue);
        return rc != Codes.ERR_OK ? rc : Handles.out(attr, ppAttr);
    }

    /** Frees a single attribute. */
    static int dll_FreeRsaAttribute(long hAttribute) {
        return Handles.get(hAttribute, Model.Attr.class) != null && Handles.free(hAttribute)
                ? Codes.ERR_OK : Codes.ERR_BAD_PARAM;
    }

    /** Appends one encoded value to the attribute. */
    static int dll_AddRsaAttributeValue(long hAttribute, byte[] pbValue, int cbValue) {
        return addValue(Handles.get(hAttribute, Model.Attr.class), pbValue, cbValue);
    }

    /** The attribute's OID in the library's byte form. */
    static int dll_GetRsaAttributeOid(long hAttribute, byte[] bOid, int[] cbOid) {
        Model.Attr attr = Handles.get(hAttribute, Model.Attr.class);
        return attr == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.oid(attr.type), bOid, cbOid);
    }

    /** The number of the attribute's values. */
    static int dll_GetRsaAttributeValuesCount(long attribute, int[] values_count) {
        Model.Attr attr = Handles.get(attribute, Model.Attr.class);
        if (attr == null || values_count == null) {
            return Codes.ERR_BAD_PARAM;
        }
        values_count[0] = attr.values.size();
        return Codes.ERR_OK;
    }

    /** The DER of the attribute's value at idd. */
    static int dll_GetRsaAttributeValue(long attribute, int idd, byte[] rsa_attribute_value,
            int[] rsa_attribute_value_length) {
        return valueOut(Handles.get(attribute, Model.Attr.class), idd, rsa_attribute_value, rsa_attribute_value_length);
    }

    /** Decodes a DER Attribute into a new attribute handle. */
    static int dll_DecodeRsaAttribute(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, long[] jplRsaAttribute) {
        ASN1Primitive object = Helpers.parse(jbAsn1EncodedData, dAsn1EncodedDataLength);
        Model.Attrs one;
        try {
            one = Model.Attrs.of(List.<ASN1Encodable>of(org.bouncycastle.asn1.cms.Attribute.getInstance(object)));
        } catch (RuntimeException e) {
            return Codes.ERR_DECODE;
        }
        return Handles.out(one.items.get(0), jplRsaAttribute);
    }

    /** The DER Attribute of the handle. */
    static int dll_EncodeRsaAttribute(long plRsaAttributeType, byte[] jbuEncodedAttribute, int[] jdEncodedAttributeLength) {
        Model.Attr attr = Handles.get(plRsaAttributeType, Model.Attr.class);
        return attr == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(attr.toBc()), jbuEncodedAttribute, jdEncodedAttributeLength);
    }

    // ---- attribute values: OIDs ----

    /** Content type (RFC 5652): the OID as a DER OBJECT IDENTIFIER. */
    static int dll_EncodeRsaAttributeContentTypeValue(byte[] jbContentTypeValue, byte[] jbuEncodedContentTypeOid,
            int[] jdEncodedContentTypeOidLength) {
        return encodeOid(jbContentTypeValue, jbuEncodedContentTypeOid, jdEncodedContentTypeOidLength);
    }

    /** Content type value back to the OID in the library's byte form. */
    static int dll_DecodeRsaAttributeContentTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            byte[] jbuContentType, int[] jdContentTypeLength) {
        return decodeOid(jbAsn1EncodedData, dAsn1EncodedDataLength, jbuContentType, jdContentTypeLength);
    }

    /** Usage: the usage OID (the caller's first argument) as a DER OBJECT IDENTIFIER. */
    static int dll_EncodeRsaAttributeUsageValue(byte[] jbRegNumber, byte[] jbuEncodedUsage, int[] jdEncodedUsageLength) {
        return encodeOid(jbRegNumber, jbuEncodedUsage, jdEncodedUsageLength);
    }

    /** Usage value back to the OID. */
    static int dll_DecodeRsaAttributeUsageValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength, byte[] jbuUsage1,
            int[] jdUsage1Length) {
        return decodeOid(jbAsn1EncodedData, dAsn1EncodedDataLength, jbuUsage1, jdUsage1Length);
    }

    /** Request certificate status: the status OID as a DER OBJECT IDENTIFIER. */
    static int dll_EncodeRsaAttributeRequestCertificateStatusValue(byte[] jbRequestCertificateStatusPubKeyValue,
            byte[] jbuRequestCertificateStatusSerialNumber, int[] jdRequestCertificateStatusEncodedLength) {
        return encodeOid(jbRequestCertificateStatusPubKeyValue, jbuRequestCertificateStatusSerialNumber,
                jdRequestCertificateStatusEncodedLength);
    }

    /** Request certificate status value back to the status OID. */
    static int dll_DecodeRsaAttributeRequestCertificateStatusValue(byte[] pValue, int lValue,
            byte[] pSubjectKeyIdentifier, int[] lSubjectKeyIdentifier) {
        return decodeOid(pValue, lValue, pSubjectKeyIdentifier, lSubjectKeyIdentifier);
    }

    /** Signature confirmation type: the type OID as a DER OBJECT IDENTIFIER. */
    static int dll_EncodeRsaAttributeSignatureConfirmationTypeValue(byte[] jbSignatureConfirmationTypeName,
            byte[] jbuEncodedSignatureConfirmationType, int[] jdEncodedSignatureConfirmationTypeLength) {
        return encodeOid(jbSignatureConfirmationTypeName, jbuEncodedSignatureConfirmationType,
                jdEncodedSignatureConfirmationTypeLength);
    }

    /** Signature confirmation type value back to the OID. */
    static int dll_DecodeRsaAttributeSignatureConfirmationTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            byte[] jbuSignatureConfirmationType, int[] jdSignatureConfirmationTypeLength) {
        return decodeOid(jbAsn1EncodedData, dAsn1EncodedDataLength, jbuSignatureConfirmationType,
                jdSignatureConfirmationTypeLength);
    }

    /** Sign type: the type OID as a DER OBJECT IDENTIFIER. */
    static int dll_EncodeRsaAttributeSignTypeValue(byte[] pSignType, byte[] outBuf, int[] lOutBuf) {
        return encodeOid(pSignType, outBuf, lOutBuf);
    }

    /** Sign type value back to the OID. */
    static int dll_DecodeRsaAttributeSignTypeValue(byte[] value, int lValue, byte[] pSignType, int[] lSignType) {
        return decodeOid(value, lValue, pSignType, lSignType);
    }

    // ---- attribute values: octets, certificates, numbers ----

    /** Message digest (RFC 5652): an OCTET STRING. */
    static int dll_EncodeRsaAttributeMessageDigestValue(byte[] jbMessageDigestValue, int dMessageDigestValueLength,
            byte[] jbuEncodedMessageDigest, int[] jdEncodedMessageDigestLength) {
        return encodeOctets(jbMessageDigestValue, dMessageDigestValueLength, jbuEncodedMessageDigest,
                jdEncodedMessageDigestLength);
    }

    /** Message digest value back to its octets. */
    static int dll_DecodeRsaAttributeMessageDigestValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            byte[] jbuMessageDigest, int[] jdMessageDigestLength) {
        return decodeOctets(jbAsn1EncodedData, dAsn1EncodedDataLength, jbuMessageDigest, jdMessageDigestLength);
    }

    /** Bicrypt public key: the key bytes as an OCTET STRING. */
    static int dll_EncodeRsaAttributeBicryptPubKeyValue(byte[] jbuCertX509Pair, int jdCertX509PairLength,
            byte[] jbuCertBytes, int[] jdCertBytesLength) {
        return encodeOctets(jbuCertX509Pair, jdCertX509PairLength, jbuCertBytes, jdCertBytesLength);
    }

    /** Bicrypt public key value back to the key bytes. */
    static int dll_DecodeRsaAttributeBicryptPubKeyValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            byte[] jbuCertGost34102001Keys, int[] jdCertGost34102001KeysLength) {
        return decodeOctets(jbAsn1EncodedData, dAsn1EncodedDataLength, jbuCertGost34102001Keys,
                jdCertGost34102001KeysLength);
    }

    /** CYKS certificate: the value is the DER X.509 certificate itself; anything else is refused. */
    static int dll_EncodeRsaAttributeCyksCertificateValue(byte[] jbuCertX509, int jdCertX509Fmt,
            byte[] jbuEncodedCyksCertificate, int[] jdEncodedCyksCertificateLength) {
        byte[] der = certificate(jbuCertX509, jdCertX509Fmt);
        return der == null ? Codes.ERR_BAD_PARAM : Out.sized(der, jbuEncodedCyksCertificate, jdEncodedCyksCertificateLength);
    }

    /** CYKS certificate value back to the DER certificate. */
    static int dll_DecodeRsaAttributeCyksCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            byte[] jbuCertificate, int[] jdCertificateLength) {
        byte[] der = certificate(jbAsn1EncodedData, dAsn1EncodedDataLength);
        return der == null ? Codes.ERR_DECODE : Out.sized(der, jbuCertificate, jdCertificateLength);
    }

    /** Validity period: the number of days, not negative, as an INTEGER. */
    static int dll_EncodeRsaAttributeValidityPeriodValue(int dValidityPeriodValue, byte[] jbuEncodedValidityPeriod,
            int[] jdEncodedValidityPeriodLength) {
        return encodeCount(dValidityPeriodValue, jbuEncodedValidityPeriod, jdEncodedValidityPeriodLength);
    }

    /** Validity period value back to the number of days, into jdValidityPeriod[0]. */
    static int dll_DecodeRsaAttributeValidityPeriodValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            int[] jdValidityPeriod) {
        return decodeCount(jbAsn1EncodedData, dAsn1EncodedDataLength, jdValidityPeriod);
    }

    /** Request certificate type: the type code (RequestCertificateType.value()) as an INTEGER. */
    static int dll_EncodeRsaAttributeRequestCertificateTypeValue(int pRequestCertificateType, byte[] pBuf, int[] lBuf) {
        return encodeCount(pRequestCertificateType, pBuf, lBuf);
    }

    /** Request certificate type value back to the type code. */
    static int dll_DecodeRsaAttributeRequestCertificateTypeValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            int[] jdRequestCertificateType) {
        return decodeCount(jbAsn1EncodedData, dAsn1EncodedDataLength, jdRequestCertificateType);
    }

    // ---- attribute values: times ----

    /** Signing time (RFC 5652): UTCTime for 1950..2049, else GeneralizedTime, of a library time. */
    static int dll_EncodeRsaAttributeSigningTimeValue(long lSigningTime, byte[] jbuEncodedSigningTime,
            int[] jdEncodedSigningTimeLength) {
        Model.Time time = Handles.get(lSigningTime, Model.Time.class);
        if (time == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return time.value == null ? Codes.ERR_STRUCT_VALUE_NOT_SET
                : Out.sized(Out.der(new Time(time.value)), jbuEncodedSigningTime, jdEncodedSigningTimeLength);
    }

    /** Signing time value into the given library time. */
    static int dll_DecodeRsaAttributeSigningTimeValue(byte[] data, int dataLen, long signingTimeValueHandle) {
        Model.Time target = Handles.get(signingTimeValueHandle, Model.Time.class);
        if (target == null) {
            return Codes.ERR_BAD_PARAM;
        }
        Date date = time(Helpers.parse(data, dataLen));
        if (date == null) {
            return Codes.ERR_DECODE;
        }
        target.value = date;
        return Codes.ERR_OK;
    }

    /** Validity: SEQUENCE { notBefore Time, notAfter Time } of two library times, start first. */
    static int dll_EncodeRsaAttributeValidityValue(long lNotBeforeTime, long lNotAfterTime, byte[] jbuEncodedValidity,
            int[] jdEncodedValidityLength) {
        Model.Time notBefore = Handles.get(lNotBeforeTime, Model.Time.class);
        Model.Time notAfter = Handles.get(lNotAfterTime, Model.Time.class);
        if (notBefore == null || notAfter == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (notBefore.value == null || notAfter.value == null) {
            return Codes.ERR_STRUCT_VALUE_NOT_SET;
        }
        DERSequence validity = new DERSequence(new ASN1Encodable[] {new Time(notBefore.value), new Time(notAfter.value)});
        return Out.sized(Out.der(validity), jbuEncodedValidity, jdEncodedValidityLength);
    }

    /** Validity value into the two given library times, start first. */
    static int dll_DecodeRsaAttributeValidityValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            long lNotBeforeTime, long lNotAfterTime) {
        Model.Time notBefore = Handles.get(lNotBeforeTime, Model.Time.class);
        Model.Time notAfter = Handles.get(lNotAfterTime, Model.Time.class);
        if (notBefore == null || notAfter == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Primitive object = Helpers.parse(jbAsn1EncodedData, dAsn1EncodedDataLength);
        if (!(object instanceof ASN1Sequence) || ((ASN1Sequence) object).size() != 2) {
            return Codes.ERR_DECODE;
        }
        Date start = time(((ASN1Sequence) object).getObjectAt(0).toASN1Primitive());
        Date end = time(((ASN1Sequence) object).getObjectAt(1).toASN1Primitive());
        if (start == null || end == null) {
            return Codes.ERR_DECODE;
        }
        notBefore.value = start;
        notAfter.value = end;
        return Codes.ERR_OK;
    }

    // ---- attribute values: extended subject information, identity documents ----

    /** ExtSubjInfo: SEQUENCE { type OID, value } from the type OID and the encoded value (one DER object). */
    static int dll_EncodeRsaAttributeExtSubjInfoValue(byte[] supervisoryServicesOids, byte[] regNumbers,
            int regNumbersCount, byte[] data, int[] dataLen) {
        ASN1ObjectIdentifier type = Out.oid(supervisoryServicesOids);
        ASN1Primitive value = Helpers.parse(regNumbers, regNumbersCount);
        if (type == null || value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(new DERSequence(new ASN1Encodable[] {type, value})), data, dataLen);
    }

    /** ExtSubjInfo value back to its type OID and the DER of its value; short buffers get ERR_MORE_DATA. */
    static int dll_DecodeRsaAttributeExtSubjInfoValue(byte[] pValue, int lValue, byte[] pOid, int[] lOid,
            byte[] pKaUmoBuf, int[] lKaUmoBuf) {
        ASN1Primitive object = Helpers.parse(pValue, lValue);
        if (!(object instanceof ASN1Sequence) || ((ASN1Sequence) object).size() != 2
                || !(((ASN1Sequence) object).getObjectAt(0) instanceof ASN1ObjectIdentifier)) {
            return Codes.ERR_DECODE;
        }
        ASN1Sequence info = (ASN1Sequence) object;
        return Helpers.outs(new byte[][] {Out.oid((ASN1ObjectIdentifier) info.getObjectAt(0)), Out.der(info.getObjectAt(1))},
                new byte[][] {pOid, pKaUmoBuf}, new int[][] {lOid, lKaUmoBuf});
    }

    /**
     * Identity document: SEQUENCE { docType INTEGER, series [0], number [1], issuer [2] UTF8String,
     * startDate [3], lastDate [4] GeneralizedTime, departmentCode [5] UTF8String }, tags implicit,
     * every field but the type optional (empty text or time handle 0 / empty time: absent).
     */
    static int dll_EncodeDocInfo(int jdDocId, byte[] jbJurId, int djJurId, byte[] jbOsbCode, int djOsbCode,
            byte[] jbIdDocumentMM, int djIdDocumentMM, long lCreationDate, long lResponseDate, byte[] jbDocVersion,
            int djDocVersion, byte[] jbuEncodedDocInfo, int[] jdLength) {
        Model.Time start = lCreationDate == 0 ? new Model.Time() : Handles.get(lCreationDate, Model.Time.class);
        Model.Time end = lResponseDate == 0 ? new Model.Time() : Handles.get(lResponseDate, Model.Time.class);
        if (jdDocId < 0 || start == null || end == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1EncodableVector doc = new ASN1EncodableVector();
        doc.add(new ASN1Integer(jdDocId));
        text(doc, TAG_SERIES, jbJurId, djJurId);
        text(doc, TAG_NUMBER, jbOsbCode, djOsbCode);
        text(doc, TAG_ISSUER, jbIdDocumentMM, djIdDocumentMM);
        if (start.value != null) {
            doc.add(new DERTaggedObject(false, TAG_START, new DERGeneralizedTime(start.value)));
        }
        if (end.value != null) {
            doc.add(new DERTaggedObject(false, TAG_END, new DERGeneralizedTime(end.value)));
        }
        text(doc, TAG_DEPARTMENT, jbDocVersion, djDocVersion);
        return Out.sized(Out.der(new DERSequence(doc)), jbuEncodedDocInfo, jdLength);
    }

    /**
     * Identity document back to its type, UTF-8 series, number, issuer, department code (absent:
     * length 0) and the two given library times (absent: left empty); short buffers get ERR_MORE_DATA.
     */
    static int dll_DecodeDocInfo(byte[] pbDocInfo, int cbDocInfo, int[] pnDocType, byte[] pbRegNumber,
            int[] pcbRegNumber, byte[] pbRegistrator, int[] pcbRegistrator, byte[] pbBindData, int[] pcbBindData,
            long hSystemTime, long hAccuracy, byte[] pbRegistratorSignature, int[] pcbRegistratorSignature) {
        Model.Time start = Handles.get(hSystemTime, Model.Time.class);
        Model.Time end = Handles.get(hAccuracy, Model.Time.class);
        if (start == null || end == null || pnDocType == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Primitive object = Helpers.parse(pbDocInfo, cbDocInfo);
        byte[][] texts = new byte[6][0];
        Date[] dates = new Date[2];
        int type;
        try {
            ASN1Sequence doc = (ASN1Sequence) object;
            type = ASN1Integer.getInstance(doc.getObjectAt(0)).intValueExact();
            for (int i = 1; i < doc.size(); i++) {
                ASN1TaggedObject field = (ASN1TaggedObject) doc.getObjectAt(i);
                int tag = field.getTagNo();
                if (tag == TAG_START || tag == TAG_END) {
                    dates[tag - TAG_START] = ASN1GeneralizedTime.getInstance(field, false).getDate();
                } else {
                    texts[tag] = ASN1UTF8String.getInstance(field, false).getString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ClassCastException | ArithmeticException | IllegalArgumentException
                | IndexOutOfBoundsException | NullPointerException | ParseException e) {
            return Codes.ERR_DECODE;
        }
        int rc = Helpers.outs(new byte[][] {texts[TAG_SERIES], texts[TAG_NUMBER], texts[TAG_ISSUER], texts[TAG_DEPARTMENT]},
                new byte[][] {pbRegNumber, pbRegistrator, pbBindData, pbRegistratorSignature},
                new int[][] {pcbRegNumber, pcbRegistrator, pcbBindData, pcbRegistratorSignature});
        pnDocType[0] = type;
        start.value = dates[0];
        end.value = dates[1];
        return rc;
    }

    // ---- ESS certificate IDs ----

    /** Creates an empty list of ESS certificate IDs. */
    static int dll_CreateESSCertIDs(long[] ppCertIDs) {
        return Handles.out(new CertIds(), ppCertIDs);
    }

    /** Creates an empty list of ESS certificate IDs (v2). */
    static int dll_CreateESSCertIDsV2(long[] ppCertIDsV2) {
        return dll_CreateESSCertIDs(ppCertIDsV2);
    }

    /** Frees a list of ESS certificate IDs with the issuer names it handed out. */
    static int dll_FreeESSCertIDs(long p_hESSCertIDs) {
        CertIds ids = Handles.get(p_hESSCertIDs, CertIds.class);
        if (ids == null) {
            return Codes.ERR_BAD_PARAM;
        }
        for (CertId id : ids.items) {
            Handles.free(id.issuerHandle);
        }
        Handles.free(p_hESSCertIDs);
        return Codes.ERR_OK;
    }

    /** Frees a list of ESS certificate IDs (v2). */
    static int dll_FreeESSCertIDsV2(long p_hESSCertIDsV2) {
        return dll_FreeESSCertIDs(p_hESSCertIDsV2);
    }

    /** The number of certificate IDs in the list. */
    static int dll_GetESSCertIDCount(long p_hESSCertIDs, int[] p_iCertIDCount) {
        return dll_GetESSCertIDV2Count(p_hESSCertIDs, p_iCertIDCount);
    }

    /** The number of certificate IDs in the list (v1 or v2). */
    static int dll_GetESSCertIDV2Count(long p_hESSCertIDsV2, int[] p_iCertIDCount) {
        CertIds ids = Handles.get(p_hESSCertIDsV2, CertIds.class);
        if (ids == null || p_iCertIDCount == null) {
            return Codes.ERR_BAD_PARAM;
        }
        p_iCertIDCount[0] = ids.items.size();
        return Codes.ERR_OK;
    }

    /**
     * Appends an ESSCertID: hash, issuer general names handle (0: no IssuerSerial) and the serial
     * number's big-endian two's complement bytes.
     */
    static int dll_AddESSCertIDToList(long hESSCertIDs, byte[] pbHash, int cbHash, long hName, byte[] pbSerialNumber,
            int cbSerialNumber) {
        return addCertId(hESSCertIDs, null, pbHash, cbHash, hName, pbSerialNumber, cbSerialNumber);
    }

    /**
     * Appends an ESSCertIDv2: hash algorithm OID (library form) and its encoded parameters (length
     * 0: absent), hash, issuer general names handle (0: no IssuerSerial) and serial number bytes.
     */
    static int dll_AddESSCertIDv2ToList(long hESSCertIDv2s, byte[] hashAlgOid, byte[] parameters, int parametersLength,
            byte[] hash, int hashLength, long hIssuer, byte[] serial, int serialLength) {
        ASN1ObjectIdentifier oid = Out.oid(hashAlgOid);
        ASN1Primitive parsed = parametersLength == 0 ? null : Helpers.parse(parameters, parametersLength);
        if (oid == null || (parametersLength != 0 && parsed == null)) {
            return Codes.ERR_BAD_PARAM;
        }
        return addCertId(hESSCertIDv2s, new AlgorithmIdentifier(oid, parsed), hash, hashLength, hIssuer, serial,
                serialLength);
    }

    /**
     * The ESSCertID at iIndex: hash, issuer general names handle (0 when absent; owned by the list)
     * and serial bytes; short buffers get their lengths and ERR_MORE_DATA.
     */
    static int dll_GetESSCertIDInformation(long p_hOcspRefs, int iIndex, byte[] p_pHashValue, int[] p_iHashValueLen,
            long[] p_pp_hIssuerName, byte[] p_pSerialNumber, int[] p_iSerialNumberLen) {
        CertId id = certId(p_hOcspRefs, iIndex);
        if (id == null || p_pp_hIssuerName == null) {
            return Codes.ERR_BAD_PARAM;
        }
        p_pp_hIssuerName[0] = issuerHandle(id);
        return Helpers.outs(new byte[][] {id.hash, serial(id)}, new byte[][] {p_pHashValue, p_pSerialNumber},
                new int[][] {p_iHashValueLen, p_iSerialNumberLen});
    }

    /**
     * The ESSCertIDv2 at iIndex, in the caller's order: hash algorithm OID, its encoded parameters
     * (empty when absent), hash, issuer handle (0 when absent) and serial bytes. A v1 entry reports SHA-1.
     */
    static int dll_GetESSCertIDV2Information(long p_hESSCertIDsV2, int iIndex, byte[] hashAlgOid, int[] hashAlgOidLength,
            byte[] parameters, int[] parametersLength, byte[] hash, int[] hashLength, long[] issuer, byte[] serial,
            int[] serialLength) {
        CertId id = certId(p_hESSCertIDsV2, iIndex);
        if (id == null || issuer == null) {
            return Codes.ERR_BAD_PARAM;
        }
        AlgorithmIdentifier algorithm = id.algorithm();
        byte[] encodedParameters = algorithm.getParameters() == null ? new byte[0] : Out.der(algorithm.getParameters());
        issuer[0] = issuerHandle(id);
        return Helpers.outs(new byte[][] {Out.oid(algorithm.getAlgorithm()), encodedParameters, id.hash, serial(id)},
                new byte[][] {hashAlgOid, parameters, hash, serial},
                new int[][] {hashAlgOidLength, parametersLength, hashLength, serialLength});
    }

    /** SigningCertificate (RFC 2634): SEQUENCE { certs SEQUENCE OF ESSCertID, policies OPTIONAL (absent when 0 or empty) }. */
    static int dll_EncodeRsaAttributeSigningCertificateValue(long plCertificateHashes, long plPolicies,
            byte[] jbuEncodedSigningCertificate, int[] jdEncodedSigningCertificateLength) {
        return encodeSigningCertificate(false, plCertificateHashes, plPolicies, jbuEncodedSigningCertificate,
                jdEncodedSigningCertificateLength);
    }

    /** SigningCertificateV2 (RFC 5035): SEQUENCE { certs SEQUENCE OF ESSCertIDv2, policies OPTIONAL }. */
    static int dll_EncodeRsaAttributeSigningCertificateV2Value(long plCertificateHashes, long plPolicies,
            byte[] jbuEncodedSigningCertificateV2, int[] jdEncodedSigningCertificateV2Length) {
        return encodeSigningCertificate(true, plCertificateHashes, plPolicies, jbuEncodedSigningCertificateV2,
                jdEncodedSigningCertificateV2Length);
    }

    /** SigningCertificate value into a new ESS certificate ID list and a new certificate policies handle (empty when absent). */
    static int dll_DecodeRsaAttributeSigningCertificateValue(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            long[] jplCertificateHashes, long[] jplPolicies) {
        return decodeSigningCertificate(false, jbAsn1EncodedData, dAsn1EncodedDataLength, jplCertificateHashes, jplPolicies);
    }

    /** SigningCertificateV2 value into a new ESS certificate ID list and a new certificate policies handle. */
    static int dll_DecodeRsaAttributeSigningCertificateV2Value(byte[] jbAsn1EncodedData, int dAsn1EncodedDataLength,
            long[] jplCertificateHashes, long[] jplPolicies) {
        return decodeSigningCertificate(true, jbAsn1EncodedData, dAsn1EncodedDataLength, jplCertificateHashes, jplPolicies);
    }

    // ---- helpers ----

    private static Model.Attr attr(long attrsHandle, int index) {
        Model.Attrs attrs = Handles.get(attrsHandle, Model.Attrs.class);
        return attrs == null || index < 0 || index >= attrs.items.size() ? null : attrs.items.get(index);
    }

    private static int addValue(Model.Attr attr, byte[] value, int length) {
        ASN1Primitive parsed = Helpers.parse(value, length);
        if (attr == null || parsed == null) {
            return Codes.ERR_BAD_PARAM;
        }
        attr.values.add(parsed);
        return Codes.ERR_OK;
    }

    private static int valueOut(Model.Attr attr, int index, byte[] buffer, int[] length) {
        if (attr == null || index < 0 || index >= attr.values.size()) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(attr.values.get(index)), buffer, length);
    }

    private static int encodeOid(byte[] oid, byte[] buffer, int[] length) {
        ASN1ObjectIdentifier parsed = Out.oid(oid);
        return parsed == null ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(parsed), buffer, length);
    }

    private static int decodeOid(byte[] data, int dataLength, byte[] buffer, int[] length) {
        ASN1Primitive object = Helpers.parse(data, dataLength);
        return object instanceof ASN1ObjectIdentifier
                ? Out.sized(Out.oid((ASN1ObjectIdentifier) object), buffer, length) : Codes.ERR_DECODE;
    }

    private static int encodeOctets(byte[] data, int dataLength, byte[] buffer, int[] length) {
        if (data == null || dataLength < 0 || dataLength > data.length) {
            return Codes.ERR_BAD_PARAM;
        }
        return Out.sized(Out.der(new DEROctetString(java.util.Arrays.copyOf(data, dataLength))), buffer, length);
    }

    private static int decodeOctets(byte[] data, int dataLength, byte[] buffer, int[] length) {
        ASN1Primitive object = Helpers.parse(data, dataLength);
        return object instanceof ASN1OctetString
                ? Out.sized(((ASN1OctetString) object).getOctets(), buffer, length) : Codes.ERR_DECODE;
    }

    private static int encodeCount(int value, byte[] buffer, int[] length) {
        return value < 0 ? Codes.ERR_BAD_PARAM : Out.sized(Out.der(new ASN1Integer(value)), buffer, length);
    }

    private static int decodeCount(byte[] data, int dataLength, int[] value) {
        ASN1Primitive object = Helpers.parse(data, dataLength);
        if (value == null) {
            return Codes.ERR_BAD_PARAM;
        }
        if (!(object instanceof ASN1Integer) || ((ASN1Integer) object).getValue().signum() < 0
                || ((ASN1Integer) object).getValue().bitLength() > 31) {
            return Codes.ERR_DECODE;
        }
        value[0] = ((ASN1Integer) object).intValueExact();
        return Codes.ERR_OK;
    }

    /** The DER of the X.509 certificate in the bytes, or null when they are not one. */
    private static byte[] certificate(byte[] data, int length) {
        ASN1Primitive object = Helpers.parse(data, length);
        try {
            return object == null ? null : Out.der(Certificate.getInstance(object));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The date of a UTCTime or GeneralizedTime, or null. */
    private static Date time(ASN1Primitive object) {
        try {
            return object == null ? null : Time.getInstance(object).getDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Adds an implicitly tagged UTF8String unless the text is empty. */
    private static void text(ASN1EncodableVector doc, int tag, byte[] utf8, int length) {
        if (utf8 != null && length > 0) {
            String value = new String(utf8, 0, Math.min(length, utf8.length), StandardCharsets.UTF_8);
            doc.add(new DERTaggedObject(false, tag, new DERUTF8String(value)));
        }
    }

    private static CertId certId(long list, int index) {
        CertIds ids = Handles.get(list, CertIds.class);
        return ids == null || index < 0 || index >= ids.items.size() ? null : ids.items.get(index);
    }

    private static int addCertId(long list, AlgorithmIdentifier algorithm, byte[] hash, int hashLength, long issuer,
            byte[] serial, int serialLength) {
        CertIds ids = Handles.get(list, CertIds.class);
        if (ids == null || hash == null || hashLength <= 0 || hashLength > hash.length) {
            return Codes.ERR_BAD_PARAM;
        }
        CertId id = new CertId();
        id.hashAlgorithm = algorithm;
        id.hash = java.util.Arrays.copyOf(hash, hashLength);
        if (issuer != 0) {
            Model.GenNames names = Handles.get(issuer, Model.GenNames.class);
            if (names == null || serial == null || serialLength <= 0 || serialLength > serial.length) {
                return Codes.ERR_BAD_PARAM;
            }
            id.issuer = names.toBc();
            id.serial = new BigInteger(java.util.Arrays.copyOf(serial, serialLength));
        }
        ids.items.add(id);
        return Codes.ERR_OK;
    }

    private static long issuerHandle(CertId id) {
        if (id.issuer != null && id.issuerHandle == 0) {
            id.issuerHandle = Handles.put(Model.GenNames.of(id.issuer));
        }
        return id.issuerHandle;
    }

    private static byte[] serial(CertId id) {
        return id.serial == null ? new byte[0] : id.serial.toByteArray();
    }

    private static int encodeSigningCertificate(boolean v2, long list, long policies, byte[] buffer, int[] length) {
        CertIds ids = Handles.get(list, CertIds.class);
        if (ids == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1EncodableVector certs = new ASN1EncodableVector();
        for (CertId id : ids.items) {
            certs.add(v2 ? new ESSCertIDv2(id.algorithm(), id.hash, id.issuerSerial())
                    : new ESSCertID(id.hash, id.issuerSerial()));
        }
        ASN1EncodableVector value = new ASN1EncodableVector();
        value.add(new DERSequence(certs));
        if (policies != 0) {
            int[] count = {0};
            int rc = ExtStandard.dll_GetExtensionPolicyInformationCount(policies, count);
            byte[] der = rc != Codes.ERR_OK || count[0] == 0 ? null : policiesDer(policies);
            if (rc != Codes.ERR_OK || (count[0] != 0 && der == null)) {
                return rc != Codes.ERR_OK ? rc : Codes.ERR_ENCODE;
            }
            if (der != null) {
                value.add(Helpers.parse(der, der.length));
            }
        }
        return Out.sized(Out.der(new DERSequence(value)), buffer, length);
    }

    /** The DER of a certificate policies handle, through the certificate policies area's encoder. */
    private static byte[] policiesDer(long policies) {
        int[] length = {0};
        if (ExtStandard.dll_EncodeExtensionCertificatePolicies(policies, null, length) != Codes.ERR_OK) {
            return null;
        }
        byte[] der = new byte[length[0]];
        return ExtStandard.dll_EncodeExtensionCertificatePolicies(policies, der, length) == Codes.ERR_OK ? der : null;
    }

    private static int decodeSigningCertificate(boolean v2, byte[] data, int dataLength, long[] list, long[] policies) {
        if (list == null || policies == null) {
            return Codes.ERR_BAD_PARAM;
        }
        ASN1Primitive object = Helpers.parse(data, dataLength);
        CertIds ids = new CertIds();
        ASN1Sequence value;
        try {
            value = ASN1Sequence.getInstance(object);
            if (value.size() < 1 || value.size() > 2) {
                return Codes.ERR_DECODE;
            }
            for (ASN1Encodable item : ASN1Sequence.getInstance(value.getObjectAt(0))) {
                CertId id = new CertId();
                IssuerSerial issuerSerial;
                if (v2) {
                    ESSCertIDv2 certId = ESSCertIDv2.getInstance(item);
                    id.hashAlgorithm = certId.getHashAlgorithm();
                    id.hash = certId.getCertHash();
                    issuerSerial = certId.getIssuerSerial();
                } else {
                    ESSCertID certId = ESSCertID.getInstance(item);
                    id.hash = certId.getCertHash();
                    issuerSerial = certId.getIssuerSerial();
                }
                if (issuerSerial != null) {
                    id.issuer = issuerSerial.getIssuer();
                    id.serial = issuerSerial.getSerial().getValue();
                }
                ids.items.add(id);
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            return Codes.ERR_DECODE;
        }
        long[] policiesHandle = {0};
        byte[] der = value.size() == 2 ? Out.der(value.getObjectAt(1)) : null;
        int rc = der != null ? ExtStandard.dll_DecodeExtensionCertificatePolicies(der, der.length, policiesHandle)
                : ExtStandard.dll_CreateExtensionCertificatePolicies(policiesHandle);
        if (rc != Codes.ERR_OK) {
            return rc;
        }
        policies[0] = policiesHandle[0];
        return Handles.out(ids, list);
    }
}
