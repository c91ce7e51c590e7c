/*
 * Builds a static registry at class load that maps four CertificateStatus values to
 * CertificateStatusInfo entries with names and OID strings. It is exposed as a list, a lookup by
 * status and a lookup by encoded OID. getInfo does not return null: it falls back to a new Unknown
 * entry for any OID that is not registered.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class CertificateStatusInfoCollection
{
    private static HashMap<CertificateStatus, CertificateStatusInfo> m_Collection = new HashMap<CertificateStatus, CertificateStatusInfo>();
    private static ArrayList<CertificateStatusInfo> m_List;

    static
    {
        // All four entries share one try block. If one constructor throws, the entries before it
        // stay registered, those after it are skipped, the stack trace is printed and class
        // loading continues.
        try
        {
            CertificateStatusInfo certificateStatusInfo = new CertificateStatusInfo
                    (
                            CertificateStatus.Active,
                            "Active",
                            "Рабочий",
                            "1.2.643.3.123.4.8.1"
                    );
            m_Collection.put(certificateStatusInfo.getCertificateStatus(), certificateStatusInfo);
            certificateStatusInfo = new CertificateStatusInfo
                    (
                            CertificateStatus.Blocked,
                            "Blocked",
                            "Заблокирован",
                            "1.2.643.3.123.4.8.2"
                    );
            m_Collection.put(certificateStatusInfo.getCertificateStatus(), certificateStatusInfo);
            certificateStatusInfo = new CertificateStatusInfo
                    (
                            CertificateStatus.Revoked,
                            "Revoked",
                            "Отозван",
                            "1.2.643.3.123.4.8.3"
                    );
            m_Collection.put(certificateStatusInfo.getCertificateStatus(), certificateStatusInfo);
            certificateStatusInfo = new CertificateStatusInfo
                    (
                            CertificateStatus.WaitForClientConfirmation,
                            "Wait for client documents",
                            "Ожидание документов от клиента",
                            "1.2.643.3.123.4.8.4"
                    );
            m_Collection.put(certificateStatusInfo.getCertificateStatus(), certificateStatusInfo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The list takes the map's values in HashMap iteration order, which need not match the
        // order they were added, and list() hands this same instance to every caller.
        m_List = new ArrayList<CertificateStatusInfo>(m_Collection.values());
    }
    public static ArrayList<CertificateStatusInfo> list()
    {
        return  m_List;
    }
    /**
     * CertificateStatus.Unknown is never registered, so findInfo(Unknown) returns null.
     */
    public static CertificateStatusInfo findInfo(CertificateStatus certificateStatus)
    {
        return m_Collection.get(certificateStatus);
    }
    public static CertificateStatusInfo findInfoByOid(byte[] oid) {
        for (CertificateStatusInfo certificateStatusInfo : m_Collection.values())
        {
            // A linear scan; entries whose OID is null are skipped before the bytes are compared.
            if (certificateStatusInfo.getOid() != null && Convert.isArraysEquals(oid, certificateStatusInfo.getOid()))
                return certificateStatusInfo;
        }
        return null;
    }

    public static CertificateStatusInfo getInfo(byte[] oid) throws Asn1Exception
    {
        CertificateStatusInfo info = findInfoByOid(oid);
        if (info == null)
        {
            // The fallback is not cached, so repeated calls for the same unknown OID yield
            // distinct objects.
            info = new CertificateStatusInfo(oid);
        }
        return info;
    }
}
