/*
 * Holds a static, name-only registry built once at class load, giving each RequestCertificateType
 * a display description. Unlike the OID collections, it has no OID lookup. Entries are reached by
 * type through getInfo, or through getDescription, which reads the description off that entry.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestCertificateTypeExtension
{
    private static HashMap<RequestCertificateType, RequestCertificateTypeInfo> m_Collection = new HashMap<RequestCertificateType, RequestCertificateTypeInfo>();
    private static ArrayList<RequestCertificateTypeInfo> m_List;

    static
    {
        // All six constants, Unknown included, are registered. The constructor only assigns
        // fields, so the map ends with six entries.
        try
        {
            RequestCertificateTypeInfo requestCertificateTypeInfo = new RequestCertificateTypeInfo(
                    RequestCertificateType.Unknown,
                    "Неизвестен"
            );
            m_Collection.put(requestCertificateTypeInfo.getRequestCertificateType(), requestCertificateTypeInfo);
            requestCertificateTypeInfo = new RequestCertificateTypeInfo(
                    RequestCertificateType.X509,
                    "X.509"
            );
            m_Collection.put(requestCertificateTypeInfo.getRequestCertificateType(), requestCertificateTypeInfo);
            requestCertificateTypeInfo = new RequestCertificateTypeInfo(
                    RequestCertificateType.Bicrypt,
                    "Бикрипт"
            );
            m_Collection.put(requestCertificateTypeInfo.getRequestCertificateType(), requestCertificateTypeInfo);
            requestCertificateTypeInfo = new RequestCertificateTypeInfo(
                    RequestCertificateType.X509AndBicrypt,
                    "X.509 и Бикрипт"
            );
            m_Collection.put(requestCertificateTypeInfo.getRequestCertificateType(), requestCertificateTypeInfo);
            requestCertificateTypeInfo = new RequestCertificateTypeInfo(
                    RequestCertificateType.Qualified,
                    "Квалифицированный X.509"
            );
            m_Collection.put(requestCertificateTypeInfo.getRequestCertificateType(), requestCertificateTypeInfo);
            requestCertificateTypeInfo = new RequestCertificateTypeInfo(
                    RequestCertificateType.QualifiedAndBicrypt,
                    "Квалифицированный X.509 и Бикрипт"
            );
            m_Collection.put(requestCertificateTypeInfo.getRequestCertificateType(), requestCertificateTypeInfo);
        } catch (Exception e)
        { e.printStackTrace(); }
        // Built from the map's values, so list order follows HashMap iteration rather than
        // declaration order; the same list instance is returned to every caller.
        m_List = new ArrayList<RequestCertificateTypeInfo>(m_Collection.values());
    }
    public static ArrayList<RequestCertificateTypeInfo> list()
    { return  m_List; }
    public static RequestCertificateTypeInfo getInfo(RequestCertificateType requestCertificateType)
    { return m_Collection.get(requestCertificateType); }
    public static String getDescription(RequestCertificateType requestCertificateType)
    {
        // Dereferences the entry directly, so it relies on getInfo finding one; every enum
        // constant has an entry, since all six are registered.
        return getInfo(requestCertificateType).getDescription();
    }
}
