/*
 * Holds a fixed registry of algorithm descriptors, built once when the class loads, and answers
 * lookups by enum value or by encoded OID. The static block creates each CryptoAlgorithmInfo,
 * whose constructor parses its OID string, and keys it by its algorithm in m_Collection. It then
 * snapshots the values into m_List. Both structures are shared by every caller and are not changed
 * again by this class.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

public class CryptoAlgorithmInfoCollection
{
    /**
     * One entry per registered algorithm; Unknown and RsaEncryptionOld have no entry.
     */
    private static HashMap <CryptoAlgorithm, CryptoAlgorithmInfo> m_Collection;
    /**
     * Built from m_Collection.values(), so its order follows HashMap iteration, not the order the
     * entries are added below.
     */
    private static ArrayList<CryptoAlgorithmInfo> m_List;

    static // Статический конструктор
    {
        try
        {
            m_Collection = new HashMap<>();
            // Each constructor parses its OID string, so a parse error surfaces here, before the
            // put for that entry.
            CryptoAlgorithmInfo element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.RsaEncryption,
                    "RSA",
                    "1.2.840.113549.1.1.1",

                    CryptoAlgorithmType.Signature);

            m_Collection.put(element.getAlgorithm(), element);


            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR34102001,
                    "ГОСТ Р 34.10-2001",
                    "1.2.643.2.2.19",
                    CryptoAlgorithmType.Signature);

            m_Collection.put(element.getAlgorithm(), element);


            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341094,
                    "ГОСТ Р 34.10-94",
                    "1.2.643.2.2.20",
                    CryptoAlgorithmType.Signature);

            m_Collection.put(element.getAlgorithm(), element);


            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Md2WithRSAEncryption,
                    "Хэш - MD2, ЭП - RSA",
                    "1.2.840.113549.1.1.2",
                    CryptoAlgorithmType.SignatureAndDigest);

            m_Collection.put(element.getAlgorithm(), element);


            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Md5WithRSAEncryption,
                    "Хэш - MD5, ЭП - RSA",
                    "1.2.840.113549.1.1.4",
                    CryptoAlgorithmType.SignatureAndDigest);

            m_Collection.put(element.getAlgorithm(), element);

            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Sha1WithRSAEncryption,
                    "Хэш - SHA1, ЭП - RSA",
                    "1.2.840.113549.1.1.5",
                    CryptoAlgorithmType.SignatureAndDigest);

            m_Collection.put(element.getAlgorithm(), element);



            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341194WithR34102001,
                    "Хэш - ГОСТ Р 34.11-94, ЭП - ГОСТ Р 34.10-2001",
                    "1.2.643.2.2.3",
                    CryptoAlgorithmType.SignatureAndDigest);

            m_Collection.put(element.getAlgorithm(), element);

            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341194WithR341094,
                    "Хэш - ГОСТ Р 34.11-94, ЭП - ГОСТ Р 34.10-94",
                    "1.2.643.2.2.4",
                    CryptoAlgorithmType.SignatureAndDigest);

            m_Collection.put(element.getAlgorithm(), element);



            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.GostR341194,
                    "ГОСТ Р 34.11-94",
                    "1.2.643.2.2.9",
                    CryptoAlgorithmType.Digest);

            m_Collection.put(element.getAlgorithm(), element);

            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Sha1,
                    "Хэш - SHA1",
                    "1.3.14.3.2.26",
                    CryptoAlgorithmType.Digest);

            m_Collection.put(element.getAlgorithm(), element);

            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.MD5,
                    "Хэш - MD5",
                    "1.2.840.113549.2.5",
                    CryptoAlgorithmType.Digest);

            m_Collection.put(element.getAlgorithm(), element);

            element = new CryptoAlgorithmInfo(
                    CryptoAlgorithm.Gost2814789,
                    "ГОСТ 28147-89",
                    "1.2.643.2.2.21",
                    CryptoAlgorithmType.Encryption);

            m_Collection.put(element.getAlgorithm(), element);

        }
        catch (Asn1Exception ex)
        {
            // The error is only printed; the class still finishes loading, with m_Collection and
            // m_List holding only the entries added before the failure.
            ex.printStackTrace(); // ничего не делаем дальше...приложение неработоспособно должно быть
        }

        // Built after the try so the list exists even when a constructor failed.
        m_List = new ArrayList<CryptoAlgorithmInfo>( m_Collection.values() );
    }
    /**
     * Returns the shared list itself, so changes made by one caller are seen by every later
     * caller.
     */
    public static ArrayList<CryptoAlgorithmInfo> list()
    {
        return m_List;
    }
    /**
     * Returns null for algorithms without an entry, such as Unknown or RsaEncryptionOld.
     */
    public static CryptoAlgorithmInfo findInfo( CryptoAlgorithm algorithm )
    {
        return m_Collection.get( algorithm );
    }
    /**
     * Requires a registered algorithm: for Unknown, findInfo yields null and the description()
     * call throws NullPointerException.
     */
    public static String getDescription( CryptoAlgorithm algorithm )
    {
        return findInfo( algorithm ).description();
    }
    /**
     * Scans every entry linearly and returns the first whose stored OID matches by
     * Convert.isArraysEquals, or null when none does; entries with a null OID are skipped before
     * the comparison.
     */
    public static CryptoAlgorithmInfo findInfoByOid( byte[] oid )
    {
        for(CryptoAlgorithmInfo algorithmInfo: m_Collection.values())
        {
            if(algorithmInfo.getOid()!=null
               && Convert.isArraysEquals( oid, algorithmInfo.getOid() ) )
            {
                return algorithmInfo;
            }
        }
        return null;
    }
}
