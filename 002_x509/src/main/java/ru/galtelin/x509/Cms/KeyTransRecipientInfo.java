package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.EncryptionAlgorithmInfo;
import ru.galtelin.x509.asn1pars.KeyTransRecipientComboInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Класс <code> KeyTransRecipientInfo </code> описывает информацию о получателе,
 * зашифровавшем ключ. 
*/
public class KeyTransRecipientInfo
{

	private byte _version;
	private SignerIdentifier _recipientIdentifier;
	private AlgorithmIdentifier _keyEncryptionAlgorithm;
	private byte[] _encryptedKey;
	/**
	 * _encryptedKey and _encryptedKeyObject hold the same value in two forms. The setters and
	 * getEncryptedKeyObject keep at most one of them non-null.
	 */
	private Object _encryptedKeyObject;

	/**
	 * <code>getVersion()</code> возвращает версию структуры <code> KeyTransRecipientInfo </code>.
	*/
	public byte getVersion()
	{
		return _version;
	}

	/**
	 * Устанавливает версию структуры <code> KeyTransRecipientInfo </code>.
	*/
	public void setVersion(byte value)
	{
		_version = value;
	}

	/// <summary>
	/// Возвращает информацию об открытом ключе сертификата получателя, использованном для шифрования узла <code> EncryptedKey </code>.
	/// </summary>
	/**
	 * <code> recipientIdentifier </code> - содержит поля <code> subjectKeyIdentifier </code>
		 или <code> issuerAndSerialNumber </code>.
	*/
	public SignerIdentifier getRecipientIdentifier()
	{
		return _recipientIdentifier;
	}

