package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Типы параметров хеширования ГОСТ Р 34.11-2012
 */
public enum GostR34112012DigestParamSet {
    /**
     * Неизвестно
     */
    Unknown(0, "Неизвестно", "0"),
    /**
     * ГОСТ Р 34.11-2012 256
     */
    HASH_GOST3411_2012_256(3, "ГОСТ Р 34.11-2012-256", "1.2.643.7.1.1.2.2"),
    /**
     * ГОСТ Р 34.11-2012 512
     */
    HASH_GOST3411_2012_512(4, "ГОСТ Р 34.11-2012-512", "1.2.643.7.1.1.2.3");

    /**
     * Словарь параметров хеширования
     */
    private static TreeMap<Integer, GostR34112012DigestParamSet> _map;

    static {
        // The map is keyed by numeric code (0, 3 and 4), so lookup does not depend on ordinal.
        _map = new TreeMap<Integer, GostR34112012DigestParamSet>();
        for (GostR34112012DigestParamSet currentEnum : GostR34112012DigestParamSet.values()) {
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    private int _value;
    private String _name;
    private String _oid;

    /**
     * Конструктор
     *
     * @param value значение в словаре
     * @param name  наименование
     * @param oid   OID
     */
    GostR34112012DigestParamSet(int value, String name, String oid) {
        _value = value;
        _name = name;
        _oid = oid;
    }

    /**
     * Значение типа
     *
     * @return значение
     */
    public int value() {
        return _value;
    }

    /**
     * Описание типа
     *
     * @return описание типа
     */
    public String getDescription() {
        return _name;
    }

    /**
     * OID типа
     *
     * @return OID
     */
    public byte[] getOid() throws Asn1Exception {
        // This is re-encoded from the dotted string on every call, and findByOid does the same for
        // each constant it checks.
        return Asn1pars.convertStringToOid(_oid);
    }

    /**
     * Поиск по значению в словаре
     *
     * @param value значение типа
     * @return найденный тип
     */
    public static GostR34112012DigestParamSet lookup(int value) {
        // The result is null for any code other than 0, 3 or 4.
        return _map.get(value);
    }

    /**
     * Поиск по OID
     *
     * @param oid искомый OID
     * @return найденный тип
     * @throws Asn1Exception Исключение
     */
    public static GostR34112012DigestParamSet findByOid(byte[] oid) throws Asn1Exception {
        // The first constant whose encoded OID equals the argument wins. An encoding Asn1Exception
        // propagates.
        for (GostR34112012DigestParamSet currentEnum : GostR34112012DigestParamSet.values()) {
            if (Convert.isArraysEquals(oid, currentEnum.getOid())) {
                return currentEnum;
            }
        }
        // The result is null, not Unknown, when nothing matches.
        return null;
    }

    @Override
    public String toString() {
        // This gives the description, for example "ГОСТ Р 34.11-2012-256".
        return getDescription();
    }
}
