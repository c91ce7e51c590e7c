package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * Codes are 0 to 3. lookup gives null for any other value, not Unknown.
 */
public enum OcspCheckTimeType {
    /**
     * Неизвестно
     */
    Unknown(0),
    /**
     * Текущее время сервера
     */
    Now(1),
    /**
     * Время подписания запроса
     */
    SignTime(2),
    /**
     * Определённое константой время
     */
    CertainTime(3);

    /**
     * Значение
     */
    private int _value;

    /**
     * Словарь возможных значений
     */
    private static TreeMap<Integer, OcspCheckTimeType> _map;

    static {
        // The map is keyed by numeric code, so lookup does not depend on declaration order.
        _map = new TreeMap<Integer, OcspCheckTimeType>();

        for (OcspCheckTimeType currentEnum : OcspCheckTimeType.values()) {
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    OcspCheckTimeType(int value) {
        _value = value;
    }

    /**
     * Значение в enum
     */
    public int value() {
        return _value;
    }

    /**
     * Получение enum по значению
     *
     * @param value значение
     * @return enum
     */
    public static OcspCheckTimeType lookup(int value) {
        return _map.get(value);
    }
}
