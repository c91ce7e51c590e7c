/*
 * Holds the fields of a GOST R 34.10 key transport structure for CMS and moves them to and from
 * native ASN.1 objects, which Asn1pars addresses by long handles. Decoding creates a handle from
 * the bytes, copies each field out through loadFromPtr and then frees the handle. Encoding creates
 * a handle, fills it through putToPtr, encodes it and frees it. Whoever obtains a handle from
 * createAsn1Object must release it with freeGostR3410KeyTransport.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.EncryptionAlgorithmInfo;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSet;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSetInfo;
import ru.galtelin.x509.asn1pars.Gost2814789EncryptionParamSetInfoCollection;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;

/** Транспорт ключа ГОСТ Р 34.10 для CMS
*/
public class GostR3410KeyTransport {
	private byte[] _encryptedKey;
	private byte[] _maskKey;
	private byte[] _macKey;
	private byte[] _encryptionParamSetOid;
	private AlgorithmIdentifier _ephemeralPublicKeyAlgorithm;
	private byte[] _encodedEphemeralPublicKey;
	private byte[] _ukm;
	
	/**
	 * The encrypted key, MAC key and UKM start as empty arrays rather than null. The optional mask
	 * key, parameter set and ephemeral key parts start as null.
	 */
	public GostR3410KeyTransport() {
		_encryptedKey = new byte[] {};
		_maskKey = null;
		_macKey = new byte[] {};
		_encryptionParamSetOid = null;
		_ephemeralPublicKeyAlgorithm = null;
		_encodedEphemeralPublicKey = null;		
		_ukm = new byte[] {};
	}

	public GostR3410KeyTransport(byte[] encodedData) throws Asn1Exception {
		loadFromBuffer(encodedData);
	}	

	/**
	 * Copies the fields from an existing native handle. The handle is not freed here, so the
	 * caller keeps ownership of it.
	 */
	public GostR3410KeyTransport(long gostR3410KeyTransport) throws Asn1Exception {
		loadFromPtr(gostR3410KeyTransport);
	}

	public byte[] getEncryptedKey() {
		return _encryptedKey;
	}

	public void setEncryptedKey(byte[] value) {
		// Null is rejected here and in setMacKey, so loadFromPtr throws IllegalArgumentException
		// if the native getter returns null for either field.
		if (value == null)
			throw new IllegalArgumentException("encryptedKey");
		_encryptedKey = value;
	}

	public byte[] getMaskKey() {
		return _maskKey;
	}

	public void setMaskKey(byte[] value) {
		_maskKey = value;
	}

	public byte[] getMacKey() {
		return _macKey;
	}

	public void setMacKey(byte[] value) {
		if (value == null)
			throw new IllegalArgumentException("macKey");
		_macKey = value;
	}

	public byte[] getEncryptionParamSetOid() {
		return _encryptionParamSetOid;
	}

	public void setEncryptionParamSetOid(byte[] value) {
		_encryptionParamSetOid = value;
	}

	public Gost2814789EncryptionParamSet getEncryptionParamSet() {
		// A missing OID and an OID absent from the parameter-set table both map to Unknown.
		if (_encryptionParamSetOid == null)
			return Gost2814789EncryptionParamSet.Unknown;
		Gost2814789EncryptionParamSetInfo paramSetInfo = Gost2814789EncryptionParamSetInfoCollection.find(_encryptionParamSetOid);
		if (paramSetInfo == null)
			return Gost2814789EncryptionParamSet.Unknown;
	    return paramSetInfo.getGost2814789EncryptionParamSet();
	}

	public void setEncryptionParamSet(Gost2814789EncryptionParamSet value) {
		// Unknown clears the OID. Any other value takes its OID from the parameter-set table
		// entry.
		if (value == Gost2814789EncryptionParamSet.Unknown)
			_encryptionParamSetOid = null;
		else
		{
			Gost2814789EncryptionParamSetInfo paramSetInfo = Gost2814789EncryptionParamSetInfoCollection.getInfo(value);
			_encryptionParamSetOid = paramSetInfo.getOid(); 
		}
	}
	
	public AlgorithmIdentifier getEphemeralPublicKeyAlgorithm() {
		return _ephemeralPublicKeyAlgorithm;
	}

	public void setEphemeralPublicKeyAlgorithm(AlgorithmIdentifier value) {
		_ephemeralPublicKeyAlgorithm = value;
	}

	public byte[] getEncodedEphemeralPublicKey() {
		return _encodedEphemeralPublicKey;
	}

	public void setEncodedEphemeralPublicKey(byte[] value) {
		_encodedEphemeralPublicKey = value;
	}

	public byte[] getEphemeralPublicKey() throws Asn1Exception {
		if (getEncodedEphemeralPublicKey() == null)
			return null;
		// The algorithm must be set whenever an encoded key is present. For GostR34102001 the
		// stored bytes are decoded to the raw key, and for any other algorithm they are returned
		// unchanged.
		switch (getEphemeralPublicKeyAlgorithm().getAlgorithm())
		{
			case GostR34102001:
				return Asn1pars.decodePublicKeyGostR34102001(_encodedEphemeralPublicKey);
			default:
				return _encodedEphemeralPublicKey;
		}
	    
	}

