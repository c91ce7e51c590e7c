/*
 * Lists GOST R 34.11-94 digest parameter kinds with integer codes. A TreeMap, filled once during
 * class initialisation, maps a code back to its constant.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/*
    Types of digest parameters GOST R 34.11-94
 */
public enum GostR341194DigestParamSet
{
    Unknown     (0),
    Work        (1),
    Test        (2);

    /*
        Value
     */
    private int _value;

    /*
        Digest params dictionary
     */
    private static TreeMap<Integer, GostR341194DigestParamSet> _map;

    static {
        // The static block runs after the constants are created, so values() is complete here. The
        // codes are distinct, so no entry overwrites another.
        _map = new TreeMap<Integer, GostR341194DigestParamSet>();

        for(GostR341194DigestParamSet currentEnum : GostR341194DigestParamSet.values()){
            _map.put(currentEnum.value(), currentEnum);
        }
    }

    /*
        Parametrized constructor
     */
    GostR341194DigestParamSet(int value)
    {
        _value = value;
    }

    /*
        Type value
     */
    public int value() {
        return _value;
    }

    /*
        Return type by value
     */
    public static GostR341194DigestParamSet lookup(int value)
    {
        // Returns null for any code other than 0, 1 or 2.
        return _map.get(new Integer(value));
    }
}
