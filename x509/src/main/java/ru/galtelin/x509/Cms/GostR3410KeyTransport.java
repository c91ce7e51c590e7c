/*
 * Holds the fields of a GOST R 34.10 key transport structure (encrypted key, mask key, MAC key,
 * encryption parameter set OID, ephemeral public key with its algorithm, UKM) and moves them to
 * and from a native ASN.1 object reached through a long handle from Asn1pars. Decoding goes buffer
 * → decodeGostR3410KeyTransport handle → loadFromPtr → field setters, and the handle is freed
 * afterwards. Encoding goes the other way: createAsn1Object makes a handle and fills it through
 * putToPtr, then asn1Encode serialises that handle and frees it. The ephemeral public key is
 * stored encoded and is decoded only on request, according to its algorithm.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.EncryptionAlgorithmInfo;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSet;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;

public class GostR3410KeyTransport
{
    private byte[] _encryptedKey;
    private byte[] _maskKey;
    private byte[] _macKey;
    /**
     * A null OID stands for Gost2814789EncryptionParamSet.Unknown in both getEncryptionParamSet
     * and setEncryptionParamSet.
     */
    private byte[] _encryptionParamSetOid;
    private AlgorithmIdentifier _ephemeralPublicKeyAlgorithm;
    /**
     * Kept in encoded form; getEphemeralPublicKey and setEphemeralPublicKey convert to and from
     * the raw key using the algorithm in _ephemeralPublicKeyAlgorithm.
     */
    private byte[] _encodedEphemeralPublicKey;
    private byte[] _ukm;

    public GostR3410KeyTransport()
    {
        // Encrypted key, MAC key and UKM start as empty arrays and the rest as null.
        // setEncryptedKey and setMacKey reject null, so in a constructed object those two fields
        // are never null.
        _encryptedKey = new byte[0];
        _maskKey = null;
        _macKey = new byte[0];
        _encryptionParamSetOid = null;
        _ephemeralPublicKeyAlgorithm = null;
        _encodedEphemeralPublicKey = null;
        _ukm = new byte[0];
    }

    public GostR3410KeyTransport(byte[] encodedData) throws Asn1Exception
    {
        this.loadFromBuffer(encodedData);
    }

    public GostR3410KeyTransport(long gostR3410KeyTransport) throws Asn1Exception
    {
        this.loadFromPtr(gostR3410KeyTransport);
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller alter this
     * object.
     */
    public byte[] getEncryptedKey()
    {
        return _encryptedKey;
    }

    public void setEncryptedKey(byte[] value)
    {
        if (value == null)
            throw new IllegalArgumentException("encryptedKey");

        _encryptedKey = value;
    }

    public byte[] getMaskKey()
    {
        return _maskKey;
    }

    public void setMaskKey(byte[] value)
    {
        _maskKey = value;
    }

    public byte[] getMacKey()
    {
        return _macKey;
    }

    public void setMacKey(byte[] value)
    {
        if (value == null)
            throw new IllegalArgumentException("macKey");

        _macKey = value;
    }

    public byte[] getEncryptionParamSetOid()
    {
        return _encryptionParamSetOid;
    }

    public void setEncryptionParamSetOid(byte[] value)
    {
        _encryptionParamSetOid = value;
    }

    /**
     * Maps the stored OID back to a parameter set. For example, after
     * setEncryptionParamSet(Unknown) the OID is null and this returns Unknown without calling
     * findByOid.
     */
    public Gost2814789EncryptionParamSet getEncryptionParamSet() throws Asn1Exception
    {
        if (_encryptionParamSetOid == null)
            return Gost2814789EncryptionParamSet.Unknown;

        return Gost2814789EncryptionParamSet.findByOid(_encryptionParamSetOid);
    }

    public void setEncryptionParamSet(Gost2814789EncryptionParamSet value) throws Asn1Exception
    {
        if (value == Gost2814789EncryptionParamSet.Unknown)
            _encryptionParamSetOid = null;
        else
            _encryptionParamSetOid = value.getOid();
    }

    public AlgorithmIdentifier getEphemeralPublicKeyAlgorithm()
    {
        return _ephemeralPublicKeyAlgorithm;
    }

    public void setEphemeralPublicKeyAlgorithm(AlgorithmIdentifier value)
    {
        _ephemeralPublicKeyAlgorithm = value;
    }

    public byte[] getEncodedEphemeralPublicKey()
    {
        return _encodedEphemeralPublicKey;
    }

    public void setEncodedEphemeralPublicKey(byte[] value)
    {
        _encodedEphemeralPublicKey = value;
    }

    /**
     * Decodes the stored key for GostR34102012Short, GostR34102012Long and GostR34102001, and
     * returns the stored bytes unchanged for any other algorithm. It returns null before reading
     * the algorithm when no key is stored.
     */
    public byte[] getEphemeralPublicKey() throws Asn1Exception
    {
        if (this.getEncodedEphemeralPublicKey() == null)
            return null;

        switch (this.getEphemeralPublicKeyAlgorithm().getAlgorithm())
        {
            case GostR34102012Short:
            case GostR34102012Long:
                return Asn1pars.decodePublicKeyGostR34102012(_encodedEphemeralPublicKey);
            case GostR34102001:
                return Asn1pars.decodePublicKeyGostR34102001(_encodedEphemeralPublicKey);
            default:
            		return _encodedEphemeralPublicKey;
        }
    }

    /**
     * The algorithm is read before a non-null value is encoded, so setEphemeralPublicKeyAlgorithm
     * has to be called first. For GOST algorithms the raw key is wrapped by the matching Asn1pars
     * encoder; other algorithms store the value as given.
     */
    public void setEphemeralPublicKey(byte[] value) throws Asn1Exception
    {
        if (value == null)
            _encodedEphemeralPublicKey = null;
        else
        {
            switch (this.getEphemeralPublicKeyAlgorithm().getAlgorithm())
            {
                case GostR34102012Short:
                case GostR34102012Long:
                    _encodedEphemeralPublicKey = Asn1pars.encodeGostR34102012PublicKey(value);
                    break;
                case GostR34102001:
                    _encodedEphemeralPublicKey = Asn1pars.encodeGostR34102001PublicKey(value);
                    break;
                default:
                	  _encodedEphemeralPublicKey = value;
                	  break;
            }

        }
    }

    public byte[] getUkm()
    {
        return _ukm;
    }

    public void setUkm(byte[] value)
    {
        _ukm = value;
    }

    public void loadFromBuffer(byte[] buffer) throws Asn1Exception
    {
        if (buffer == null)
            throw new IllegalArgumentException("buffer");

        // Stays 0 if decodeGostR3410KeyTransport throws, so the finally block frees only a handle
        // that was actually obtained.
        long keyTrans = 0;
        try 
        {
        	keyTrans = Asn1pars.decodeGostR3410KeyTransport(buffer);
        	this.loadFromPtr(keyTrans);
        }
        finally
        {
        	if(keyTrans != 0)
        		Asn1pars.freeGostR3410KeyTransport(keyTrans);
		}
    }

    /**
     * The handle stays owned by the caller and is not freed here. Fields are overwritten in order,
     * so a null encrypted key or MAC key stops the load with IllegalArgumentException after the
     * earlier fields have already been replaced.
     */
    public void loadFromPtr(long keyTrans) throws Asn1Exception
    {
        this.setEncryptedKey(Asn1pars.getGostR3410KeyTransportEncryptedKey(keyTrans));

        this.setMaskKey(Asn1pars.getGostR3410KeyTransportMaskKey(keyTrans));

        this.setMacKey(Asn1pars.getGostR3410KeyTransportMacKey(keyTrans));

        this.setEncryptionParamSetOid(Asn1pars.getGostR3410KeyTransportEncryptionParamSetOid(keyTrans));

        EncryptionAlgorithmInfo ephemeralPublicKeyInfo = Asn1pars.getGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTrans);
        // A missing algorithm OID leaves the algorithm null, and putToPtr then writes null OID and
        // parameters back.
        if (ephemeralPublicKeyInfo.getAlgorithmOid() == null)
            this.setEphemeralPublicKeyAlgorithm(null);
        else
            this.setEphemeralPublicKeyAlgorithm(new AlgorithmIdentifier(
                ephemeralPublicKeyInfo.getAlgorithmOid(),
                ephemeralPublicKeyInfo.getEncodedParameters()));

        this.setEncodedEphemeralPublicKey(Asn1pars.getGostR3410KeyTransportEphemeralPublicKey(keyTrans));

        this.setUkm(Asn1pars.getGostR3410KeyTransportUkm(keyTrans));
    }

    /**
     * Writes every field into an existing handle in the same order that loadFromPtr reads them, so
     * a load followed by a put copies all stored fields into the new object.
     */
    public void putToPtr(long keyTrans) throws Asn1Exception
    {
        Asn1pars.setGostR3410KeyTransportEncryptedKey(keyTrans, this.getEncryptedKey());

        Asn1pars.setGostR3410KeyTransportMaskKey(keyTrans, this.getMaskKey());

        Asn1pars.setGostR3410KeyTransportMacKey(keyTrans, this.getMacKey());

        Asn1pars.setGostR3410KeyTransportEncryptionParamSetOid(keyTrans, this.getEncryptionParamSetOid());

        if (this.getEphemeralPublicKeyAlgorithm() == null)
            Asn1pars.setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTrans, null, null);
        else
            Asn1pars.setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(
                keyTrans, this.getEphemeralPublicKeyAlgorithm().getOid(), this.getEphemeralPublicKeyAlgorithm().getEncodedParameters());

        Asn1pars.setGostR3410KeyTransportEphemeralPublicKey(keyTrans, this.getEncodedEphemeralPublicKey());

        Asn1pars.setGostR3410KeyTransportUkm(keyTrans, this.getUkm());
    }

    /**
     * On success the caller owns the returned handle and must free it with
     * freeGostR3410KeyTransport. If putToPtr throws Asn1Exception, the handle is freed before the
     * exception is rethrown.
     */
    public long createAsn1Object() throws Asn1Exception
    {
        long keyTrans = 0;
        try
        {
            keyTrans = Asn1pars.createGostR3410KeyTransport();
            this.putToPtr(keyTrans);
            return keyTrans;
        }
        catch (Asn1Exception ex)
        {
            if (keyTrans != 0)
                Asn1pars.freeGostR3410KeyTransport(keyTrans);

            throw ex;
        }
    }

    public byte[] asn1Encode() throws Asn1Exception
    {
        long keyTrans = 0;

        try
        {
            // If createAsn1Object throws, keyTrans is still 0 and nothing is freed here, because
            // that method has already freed its handle. Otherwise the finally block frees the
            // handle after encoding.
            keyTrans = this.createAsn1Object();
            return Asn1pars.encodeGostR3410KeyTransport(keyTrans);
        }
        finally
        {
            if (keyTrans != 0)
                Asn1pars.freeGostR3410KeyTransport(keyTrans);
        }
    }
}
