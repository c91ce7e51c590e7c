/*
 * Keeps a static table of known OCSP response types, built once when the class loads, and looks
 * entries up by enum constant or by raw OID bytes. Only BasicResponse is registered, so findInfo
 * returns null for Unknown.
 */
package ru.galtelin.x509.asn1pars;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class OcspResponseTypeCollection
{
	private static HashMap<OcspResponseType, OcspResponseTypeInfo> m_Collection;
	private static ArrayList<OcspResponseTypeInfo> m_List;

	static 
	{
		// If the info constructor throws, the stack trace is printed and the map stays empty. The
		// list below is still built from that map, so list() then returns an empty list.
		try 
		{
			m_Collection = new HashMap<OcspResponseType, OcspResponseTypeInfo>();
			
			OcspResponseTypeInfo ocspResponseTypeInfo = new OcspResponseTypeInfo(OcspResponseType.BasicResponse, "Basic OCSP Response", "Базовый OCSP ответ", "1.3.6.1.5.5.7.48.1.1");
			m_Collection.put(ocspResponseTypeInfo.getResponseType(), ocspResponseTypeInfo);
		} 
		catch (Asn1Exception ex) 
		{
			ex.printStackTrace();
		}	
		
		m_List = new ArrayList<OcspResponseTypeInfo>(m_Collection.values());
	}
	
	public static ArrayList<OcspResponseTypeInfo> list()
	{
		return m_List;
	}
	
	public static OcspResponseTypeInfo findInfo(OcspResponseType type)
	{
		return m_Collection.get(type);
	}
	
	public static String getDescription(OcspResponseType type)
	{
		return findInfo(type).description();
	}
	
	/**
	 * Scans linearly, skips entries without an OID and returns the first whose bytes match by
	 * Convert.isArraysEquals, or null when none match.
	 */
	public static OcspResponseTypeInfo findInfoByOid(byte[] oid)
	{
		for (OcspResponseTypeInfo ocspResponseTypeInfo : m_Collection.values())
		{
			if (ocspResponseTypeInfo.getOid() != null && Convert.isArraysEquals(oid, ocspResponseTypeInfo.getOid()))
			{
				return ocspResponseTypeInfo;
			}
		}
		
		return null;
	}
}
