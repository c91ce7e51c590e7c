/*
 * Builds, once at class load, a lookup table from each Asn1ParserError code to an
 * Asn1ParserErrorInfo holding its Russian description. The static block fills the map entry by
 * entry and then copies its values into a list, so findInfo and list read a table that nothing in
 * this class changes afterwards. Asn1Exception calls findInfo in its constructor to turn a code
 * into its message, and falls back to a generic text when the lookup gives null.
 */
package ru.galtelin.x509.asn1pars.errorhandling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Asn1ParserErrorCollection {
	/**
	 * Keyed by the boxed error code. Its initializer comes before the static block in text order,
	 * so the map already exists when the block's puts run.
	 */
	private static Map<Integer, Asn1ParserErrorInfo> m_Map = new HashMap<Integer, Asn1ParserErrorInfo>();
	/**
	 * Assigned only at the end of the static block, so it holds every entry the map had at that
	 * point.
	 */
	private static ArrayList<Asn1ParserErrorInfo> m_List;
	
	/**
	 * Returns the same list instance on every call, not a copy. Its order follows HashMap
	 * iteration, not the order of the puts below.
	 */
	public static ArrayList<Asn1ParserErrorInfo> list(){
		return m_List;
	}
	
	/**
	 * Returns null for any code without an entry. For example, findInfo(99) gives null because 99
	 * is not among the registered codes, so callers must handle that case.
	 */
	public static Asn1ParserErrorInfo findInfo(int error){
		return m_Map.get(error);
	}
	
	/**
	 * Registers each code with its text. A put with a code already in the map replaces the earlier
	 * entry, so the codes here must stay distinct to keep one info per code.
	 */
	static
	{
		Asn1ParserErrorInfo errorInfo;

		// ERR_OK gets an entry too, so even code 0 yields a description rather than the generic
		// fallback.
		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_OK, "Нет ошибок.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_MEM, "Ошибка выделения памяти.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_BAD_SIGN, "Подпись неверна.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_BAD_PARAM, "Некорректный параметр.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_MORE_DATA, "Не хватает размера буфера для возврата данных.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_UNKNOWN_ASN1_TYPE, "Неизвестный ASN.1 тип.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_ENCODE, "Ошибка кодирования в ASN.1 структуру.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_DECODE, "Ошибка декодирования ASN.1 структуры.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_LONG_TAG, "Слишком большой ASN.1 тэг.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_LONG_LENGTH, "Слишком большая длина ASN.1 объекта.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_TEMPLATE, "Ошибка в шаблоне ASN.1 объекта.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_CHOICE_TYPE, "Ошибка в ASN.1 объекте CHOICE.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_BAD_ASN1_OBJECT, "Ошибка в ASN.1 объекте.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_UNKNOWN_OID, "Неизвестный OID.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_UNKNOWN_ID, "Неизвестный идентификатор.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_CONVERT, "Ошибка конвертации.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_STRUCT_VALUE_NOT_SET, "Не задано значение элемента структуры.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_UNKNOWN_CERTIFICATE_TYPE, "Неизвестный тип сертификата.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_GET_CURRENT_TIME, "Ошибка получения текущего времени.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_NOT_SIGNED_DATA_TYPE, "Данные не являются подписанными.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_CMS_NO_SIGNER_INFO, "Отсутствует информация о подписавшем.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_CMS_TO_MANY_SIGNER_INFO, "Слишком много подписавших.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_UNSUPPORTED_ALGORITHM, "неподдерживаемый криптографический алгоритм.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_LOAD_LIBRARY, "Ошибка загрузки библиотеки.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_BAD_PEM, "Ошибка в структуре PEM.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_DIFFERENT, "Объекты различны.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_NOT_ISSUER_CERTIFICATE, "Сертификат не является сертификатом издателя.");
		m_Map.put(errorInfo.code, errorInfo);

		errorInfo = new Asn1ParserErrorInfo(Asn1ParserError.ERR_NOT_FOUND, "Объект не найден.");
		m_Map.put(errorInfo.code, errorInfo);
		
		// Copies the map's values after the last put. An entry put into the map after this line
		// would not appear in list().
		m_List = new ArrayList<Asn1ParserErrorInfo>(m_Map.values());
	}
	
	
}
