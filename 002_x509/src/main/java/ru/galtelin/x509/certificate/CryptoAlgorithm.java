/*
 * Maps each algorithm to a fixed numeric code and back; codes sit in bands with gaps, so reverse
 * lookup goes through a map, not an ordinal.
 */
package ru.galtelin.x509.certificate;

import java.util.TreeMap;

public enum CryptoAlgorithm
{
    Unknown(0),
    RsaEncryption(1),
    GostR34102001(50),
    GostR341094(51),
    Md2WithRSAEncryption(100),
    Md5WithRSAEncryption(101),
    Sha1WithRSAEncryption(102),
    RsaEncryptionOld(103),
    GostR341194WithR34102001(150),
    GostR341194WithR341094(151),
    GostR341194(1000),
    Sha1(1500),
    MD5(1501),
    Gost2814789(10000);

    private int _value;
    private static TreeMap<Integer, CryptoAlgorithm> _map;
    static
    {
        _map = new TreeMap<Integer, CryptoAlgorithm>();
        for (CryptoAlgorithm num : CryptoAlgorithm.values())
        {
            _map.put(num.value(), num);
        }
    }

    CryptoAlgorithm(int value)
    {
        _value = value;
    }

    public int value()
    {
        return _value;
    }

    /**
     * Returns null for any unassigned number, e.g. lookup(2) gives null while lookup(150) gives
     * GostR341194WithR34102001.
     */
    public static CryptoAlgorithm lookup(int value)
    {
        return _map.get(new Integer(value));
    }
}