	public void setEphemeralPublicKey(byte[] value) throws Asn1Exception {
		if (value == null)
			_encodedEphemeralPublicKey = null;
		else
		{
			// Set the ephemeral key algorithm before passing a non-null key, because the algorithm
			// picks the encoding: GostR34102001 keys are encoded, and other keys are stored as
			// given.
			switch (getEphemeralPublicKeyAlgorithm().getAlgorithm())
			{
				case GostR34102001:
					_encodedEphemeralPublicKey = Asn1pars.encodeGostR34102001PublicKey(value);
					break;
				default:
					_encodedEphemeralPublicKey = value;
					break;
			}
		}
	}

	public byte[] getUkm() {
		return _ukm;
	}

	public void setUkm(byte[] value) {
		_ukm = value;
	}

	public void loadFromBuffer(byte[] buffer) throws Asn1Exception {
		if (buffer == null)
			throw new IllegalArgumentException("buffer");
		long keyTrans = 0L;
		try
		{
		    // The handle is released in finally even if loadFromPtr throws part way through.
		    // Fields copied before the failure stay set on this object.
		    keyTrans = Asn1pars.decodeGostR3410KeyTransport(buffer);
		    loadFromPtr(keyTrans);
		}
		finally
		{
			if (keyTrans != 0)
				Asn1pars.freeGostR3410KeyTransport(keyTrans);
		}
	}
	
	public void loadFromPtr(long keyTrans) throws Asn1Exception {
		setEncryptedKey(Asn1pars.getGostR3410KeyTransportEncryptedKey(keyTrans));
	    setMaskKey(Asn1pars.getGostR3410KeyTransportMaskKey(keyTrans));
	    setMacKey(Asn1pars.getGostR3410KeyTransportMacKey(keyTrans));
	    setEncryptionParamSetOid(Asn1pars.getGostR3410KeyTransportEncryptionParamSetOid(keyTrans));
	    EncryptionAlgorithmInfo ephemeralPublicKeyInfo = Asn1pars.getGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTrans);
	    // A missing algorithm OID in the native object means there is no ephemeral key algorithm.
	    if (ephemeralPublicKeyInfo.getAlgorithmOid() == null)
	    	setEphemeralPublicKeyAlgorithm(null);
	    else
	    	setEphemeralPublicKeyAlgorithm(new AlgorithmIdentifier(ephemeralPublicKeyInfo.getAlgorithmOid(), ephemeralPublicKeyInfo.getEncodedParameters()));
	    setEncodedEphemeralPublicKey(Asn1pars.getGostR3410KeyTransportEphemeralPublicKey(keyTrans));
	    setUkm(Asn1pars.getGostR3410KeyTransportUkm(keyTrans));
	}

	public void putToPtr(long keyTrans) throws Asn1Exception {
		Asn1pars.setGostR3410KeyTransportEncryptedKey(keyTrans, getEncryptedKey());
	    Asn1pars.setGostR3410KeyTransportMaskKey(keyTrans, getMaskKey());
	    Asn1pars.setGostR3410KeyTransportMacKey(keyTrans, getMacKey());
	    Asn1pars.setGostR3410KeyTransportEncryptionParamSetOid(keyTrans, getEncryptionParamSetOid());
	    // With no algorithm set, null OID and null parameters are written to the native object.
	    if (getEphemeralPublicKeyAlgorithm()==null)
	    	Asn1pars.setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTrans, null, null);
	    else
	    	Asn1pars.setGostR3410KeyTransportEphemeralPublicKeyAlgorithmOidAndParameters(keyTrans,getEphemeralPublicKeyAlgorithm().getOid(), getEphemeralPublicKeyAlgorithm().getEncodedParameters());
	    Asn1pars.setGostR3410KeyTransportEphemeralPublicKey(keyTrans, getEncodedEphemeralPublicKey());
	    Asn1pars.setGostR3410KeyTransportUkm(keyTrans, getUkm());
	}

	public long createAsn1Object() throws Asn1Exception	{
		long keyTrans = 0L;
		try
		{
		    keyTrans = Asn1pars.createGostR3410KeyTransport();
		    putToPtr(keyTrans);
		    return keyTrans;
		}
		catch (Asn1Exception ex)
		{
			// On Asn1Exception the partly filled handle is freed before the exception is rethrown.
			// On success the caller owns the handle.
			if (keyTrans != 0)
				Asn1pars.freeGostR3410KeyTransport(keyTrans);
			throw ex;
		}
	}

	public byte[] asn1Encode() throws Asn1Exception
	{
		long keyTrans = 0L;
		try
		{
			// createAsn1Object either returns a live handle or has already freed its own. The
			// finally block therefore covers both a failed encode and a successful one.
			keyTrans = createAsn1Object();
			return Asn1pars.encodeGostR3410KeyTransport(keyTrans);
		}
		finally
		{
			if (keyTrans != 0)
				Asn1pars.freeGostR3410KeyTransport(keyTrans);			
		}
	}
}
