/*
 * Keeps a static registry of ExtSubjInfoTypeInfo entries keyed by ExtSubjInfoType, filled once at
 * class load with a single IdentityDoc entry. Callers look entries up by type or by encoded OID
 * bytes. getInfo falls back to a fresh entry typed Unknown when no registered OID matches.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class ExtSubjInfoTypeInfoCollection
{
    private static HashMap<ExtSubjInfoType, ExtSubjInfoTypeInfo> m_Collection = new HashMap<ExtSubjInfoType, ExtSubjInfoTypeInfo>();
    private static ArrayList<ExtSubjInfoTypeInfo> m_List;

    /**
     * If the entry's constructor throws, the stack trace is printed and the registry stays empty,
     * but m_List is still built afterwards, so list() does not return null.
     */
    static
    {
        try
        {
            ExtSubjInfoTypeInfo attributeTypeInfo = new ExtSubjInfoTypeInfo
                    (
                            ExtSubjInfoType.IdentityDoc,
                            "Identity document",
                            "Документ идентифицирующий личность",
                            "1.2.643.3.123.4.7.1"
                    );
            m_Collection.put(attributeTypeInfo.getAttributeType(), attributeTypeInfo);
        }
        catch (Exception e) { e.printStackTrace(); }
        m_List = new ArrayList<ExtSubjInfoTypeInfo>(m_Collection.values());
    }
    public static ArrayList<ExtSubjInfoTypeInfo> list() { return  m_List; }
    public static ExtSubjInfoTypeInfo findInfo(ExtSubjInfoType attributeType)
    {
        return m_Collection.get(attributeType);
    }

    public static ExtSubjInfoTypeInfo findInfoByOid(byte[] oid)
    {
        for(ExtSubjInfoTypeInfo attributeTypeInfo : m_Collection.values())
        {
            if(attributeTypeInfo.getOid() != null && Convert.isArraysEquals(oid, attributeTypeInfo.getOid()))
                return attributeTypeInfo;
        }
        return null;
    }
    public static ExtSubjInfoTypeInfo getInfo(byte[] oid) throws Asn1Exception
    {
        ExtSubjInfoTypeInfo info = findInfoByOid(oid);
        // The fallback object is not stored, so each call with an unregistered OID builds a new
        // one.
        if (info == null) { info = new ExtSubjInfoTypeInfo(oid); }
        return info;
    }
}
