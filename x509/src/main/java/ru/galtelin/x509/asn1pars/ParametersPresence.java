/*
 * Encodes four presence states as signed byte codes and maps a byte back to its constant through a
 * TreeMap built during class initialisation.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

public enum ParametersPresence
{
    Unknown((byte)2),
    /**
     * Absent uses -1, so it sorts first among the Byte keys.
     */
    Absent((byte)-1),
    Null((byte)0),
    Present((byte)1);

    /*
        Value
     */
    private byte _value;

    /*
        Dictionary of all possible elements
     */
    private static TreeMap<Byte, ParametersPresence> _map;

    static {
        _map = new TreeMap<Byte, ParametersPresence>();

        for(ParametersPresence currentEnum : ParametersPresence.values()){
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    ParametersPresence(byte value)
    {
        _value = value;
    }

    /*
        Element value
     */
    public byte value() {
        return _value;
    }

    /*
        Return enum by its value
     */
    public static ParametersPresence lookup(byte value)
    {
        // Bytes other than -1, 0, 1 and 2 return null.
        return _map.get(value);
    }
}
