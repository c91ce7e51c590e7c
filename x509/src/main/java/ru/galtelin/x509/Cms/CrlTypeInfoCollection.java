package ru.galtelin.x509.Cms;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Список расшифрованных типов списков отозванных сертификатов CMS
 */
public class CrlTypeInfoCollection
{
	
	private static HashMap<CrlType, CrlTypeInfo> m_Collection;
	private static ArrayList<CrlTypeInfo> m_List;
	static
	{
		m_Collection = new  HashMap<CrlType, CrlTypeInfo>();
		// Список отозванных сертификатов
		CrlTypeInfo crlTypeInfo = new CrlTypeInfo(CrlType.Crl,null, "Список отозванных сертификатов");
		m_Collection.put(crlTypeInfo.getCrlType(), crlTypeInfo);

		// Другие типы списков отозванных сертификатов
		crlTypeInfo = new CrlTypeInfo(CrlType.Other,null, null);
		m_Collection.put(crlTypeInfo.getCrlType(), crlTypeInfo);

		
		// Snapshot of the map values in HashMap order. list() hands out this same instance.
		m_List = new ArrayList<CrlTypeInfo>(m_Collection.values()); 
		
	}

	/**
	 * Получить список типов списков отозванных сертификатов
	 */

	public static ArrayList<CrlTypeInfo> list()
	{
		return m_List;
	}

	/**
	 * Найти информацию о типе списка отозванных сертификатов
	 */
	public static CrlTypeInfo findInfo(CrlType crlType)
	{
		return m_Collection.get(crlType);
	}
	
	/**
	 * Найти информацию о типе списка отозванных сертификатов
	 */
	public static CrlTypeInfo findInfoByOid(byte[] oid) throws Asn1Exception
	{
		for (CrlTypeInfo crlTypeInfo : m_Collection.values())
		{
			// An entry without an OID cannot match and is skipped.
			if ( crlTypeInfo.getOid() == null)
				continue;
			if (Convert.isArraysEquals(oid, crlTypeInfo.getOid()))
				return crlTypeInfo;				
		}
		return null;
	}

}
