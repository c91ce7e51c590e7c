/*
 * Pairs a RequestCertificateType with its display description; enumValue returns the same type as
 * a raw Enum. The constructor stores both arguments as given.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class RequestCertificateTypeInfo
{
    protected RequestCertificateType _requestCertificateType;
    public RequestCertificateType getRequestCertificateType() { return _requestCertificateType; }
    protected String _description;
    public String getDescription() { return _description; }
    public Enum enumValue() { return _requestCertificateType; }
    public RequestCertificateTypeInfo(RequestCertificateType requestCertificateType, String description) throws Asn1Exception
    {
        _requestCertificateType = requestCertificateType;
        _description = description;
    }
}
