/*
 * Enumerates GOST R 34.10-2001 public key parameter sets by integer code. A table filled when the
 * class loads maps codes 0 to 6 back to their constants.
 */
package ru.galtelin.x509.asn1pars;

import java.util.TreeMap;

/// Параметры открытого ключа ГОСТ Р 34.10-2001
public enum  GostR34102001PublicKeyParamSet
{
    Unknown(0x00),
    A(0x01),
    B(0x02),
    C(0x03),
    XchA(0x04),
    XchB(0x05),    
    Test(0x06),
    ;
    
    private int _value;

    GostR34102001PublicKeyParamSet(int value)
    {
        this._value = value;
    }
    
    public int value()
    {
        return _value;
    }
    
    private static TreeMap<Integer, GostR34102001PublicKeyParamSet> _map = new TreeMap();

    static
    {
        for (GostR34102001PublicKeyParamSet num : GostR34102001PublicKeyParamSet.values())
            _map.put(num.value(), num);
    }                   
    
    public static GostR34102001PublicKeyParamSet lookup(int value)
    {
        // Codes outside 0..6 give null; the int is wrapped in an Integer before the lookup.
        return _map.get(new Integer(value));
    }
}