	/**
	 * Устанавливает информацию об открытом ключе получателя <code> recipientIdentifier</code>, использованном для шифрования узла <code> EncryptedKey </code>.
	*/
	public void setRecipientIdentifier(SignerIdentifier value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("RecipientIdentifier");
		}
		_recipientIdentifier = value;
	}

	/**
	 * <code> keyEncryptionAlgorithm </code> - описывает алгоритм,
		 который был использован для шифрования значения электронного ключа <code> EncryptedKey </code>.
	*/
	public AlgorithmIdentifier getKeyEncryptionAlgorithm()
	{
		return _keyEncryptionAlgorithm;
	}

	/**
	 * Устанавливает <code> keyEncryptionAlgorithm </code> - описывает алгоритм,
		 который был использован для шифрования значения электронного ключа <code> EncryptedKey </code>.
	*/
	public void setKeyEncryptionAlgorithm(AlgorithmIdentifier value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("KeyEncryptionAlgorithm");
		}
		_keyEncryptionAlgorithm = value;
	}

	/**
	 * <code> EncryptedKey </code> содержит черновое значение электронного ключа,
		 зашифрованное алгоритмом, описываемым <code> keyEncryptionAlgorithm </code>.
	 * @return
	 * @throws Asn1Exception
	 */
	public byte[] getEncryptedKey() throws Asn1Exception
	{
		// Needs keyEncryptionAlgorithm to be set. The object form is encoded again on every call
		// and the result is not cached. For any algorithm other than GostR34102001 nothing
		// matches, so the result is the null byte field.
		if (_encryptedKey == null && _encryptedKeyObject != null){
			switch (getKeyEncryptionAlgorithm().getAlgorithm())
			{
				case GostR34102001:
					return((GostR3410KeyTransport)_encryptedKeyObject).asn1Encode();
			}
		}
		return _encryptedKey;
	}

	/**
	 * Устанавливает <code> EncryptedKey </code> содержит черновое значение электронного ключа,
		 зашифрованное алгоритмом, описываемым <code> keyEncryptionAlgorithm </code>.
	*/
	public void setEncryptedKey(byte[] value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("EncryptedKey");
		}
		_encryptedKey = value;
		// Dropping the object form stops getEncryptedKeyObject from returning a value that no
		// longer matches the new bytes.
		_encryptedKeyObject = null;
	}

	/**
	 * Возвращает <code> EncryptedKey </code> - зашифрованное значение ключа шифрования в виде объекта.
	*/
	public Object getEncryptedKeyObject() throws Asn1Exception
	{
		// Converts the bytes to an object once, then drops the bytes so the object is the only
		// copy. For any other algorithm the bytes are kept and null is returned.
		if (_encryptedKeyObject == null && _encryptedKey != null)
		{
			switch (getKeyEncryptionAlgorithm().getAlgorithm())
			{
				case GostR34102001:
					_encryptedKeyObject = 
				new GostR3410KeyTransport(_encryptedKey);
					_encryptedKey = 
				null;
					break; 
			}
		}
		return _encryptedKeyObject;
	}

	/**
	 * Устанавливает <code> EncryptedKey </code> - зашифрованное значение ключа шифрования в виде объекта.
	*/
	public void setEncryptedKeyObject(Object value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("EncryptedKeyObject");
		}
		_encryptedKeyObject = value;
		// Dropping the bytes makes getEncryptedKey encode the new object instead of returning the
		// old bytes.
		_encryptedKey = null;
	}

	/**
	 * Создает пустую структуру KeyTransRecipientInfo.
	*/
	public KeyTransRecipientInfo()
	{
		_version = 0;
		_recipientIdentifier = null;
		_keyEncryptionAlgorithm = null;
		_encryptedKey = null;
		_encryptedKeyObject = null;
	}

	/**
	 * Создает KeyTransRecipientInfo из ASN1-кодированного буфера.
	 * @param buffer
	 * @throws Asn1Exception
	*/
	public KeyTransRecipientInfo(byte[] buffer) throws Asn1Exception{
		loadFromBuffer(buffer);
	}

	/**
	 * Создает KeyTransRecipientInfo из PINFO KeyTrans.
	 * @param keyTrans
	 * @throws Asn1Exception
	*/
	public KeyTransRecipientInfo(long keyTrans) throws Asn1Exception
	{
		// The caller keeps ownership of keyTrans. It is only read here and never freed.
		loadFromPtr(keyTrans);
	}

	/**
	 * Получает algorithmOid и parameters алгоритма шифрования ключа в структуре KeyTransRecipientInfo
	*/
	private void loadKeyEncryptionAlgorithm(long keyTrans) throws Asn1Exception
	{
		EncryptionAlgorithmInfo keyTransKeyEncryption;

		keyTransKeyEncryption =  Asn1pars.getKeyTransKeyEncryptionAlgorithmOidAndParameters(keyTrans);
		setKeyEncryptionAlgorithm(new AlgorithmIdentifier(keyTransKeyEncryption.getAlgorithmOid(), keyTransKeyEncryption.getEncodedParameters()));
	}

	/**
	 * Помещает algorithmOid и parameters алгоритма шифрования ключа в структуре KeyTransRecipientInfo
	*/
	private void putKeyEncryptionAlgorithm(long keyTrans) throws Asn1Exception
	{
		// An unset algorithm is skipped, not rejected, so the native structure keeps whatever it
		// already held.
		if (_keyEncryptionAlgorithm != null)
		{
			Asn1pars.setKeyTransKeyEncryptionAlgorithmOidAndParameters
			(keyTrans, 
					_keyEncryptionAlgorithm.getAlgorithmInfo().getOid(), 
						_keyEncryptionAlgorithm.getEncodedParameters()
					);
		}
	}

	// Читает идентификатор получателя из PINFO KeyTrans
	private void loadRecipientIdentifier(long keyTrans) throws Asn1Exception
	{
		if (keyTrans == 0)
		{
			throw new IllegalArgumentException("keyTrans");
		}
		KeyTransRecipientComboInfo keyTransRecipientComboInfo = 
		 Asn1pars.getKeyTransRecipientIdentifier(keyTrans);
		// A subject key identifier takes precedence over issuer and serial number.
		if (keyTransRecipientComboInfo.getSubjectKeyIdentifier() != null)
		{
			_recipientIdentifier = 
		new SignerIdentifier(keyTransRecipientComboInfo.getSubjectKeyIdentifier());
		}
		else
		{

			_recipientIdentifier = 
		new SignerIdentifier(new X509Name(keyTransRecipientComboInfo.getIssuer()), keyTransRecipientComboInfo.getSerialNumber());
		}
	}

	// Записывает идентификатор получателя в PINFO KeyTrans
	private void putRecipientIdentifier(long keyTrans) throws Asn1Exception
	{
			
		// Requires the recipient identifier to be set first; the getter is called on it without a
		// null check.
		if (_recipientIdentifier.getSubjectKeyIdentifier() == null)
		{
			if (_recipientIdentifier.getIssuer() == null || 
				_recipientIdentifier.getSerialNumber() == null)
			{
				throw new IllegalArgumentException("\u041d\u0435 \u0437\u0430\u0434\u0430\u043d\u044b \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b SignerIdentifier");
			}
			else
			{
				Asn1pars.setKeyTransRecipientIdentifierIssuerAndSerialNumber(keyTrans, _recipientIdentifier.getIssuer().createAsn1Object(), _recipientIdentifier.getSerialNumber());
			}
		}
		else
		{
			Asn1pars.setKeyTransRecipientIdentifierSubjectKeyIdentifier(keyTrans, _recipientIdentifier.getSubjectKeyIdentifier());
		}
	}

	/// <summary>
	/// Заполняет KeyTransRecipientInfo из ASN1-кодированного буфера
	/// </summary>
	/// <param name="buffer">ASN1 кодированная структура KeyTransRecipientInfo</param>
	public void loadFromBuffer(byte[] buffer) throws Asn1Exception
	{
			
		// Starts at zero so the finally block frees only a handle that decoding actually returned.
		long keyTrans = 0;

		if (buffer == null)
		{
			throw new IllegalArgumentException("buffer");
		}

		try
		{
				
			keyTrans = Asn1pars.decodeKeyTrans(buffer);
			loadFromPtr(keyTrans);
		}
		finally
		{
			if (keyTrans != 0)
			{
				// Freed even when loadFromPtr throws. In that case the fields already loaded stay
				// changed.
				Asn1pars.freeKeyTrans(keyTrans);
			}
		}
	}

	/// <summary>
	/// Заполняет KeyTransRecipientInfo из PINFO KeyTrans
	/// </summary>
	/// <param name="keyTrans">PINFO KeyTrans</param>
	public void loadFromPtr(long keyTrans) throws Asn1Exception
	{
		// The parser's version is narrowed to a byte.
		setVersion((byte)Asn1pars.getKeyTransVersion(keyTrans));

		loadRecipientIdentifier(keyTrans);

		
		loadKeyEncryptionAlgorithm(keyTrans);

		// setEncryptedKey rejects null, so a structure with no key bytes fails here with
		// IllegalArgumentException.
		setEncryptedKey(Asn1pars.getKeyTransEncryptedKey(keyTrans));
	}

	/// <summary>
	/// Заполняет PINFO KeyTrans из данных объекта KeyTransRecipientInfo
	/// </summary>
	/// <param name="keyTrans">PINFO KeyTrans</param>
	public void putToPtr(long keyTrans) throws Asn1Exception
	{
			
		Asn1pars.setKeyTransVersion(keyTrans, (byte)getVersion());

		putRecipientIdentifier(keyTrans);

		putKeyEncryptionAlgorithm(keyTrans);

			
		// Encodes the object form here if only the object form is held.
		Asn1pars.setKeyTransEncryptedKey(keyTrans, getEncryptedKey());
	}

	/// <summary>
	/// Создает PINFO KeyTrans
	/// </summary>
	/// <returns>PINFO KeyTransRecIpientInfo</returns>
	public long createAsn1Object() throws Asn1Exception
	{
			
		long keyTrans = 0;

		try
		{
				
			keyTrans = Asn1pars.createKeyTrans();
			putToPtr(keyTrans);
			// On success the caller owns the returned handle and must release it with
			// freeKeyTrans.
			return keyTrans;
		}
		catch (Asn1Exception | RuntimeException ex)
		{
			// On Asn1Exception or a runtime exception the half-filled handle is freed before the
			// exception is rethrown.
			if (keyTrans != 0)
			{
				Asn1pars.freeKeyTrans(keyTrans);
			}
			throw ex;
		}
	}

	/// <summary>
	/// Кодирует структуру KeyTransRecipientInfo
	/// </summary>
	/// <returns>Данные, кодированные по специальным правилам ASN1 - DER</returns>
	public byte[] asn1Encode() throws Asn1Exception
	{
			
		long keyTrans = 0;

		try
		{
				
			// The handle from createAsn1Object is owned here and is released in finally once
			// encoded.
			keyTrans = createAsn1Object();
			return Asn1pars.encodeKeyTrans(keyTrans);
		}
		finally
		{
			if (keyTrans != 0)
			{
				Asn1pars.freeKeyTrans(keyTrans);
			}
		}
	}
}
