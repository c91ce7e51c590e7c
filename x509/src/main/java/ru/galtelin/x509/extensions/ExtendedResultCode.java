/*
 * Lists the extended result codes, each with a number and a description, and maps a number back to
 * its constant.
 */
package ru.galtelin.x509.extensions;

import java.util.HashMap;

public enum ExtendedResultCode
{
    OK(0, "OK"),
    Unknown(-1, "Неизвестен"),
    PersonNotFound(1, "Не найден владелец"),
    ManyPersonFound(2, "Найдено несколько владельцев" ),
    PersonNotHaveCloudSign(3, "У владельца нет действующий ключей CS");

    private final int _value;
    private final String _description;

    ExtendedResultCode(int value, String description)
    {
        this._value = value;
        this._description = description;
    }

    public int getValue()
    {
        return _value;
    }

    public String getDescription()
    {
        return _description;
    }

    /**
     * Filled in by the static block below, which runs after this field is initialized and after
     * every constant exists.
     */
    private static final HashMap<Integer, ExtendedResultCode> lookup = new HashMap();

    static {
        for( ExtendedResultCode rc : ExtendedResultCode.values())
            lookup.put(rc.getValue(), rc);
    }

    public static ExtendedResultCode get(int code)
    {
        // Returns null for a number with no constant: get(4) gives null, while get(-1) gives
        // Unknown.
        return lookup.get(code);
    }
}
