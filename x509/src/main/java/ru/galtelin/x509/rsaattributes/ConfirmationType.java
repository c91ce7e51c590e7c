package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

/**
 *  Тип подтверждения подписи (OID 1.3.6.1.4.1.13242.5.2.1).
 */
public enum ConfirmationType {
    /**
     * Given to attributes whose OID is not in the known list (see ConfirmationTypeInfo). It has no
     * registered info entry.
     */
    Unknown(0),
    /**
     * Простая подпись без дополнительного подтверждения со стороны пользователя
     */
    SimpleSign(1),
    /**
     * Подпись с подтверждением нажатием кнопки от пользователя.
     */
    SignWithButtonConfirmation(2),
    /**
     * Подпись с показом подписываемых данных пользователю.
     */
    SignWithVisualization(3);

    private int _value;
    private static TreeMap<Integer, ConfirmationType> _map;

    static {
        ConfirmationType[] values = ConfirmationType.values();
        _map = new TreeMap<Integer, ConfirmationType>();
        for ( ConfirmationType num : values ) {
            _map.put(num.value(), num);
        }
    }

    ConfirmationType( int value ) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Returns null for codes outside 0..3.
     */
    public static ConfirmationType lookup( int value ) {
        return _map.get(new Integer(value));
    }
}
