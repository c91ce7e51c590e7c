/*
 * Maps each ExtSubjInfoType constant to a fixed int code and back; lookup returns null for any
 * code without a constant, so lookup(2) gives null.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.TreeMap;

public enum ExtSubjInfoType
{
    Unknown(0),
    IdentityDoc(1);

    private int _value;
    private static TreeMap<Integer, ExtSubjInfoType> _map = new TreeMap<Integer, ExtSubjInfoType>();

    ExtSubjInfoType(int value)
    {
        _value = value;
    }

    public int value() { return _value; }

    /**
     * The _map initializer is declared before this block, so the map already exists when the block
     * fills it.
     */
    static
    {
        for (ExtSubjInfoType eo : ExtSubjInfoType.values())
        {
            _map.put(eo.value(), eo);
        }
    }

    public static ExtSubjInfoType lookup(int value)
    {
        return _map.get(value);
    }
}
