package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/**
 * There is no Unknown constant, so lookup returns null for anything but 0 or 1.
 */
public enum OcspResponderIdType {
    /**
     * Имя сервиса
     */
    Name(0),
    /**
     * Хэш ключа
     */
    KeyHash(1);

    /**
     * Значение
     */
    private int _value;

    /**
     * Словарь возможных значений
     */
    private static TreeMap<Integer, OcspResponderIdType> _map;

    static {
        // The map is keyed by code, so lookup(0) gives Name and lookup(1) gives KeyHash.
        _map = new TreeMap<Integer, OcspResponderIdType>();

        for (OcspResponderIdType currentEnum : OcspResponderIdType.values()) {
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    OcspResponderIdType(int value) {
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
    public static OcspResponderIdType lookup(int value) {
        return _map.get(value);
    }
}
