/*
 * Static registry that maps each CMS content type except Unknown to its OID and Russian
 * description, built once in the static initializer. Lookups by enum go straight through the map,
 * and lookups by encoded OID scan the entries one by one. getInfo wraps an unrecognised OID in a
 * fresh Unknown entry instead of returning null.
 */
package ru.galtelin.x509.Cms;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Список расшифрованных типов содержимого CMS
 */
public class ContentTypeInfoCollection
{

	private static HashMap<ContentType, ContentTypeInfo> m_Collection;
	private static ArrayList<ContentTypeInfo> m_List;
	static
	{
		m_Collection = new HashMap<ContentType, ContentTypeInfo>();
		// Данные
		ContentTypeInfo contentInfo = new ContentTypeInfo(ContentType.Data,
				"1.2.840.113549.1.7.1", "Данные");
		m_Collection.put(contentInfo.getContentType(), contentInfo);
		// Подписанные данные
		contentInfo = new ContentTypeInfo(ContentType.SignedData,
				"1.2.840.113549.1.7.2", "Подписанные данные");
		m_Collection.put(contentInfo.getContentType(), contentInfo);
		// Обернутые данные
		contentInfo = new ContentTypeInfo(ContentType.EnvelopedData,
				"1.2.840.113549.1.7.3", "Обернутые данные");
		m_Collection.put(contentInfo.getContentType(), contentInfo);
		// Данные с хэшом
		contentInfo = new ContentTypeInfo(ContentType.DigestedData,
				"1.2.840.113549.1.7.5", "Данные с хэшом");
		m_Collection.put(contentInfo.getContentType(), contentInfo);
		// Зашифрованные данные
		contentInfo = new ContentTypeInfo(ContentType.EncryptedData,
				"1.2.840.113549.1.7.6", "Зашифрованные данные");
		m_Collection.put(contentInfo.getContentType(), contentInfo);
		// Даные с имитовставкой
		contentInfo = new ContentTypeInfo(ContentType.AuthData,
				"1.2.840.113549.1.9.16.1.2", "Аутентификационные данные");
		m_Collection.put(contentInfo.getContentType(), contentInfo);

		// The list is a snapshot of the map values, so its order follows HashMap iteration, not
		// the order of the insertions above.
		m_List = new ArrayList<ContentTypeInfo>(m_Collection.values());

	}

	/**
	 * Получить список типов содержимого
	 */

	public static ArrayList<ContentTypeInfo> list()
	{
		return m_List;
	}

	/**
	 * Найти информацию о типе содержимого
	 */
	public static ContentTypeInfo findInfo(ContentType contentType)
	{
		return m_Collection.get(contentType);
	}

	/**
	 * Найти информацию о типе содержимого
	 */
	public static ContentTypeInfo findInfoByOid(byte[] oid) throws Asn1Exception
	{
		// Linear scan over the six entries. Each getOid call converts the stored dotted string to
		// encoded form on first use and caches it, and that conversion can raise Asn1Exception.
		for (ContentTypeInfo contentInfo : m_Collection.values())
		{
			if (contentInfo.getOid() == null)
				continue;
			if (Convert.isArraysEquals(oid, contentInfo.getOid()))
				return contentInfo;
		}
		return null;
	}

	/**
	 * Получить описание типа содержимого
	 */
	public static ContentTypeInfo getInfo(byte[] oid) throws Asn1Exception 
	{
		ContentTypeInfo info = findInfoByOid(oid);
		// An encoded OID that matches none of the six entries yields a new Unknown entry that
		// holds the bytes and has no description. That entry is not added to the registry.
		if (info == null)
			info = new ContentTypeInfo(ContentType.Unknown, oid, null);
		return info;
	}
}
