/*
 * Models a CMS KeyTransRecipientInfo (version, recipient identifier, key encryption algorithm,
 * encrypted key) and converts it to and from a native ASN.1 object reached through a long handle
 * from Asn1pars. The encrypted key is held either as raw bytes or as a decoded object. For GOST R
 * 34.10 algorithms, getEncryptedKeyObject parses the bytes into a GostR3410KeyTransport and
 * getEncryptedKey re-encodes it. loadFromBuffer decodes into a temporary handle and reads it with
 * loadFromPtr. asn1Encode builds a handle through createAsn1Object and putToPtr, serialises it and
 * frees it.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.EncryptionAlgorithmInfo;
import ru.galtelin.x509.asn1pars.KeyTransRecipientComboInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Name;

/**
 * KeyTransRecipientInfo ::= SEQUENCE {
 * 	version CMSVersion, -- always set to 0 or 2
 * 	rid RecipientIdentifier,
 * 	keyEncryptionAlgorithm KeyEncryptionAlgorithmIdentifier,
 * 	encryptedKey EncryptedKey }
 * 
 * RecipientIdentifier ::= CHOICE {
 * 	issuerAndSerialNumber IssuerAndSerialNumber,
 * 	subjectKeyIdentifier [0] SubjectKeyIdentifier }
 * 
 * SubjectKeyIdentifier ::= OCTET STRING
 */
public class KeyTransRecipientInfo
{
	private byte _version;
	private SignerIdentifier _recipientIdentifier;
	private AlgorithmIdentifier _keyEncryptionAlgorithm;
	/**
	 * Only one of _encryptedKey and _encryptedKeyObject is set by the setters; each setter clears
	 * the other field.
	 */
	private byte[] _encryptedKey;
	private Object _encryptedKeyObject;
	
	public KeyTransRecipientInfo() {
		// The recipient identifier and algorithm start null, and their setters refuse null.
		// putToPtr needs a recipient identifier, so one must be set before encoding.
		this._version = 0;
		this._recipientIdentifier = null;
		this._keyEncryptionAlgorithm = null;;
		this._encryptedKey = null;
		this._encryptedKeyObject = null;
	}

	public KeyTransRecipientInfo(byte[] encodedData) throws Asn1Exception
	{
	    this.loadFromBuffer(encodedData);
	}

	public KeyTransRecipientInfo(long keyTransRecipientInfo) throws Asn1Exception
	{
	    this.loadFromPtr(keyTransRecipientInfo);
	}

	public byte getVersion()
	{
	    return _version;
	}

	public void setVersion(byte value)
	{
	    _version = value;
	}

	public SignerIdentifier getRecipientIdentifier()
	{
	    return _recipientIdentifier;
	}

	public void setRecipientIdentifier(SignerIdentifier value)
	{
	    if (value == null)
	        throw new IllegalArgumentException("RecipientIdentifier");

	    _recipientIdentifier = value;
	}

	public AlgorithmIdentifier getKeyEncryptionAlgorithm()
	{
	    return _keyEncryptionAlgorithm;
	}

	public void setKeyEncryptionAlgorithm(AlgorithmIdentifier value)
	{
	    if (value == null)
	        throw new IllegalArgumentException("KeyEncryptionAlgorithm");

	    _keyEncryptionAlgorithm = value;
	}

	/**
	 * When only the object form is held and the algorithm is a GOST R 34.10 one, the result is
	 * produced from the object; otherwise the raw bytes are returned, which may be null.
	 */
	public byte[] getEncryptedKey() throws Asn1Exception
	{
	    if (_encryptedKey == null && _encryptedKeyObject != null)
	    {
	        switch (this.getKeyEncryptionAlgorithm().getAlgorithm())
	        {
	            case GostR34102012Short:
	            case GostR34102012Long:
	            case GostR34102001:
	                // Encodes anew on every call without caching. For these algorithms the stored
	                // object must be a GostR3410KeyTransport, or the cast throws
	                // ClassCastException.
	                return ((GostR3410KeyTransport) _encryptedKeyObject).asn1Encode();
	        }
	    }

	    return _encryptedKey;
	}

