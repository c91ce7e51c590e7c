/*
 * Holds one certificate's status entry from an OCSP response as Java values and converts it to and
 * from a native ASN.1 object reached through a long handle from Asn1pars. Loading starts either
 * from encoded bytes, which are decoded into a temporary native object, or from an existing handle
 * the caller keeps owning; both paths end in loadFromPtr. That method copies the cert ID, status,
 * revocation details, update times and extensions into the fields. The reverse path builds a fresh
 * native object in createAsn1Object, which asn1Encode serializes and then frees.
 */
package ru.galtelin.x509.ocsp;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspCertStatus;
import ru.galtelin.x509.asn1pars.OcspRequestCertRequest;
import ru.galtelin.x509.asn1pars.OcspSingleResponseCertStatusRevokedInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.ReasonCode;

public class OcspSingleResponse {

    public OcspSingleResponse() {
    }

    /**
     * Parses encoded bytes; a null array throws IllegalArgumentException before any native call.
     */
    public OcspSingleResponse( byte[] encodedOcspSingleResponse ) throws Asn1Exception {
        this();
        loadFromBuffer(encodedOcspSingleResponse);
    }

    /**
     * Reads from a handle owned by the caller: loadFromPtr never frees it, so the caller must
     * still release it.
     */
    public OcspSingleResponse( long ocspSingleResponsePtr ) throws Asn1Exception {
        this();
        loadFromPtr(ocspSingleResponsePtr);
    }

    private OcspCertID _certID;
    private OcspCertStatus _certStatus;
    /**
     * Filled on load only when the status is Revoked; for other statuses it keeps its earlier
     * value, which is null on a new object.
     */
    private Calendar _revocationTime;
    private ReasonCode _revocationReason;
    private Calendar _thisUpdate;
    private Calendar _nextUpdate;
    /**
     * Starts as an empty collection, so an object built by hand encodes with no extensions instead
     * of failing on a null collection.
     */
    private X509Extensions _extensions = new X509Extensions();

    public OcspCertID getCertID() {
        return _certID;
    }

    public void setCertID( OcspCertID value ) {
        _certID = value;
    }

    public OcspCertStatus getCertStatus() {
        return _certStatus;
    }

    public void setOcspCertStatus( OcspCertStatus value ) {
        _certStatus = value;
    }

    public Calendar getRevocationTime() {
        return _revocationTime;
    }

    public void setRevocationTime( Calendar value ) {
        _revocationTime = value;
    }

    public ReasonCode getRevocationReason() {
        return _revocationReason;
    }

    public void setRevocationReason( ReasonCode value ) {
        _revocationReason = value;
    }

    public Calendar getThisUpdate() {
        return _thisUpdate;
    }

    public void setThisUpdate( Calendar value ) {
        _thisUpdate = value;
    }

    public Calendar getNextUpdate() {
        return _nextUpdate;
    }

    public void setNextUpdate( Calendar value ) {
        _nextUpdate = value;
    }

    public X509Extensions getExtensions() {
        return _extensions;
    }

    public void setExtensions( X509Extensions value ) {
        _extensions = value;
    }

    private void loadFromBuffer( byte[] encodedOcspSingleResponse ) throws Asn1Exception {
        if (encodedOcspSingleResponse == null)
            throw new IllegalArgumentException("encodedOcspSingleResponse");

        // Starting at 0 lets the finally block free only a handle that decoding actually returned,
        // whether loadFromPtr succeeded or threw.
        long ocspSingleResponse = 0;
        try {
            ocspSingleResponse = Asn1pars.decodeOcspSingleResponse(encodedOcspSingleResponse);
            loadFromPtr(ocspSingleResponse);
        } finally {
            if (ocspSingleResponse != 0)
                Asn1pars.freeOcspSingleResponse(ocspSingleResponse);
        }
    }

    private void loadFromPtr( long ocspSingleResponse ) throws Asn1Exception {
        if (ocspSingleResponse == 0)
            throw new IllegalArgumentException("ocspSingleResponse");

        // The cert ID arrives in the same OcspRequestCertRequest shape the request side uses; the
        // hash algorithm is rebuilt from its OID and encoded parameters.
        OcspRequestCertRequest ocspRequestCertRequest = Asn1pars.getOcspSingleResponseCertID(ocspSingleResponse);
        AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier(ocspRequestCertRequest.getHashAlgorithmOid(), ocspRequestCertRequest.getEncodedHashParameters());
        _certID = new OcspCertID(hashAlgorithm, ocspRequestCertRequest.getIssuerNameHash(), ocspRequestCertRequest.getIssuerKeyHash(), ocspRequestCertRequest.getCertificateSerialNumber());

        _certStatus = Asn1pars.getOcspSingleResponseCertStatus(ocspSingleResponse);
        // Revocation time and reason exist only for Revoked, so they are read only then; Good and
        // Unknown leave both fields untouched.
        if (_certStatus == OcspCertStatus.Revoked) {
            OcspSingleResponseCertStatusRevokedInfo ocspSingleResponseCertStatusRevokedInfo = Asn1pars.getOcspSingleResponseCertStatusRevokedInfo(ocspSingleResponse);
            _revocationTime = ocspSingleResponseCertStatusRevokedInfo.getRevocationTime();
            _revocationReason = ocspSingleResponseCertStatusRevokedInfo.getRevocationReason();
        }

        _thisUpdate = Asn1pars.getOcspSingleResponseThisUpdate(ocspSingleResponse);
        _nextUpdate = Asn1pars.getOcspSingleResponseNextUpdate(ocspSingleResponse);

        // The sorted flag is set to false on load; createAsn1Object copies a false flag back to
        // the native list, so a load-then-encode round trip keeps it.
        _extensions = new X509Extensions(Asn1pars.getOcspSingleResponseExtensions(ocspSingleResponse));
        _extensions.setSorted(false);
    }

