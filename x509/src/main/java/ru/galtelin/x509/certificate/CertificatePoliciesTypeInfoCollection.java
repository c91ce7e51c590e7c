/*
 * Registers known certificate policy OIDs with English and Russian descriptions when the class
 * loads, and resolves a policy by type or by encoded OID. getInfo builds on find and falls back to
 * a fresh descriptor for unregistered OIDs, so it returns a non-null result unless that
 * construction throws.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class CertificatePoliciesTypeInfoCollection
{
    private static HashMap <CertificatePoliciesType, CertificatePoliciesTypeInfo> m_Collection;
    private static ArrayList<CertificatePoliciesTypeInfo> m_List;

    static // Статический конструктор
    {
        m_Collection = new HashMap<>();
        CertificatePoliciesTypeInfo info;
        // Only one policy is registered; if its construction throws, the map stays empty, so
        // list() is empty and every lookup misses.
        try
        {
            info = new CertificatePoliciesTypeInfo(CertificatePoliciesType.WorkUZNotariat,
                    "For a legally electronic document",
                    "Для ведения юридически значимого электронного документооборота",
                    "1.2.643.3.166.1.1");
            m_Collection.put( info.getCertificatePoliciesType(), info );
        }
        catch (Exception ex)
        {
            // никогда сюда не попадаем (т.к. все константы заданы "намертво")
            ex.printStackTrace(); // ничего не делаем дальше...приложение неработоспособно должно быть
        }

        // Sized to the map and filled from its values after the try, so the list exists even when
        // registration failed.
        m_List = new ArrayList<>(m_Collection.size());
        for(CertificatePoliciesTypeInfo certificatePolicies: m_Collection.values())
        {
            m_List.add( certificatePolicies );
        }
    }

    public static ArrayList<CertificatePoliciesTypeInfo> list()
    {
        return m_List;
    }
    public static CertificatePoliciesTypeInfo find( CertificatePoliciesType type )
    {
        return m_Collection.get( type );
    }
    public static CertificatePoliciesTypeInfo find( byte[] oid )
    {
        for(CertificatePoliciesTypeInfo certificatePolicies: m_Collection.values())
        {
            if(certificatePolicies.getOid()!=null
                    && Convert.isArraysEquals( oid, certificatePolicies.getOid() ) )
            {
                return certificatePolicies;
            }
        }
        return null;
    }
    public static CertificatePoliciesTypeInfo getInfo(byte[] oid) throws Asn1Exception
    {
        CertificatePoliciesTypeInfo result = find( oid );
        if(result==null)
        {
            // The fallback is not added to m_Collection, so each call with the same unknown OID
            // creates a new object.
            result = new CertificatePoliciesTypeInfo( oid );
        }
        return result;
    }
}
