/*
 * Enumerates error codes for ASN.1, certificate, CMS and CRL handling, each pairing a numeric code
 * with a description, and offers reverse lookup from code to constant. The static block fills a
 * sorted map from values() once at class load; lookup then only reads it. Asn1Exception uses
 * value(), info() and lookup to build its code and message.
 */
package ru.galtelin.x509.asn1pars.errorhandling;

import java.util.TreeMap;

public enum Asn1ParserError {
    ERR_OK(0, "Нет ошибок"),
    ERR_MEM(1, "Ошибка выделения памяти"),
    ERR_BAD_SIGN(2, "Подпись неверна"),
    /**
     * Codes mix hexadecimal and decimal literals and are not contiguous, so ordinal() differs from
     * the code and only value() gives it.
     */
    ERR_BAD_PARAM(0x20,	"Некорректный параметр"),
    ERR_MORE_DATA(0x31, "Не хватает размера буфера для возврата данных"),

    ERR_UNKNOWN_ASN1_TYPE(300, "Неизвестный ASN.1 тип"),
    ERR_ENCODE(301, "Ошибка кодирования в ASN.1 структуру"),
    ERR_DECODE(302, "Ошибка декодирования ASN.1 структуры"),
    ERR_LONG_TAG(303, "Слишком большой ASN.1 тэг"),
    ERR_LONG_LENGTH(304, "Слишком большая длина ASN.1 объекта"),
    ERR_TEMPLATE(305, "Ошибка в шаблоне ASN.1 объекта"),
    ERR_CHOICE_TYPE(306, "Ошибка в ASN.1 объекте CHOICE"),
    ERR_BAD_ASN1_OBJECT(307, "Ошибка в ASN.1 объекте"),
    ERR_UNKNOWN_OID(308, "Неизвестный OID"),
    ERR_UNKNOWN_ID(309, "Неизвестный идентификатор"),
    ERR_CONVERT(310, "Ошибка конвертации"),
    ERR_STRUCT_VALUE_NOT_SET(311, "Не задано значение элемента структуры"),
    ERR_UNKNOWN_CERTIFICATE_TYPE(312, "Неизвестный тип сертификата"),
    ERR_GET_CURRENT_TIME(313, "Ошибка получения текущего времени"),
    ERR_NOT_SIGNED_DATA_TYPE(314, "Данные не являются подписанными"),
    ERR_CMS_NO_SIGNER_INFO(315, "Отсутствует информация о подписавшем"),
    ERR_CMS_TO_MANY_SIGNER_INFO(316, "Слишком много подписавших."),
    ERR_UNSUPPORTED_ALGORITHM(317, "Неподдерживаемый криптографический алгоритм"),
    ERR_LOAD_LIBRARY(318, "Ошибка загрузки библиотеки"),
    ERR_BAD_PEM(319, "Ошибка в структуре PEM"),
    ERR_DIFFERENT(320, "Объекты различны"),
    ERR_NOT_ISSUER_CERTIFICATE(321,	"Сертификат не является сертификатом издателя"),
    ERR_NOT_FOUND(322, "Объект не найден"),
    ERR_HASH_ATTRIBUTES(323, "Отсутствует атрибут с хэшом данных"),
    ERR_HASH_NOT_EQUAL(324, "Атрибут с хеш значением не соответствует ожидаемому"),
    ERR_BAD_CERTIFICATES_COUNT(325, "Ошибка подсчета сертификатов"),
    ERR_CERTIFICATE_NOT_FOUND(326, "Сертификат не найден"),
    ERR_CERTIFICATE_TIME_ELAPSED(327, "Срок действия сертификата истек"),
    ERR_CERTIFICATE_NOT_ROOT(328, "Сертификат не является корневым"),
    ERR_SIGNING_TIME_ELAPSED(329, "Срок действия сертификата штампа времени истек"),
    ERR_CERTIFICATE_NOT_CHECKED(330, "Сертификат не прошел проверку"),
    ERR_NOT_ENCRYPTED_DATA_TYPE(331, "CMS не содержит зашифрованых данных"),
    ERR_CERT_IN_CRL(332, "Сертификат содержится в списке отозванных"),
    ERR_CRL_BAD_SIGN(333, "ЭП СОС неверна"),
    ERR_CRL_TIME_ELAPSED(334, "Срок действия СОС истек"),
    ERR_INVALID_UNDEFINED_LENGTH(335, "Ошибка определения размера ASN.1 объекта с неопределенной длиной"),
    ERR_TAG_MISMATCH(336, "Несоответствие тега"),
    ERR_CRL_DECODE(337, "Ошибка декодирования CRL"),
    ERR_BUFFER_IN_STACK_TO_SMALL(338, "Размер выделенного буфера на стеке слишком мал"),
    /**
     * Codes 339 to 343 have no constant, so lookup returns null for them.
     */
    ERR_ALREADY(344, "Уникальный объект уже в списке"),
    ERR_ABSENT_REV_TIME(0x191,"Не указано время отзыва");

    /**
     * Set once by the constructor and not changed anywhere in this enum.
     */
    private int _value;
    private String _info;
    /**
     * Declared before the static block, so the map is already non-null when the block fills it.
     */
    private static TreeMap<Integer, Asn1ParserError> _map = new TreeMap<Integer, Asn1ParserError>();

    static {
        for(Asn1ParserError num : Asn1ParserError.values()) {
            _map.put(num.value(), num);
        }
    }

    Asn1ParserError(int value, String info) {
        this._value = value;
        this._info = info;
    }

    public int value() {
        return _value;
    }

    public String info() {
        return _info;
    }


    /**
     * Looks up by the boxed code; e.g. lookup(302) yields ERR_DECODE, while an unlisted code such
     * as 339 yields null, which callers must handle.
     */
    public static Asn1ParserError lookup(int value) {
        return _map.get(value);
    }

}