    /**
     * Returns a new native object that the caller owns and must release with
     * freeOcspSingleResponse, as asn1Encode does. All cert ID checks run before any native
     * allocation, so these argument errors allocate nothing.
     */
    public long createAsn1Object() throws Asn1Exception {
        if (getCertID() == null)
            throw new IllegalArgumentException("OcspSingleResponse.CertID");

        if (getCertID().getHashAlgorithm() == null)
            throw new IllegalArgumentException("OcspSingleResponse.CertID.HashAlgorithm");

        if (getCertID().getIssuerNameHash() == null)
            throw new IllegalArgumentException("OcspSingleResponse.CertID.IssuerNameHash");

        if (getCertID().getIssuerKeyHash() == null)
            throw new IllegalArgumentException("OcspSingleResponse.CertID.IssuerKeyHash");

        if (getCertID().getCertificateSerialNumber() == null)
            throw new IllegalArgumentException("OcspSingleResponse.CertID.CertificateSerialNumber");

        if (getCertID().getHashAlgorithm().getAlgorithmInfo() == null)
            throw new IllegalArgumentException("OcspSingleResponse.CertID.HashAlgorithm.AlgorithmInfo");

        long ocspSingleResponse = 0;
        // If any step throws, the partly filled object is freed and the exception is rethrown, so
        // a handle is returned only on full success.
        try {
            ocspSingleResponse = Asn1pars.createOcspSingleResponse();

            Asn1pars.setOcspSingleResponseCertID(ocspSingleResponse,
                    getCertID().getHashAlgorithm().getAlgorithmInfo().getOid(), getCertID().getHashAlgorithm().getEncodedParameters(),
                    getCertID().getIssuerNameHash(), getCertID().getIssuerKeyHash(), getCertID().getCertificateSerialNumber());

            switch (getCertStatus()) {
                case Good:
                    Asn1pars.setOcspSingleResponseCertStatusGood(ocspSingleResponse);
                    break;

                case Revoked:
                    // A Revoked status requires a revocation time; the reason is passed on as is,
                    // even when null.
                    if (getRevocationTime() == null)
                        throw new Asn1Exception(Asn1ParserError.ERR_ABSENT_REV_TIME);
                    Asn1pars.setOcspSingleResponseCertStatusRevoked(ocspSingleResponse,
                            getRevocationTime(), getRevocationReason());
                    break;

                case Unknown:
                    Asn1pars.setOcspSingleResponseCertStatusUnknown(ocspSingleResponse);
                    break;

                // Catches any OcspCertStatus constant other than the three handled above; the
                // message includes its numeric value.
                default: {
                    throw new IllegalArgumentException("Не поддерживаемое значение перечисления OcspCertStatus - " + getCertStatus().value());
                }
            }

            Asn1pars.setOcspSingleResponseThisUpdate(ocspSingleResponse, getThisUpdate());
            Asn1pars.setOcspSingleResponseNextUpdate(ocspSingleResponse, getNextUpdate());

            // The extensions are written into the extension list that the new native object
            // already holds, which is fetched by handle rather than created here.
            long extensionsPtr = Asn1pars.getOcspSingleResponseExtensions(ocspSingleResponse);
            getExtensions().putToPtr(extensionsPtr, true);
            if (!getExtensions().getSorted())
                Asn1pars.setX509ExtensionsSorted(extensionsPtr, false);

            return ocspSingleResponse;
        } catch (Throwable ex) {
            if (ocspSingleResponse != 0)
                Asn1pars.freeOcspSingleResponse(ocspSingleResponse);
            throw ex;
        }
    }

    /**
     * Always frees the temporary native object. If createAsn1Object throws, the handle stays 0 and
     * nothing is freed twice, because that method already freed its own object.
     */
    public byte[] asn1Encode() throws Asn1Exception {
        long ocspSingleResponse = 0;
        try {
            ocspSingleResponse = createAsn1Object();
            return Asn1pars.encodeOcspSingleResponse(ocspSingleResponse);
        } finally {
            if (ocspSingleResponse != 0)
                Asn1pars.freeOcspSingleResponse(ocspSingleResponse);
        }
    }
}
