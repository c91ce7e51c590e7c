package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.AlgorithmOidAndParametersInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

/// <summary>
/// Реализует тип данных SignerInfo
/// </summary>
public class SignerInfo
{
	private byte m_Version;
	/**
	 * Возвращает версию синтаксиса SignerInfo.
	 * @return
	 */
	public byte getVersion() {return m_Version; }

	/**
	 * Устанавливает версию синтаксиса SignerInfo.
	 * @param value
	 */
	public void setVersion(byte value)
	{
		m_Version = value;
	}

	private SignerIdentifier m_SignerIdentifier;
	/**
	 * Возвращает информацию о подписавшем в виде структуры <see cref="SignerIdentifier"/>
	 * @return
	 */
	public SignerIdentifier getSignerIdentifier() {return m_SignerIdentifier; }

	/**
	 * Устанавливает информацию о подписавшем
	 * @param value
	 * @throws Exception
	 */
	public void setSignerIdentifier(SignerIdentifier value) throws Exception
	{
		// The setters throw checked Exception rather than IllegalArgumentException, so callers
		// must declare or catch it.
		if (value == null)
		{
			throw new Exception("SignerIdentifier");
		}
		m_SignerIdentifier = value;
	}

	private AlgorithmIdentifier m_DigestAlgorithm;
	/**
	 * Возвращает алгоритм хэширования
	 * @return
	 */
	public AlgorithmIdentifier getDigestAlgorithm(){ return m_DigestAlgorithm; }

	/**
	 * Устанавливает алгоритм хэширования
	 * @param value
	 * @throws Exception
	 */
	public void setDigestAlgorithm(AlgorithmIdentifier value) throws Exception
	{
		if (value == null)
		{
			throw new Exception("DigestAlgorithm");
		}
		m_DigestAlgorithm = value;
	}

	private AlgorithmIdentifier m_SignatureAlgorithm;
	/**
	 * Возвращает алгоритм вычисления электронной подписи
	 * @return
	 */
	public AlgorithmIdentifier getSignatureAlgorithm() { return m_SignatureAlgorithm; }

	/**
	 * Устанавливает алгоритм вычисления электронной подписи
	 * @param value
	 * @throws Exception
	 */
	public void setSignatureAlgorithm(AlgorithmIdentifier value) throws Exception
	{
		if (value == null)
		{
			throw new Exception("SignatureAlgorithm");
		}
		m_SignatureAlgorithm = value;
	}

	/**
	 * Starts as an empty array so a new instance never returns a null signature. loadFromPtr
	 * replaces it with the parser's value.
	 */
	private byte[] m_Signature = new byte[0];

	/**
	 * Возвращает значение электронной подписи
	 * @return
	 */
	public byte[] getSignature() { return m_Signature; }

	/**
	 * Устанавливает значение электронной подписи
	 * @param value
	 * @throws Exception
	 */
	public void setSignature(byte[] value) throws Exception
	{
		if (value == null)
		{
			throw new Exception("Signature");
		}
		m_Signature = value;
	}

	private RsaAttributes m_SignedAttributes;
	/**
	 * Возвращает набор подписываемых атрибутов
	 * @return
	 */
	public RsaAttributes getSignedAttributes() { return m_SignedAttributes;}

	private RsaAttributes m_UnsignedAttributes;
	/**
	 * Возвращает набор неподписываемых атрибутов
	 * @return
	 */
	public RsaAttributes getUnsignedAttributes() { return m_UnsignedAttributes; }

	/**
	 * Инициализирует экземпляр класса <see cref="SignerInfo"/> из адреса PINFO SignerInfo
	 * @param signerInfo
	 * @throws Exception
	 */
	public SignerInfo(long signerInfo) throws Exception
	{
		// Attribute sets are created only inside loadFromPtr. If it throws, the instance is not
		// constructed.
		loadFromPtr(signerInfo);
	}

	/**
	 * Инициализирует новый экземпляр класса <see cref="SignerInfo"/>
	 */
	public SignerInfo()
	{
		m_Version = 0;
		m_SignerIdentifier = null;
		m_DigestAlgorithm = null;
		m_SignatureAlgorithm = null;
		m_Signature = new byte[0];
		// Empty attribute sets let setAsn1Object write them without null checks.
		m_SignedAttributes = new RsaAttributes();
		m_UnsignedAttributes = new RsaAttributes();
	}

