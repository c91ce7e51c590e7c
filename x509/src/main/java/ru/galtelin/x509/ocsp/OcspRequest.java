/*
 * Models an OCSP request with a version, an optional requestor name, certificate requests,
 * extensions, and an optional signature with its algorithm and certificates. Decoding turns the
 * bytes into a native request with Asn1pars, copies each part into fields, then frees the request.
 * Encoding runs the other way: createAsn1Object fills a new native request from the fields, and
 * asn1Encode encodes and frees it. A handle returned directly by createAsn1Object must be freed by
 * the caller with freeOcspRequest.
 */
package ru.galtelin.x509.ocsp;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.OcspAlgorithmAndParameters;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.GeneralName;
import ru.galtelin.x509.certificate.X509Extensions;

public class OcspRequest
{
    /**
     * Starts at 0, and both loadFromPtr and createAsn1Object read and write it as is.
     */
    private int _version = 0;

    public int getVersion()
    {
        return _version;
    }

    public void setVersion(int value)
    {
        _version = value;
    }

    private GeneralName _requestorName;

    public GeneralName getRequestorName()
    {
        return _requestorName;
    }

    public void setRequestorName(GeneralName value)
    {
        _requestorName = value;
    }

    /**
     * The getter returns this list itself, so callers edit the request through it, and loadFromPtr
     * replaces it with a new list.
     */
    private ArrayList<OcspCertRequest> _certRequestList = new ArrayList<OcspCertRequest>();

    public ArrayList<OcspCertRequest> getCertRequestList()
    {
        return _certRequestList;
    }

    public void setCertRequestList(ArrayList<OcspCertRequest> value)
    {
        _certRequestList = value;
    }

    private X509Extensions _requestExtensions;

    public X509Extensions getRequestExtensions()
    {
        return _requestExtensions;
    }

    public void setRequestExtensions(X509Extensions value)
    {
        _requestExtensions = value;
    }

    private AlgorithmIdentifier _signatureAlgorithm;

    public AlgorithmIdentifier getSignatureAlgorithm()
    {
        return _signatureAlgorithm;
    }

    public void setSignatureAlgorithm(AlgorithmIdentifier value)
    {
        _signatureAlgorithm = value;
    }

    private byte[] _signature;

    public byte[] getSignature()
    {
        return _signature;
    }

    public void setSignature(byte[] value)
    {
        _signature = value;
    }

    /**
     * Loaded only when the decoded request has a signature, and encoded only when the signature
     * algorithm is set.
     */
    private ArrayList<Certificate> _certificates;

    public ArrayList<Certificate> getCertificates()
    {
        return _certificates;
    }

    public void setCertificates(ArrayList<Certificate> value)
    {
        _certificates = value;
    }

    public OcspRequest()
    {
    }

    public OcspRequest(byte[] encodedOcspRequest) throws Asn1Exception
    {
        this();
        loadFromBuffer(encodedOcspRequest);
    }

    /**
     * The handle starts at 0 so that the finally frees only a request that decoding actually
     * produced.
     */
    private void loadFromBuffer(byte[] encodedOcspRequest) throws Asn1Exception
    {
        if (encodedOcspRequest == null)
        {
            throw new IllegalArgumentException("encodedOcspRequest");
        }
        long ocspRequest = 0;
        try
        {
            ocspRequest = Asn1pars.decodeOcspRequest(encodedOcspRequest);
            loadFromPtr(ocspRequest);
        }
        finally
        {
            if (ocspRequest != 0)
            {
                Asn1pars.freeOcspRequest(ocspRequest);
            }
        }
    }

    private void loadFromPtr(long ocspRequest) throws Asn1Exception
    {
        if (ocspRequest == 0)
        {
            throw new IllegalArgumentException("ocspRequest");
        }

        _version = Asn1pars.getOcspRequestVersion(ocspRequest);

        // Cleared first so that a request without a requestor name leaves null behind.
        _requestorName = null;
        long requestorName = Asn1pars.getOcspRequestRequestorName(ocspRequest);
        if (requestorName != 0)
        {
            _requestorName = new GeneralName(requestorName);
        }

        int certRequestCount = Asn1pars.getOcspRequestCertRequestsCount(ocspRequest);
        // The list is sized to the decoded count and filled by index in the native order.
        _certRequestList = new ArrayList<OcspCertRequest>(certRequestCount);

        for (int i = 0; i < certRequestCount; i++)
        {
            _certRequestList.add(new OcspCertRequest(ocspRequest, i));
        }

        long extensions = Asn1pars.getOcspRequestExtensions(ocspRequest);
        // The extensions are read from the request's own extensions handle and marked unsorted.
        // createAsn1Object then reports that flag to the native side when encoding.
        _requestExtensions = new X509Extensions(extensions);
        _requestExtensions.setSorted(false);

        // Without a signature, the algorithm, signature and certificate fields are left untouched,
        // and they stay null on a freshly constructed object.
        if (Asn1pars.isExistsOcspRequestSignature(ocspRequest))
        {
            OcspAlgorithmAndParameters ocspAlgorithmAndParameters = Asn1pars.getOcspRequestSignatureAlgorithmAndParameters(ocspRequest);
            _signatureAlgorithm = new AlgorithmIdentifier(
                ocspAlgorithmAndParameters.getAlgorithm(),
                ocspAlgorithmAndParameters.getParameters());
            _signature = Asn1pars.getOcspRequestSignature(ocspRequest);

            {
                int certificatesCount = Asn1pars.getOcspRequestCertificatesCount(ocspRequest);
                _certificates = new ArrayList<Certificate>(certificatesCount);

                for (int i = 0; i < certificatesCount; i++)
                {
                    long certificate = Asn1pars.getOcspRequestCertificate(ocspRequest, i);
                    _certificates.add(new Certificate(certificate));
                }
            }
        }

    }

