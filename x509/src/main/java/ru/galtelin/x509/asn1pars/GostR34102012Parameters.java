/*
 * Holds a GOST R 34.10-2012 parameter triple: signature parameter set, digest parameter set and
 * encryption parameter set. Every constructor ends in the enum-based one. The byte-array
 * constructor first resolves OIDs through findByOid. The default constructor picks the 512-bit set
 * A with the 512-bit digest. toString joins the descriptions of all three.
 */
package ru.galtelin.x509.asn1pars;

import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Параметры ГОСТ Р 34.10-2012
 */
public class GostR34102012Parameters {

    /**
     * Параметры ЭП
     */
    public GostR34102012PublicKeyParamSet PublicKeyParamSet;

    /**
     * Параметры хеширования
     */
    public GostR34112012DigestParamSet DigestParamSet;

    /**
     * Параметры шифрования
     */
    public Gost2814789EncryptionParamSet EncryptionParamSet;

    /**
     * Конструктор
     *
     * @param publicKeyParamSetId Параметры ЭП
     * @param digestParamSetId    Параметры хэширования
     */
    public GostR34102012Parameters(
            GostR34102012PublicKeyParamSet publicKeyParamSetId,
            GostR34112012DigestParamSet digestParamSetId) {
        // The encryption set is never taken from the caller: all constructors chain here, so it is
        // always Z.
        this.EncryptionParamSet = Gost2814789EncryptionParamSet.Z;
        this.PublicKeyParamSet = publicKeyParamSetId;
        this.DigestParamSet = digestParamSetId;
    }

    /**
     * Конструктор
     *
     * @param publicKeyParamSetOid Параметры ЭП
     * @param digestParamSetId     Параметры хэширования
     */
    public GostR34102012Parameters(
            byte[] publicKeyParamSetOid,
            byte[] digestParamSetId) throws Asn1Exception {
        // findByOid compares the bytes with each constant's OID, encoded from its dotted string.
        // An OID that matches no constant leaves the field null. An Asn1Exception from that
        // encoding propagates.
        this(
                GostR34102012PublicKeyParamSet.findByOid(publicKeyParamSetOid),
                GostR34112012DigestParamSet.findByOid(digestParamSetId));
    }

    /**
     * Конструктор по умолчанию
     */
    public GostR34102012Parameters() {
        this(
                GostR34102012PublicKeyParamSet.A_TK26_512,
                GostR34112012DigestParamSet.HASH_GOST3411_2012_512);
    }

    @Override
    public String toString() {
        // Each field is dereferenced, so all three must be non-null when this runs.
        return String.format("ЭП - %s, Хэш - %s, Шифрование - %s",
                PublicKeyParamSet.toString(),
                DigestParamSet.toString(),
                EncryptionParamSet.toString());
    }
}
