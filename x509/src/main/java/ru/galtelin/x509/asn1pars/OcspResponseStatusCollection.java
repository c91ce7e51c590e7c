/*
 * Builds, when the class loads, a fixed table from each OCSP response status to an info object
 * with a Russian description. It offers lookup by status and a list of all entries. The static
 * block fills the map first and then copies its values into the list, so both hold the same six
 * info objects.
 */
package ru.galtelin.x509.asn1pars;

import java.util.ArrayList;
import java.util.HashMap;

public class OcspResponseStatusCollection
{
	private static HashMap<OcspResponseStatus, OcspResponseStatusInfo> m_Collection = new HashMap<OcspResponseStatus, OcspResponseStatusInfo>();
	private static ArrayList<OcspResponseStatusInfo> m_List;

	static 
	{
		OcspResponseStatusInfo responseStatusInfo = new OcspResponseStatusInfo(OcspResponseStatus.Successful, "Успешно");
		m_Collection.put(responseStatusInfo.getStatus(), responseStatusInfo);
		
		responseStatusInfo = new OcspResponseStatusInfo(OcspResponseStatus.MalformedRequest, "Структура запроса повреждена");
		m_Collection.put(responseStatusInfo.getStatus(), responseStatusInfo);
		
		responseStatusInfo = new OcspResponseStatusInfo(OcspResponseStatus.InternalError, "Внутренняя ошибка");
		m_Collection.put(responseStatusInfo.getStatus(), responseStatusInfo);
		
		responseStatusInfo = new OcspResponseStatusInfo(OcspResponseStatus.TryLater, "Попытайтесь позже");
		m_Collection.put(responseStatusInfo.getStatus(), responseStatusInfo);
		
		responseStatusInfo = new OcspResponseStatusInfo(OcspResponseStatus.SignatureRequired, "Требуется подпись под запросом");
		m_Collection.put(responseStatusInfo.getStatus(), responseStatusInfo);
		
		responseStatusInfo = new OcspResponseStatusInfo(OcspResponseStatus.Unauthorized, "Запрос не авторизован");
		m_Collection.put(responseStatusInfo.getStatus(), responseStatusInfo);
		
		// Built after every put, so it holds all six entries. Its order follows HashMap iteration,
		// not the order of the puts.
		m_List = new ArrayList<OcspResponseStatusInfo>(m_Collection.values());
	}
	
	/**
	 * Returns the shared list itself, so a caller that changes it changes what every later caller
	 * sees.
	 */
	public static ArrayList<OcspResponseStatusInfo> list()
	{
		return m_List;
	}
	
	public static OcspResponseStatusInfo findInfo(OcspResponseStatus status)
	{
		return m_Collection.get(status);
	}
	
	/**
	 * Every constant has an entry, so this returns a description for any non-null status. A null
	 * status finds no entry, and the dereference then throws NullPointerException.
	 */
	public static String getDescription(OcspResponseStatus status)
	{
		return findInfo(status).getDescription();
	}
}
