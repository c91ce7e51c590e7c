/*
 * Keeps a fixed registry that maps each CertificateType to one CertificateTypeInfo, filled once in
 * a static block when the class loads. Callers look entries up by enum value through the map, or
 * by encoded OID through a linear scan, and can read all entries as a list built from the map
 * after it is filled.
 */
package ru.galtelin.x509.Cms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ru.galtelin.x509.convert.Convert;

public class CertificateTypeInfoCollection
{
	private static HashMap<CertificateType, CertificateTypeInfo> m_Collection = new HashMap<CertificateType, CertificateTypeInfo>();
	/**
	 * Built once from the map values, so its order follows HashMap iteration rather than insertion
	 * order, and every caller of list() shares this one mutable instance.
	 */
	private static ArrayList<CertificateTypeInfo> m_List;
	
	static
	{
		CertificateTypeInfo certificateTypeInfo = new CertificateTypeInfo(CertificateType.Certificate,null, "Сертификата");
		m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);

		certificateTypeInfo = new CertificateTypeInfo(CertificateType.ExtendedCertificate,null,"Расширенный сертификат");
		m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);


		certificateTypeInfo = new CertificateTypeInfo(CertificateType.AttributeCertV1,null,"Атрибутный сертификат v.1");
		m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);

		certificateTypeInfo = new CertificateTypeInfo(CertificateType.AttributeCertV2,null,"Атрибутный сертификат v.2");
		m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);

		certificateTypeInfo = new CertificateTypeInfo(CertificateType.Other,null,null);
		m_Collection.put(certificateTypeInfo.getCertificateType(), certificateTypeInfo);


		// Must run after every put above, because the list is a snapshot and later map changes
		// would not reach it.
		m_List = new ArrayList<CertificateTypeInfo>(m_Collection.values());



	}
	
	public static ArrayList<CertificateTypeInfo> list()
	{
		return m_List;
	}

    public static CertificateTypeInfo findInfo(CertificateType certificateType)
    {
		return m_Collection.get(certificateType);
    }
    
	/**
	 * Scans every entry and returns the first whose OID is non-null and equal to oid, or null when
	 * none matches; entries built with a null OID string are skipped.
	 */
	public static CertificateTypeInfo findInfoByOid(byte[] oid) throws Exception
	{
	    Iterator<CertificateTypeInfo> iter = m_Collection.values().iterator();
		while (iter.hasNext())
		{
			CertificateTypeInfo certificateTypeInfo = iter.next();
			if((certificateTypeInfo.getOid() != null) && (Convert.isArraysEquals(oid, certificateTypeInfo.getOid())))
				return certificateTypeInfo;
		}
		return null;
	}
}