	/**
	 * Заполняет свойства экземпляра класса <see cref="SignerInfo"/> из адреса PINFO SignerInfo
	 * @param signerInfo
	 * @throws Exception
	*/
	public void loadFromPtr(long signerInfo) throws Exception
	{
		m_Version = (byte)Asn1pars.getCmsSignerInfoVersion(signerInfo);
		// Reads the identifier from the same handle. It throws Asn1Exception when neither
		// identifier form is present.
		m_SignerIdentifier = new SignerIdentifier(signerInfo);

		AlgorithmOidAndParametersInfo digestAlgorithmOidAndParametersInfo = Asn1pars.getCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo);
		m_DigestAlgorithm = new AlgorithmIdentifier(digestAlgorithmOidAndParametersInfo.getAlgorithmOid(), digestAlgorithmOidAndParametersInfo.getEncodedParameters());
		
		AlgorithmOidAndParametersInfo signatureAlgorithmOidAndParametersInfo = Asn1pars.getCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo);
		m_SignatureAlgorithm = new AlgorithmIdentifier(signatureAlgorithmOidAndParametersInfo.getAlgorithmOid(), signatureAlgorithmOidAndParametersInfo.getEncodedParameters());

		m_Signature = Asn1pars.getCmsSignerInfoSignature(signerInfo);

		long attributes = Asn1pars.getCmsSignerInfoSignedAttributes(signerInfo);
		m_SignedAttributes = new RsaAttributes(attributes);
		// Loaded signed attributes are flagged unsorted. setAsn1Object later passes this flag to
		// the parser for the signed set only.
		m_SignedAttributes.setSorted(false);

		attributes = Asn1pars.getCmsSignerInfoUnsignedAttributes(signerInfo);
		m_UnsignedAttributes = new RsaAttributes(attributes);
	}

	/**
	 * Заполняет структуру PINFO SignerInfo из свойств экземпляра класса <see cref="SignerInfo"/>
	 * @param signerInfo
	 * @throws Exception
	*/
	public void setAsn1Object(long signerInfo) throws Exception
	{
		if (signerInfo == 0)
		{
			throw new Exception("signerInfo");
		}

		long attributes;

		Asn1pars.setCmsSignerInfoVersion(signerInfo, getVersion());

		// Checked after the version is written, so a failure here leaves the handle partly filled.
		if (getSignerIdentifier() == null)
		{
			throw new Exception("\u041d\u0435 \u0437\u0430\u0434\u0430\u043d\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b SignerIdentifier");
		}

		getSignerIdentifier().setSignerInfo(signerInfo);

		// Both algorithms must be set before this call; each getter's result is dereferenced
		// without a check.
		Asn1pars.setCmsSignerInfoDigestAlgorithmOidAndParameters(signerInfo, new AlgorithmOidAndParametersInfo(getDigestAlgorithm().getOid(), getDigestAlgorithm().getEncodedParameters()));
		Asn1pars.setCmsSignerInfoSignatureAlgorithmOidAndParameters(signerInfo, new AlgorithmOidAndParametersInfo(getSignatureAlgorithm().getOid(), getSignatureAlgorithm().getEncodedParameters()));

		Asn1pars.setCmsSignerInfoSignature(signerInfo, getSignature());

		// The attribute handles are taken from signerInfo itself and filled in place.
		attributes = Asn1pars.getCmsSignerInfoSignedAttributes(signerInfo);
		getSignedAttributes().putToPtr(attributes, true);

		// Only the unsorted state is passed on. When sorted is true, the parser's own setting is
		// left unchanged.
		if (getSignedAttributes().getSorted() == false)
		{
			Asn1pars.setRsaAttributesSorted(attributes, false);
		}

		attributes = Asn1pars.getCmsSignerInfoUnsignedAttributes(signerInfo);
		getUnsignedAttributes().putToPtr(attributes, true);
	}

	//Возвращает закодированные подписываемые атрибуты по заданным свойствам.
	public byte[] getEncodedSignedAttributes() throws Exception
	{
		// A temporary structure exists only to produce the encoding and is freed in finally on
		// every path.
		long signerInfo = Asn1pars.createCmsSignerInfo();
		try
		{
			setAsn1Object(signerInfo);
			// The result reflects the current properties, including the sorted flag of the signed
			// attributes.
			return Asn1pars.getCmsSignerInfoEncodedSignedAttributes(signerInfo);
		}
		finally
		{
			if (signerInfo != 0)
			{
				Asn1pars.freeCmsSignerInfo(signerInfo);
			}
		}
	}
}
