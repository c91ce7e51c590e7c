/*
 * Pairs an OCSP request document type with the document's encoded bytes; both are fixed at
 * construction, and the array is returned as stored, not copied.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.ocsp.OcspRequestDocumentType;

public class DocumentInfo 
{
    private OcspRequestDocumentType _type;
    private byte[] _value;
    
    public DocumentInfo(OcspRequestDocumentType type, byte[] value)
    {
        this._type = type;
        this._value = value;
    }

    public OcspRequestDocumentType getType() 
    {
        return _type;
    }
    
    public byte[] getEncodedDocument() 
    {
        return _value;
    }
}
