/*
 * Numbers the kinds of key storage and maps a number back to its constant through a sorted map
 * built once when the enum loads.
 */
package ru.galtelin.x509.extensions;

import java.util.TreeMap;

public enum KeyStorageType
{
    Unknown(0),
    Diskete(1),
    TM(2),
    MPCard(3),
    Disk(4),

    CloudSign(5);

    private int _value;
    private static TreeMap<Integer, KeyStorageType> _map = new TreeMap();

    KeyStorageType(int value)
    {
        _value = value;
    }

    static
    {
        for(KeyStorageType num : KeyStorageType.values())
            _map.put(new Integer(num.value()), num);
    }

    public int value()
    {
        return _value;
    }

    public static KeyStorageType lookup(int value)
    {
        // Returns null for any value outside 0 to 5.
        return _map.get(new Integer(value));
    }
}
