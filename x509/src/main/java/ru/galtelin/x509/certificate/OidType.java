package ru.galtelin.x509.certificate;

import java.util.TreeMap;

/** Возможные типы инвариантных OID */
public enum OidType {
    /** неопределенный тип OID */
    Unknown(0),

    /** любой тип OID */
    All(1),

    /** расширения X509 V3 сертификата */
    Extension(2),

    /** допустимые цели использования ключа */
    ExtendedKeyUsage(3),

    /** атрибуты в различаемом имени (subject или issuer) сертификата */
    Attribute(4),

    /** типы данных, помещаемых в CMS контейнер */
    DataType(5),

    /**
     * OIDы, идентифицирующие политики сертификата, идентификатор документа CPS
     * (Certificate Policy and Certification Practice Statement)
     */
    PolicyIdentifier(6),

    /**
     * квалификаторы политики сертификации, определяют web адрес
     * документа CPS (Certificate Policy and Certification Practice Statement)
     */
    PolicyQualifier(7),

    /** OIDы, идентифицирующие алгоритм подписи и хэширования */
    SignType(8),

    /** OIDы, идентифицирующие тип запросов и ответов OCSP */
    OcspResponseType(9),

    /** OIDы, идентифицирующие статус сертификата */
    CertificateStatus(10),

    /** Метод доступа, в том числе OCSP */
    AccessMethod(11);


    /** Получить целочисленное значение OID из типа */
    public int value() {
        return _value;
    }

    /**
     * Codes are explicit, so lookup() does not depend on declaration order.
     */
    private int _value;

    private static TreeMap<Integer, OidType> _map;
    static {
        _map = new TreeMap<Integer, OidType>();
        for (OidType num : values()) {
            // Keys must be unique. A repeated code would overwrite the earlier entry.
            _map.put(num.value(), num);
        }
    }

    OidType(int value) {
        _value = value;
    }

    /**
     * Получить тип OID из целочисленного значения
     * 
     * @param value
     * @return
     */
    public static OidType lookup(int value) {
        // Returns null for an unmapped code rather than Unknown. For example, lookup(11) gives
        // AccessMethod and lookup(12) gives null.
        return _map.get(new Integer(value));
    }
}