    /**
     * Starts at 0 so the catch frees only a request that was actually created.
     */
    public long createAsn1Object() throws Asn1Exception
    {
        long ocspRequest = 0;

        // Signature algorithm and signature must be either both set or both absent
		if ((this.getSignatureAlgorithm() == null) ==
            (this.getSignature() == null))
        {
            try
            {
                ocspRequest = Asn1pars.createOcspRequest();

                Asn1pars.setOcspRequestVersion(ocspRequest, _version);

                if (_requestorName != null)
                {
                    Asn1pars.setOcspRequestRequestorName(
                        ocspRequest,
                        _requestorName.getType().value(),
                        _requestorName.getEncodedValue());
                }

                for (OcspCertRequest certRequest : _certRequestList)
                {
                    // Each certificate request's extensions get their own native object, which the
                    // finally frees whether or not the add succeeds.
                    long certRequestExtensions = 0;
                    if (certRequest.getExtensions() != null)
                    {
                        certRequestExtensions = certRequest.getExtensions().createAsn1Object();
                    }
                    try
                    {
                        Asn1pars.addOcspRequestCertRequest(
                            ocspRequest,
                            certRequest.getCertID().getHashAlgorithm().getOid(),
                            certRequest.getCertID().getHashAlgorithm().getEncodedParameters(),
                            certRequest.getCertID().getIssuerNameHash(),
                            certRequest.getCertID().getIssuerKeyHash(),
                            certRequest.getCertID().getCertificateSerialNumber(),
                            certRequestExtensions);
                    }
                    finally
                    {
                        if (certRequestExtensions != 0)
                        {
                            Asn1pars.freeX509Extensions(certRequestExtensions);
                        }
                    }
                }

                // Extensions are written into the handle that the new request already holds, and
                // no separate object is created for them.
                long ocspRequestExtensions = Asn1pars.getOcspRequestExtensions(ocspRequest);

                if (_requestExtensions != null)
                {
                    _requestExtensions.putToPtr(ocspRequestExtensions, true);

                    if (_requestExtensions.getSorted() == false)
                    {
                        // Only an unsorted state is sent, so a sorted collection leaves the native
                        // default in place.
                        Asn1pars.setX509ExtensionsSorted(ocspRequestExtensions, false);
                    }
                }

                if (_signatureAlgorithm != null)
                {
                    Asn1pars.setOcspRequestSignatureAlgorithmOidAndParameters(
                        ocspRequest,
                        _signatureAlgorithm.getOid(),
                        _signatureAlgorithm.getEncodedParameters());

                    Asn1pars.setOcspRequestSignature(ocspRequest, _signature);

                    // Certificates go into the request only when a signature is present, matching
                    // how loadFromPtr reads them.
                    if (_certificates != null)
                    {
                        for (Certificate certificate : _certificates)
                        {
                            Asn1pars.addOcspRequestCertificate(
                                ocspRequest,
                                certificate.createAsn1CertificateObject());
                        }
                    }
                }
            }
            catch (Asn1Exception exc)
            {
                if (ocspRequest != 0)
                {
                    Asn1pars.freeOcspRequest(ocspRequest);
                }
                throw exc;
            }
        }
        else
        {
            if (this.getSignatureAlgorithm() == null)
            {
                throw new IllegalArgumentException("Не задан алгоритм подписи под OCSP запросом");
            }
            throw new IllegalArgumentException("Не задана подпись под OCSP запросом");
        }
        return ocspRequest;
    }

    /**
     * If createAsn1Object throws, the handle stays 0 and nothing is freed here. Otherwise the
     * finally frees the request after encoding, even if encoding fails.
     */
    public byte[] asn1Encode() throws Asn1Exception
    {
        long ocspRequest = 0;
        try
        {
            ocspRequest = createAsn1Object();
            return Asn1pars.encodeOcspRequest(ocspRequest);
        }
        finally
        {
            if (ocspRequest != 0)
            {
                Asn1pars.freeOcspRequest(ocspRequest);
            }
        }
    }

}
