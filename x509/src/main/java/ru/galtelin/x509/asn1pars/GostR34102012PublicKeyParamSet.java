package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Типы параметров эп ГОСТ Р 34.10-2012
 */
public enum GostR34102012PublicKeyParamSet {
    /**
     * Неизвестно
     */
    Unknown(0, "Неизвестно", "0"),
    /**
     * ГОСТ Р 34.10-2001 параметры A (id-GostR3410-2001-CryptoProA-ParamSet)
     */
    A_TK26_256(9, "id-GostR3410-2001-CryptoProA-ParamSet", "1.2.643.2.2.35.1"),
    /**
     * ГОСТ Р 34.10-2001 параметры B (id-GostR3410-2001-CryptoPro-B-ParamSet)
     */
    B_TK26_256(13, "id-GostR3410-2001-CryptoPro-B-ParamSet", "1.2.643.2.2.35.2"),
    /**
     * ГОСТ Р 34.10-2001 параметры C (id-GostR3410-2001-CryptoPro-C-ParamSet)
     */
    C_TK26_256(14, "id-GostR3410-2001-CryptoPro-C-ParamSet", "1.2.643.2.2.35.3"),
    /**
     * ГОСТ Р 34.10-2001 параметры XchA (id-GostR3410-2001-CryptoProXchA-ParamSet)
     */
    XCHA_TK26_256(15, "id-GostR3410-2001-CryptoProXchA-ParamSet", "1.2.643.2.2.36.0"),
    /**
     * ГОСТ Р 34.10-2001 параметры XchB (id-GostR3410-2001-CryptoPro-XchB-ParamSet)
     */
    XCHB_TK26_256(16, "id-GostR3410-2001-CryptoPro-XchB-ParamSet", "1.2.643.2.2.36.1"),
    /**
     * ГОСТ Р 34.10-2012 256: A
     */
    A_TK26_EDV_256(17, "id-tc26-gost-3410-2012-256-paramSetA", "1.2.643.7.1.2.1.1.1"),
    /**
     * ГОСТ Р 34.10-2012 256: B
     */
    B_TK26_A_256(18, "id-tc26-gost-3410-2012-256-paramSetB", "1.2.643.7.1.2.1.1.2"),
    /**
     * ГОСТ Р 34.10-2012 256: C
     */
    C_TK26_B_256(19, "id-tc26-gost-3410-2012-256-paramSetC", "1.2.643.7.1.2.1.1.3"),
    /**
     * ГОСТ Р 34.10-2012 256: D
     */
    D_TK26_C_256(20, "id-tc26-gost-3410-2012-256-paramSetD", "1.2.643.7.1.2.1.1.4"),
    /**
     * ГОСТ Р 34.10-2012 512: A
     */
    A_TK26_512(10, "id-tc26-gost-3410-2012-512-paramSetA", "1.2.643.7.1.2.1.2.1"),
    /**
     * ГОСТ Р 34.10-2012 512: B
     */
    B_TK26_512(11, "id-tc26-gost-3410-2012-512-paramSetB", "1.2.643.7.1.2.1.2.2"),
    /**
     * ГОСТ Р 34.10-2012 512: C
     */
    C_TK26_512(12, "id-tc26-gost-3410-2012-512-paramSet\u0421", "1.2.643.7.1.2.1.2.3"),
    /**
     * ГОСТ Р 34.10-2012 512: Test
     */
    Test_512(8, "Test512", "1.2.643.7.1.2.1.2.0");

    /**
     * These are set once in the constructor and never changed.
     */
    private int _value;
    private String _name;
    private String _oid;

    /**
     * Словарь параметров ЭП
     */
    private static TreeMap<Integer, GostR34102012PublicKeyParamSet> _map;

    static {
        // The table is keyed by the numeric code, not by ordinal. Codes do not follow declaration
        // order: A_TK26_512 is 10 and Test_512 is 8. Two constants with the same code would leave
        // only the later one in the map.
        _map = new TreeMap<Integer, GostR34102012PublicKeyParamSet>();
        for (GostR34102012PublicKeyParamSet currentEnum : GostR34102012PublicKeyParamSet.values()) {
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    /**
     * Конструктор
     *
     * @param value значение в словаре
     * @param name  наименование
     * @param oid   OID
     */
    GostR34102012PublicKeyParamSet(int value, String name, String oid) {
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
        // The OID is encoded again from its dotted string on every call, so each findByOid search
        // re-encodes every constant it passes.
        return Asn1pars.convertStringToOid(_oid);
    }

    /**
     * Поиск по значению в словаре
     *
     * @param value значение типа
     * @return найденный тип
     */
    public static GostR34102012PublicKeyParamSet lookup(int value) {
        // The result is null for a code with no constant. For example, 1 through 7 and anything
        // above 20 return null, not Unknown.
        return _map.get(value);
    }

    /**
     * Поиск по OID
     *
     * @param oid искомый OID
     * @return найденный тип
     * @throws Asn1Exception Исключение
     */
    public static GostR34102012PublicKeyParamSet findByOid(byte[] oid) throws Asn1Exception {
        // The scan follows declaration order and the first equal OID wins. An Asn1Exception from
        // encoding any constant's OID ends the search.
        for (GostR34102012PublicKeyParamSet currentEnum : GostR34102012PublicKeyParamSet.values()) {
            if (Convert.isArraysEquals(oid, currentEnum.getOid())) {
                return currentEnum;
            }
        }
        // The result is null, not Unknown, when no OID matches.
        return null;
    }

    @Override
    public String toString() {
        // The descriptive name is used here, for example "id-tc26-gost-3410-2012-512-paramSetA",
        // and GostR34102012Parameters.toString relies on it.
        return getDescription();
    }
}
