/*
 * Holds the data of an OCSP file check: the signed content, its signature and hash, the check
 * result, file names, parameters and a list of data digests. Decoding turns DER bytes into a
 * native handle, copies every field out of it, reads each digest by index, then frees the handle.
 * Encoding goes the other way: createAsn1Object builds a handle from the fields and digests, and
 * getEncodedValue encodes that handle and frees it. The setters and constructors store arrays and
 * lists as given, without copying.
 */
package ru.galtelin.x509.extensions;

import java.util.ArrayList;
import java.util.List;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CheckFileParameters;
import ru.galtelin.x509.asn1pars.CheckFileResult;
import ru.galtelin.x509.asn1pars.OcspCheckFileDigestInfo;
import ru.galtelin.x509.asn1pars.OcspCheckFileInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class OcspCheckFile
{
    private byte[] _signature;
    private byte[] _content;
    private byte[] _hash;
    private byte[] _fileName;
    private byte[] _signFileName;
    private CheckFileResult _result;
    private CheckFileParameters _parameters;
    private List<OcspCheckFileDigestInfo> _dataDigests;

    public byte[] getSignature()
    {
        return _signature;
    }

    public void setSignature(byte[] value)
    {
        _signature = value;
    }

    public byte[] getContent()
    {
        return _content;
    }

    public void setContent( byte[] value )
    {
        _content = value;
    }

    public byte[] getHash()
    {
        return _hash;
    }

    public void setHash( byte[] value )
    {
        _hash = value;
    }

    public CheckFileResult getResult()
    {
        return _result;
    }

    public void setResult(CheckFileResult value)
    {
        _result = value;
    }

    public byte[] getFileName()
    {
        return _fileName;
    }

    public void setFileName(byte[] fileName)
    {
        _fileName = fileName;
    }

    public byte[] getSignFileName()
    {
        return _signFileName;
    }

    public void setSignFileName(byte[] signFileName)
    {
        _signFileName = signFileName;
    }

    public CheckFileParameters getParameters()
    {
        return _parameters;
    }

    public void setParameters(CheckFileParameters parameters)
    {
        _parameters = parameters;
    }

    public List<OcspCheckFileDigestInfo> getDigests()
    {
        return  _dataDigests;
    }

    public void setDigests(List<OcspCheckFileDigestInfo> digests)
    {
        _dataDigests = digests;
    }

    public OcspCheckFile(byte[] encodedOcspCheckFile) throws Asn1Exception
    {
        loadFromBuffer(encodedOcspCheckFile);
    }

    public OcspCheckFile(byte[] content, byte[] signature, byte[] hash,
                         CheckFileResult checkFileResult, byte[] fileName, byte[] signFileName,
                         CheckFileParameters parameters, List<OcspCheckFileDigestInfo> digests)
    {
        _signature = signature;
        _content = content;
        _hash = hash;
        _result = checkFileResult;
        _fileName = fileName;
        _signFileName = signFileName;
        _parameters = parameters;
        _dataDigests = digests;
    }

    /**
     * Leaves the check result and both file names null and uses Normal parameters.
     */
    public OcspCheckFile(byte[] content, byte[] signature, byte[] hash, List<OcspCheckFileDigestInfo> digests)
    {
        this(content, signature, hash, null, null, null, CheckFileParameters.Normal, digests);
    }

    /**
     * Like the four-argument constructor but with both file names supplied. The check result stays
     * null.
     */
    public OcspCheckFile(byte[] content, byte[] signature, byte[] hash,
                         byte[] fileName, byte[] signFileName,
                         List<OcspCheckFileDigestInfo> digests)
    {
        this(content, signature, hash, null, fileName, signFileName, CheckFileParameters.Normal, digests);
    }

    public void loadFromBuffer(byte[] encodedOcspCheckFile) throws Asn1Exception
    {
        // Starts at 0 so the finally block still has a value to pass when decoding throws before a
        // handle exists.
        long ocspCheckFile = 0;
        try
        {
            ocspCheckFile = Asn1pars.decodeExtensionOcspCheckFile(encodedOcspCheckFile);
            loadFromPtr(ocspCheckFile);
        }
        finally
        {
            Asn1pars.freeExtensionOcspCheckFile(ocspCheckFile);
        }
    }

    public void loadFromPtr(long ocspCheckFile) throws Asn1Exception
    {
        // A zero handle is rejected before any field is touched, so a failed call leaves the
        // object unchanged.
        if (ocspCheckFile == 0)
            throw new IllegalArgumentException("ocspCheckFile");

        OcspCheckFileInfo info = Asn1pars.getExtensionOcspCheckFile(ocspCheckFile);
        _signature = info.getSignature();
        _content = info.getContent();
        _hash = info.getHash();
        _result = info.getCheckResult();
        _fileName = info.getFileName();
        _signFileName = info.getSignFileName();
        _parameters = info.getParameters();
        // The list is replaced, not appended to, and is pre-sized to the digest count. Each digest
        // is read from the same handle by its index.
        _dataDigests = new ArrayList<>(info.getDigestCount());
        for (int dataDigestIndex = 0; dataDigestIndex < info.getDigestCount(); dataDigestIndex++)
            _dataDigests.add(new OcspCheckFileDigestInfo(ocspCheckFile, dataDigestIndex));
    }

    public long createAsn1Object() throws Asn1Exception
    {
        long ocspCheckFile = 0;
        try
        {
            ocspCheckFile = Asn1pars.createExtensionOcspCheckFile(_signature, _content, _hash, _result, _fileName, _signFileName, _parameters);
            // A null digest list is treated as having no digests rather than failing.
            if (_dataDigests != null)
            {
                for (OcspCheckFileDigestInfo ddi : _dataDigests)
                {
                    Asn1pars.addExtensionOcspCheckFileDataDigest(ocspCheckFile, ddi.getAlgorithm().getOid(), ddi.getAlgorithm().getEncodedParameters(), ddi.getDigest());
                }
            }
            return ocspCheckFile;
        }
        catch (Asn1Exception ex)
        {
            // On an Asn1Exception the partly built handle is freed before rethrowing, so a caller
            // only receives a complete handle to own.
            Asn1pars.freeExtensionOcspCheckFile(ocspCheckFile);
            throw ex;
        }
    }

    public byte[] getEncodedValue() throws Asn1Exception
    {
        // If createAsn1Object throws, it has already freed its handle and this variable is still
        // 0. The finally call therefore gets 0 rather than freeing the same handle twice.
        long ocspCheckFile = 0;
        try
        {
            ocspCheckFile = createAsn1Object();
            return Asn1pars.encodeExtensionOcspCheckFile(ocspCheckFile);
        }
        finally
        {
            Asn1pars.freeExtensionOcspCheckFile(ocspCheckFile);
        }
    }
}
