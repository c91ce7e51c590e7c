/*
 * Extends OidInfo under OidType.CertificateStatus and records which CertificateStatus an OID
 * stands for. The first constructor builds registry entries with English and Russian names. The
 * byte and string constructors wrap OIDs outside the registry and mark them Unknown.
 */
package ru.galtelin.x509.rsaattributes;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.OidInfo;
import ru.galtelin.x509.certificate.OidType;

public class CertificateStatusInfo extends OidInfo
{
    protected CertificateStatus _certificateStatus;

    public CertificateStatus getCertificateStatus() { return _certificateStatus; }

    public CertificateStatusInfo(CertificateStatus certificateStatus, String englishName, String russianName, String oidString) throws Asn1Exception
    {
        super(englishName, russianName, oidString, OidType.CertificateStatus);
        _certificateStatus = certificateStatus;
    }

    public CertificateStatusInfo(byte[] oid) throws Asn1Exception
    {
        super(oid, OidType.CertificateStatus);
        _certificateStatus = CertificateStatus.Unknown;
    }

    public CertificateStatusInfo(String oidString) throws Asn1Exception
    {
        super(oidString, OidType.CertificateStatus);
        _certificateStatus = CertificateStatus.Unknown;
    }

    /**
     * Returns the same status as the typed getter, but as a raw Enum.
     */
    public Enum enumValue() {
        return _certificateStatus;
    }
}
