package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

/**
 * Определяет тип расширенной информации.
 */
public enum ExtSubjInfoType {
    /**
     * неизвестно
     */
    Unknown(0),
    /**
     * идентификационный документ субъекта
     */
    IdentityDoc(1),
    /**
     * пол субъекта сертификата
     */
    Gender(2),
    /**
     * дата рождения субъекта сертификата
     */
    BirthDate(3),
    /**
     * место рождения субъекта сертификата
     */
    BirthPlace(4),
    /**
     * гражданство субъекта сертификата
     */
    Citizenship(5),
    /**
     * Индивидуальный номер налогоплательщика ИП
     */
    InnIP(6),
    /**
     * Информация о способе получения сертификата
     */
    EsiaSendType(7),
    /**
     * Информация об адресе электронной почты пользователя, полученная из ESIA
     */
    EsiaSendEmail(8),
    /**
     * Информация о номере телефона пользователя, полученная из ESIA
     */
    EsiaSendMobile(9),
    /**
     * Значение поля nat отличное от гражданства
     */
    EsiaOther(10);

    /**
     * Codes currently run 0..10 and match the ordinals. Lookup goes by the explicit code, so
     * reordering constants does not change their stored values.
     */
    private int _value;
    private static TreeMap<Integer, ExtSubjInfoType> _map;

    static {
        ExtSubjInfoType[] values = ExtSubjInfoType.values();
        _map = new TreeMap<Integer, ExtSubjInfoType>();
        for ( ExtSubjInfoType num : values ) {
            _map.put(num.value(), num);
        }
    }

    ExtSubjInfoType( int value ) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Returns null for codes outside 0..10. A stored 0 maps to the Unknown constant, not to null.
     */
    public static ExtSubjInfoType lookup( int value ) {
        return _map.get(value);
    }
}
