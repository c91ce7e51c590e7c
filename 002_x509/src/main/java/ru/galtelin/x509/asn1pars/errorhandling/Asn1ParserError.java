package ru.galtelin.x509.asn1pars.errorhandling;

/** 
 * Коды ошибок.
 */
public class Asn1ParserError {
	/** Все в порядке -- нет ошибок. */
	public static final int ERR_OK = 0; 

	/** Ошибка выделения памяти. */
	public static final int ERR_MEM = 1;

	/** Подпись неверна. */
	public static final int ERR_BAD_SIGN = 2; 

	/** Некорректный параметр. */
	public static final int ERR_BAD_PARAM = 32;

	/** Не хватает размера буфера для возврата данных. */
	public static final int ERR_MORE_DATA =	49;

	/** Неизвестный ASN.1 тип. */
	public static final int ERR_UNKNOWN_ASN1_TYPE = 300;   

	/** Ошибка кодирования в ASN.1 структуру. */
	public static final int ERR_ENCODE = 301;	   

	/** Ошибка декодирования ASN.1 структуры. */
	public static final int ERR_DECODE = 302;	   

	/** Слишком большой ASN.1 тэг. */
	public static final int ERR_LONG_TAG = 303;   

	/** Слишком большая длина ASN.1 объекта. */
	public static final int ERR_LONG_LENGTH = 304; 

	/** Ошибка в шаблоне ASN.1 объекта. */
	public static final int ERR_TEMPLATE = 305;	   

	/** Ошибка в ASN.1 объекте CHOICE. */
	public static final int ERR_CHOICE_TYPE = 306; 

	/** Ошибка в ASN.1 объекте. */
	public static final int ERR_BAD_ASN1_OBJECT = 307;	 

	/** Неизвестный OID. */
	public static final int ERR_UNKNOWN_OID = 308;  

	/** Неизвестный идентификатор. */
	public static final int ERR_UNKNOWN_ID = 309;		   

	/** Ошибка конвертации. */
	public static final int ERR_CONVERT = 310;   

	/** Не задано значение элемента структуры. */
	public static final int ERR_STRUCT_VALUE_NOT_SET = 311; 

	/** Неизвестный тип сертификата. */
	public static final int ERR_UNKNOWN_CERTIFICATE_TYPE = 312; 

	/** Ошибка получения текущего времени. */
	public static final int ERR_GET_CURRENT_TIME = 313;   

	/** Данные не являются подписанными. */
	public static final int ERR_NOT_SIGNED_DATA_TYPE = 314; 

	/** Отсутствует информация о подписавшем. */
	public static final int ERR_CMS_NO_SIGNER_INFO = 315;   

	/** Слишком много подписавших. */
	public static final int ERR_CMS_TO_MANY_SIGNER_INFO = 316; 

	/** Неподдерживаемый криптографический алгоритм. */
	public static final int ERR_UNSUPPORTED_ALGORITHM = 317;

	/** Ошибка загрузки библиотеки. */
	public static final int ERR_LOAD_LIBRARY = 318;

	/** Ошибка в структуре PEM. */
	public static final int ERR_BAD_PEM = 319;		   

	/** Объекты различны. */
	public static final int ERR_DIFFERENT = 320;   
	
	/** Сертификат не является сертификатом издателя */	
	public static final int ERR_NOT_ISSUER_CERTIFICATE = 321;
	
	/** Объект не найден */
	public static final int ERR_NOT_FOUND = 322;
	
}
