/*
 * Enumerates signature, digest and encryption algorithms, each with a fixed integer code, and
 * keeps a static map from code back to constant. The codes fall into numbered ranges with gaps
 * between groups, so a code is not the same as the constant's ordinal.
 */
package ru.galtelin.x509.certificate;

import java.util.TreeMap;

public enum CryptoAlgorithm {
    Unknown(0),

    RsaEncryption(1),

    GostR34102001(50),    // 1.2.643.2.2.19
    GostR341094(51),      // 1.2.643.2.2.20

    Md2WithRSAEncryption(100),      // 1.2.840.113549.1.1.2
    Md5WithRSAEncryption(101),      // 1.2.840.113549.1.1.4
    Sha1WithRSAEncryption(102),     // 1.2.840.113549.1.1.5
    RsaEncryptionOld(103),
    Sha256WithRSAEncryption(104),   // 1.2.840.113549.1.1.11

    GostR341194WithR34102001(150),  // 1.2.643.2.2.3
    GostR341194WithR341094(151),    // 1.2.643.2.2.4

    GostR34102012Short(200),        // 1.2.643.7.1.1.1.1
    GostR34102012Long(201),         // 1.2.643.7.1.1.1.2
    GostR34112012Short(251),        // 1.2.643.7.1.1.2.2
    GostR34112012Long(252),         // 1.2.643.7.1.1.2.3
    GostR34112012WithGostR34102012Short(300), // 1.2.643.7.1.1.3.2
    GostR34112012WithGostR34102012Long(301),  // 1.2.643.7.1.1.3.3

    // В этой области перечисления указываются алгоритмы шифрования и хэширования, не используемые для формирования ЭП
    GostR341194(1000),  // 1.2.643.2.2.9

    Sha1(1500),         // 1.3.14.3.2.26
    MD5(1501),          // 1.2.840.113549.2.5

    Gost2814789(10000);  // 1.2.643.2.2.21

    private int _value;
    /**
     * Filled once by the static block from values(); the codes are all distinct, so each one maps
     * to a single constant.
     */
    private static TreeMap<Integer, CryptoAlgorithm> _map = new TreeMap<>();

    static {
        for (CryptoAlgorithm num : CryptoAlgorithm.values()) {
            _map.put(num.value(), num);
        }
    }

    CryptoAlgorithm(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Returns null for a code with no constant; lookup(2), for example, gives null.
     */
    public static CryptoAlgorithm lookup(int value) {
        return _map.get(new Integer(value));
    }

}