	public void setEncryptedKey(byte[] value)
	{
	    if (value == null)
	        throw new IllegalArgumentException("EncryptedKey");

	    _encryptedKey = value;
	    _encryptedKeyObject = null;
	}

	/**
	 * Parses the stored bytes only for the three GOST R 34.10 algorithms. For any other algorithm
	 * with only bytes stored, it returns null and keeps the bytes.
	 */
	public Object getEncryptedKeyObject() throws Asn1Exception
	{
	    if (_encryptedKeyObject == null && _encryptedKey != null)
	    {
	        switch (this.getKeyEncryptionAlgorithm().getAlgorithm())
	        {
	            case GostR34102012Short:
	            case GostR34102012Long:
	            case GostR34102001:
	                _encryptedKeyObject = new GostR3410KeyTransport(_encryptedKey);
	                // Dropping the bytes makes the parsed object the only copy, so later calls to
	                // getEncryptedKey re-encode it.
	                _encryptedKey = null;
	                break;
	        }
	    }

	    return _encryptedKeyObject;
	}

	public void setEncryptedKeyObject(Object value)
	{
	    if (value == null)
	        throw new IllegalArgumentException("EncryptedKeyObject");

	    _encryptedKeyObject = value;
	    _encryptedKey = null;
	}

	/// <summary>
	/// Загрузка информации о алгоритмах шифрования
	/// </summary>
	private void loadKeyEncryptionAlgorithm(long keyTrans) throws Asn1Exception
	{
	    // Builds a new AlgorithmIdentifier from the OID and encoded parameters read from the
	    // handle, replacing any earlier value.
	    EncryptionAlgorithmInfo keyTransKeyEncryption = Asn1pars.getKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans);
	    this.setKeyEncryptionAlgorithm(new AlgorithmIdentifier(keyTransKeyEncryption.getAlgorithmOid(), keyTransKeyEncryption.getEncodedParameters()));
	}

	/// <summary>
	/// Запись информации об алгоритмах
	/// </summary>
	private void putKeyEncryptionAlgorithm(long keyTrans) throws Asn1Exception
	{
	    // When no algorithm is set, nothing is written and the handle keeps whatever algorithm it
	    // already held.
	    if (_keyEncryptionAlgorithm != null)
	    {
	        Asn1pars.setKeyTransKeyEncryptionAlgorithmOidAndParameters(
	            keyTrans, this.getKeyEncryptionAlgorithm().getAlgorithmInfo().getOid(), this.getKeyEncryptionAlgorithm().getEncodedParameters());
	    }
	}

	/// <summary>
	/// Загрузка информации об идентификаторе получателя
	/// </summary>
	private void loadRecipientIdentifier(long keyTrans) throws Asn1Exception
	{
	    if (keyTrans == 0)
	        throw new IllegalArgumentException("keyTrans");

	    KeyTransRecipientComboInfo keyTransRecipientComboInfo = Asn1pars.getKeyTransRecipientIdentifier(keyTrans);

	    // A subject key identifier takes precedence; otherwise the issuer and serial number form
	    // the identifier.
	    if (keyTransRecipientComboInfo.getSubjectKeyIdentifier() != null)
	        _recipientIdentifier = new SignerIdentifier(keyTransRecipientComboInfo.getSubjectKeyIdentifier());
	    else
	        _recipientIdentifier = new SignerIdentifier(new X509Name(keyTransRecipientComboInfo.getIssuer()),
	                keyTransRecipientComboInfo.getSerialNumber());
	}

	/// <summary>
	/// Сохранение информации об идентификаторе получателя
	/// </summary>
	private void putRecipientIdentifier(long keyTrans) throws Asn1Exception
	{
	    // Writes the subject key identifier when one is present; otherwise it requires both issuer
	    // and serial number, and the issuer is converted into its own ASN.1 object first.
	    if (_recipientIdentifier.getSubjectKeyIdentifier() == null)
	    {
	        if (_recipientIdentifier.getIssuer() == null || _recipientIdentifier.getSerialNumber() == null)
	            throw new IllegalArgumentException("Не заданы значения структуры SignerIdentifier");

	        Asn1pars.setKeyTransRecipientIdentifierIssuerAndSerialNumber(
	            keyTrans, this.getRecipientIdentifier().getIssuer().createAsn1Object(), this.getRecipientIdentifier().getSerialNumber());
	    }
	    else
	        Asn1pars.setKeyTransRecipientIdentifierSubjectKeyIdentifier(
	            keyTrans, this.getRecipientIdentifier().getSubjectKeyIdentifier());
	}

	public void loadFromBuffer(byte[] buffer) throws Asn1Exception
	{
	    if (buffer == null)
	        throw new IllegalArgumentException("buffer");
	    
	    long keyTrans = 0;
	    
	    try
	    {
	    	// Stays 0 if decodeKeyTrans throws, so the finally block frees only a handle that was
	    	// actually obtained.
	    	keyTrans = Asn1pars.decodeKeyTrans(buffer);
	    	this.loadFromPtr(keyTrans);
	    }
	    finally
	    {
	    	if(keyTrans != 0)
	    		Asn1pars.freeKeyTrans(keyTrans);
	    }
	    
	}

	public void loadFromPtr(long keyTrans) throws Asn1Exception
	{
	    // The version read from the handle is narrowed to byte, so only its low eight bits are
	    // kept.
	    this.setVersion((byte) Asn1pars.getKeyTransVersion(keyTrans));

	    this.loadRecipientIdentifier(keyTrans);

	    this.loadKeyEncryptionAlgorithm(keyTrans);

	    // Stores the key as bytes and clears any parsed object, so a later getEncryptedKeyObject
	    // parses it again.
	    this.setEncryptedKey(Asn1pars.getKeyTransEncryptedKey(keyTrans));
	}

	public void putToPtr(long keyTrans) throws Asn1Exception
	{
	    Asn1pars.setKeyTransVersion(keyTrans, this.getVersion());

	    this.putRecipientIdentifier(keyTrans);

	    this.putKeyEncryptionAlgorithm(keyTrans);

	    // When only the parsed object is held, getEncryptedKey encodes it here, so a
	    // GostR3410KeyTransport is serialised as part of this write.
	    Asn1pars.setKeyTransEncryptedKey(keyTrans, this.getEncryptedKey());
	}

	/**
	 * The caller owns the returned handle and frees it with freeKeyTrans. On Asn1Exception or a
	 * runtime exception it is freed before rethrowing.
	 */
	public long createAsn1Object() throws Asn1Exception
	{
	    long keyTrans = 0;

	    try
	    {
	        keyTrans = Asn1pars.createKeyTrans();
	        this.putToPtr(keyTrans);
	        return keyTrans;
	    }
	    catch (Asn1Exception | RuntimeException ex)
	    {
	        // keyTrans is still 0 if createKeyTrans itself threw, and then there is nothing to
	        // free.
	        if (keyTrans != 0)
	            Asn1pars.freeKeyTrans(keyTrans);

	        throw ex;
	    }
	}

	public byte[] asn1Encode() throws Asn1Exception
	{
		long keyTrans = 0;

	    try
	    {
	    	keyTrans = this.createAsn1Object();
	        return Asn1pars.encodeKeyTrans(keyTrans);
	    }
	    finally
	    {
	        // If createAsn1Object throws, keyTrans is still 0 and nothing is freed twice;
	        // otherwise the handle is freed after encoding.
	        if (keyTrans != 0)
	            Asn1pars.freeKeyTrans(keyTrans);
	    }
	}

}
