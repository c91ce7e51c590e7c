package ru.galtelin.x509.certificaterequest;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.AlgorithmOidAndParametersInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1ParserError;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;
import ru.galtelin.x509.rsaattributes.RsaAttribute;
import ru.galtelin.x509.rsaattributes.RsaAttributeType;
import ru.galtelin.x509.rsaattributes.RsaAttributeValue;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

/**
 * Класс заявления на сертификат
 */
public class PKCS10CertReq implements Serializable
{
	/**
	 * Keep this value fixed so that requests serialized earlier can still be deserialized.
	 */
	private static final long serialVersionUID = 1545711130926055342L;
	private byte	m_Version;
	private X509Name m_Subject;
	private AlgorithmIdentifier m_PublicKeyAlgorithm;
	/**
	 * The key is held in one of two forms, encoded or raw. Each setter keeps only the form it is
	 * given and nulls the other. Each getter builds the missing form on first use and caches it.
	 */
	private byte[] m_EncodedPublicKey;
	private byte[] m_PublicKey;
	/**
	 * Never null: it is initialised here, and both setAttributes and loadFromBuffer replace it
	 * only with a non-null set.
	 */
	private RsaAttributes m_Attributes = new RsaAttributes();
	private AlgorithmIdentifier m_SignatureAlgorithm;
	private byte[] m_Signature;
	/**
	 * Конструктор класса. Создание объекта пустое. 
	 */
	public PKCS10CertReq() {}
	/**
	 * Конструктор класса
	 * @param buffer Закодированное представление заявления
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public PKCS10CertReq(byte[] buffer) throws Asn1Exception
	{
		loadFromBuffer(buffer);
	}
	/**
	 * Конструктор класса, на основе данных сертификата.
	 * В запросе повторяется то что содержит сертификат.
	 * @param certificate Сертификат
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public PKCS10CertReq(Certificate certificate) throws Asn1Exception
	{
		// PKCS#10 defines only version v1, which is encoded as zero.
		m_Version = 0;
		
		m_Subject = certificate.getSubject();
		m_PublicKeyAlgorithm = certificate.getPublicKeyAlgorithm();
		// Only the encoded key is taken from the certificate. getPublicKey decodes the raw key
		// later, using the certificate's key algorithm.
		m_EncodedPublicKey = certificate.getEncodedPublicKey();
		m_PublicKey = null;
		
		m_Attributes = new RsaAttributes();
		// extensions
		if(certificate.getExtensions().size() > 0)
		{
			// This attribute is added only when the certificate has extensions, so getExtensions
			// returns null for a certificate without any.
			m_Attributes.add(new RsaAttribute(RsaAttributeType.ExtensionRequest, certificate.getExtensions()));
		}
		
		// The certificate's validity period is always carried over as a Validity attribute.
		RsaAttribute validityAttribute = new RsaAttribute(RsaAttributeType.Validity, new Validity(certificate.getValidNotBefore(), certificate.getValidNotAfter()));
		m_Attributes.add(validityAttribute);
		
		m_SignatureAlgorithm = certificate.getSignatureAlgorithm();
		// The signature is empty rather than null, so createPKCS10CertReqObject still writes a
		// signature field. Call setSignature after signing getToBeSignedPart.
		m_Signature = new byte[0];
	}
	/**
	 * Версия формата запроса
	 * @return Версия формата запроса
	 */
	public byte getVersion() {return m_Version;}
	/**
	 * Версия формата запроса
	 * @param value Версия формата запроса
	 */
	public void setVersion(byte value) {m_Version = value;}
	/**
	 * Информация о владельце ключа (имени запрашивающего)
	 * @return Информация о владельце ключа (имени запрашивающего)
	 */
	public X509Name getSubject() { return m_Subject; }
	/**
	 * Информация о владельце ключа (имени запрашивающего)
	 * @param value Информация о владельце ключа (имени запрашивающего)
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setSubject(X509Name value) throws Asn1Exception
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Subject = null");
		m_Subject = value;
	}
	/**
	 * Информация об алгоритме открытого ключа запрашивающего.
	 * @return Информация об алгоритме открытого ключа запрашивающего.
	 */
	public AlgorithmIdentifier getPublicKeyAlgorithm() 	{ return m_PublicKeyAlgorithm;	}	
	/**
	 * Информация об алгоритме открытого ключа запрашивающего.
	 * @param value Информация об алгоритме открытого ключа запрашивающего.
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setPublicKeyAlgorithm(AlgorithmIdentifier value) throws Asn1Exception
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "PublicKeyAlgorithm = null");
		m_PublicKeyAlgorithm = value;
	}	
	/**
	 * Закодированное (в виде последовательности) представление открытого ключа.
	 * @return Закодированное (в виде последовательности) представление открытого ключа, или array of bytes, если алгоритм не является алгоритмом ГОСТ Р 34.10-2001 или ГОСТ Р 34.10-2012
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public byte[] getEncodedPublicKey() throws Asn1Exception
	{
		// m_PublicKeyAlgorithm must already be set, or getId() throws NullPointerException. The
		// result is cached, so later calls return the same array.
		if(m_EncodedPublicKey == null && m_PublicKey != null)
		{
			switch(m_PublicKeyAlgorithm.getId())
			{
				case GostR34102012Short:
				case GostR34102012Long:
					m_EncodedPublicKey = Asn1pars.encodeGostR34102012PublicKey(m_PublicKey);
					break;
				case GostR34102001:
					m_EncodedPublicKey = Asn1pars.encodeGostR34102001PublicKey(m_PublicKey);
					break;
				default:
					// For other algorithms both forms hold the same bytes. The copy keeps the
					// cached array separate from the raw key.
					m_EncodedPublicKey = (byte[])m_PublicKey.clone();
					break;
			}
		}
		return m_EncodedPublicKey;
	}	
	/**
	 * Закодированное (в виде последовательности) представление открытого ключа.
	 * @param value Закодированное (в виде последовательности) представление открытого ключа, или array of bytes, если алгоритм не является алгоритмом ГОСТ Р 34.10-2001 или ГОСТ Р 34.10-2012
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setEncodedPublicKey(byte[] value) throws Asn1Exception
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "EncodedPublicKey = null");
		// The array is stored as given, not copied, so later changes made by the caller alter the
		// request.
		m_EncodedPublicKey = value;
		m_PublicKey = null;
	}	
	/**
	 * Непосредственно сам открытый ключ.
	 * @return Непосредственно сам открытый ключ.
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public byte[] getPublicKey() throws Asn1Exception	
	{ 
		if(m_PublicKey == null && m_EncodedPublicKey != null)
		{
			switch(m_PublicKeyAlgorithm.getId())
			{
				case GostR34102012Short:
				case GostR34102012Long:
					m_PublicKey = Asn1pars.decodePublicKeyGostR34102012(m_EncodedPublicKey);
					break;
				case GostR34102001:
					m_PublicKey = Asn1pars.decodePublicKeyGostR34102001(m_EncodedPublicKey);
					break;
				default:
					m_PublicKey = (byte[])m_EncodedPublicKey.clone();
					break;
			}
		}
		return m_PublicKey; 
	}		
	/**
	 * Непосредственно сам открытый ключ.
	 * @param value Непосредственно сам открытый ключ.
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setPublicKey(byte[] value) throws Asn1Exception
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "PublicKey = null");
		m_PublicKey = value;
		// Dropping the encoded form makes the next getEncodedPublicKey re-encode it from this key.
		m_EncodedPublicKey = null;
	
	}
	/**
	 * Атрибуты заявки (запрашиваемые расширения, срок владения ключом и т.п.).
	 * @return Атрибуты заявки.
	 */
	public RsaAttributes getAttributes() 	{ return m_Attributes;	}	
	/**
	 * Атрибуты заявки (запрашиваемые расширения, срок владения ключом и т.п.).
	 * @param value Атрибуты заявки.
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setAttributes(RsaAttributes value) throws Asn1Exception
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Attributes = null");
		m_Attributes = value;
	}
	/**
	 * Алгоритм подписи (для контрольной суммы specification хэш-функция).
	 * @return Алгоритм подписи (для контрольной суммы specification хэш-функция).
	 */
	public AlgorithmIdentifier getSignatureAlgorithm() { return m_SignatureAlgorithm; }
	/**
	 * Алгоритм подписи (для контрольной суммы specification хэш-функция).
	 * @param value Алгоритм подписи (для контрольной суммы specification хэш-функция).
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setSignatureAlgorithm(AlgorithmIdentifier value) throws Asn1Exception
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "SignatureAlgorithm = null");
		m_SignatureAlgorithm = value;
	}
	/**
	 * Контрольная сумма подписанной части заявки.
	 * @return Контрольная сумма подписанной части заявки.
	 */
	public byte[] getSignature() { return m_Signature; }
	/**
	 * Контрольная сумма подписанной части заявки.
	 * @param value Контрольная сумма подписанной части заявки.
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public void setSignature(byte[] value) throws Asn1Exception 
	{
		if(value == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "Signature = null");
		m_Signature = value;
	}
	/**
	 * Информация о расширенных возможностях сертификата, которые хочет получить клиент
	 * @return Информация о расширенных возможностях сертификата, которые хочет получить клиент из атрибута ExtensionRequest
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public X509Extensions getExtensions() throws Asn1Exception
	{
		RsaAttribute attribute = getAttributes().getAttribute(RsaAttributeType.ExtensionRequest);
		if(attribute != null)
		{
			// An ExtensionRequest attribute with no values returns null without falling back to
			// the Microsoft attribute.
			if(attribute.getValues().size() < 1)
				return null;
			
			// Only the first value is read. A value of any other type throws ClassCastException.
			return (X509Extensions)((RsaAttributeValue)attribute.getValues().get(0)).getValue();
		}
		
		// This is reached only when no standard ExtensionRequest attribute exists.
		attribute = getAttributes().getAttribute(RsaAttributeType.MicrosoftExtensionRequest);
		if(attribute != null && attribute.getValues().size() >= 1)
			return (X509Extensions)((RsaAttributeValue)attribute.getValues().get(0)).getValue();

		return null;
	}
	/**
	 * Идентификатор ключевой пары (Только для Bicrypt данных).
	 * Будет возвращен идентификатор ключа, полученный из расширения X509Extensions,
	 * если расширения отсутствуют, то будет возвращен null.
	 * @return Идентификатор ключевой пары
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public String getBicryptKeyIdentifier() throws Asn1Exception
	{
		X509Extensions extensions = getExtensions();
		if(extensions != null)
			return (String)extensions.getExtensionValue(ExtensionType.BicryptKeyIdentifier);
		else
			return null;
	}
	/**
	 * Номер часов пользователя.
	 * @return Номер часов пользователя, если расширения отсутствуют, то будет возвращен null
	 * @throws Asn1Exception Ошибка разбора (кодирования) TLV
	 */
	public String getClockNumberExtension() throws Asn1Exception
	{
		X509Extensions extensions = getExtensions();
		if(extensions != null)
			return (String)getExtensions().getExtensionValue(ExtensionType.ClockNumber);
		else
			return null;
	}
	/**
	 * Разбор TLV кодированного представления заявки
	 * @param buffer Закодированное представление заявки
	 * @throws Asn1Exception Ошибка разбора TLV
	 */
	public void loadFromBuffer(byte[] buffer) throws Asn1Exception
	{
		if (buffer == null)
			throw new Asn1Exception(Asn1ParserError.ERR_BAD_PARAM, "buffer = null");
		// Zero means no native object exists, so the finally block frees only a handle that was
		// actually created.
		long certReq = 0;
		try 
		{
			// Fields are replaced one at a time. If a later step throws, the earlier fields keep
			// their new values and the rest keep their old ones.
			certReq = Asn1pars.decodePKCS10CertReq(buffer);
			// The version is cast to a byte, so values above 127 wrap around.
			setVersion((byte)Asn1pars.getPKCS10CertReqVersion(certReq));
			// The setters reject null, so a part the parser returns as null fails with
			// ERR_BAD_PARAM.
			setSubject(Asn1pars.getPKCS10CertReqSubject(certReq));
			AlgorithmOidAndParametersInfo info = Asn1pars.getPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq);	
			setPublicKeyAlgorithm(new AlgorithmIdentifier(info.getAlgorithmOid(), info.getEncodedParameters()));
			setEncodedPublicKey(Asn1pars.getPKCS10CertReqPublicKey(certReq));
			long attributes = Asn1pars.getPKCS10CertReqAttributes(certReq);
			m_Attributes = new RsaAttributes(attributes);
			// The set is marked unsorted so that re-encoding writes the attributes in their parsed
			// order instead of sorting them, which leaves the signed bytes unchanged.
			m_Attributes.setSorted(false);

			info = Asn1pars.getPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq);	
			setSignatureAlgorithm(new AlgorithmIdentifier(info.getAlgorithmOid(), info.getEncodedParameters()));
			setSignature(Asn1pars.getPKCS10CertReqSignature(certReq));
			
		} finally {
	         if (certReq != 0) {
	            Asn1pars.freePKCS10CertReq(certReq);
	         }
		}
	}
	/**
	 * Создание объекта нативного представления заявки и заполнение его  полями из данного объекта
	 * @return Указатель на созданный объект
	 * @throws Asn1Exception Ошибка разбора вложенной TLV структуры
	 */
	private long createPKCS10CertReqObject() throws Asn1Exception
	{
		// The caller owns the returned handle and must free it with freePKCS10CertReq. It is freed
		// here only when an Asn1Exception or a runtime exception escapes.
		long certReq = 0;
		try 
		{
			certReq = Asn1pars.createPKCS10CertReq();
			Asn1pars.setPKCS10CertReqVersion(certReq, getVersion());
			Asn1pars.setPKCS10CertReqSubject(certReq, getSubject());
			// Subject and public key algorithm must be set first, because the default constructor
			// leaves them null.
			AlgorithmOidAndParametersInfo info = new AlgorithmOidAndParametersInfo(getPublicKeyAlgorithm().getOid(), getPublicKeyAlgorithm().getEncodedParameters());
			Asn1pars.setPKCS10CertReqPublicKeyAlgorithmOidAndParameters(certReq, info);
			Asn1pars.setPKCS10CertReqPublicKey(certReq, getEncodedPublicKey());
			
			// This pointer belongs to the request handle and is never freed separately.
			long attributes = Asn1pars.getPKCS10CertReqAttributes(certReq);
			getAttributes().putToPtr(attributes, false);
			// Passing the unsorted flag on keeps requests read by loadFromBuffer in their original
			// attribute order.
			if(!getAttributes().getSorted())
				Asn1pars.setRsaAttributesSorted(attributes, false);
			// This can be null only on an object from the default constructor, since the setters
			// refuse null.
			if(getSignatureAlgorithm() != null)
			{
				info = new AlgorithmOidAndParametersInfo(getSignatureAlgorithm().getOid(), getSignatureAlgorithm().getEncodedParameters());
				Asn1pars.setPKCS10CertReqSignatureAlgorithmOidAndParameters(certReq, info);
			}
			if(getSignature() != null)
				Asn1pars.setPKCS10CertReqSignature(certReq, getSignature());
			return certReq;
		}catch(Asn1Exception | RuntimeException asn1Ex){
			if (certReq != 0) 
		         Asn1pars.freePKCS10CertReq(certReq);
			throw asn1Ex;
		}
	}
	/**
	 * TLV кодирование полного представления заявки (включая подпись, алгоритм подписи и т.п.)
	 * @return Массив байт TLV кодированного представления (DER)
	 * @throws Asn1Exception Ошибка разбора вложенной TLV структуры
	 */
	public byte[] asn1Encode() throws Asn1Exception
	{
		long certReq = 0;
		try 
		{
			certReq = createPKCS10CertReqObject();
			// A new native object is built on every call, so the result always reflects the
			// current field values.
			return Asn1pars.encodePKCS10CertReq(certReq);
		}finally {
	         if (certReq != 0) 
	            Asn1pars.freePKCS10CertReq(certReq);
	    }
	}
	/**
	 * Кодированное представление подписываемой чаcти заявки (без подписи, алгоритма и прочего).
	 * @return TLV кодированное представление подписываемой чаcти заявки в DER-кодировке
	 * @throws Asn1Exception Ошибка разбора вложенной TLV структуры
	 */
	public byte[] getToBeSignedPart() throws Asn1Exception
	{
		long certReq = 0;
		try 
		{
			certReq = createPKCS10CertReqObject();
			// The signature and signature algorithm do not affect this result, so it can be
			// produced before the signature is set.
			return Asn1pars.getPKCS10CertReqToBeSignedPart(certReq);
		}finally {
	         if (certReq != 0) 
	            Asn1pars.freePKCS10CertReq(certReq);
	    }
	}
}
