/*
 * Keeps a static registry that maps each CryptoAlgorithm to a CryptoAlgorithmInfo holding a
 * description, a dotted OID and a kind (signature, digest, signature with digest, or encryption).
 * The map is filled once in the static initializer, and the list snapshot is taken after that.
 * Callers look entries up by enum constant or by encoded OID, or take the whole list. There are 19
 * entries for 21 enum constants: Unknown and RsaEncryptionOld have none.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class CryptoAlgorithmInfoCollection {
    /**
     * Keyed by enum constant; a later put with the same key would replace the earlier entry.
     */
    private static HashMap<CryptoAlgorithm, CryptoAlgorithmInfo> m_Collection;
    /**
     * A copy of the map's values in HashMap iteration order, not in registration order. list()
     * hands out this same instance on every call.
     */
    private static ArrayList<CryptoAlgorithmInfo> m_List;

    static {
        // If any CryptoAlgorithmInfo constructor throws Asn1Exception, the remaining entries are
        // skipped and the stack trace is printed. The class still initializes, holding only the
        // entries added before the failure.
        try {
            m_Collection = new HashMap<CryptoAlgorithm, CryptoAlgorithmInfo>();
            CryptoAlgorithmInfo algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.RsaEncryption,
                    "RSA",
                    "1.2.840.113549.1.1.1",
                    CryptoAlgorithmType.Signature);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34102001,
                    "ГОСТ Р 34.10-2001",
                    "1.2.643.2.2.19",
                    CryptoAlgorithmType.Signature);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341094,
                    "ГОСТ Р 34.10-94",
                    "1.2.643.2.2.20",
                    CryptoAlgorithmType.Signature);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Md2WithRSAEncryption,
                    "Хэш - MD2, ЭП - RSA",
                    "1.2.840.113549.1.1.2",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Md5WithRSAEncryption,
                    "Хэш - MD5, ЭП - RSA",
                    "1.2.840.113549.1.1.4",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Sha1WithRSAEncryption,
                    "Хэш - SHA1, ЭП - RSA",
                    "1.2.840.113549.1.1.5",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Sha256WithRSAEncryption,
                    "Хэш - SHA256, ЭП - RSA",
                    "1.2.840.113549.1.1.11",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341194WithR34102001,
                    "Хэш - ГОСТ Р 34.11-94, ЭП - ГОСТ Р 34.10-2001",
                    "1.2.643.2.2.3",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341194WithR341094,
                    "Хэш - ГОСТ Р 34.11-94, ЭП - ГОСТ Р 34.10-94",
                    "1.2.643.2.2.4",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341194,
                    "ГОСТ Р 34.11-94",
                    "1.2.643.2.2.9",
                    CryptoAlgorithmType.Digest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Sha1,
                    "Хэш - SHA1",
                    "1.3.14.3.2.26",
                    CryptoAlgorithmType.Digest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.MD5,
                    "Хэш - MD5",
                    "1.2.840.113549.2.5",
                    CryptoAlgorithmType.Digest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Gost2814789,
                    "ГОСТ 28147-89",
                    "1.2.643.2.2.21",
                    CryptoAlgorithmType.Encryption);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34102012Short,
                    "ГОСТ Р 34.10-2012-256",
                    "1.2.643.7.1.1.1.1",
                    CryptoAlgorithmType.Signature);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34102012Long,
                    "ГОСТ Р 34.10-2012-512",
                    "1.2.643.7.1.1.1.2",
                    CryptoAlgorithmType.Signature);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34112012Short,
                    "ГОСТ Р 34.11\u20132012-256",
                    "1.2.643.7.1.1.2.2",
                    CryptoAlgorithmType.Digest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34112012Long,
                    "ГОСТ Р 34.11-2012-512",
                    "1.2.643.7.1.1.2.3",
                    CryptoAlgorithmType.Digest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34112012WithGostR34102012Short,
                    "Хэш - ГОСТ Р 34.11\u20132012-256, ЭП - ГОСТ Р 34.10-2012-256",
                    "1.2.643.7.1.1.3.2",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
            algorithmInfo = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34112012WithGostR34102012Long,
                    "Хэш - ГОСТ Р 34.11-2012-512, ЭП - ГОСТ Р 34.10-2012-512",
                    "1.2.643.7.1.1.3.3",
                    CryptoAlgorithmType.SignatureAndDigest);
            m_Collection.put(algorithmInfo.getAlgorithm(), algorithmInfo);
        } catch (Asn1Exception ex) {
            ex.printStackTrace();
        }
        // Built after the try block, so the list exists and matches the map even when registration
        // stopped partway.
        m_List = new ArrayList<CryptoAlgorithmInfo>(m_Collection.values());
    }

    public static ArrayList<CryptoAlgorithmInfo> list()
    {
        return m_List;
    }

    /**
     * Returns null for an algorithm that has no entry, such as Unknown or RsaEncryptionOld.
     */
    public static CryptoAlgorithmInfo findInfo(CryptoAlgorithm algorithm)
    {
        return m_Collection.get(algorithm);
    }

    /**
     * The caller must pass a registered algorithm: for Unknown or RsaEncryptionOld, findInfo
     * returns null and this call throws NullPointerException.
     */
    public static String getDescription(CryptoAlgorithm algorithm) { return findInfo(algorithm).description(); }

    /**
     * Scans all entries linearly, comparing OID bytes, and skips any entry without an OID. It
     * returns the first match in HashMap order, or null when nothing matches.
     */
    public static CryptoAlgorithmInfo findInfoByOid(byte[] oid)
    {
        for (CryptoAlgorithmInfo algorithmInfo : m_Collection.values()) {
            if (algorithmInfo.getOid() == null) continue;
            if (Convert.isArraysEquals(oid, algorithmInfo.getOid()))
                return algorithmInfo;
        }
        return null;
    }


}
