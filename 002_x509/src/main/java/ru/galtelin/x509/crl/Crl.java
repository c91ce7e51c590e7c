package ru.galtelin.x509.crl;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.DoubleObjectCombo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.certificate.X509Extension;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Список отозванных сертификатов.
 */
public class Crl {

	private static final long serialVersionUID = 1415782921370285834L;
	
	/**
	 * Версия.
	 */
	private byte m_Version;

	/**
	 * Версия.
	 */
	public byte getVersion() {
		return m_Version;
	}

	public void setVersion(byte value) {
		this.m_Version = value;
	}

	/**
	 * Алгоритм подписи при подписи списка отозванных сертификатов.
	 */
	private AlgorithmIdentifier m_SignatureAlgorithm;

	public AlgorithmIdentifier getSignatureAlgorithm() {
		return m_SignatureAlgorithm;
	}

	public void setSignatureAlgorithm(AlgorithmIdentifier value) {
		m_SignatureAlgorithm = value;
	}

	/**
	 * Имя издателя списка отозванных сертификатов.
	 */
	private X509Name m_Issuer;

	/**
	 * Имя издателя списка отозванных сертификатов.
	 */
	public X509Name getIssuer() {
		return m_Issuer;
	}

	/**
	 * Имя издателя списка отозванных сертификатов.
	 */
	public void setIssuer(X509Name value) {
		m_Issuer = value;
	}

	/**
	 * Время публикации списка отозванных сертификатов.
	 */
	private Calendar m_ThisUpdate;

	/**
	 * Время публикации списка отозванных сертификатов.
	 */
	public Calendar getThisUpdate() {
		return m_ThisUpdate;
	}

	/**
	 * Время публикации списка отозванных сертификатов.
	 */
	public void setThisUpdate(Calendar value) {
		m_ThisUpdate = value;
	}

	/**
	 * Время следующей публикации списка отозванных сертификатов.
	 */
	private Calendar m_NextUpdate;

	/**
	 * Время следующей публикации списка отозванных сертификатов.
	 */
	public Calendar getNextUpdate() {
		return m_NextUpdate;
	}

	/**
	 * Время следующей публикации списка отозванных сертификатов.
	 */
	public void setNextUpdate(Calendar value) {
		m_NextUpdate = value;
	}

	/**
	 * Дополнительные расширения.
	 */
	private X509Extensions m_Extensions=new X509Extensions();

	/**
	 * Дополнительные расширения.
	 */
	public X509Extensions getExtensions() {
		return m_Extensions;
	}

	/**
	 * Дополнительные расширения.
	 */
	public void setExtensions(X509Extensions value) {
		m_Extensions = value;
	}

	/**
	 * Цифровая подпись списка отозванных сертификатов.
	 */
	private byte[] m_Signature;

	/**
	 * Цифровая подпись списка отозванных сертификатов.
	 */
	public byte[] getSignature() {
		return m_Signature;
	}

	/**
	 * Цифровая подпись списка отозванных сертификатов.
	 */
	public void setSignature(byte[] value) {
		m_Signature = value;
	}

	/**
	 * Отозванные сертификаты.
	 */
	private RevokedCertificates m_RevokedCertificates;

	public RevokedCertificates getRevokedCertificates() {
		return m_RevokedCertificates;
	}

	public void setRevokedCertificates(RevokedCertificates value) {
		m_RevokedCertificates = value;
	}

	/**
	 * Номер СОС.
	 * @return Номер СОС, если определен, иначе null.
	 * @throws Exception Значение расширения имеет неправильный формат.
	 */
	public byte[] getCrlNumber() throws Exception
	{
		// The cast assumes the CrlNumber extension value is a byte array; another value type
		// throws ClassCastException.
		return (byte[])m_Extensions.getExtensionValue(ExtensionType.CrlNumber);
	}


	/**
	 * Номер СОС.
	 */
	public void setCrlNumber(byte[] value) throws Exception
	{
		// Removing the extension first keeps at most one CrlNumber in the list. A null value only
		// removes it. A new value is added as non-critical.
		m_Extensions.remove(ExtensionType.CrlNumber);
		if(value != null){
			m_Extensions.add(new  X509Extension(ExtensionType.CrlNumber, false, value));
		}
	}

	public Crl() {
	}

	/**
	 * The handle is only read and is never freed here; it stays owned by the caller.
	 */
	public Crl(long crlPtr) throws Asn1Exception{
		loadFromPtr (crlPtr);
	}

	public Crl(byte[] encodedCrl) throws Asn1Exception {
		decode(encodedCrl);
	}

	/**
	 * The revoked certificates are read from the same handle after all other fields.
	 */
	public void loadFromPtr (long crl) throws Asn1Exception {
		m_Version = (byte)Asn1pars.getX509CrlVersion(crl);
		DoubleObjectCombo doc = Asn1pars.getX509CrlSignatureAlgorithmOidAndParameters(crl);
		m_SignatureAlgorithm = new AlgorithmIdentifier((byte[])doc.getObject1(), (byte[])doc.getObject2());

		long issuer = Asn1pars.getX509CrlIssuer(crl);
		m_Issuer = new X509Name (issuer);
		m_ThisUpdate = Asn1pars.getX509CrlThisUpdate(crl);
		m_NextUpdate = Asn1pars.getX509CrlNextUpdate(crl);
		long extensions = Asn1pars.getX509CrlExtensions(crl);
		m_Extensions = new X509Extensions(extensions);
		// Marking the extensions unsorted keeps the parsed order when the list is re-encoded by
		// createAsn1Object.
		m_Extensions.setSorted(false);
		m_Signature = Asn1pars.getX509CrlSignature(crl);
		m_RevokedCertificates = new RevokedCertificates (crl);
	}

	public void decode(byte[] encodedCrl) throws Asn1Exception{
		long crl = Asn1pars.decodeX509Crl(encodedCrl);
		try {
			loadFromPtr (crl);
		}
		finally {
			Asn1pars.freeX509Crl(crl);
		}
	}

	/**
	 * Заносит в специальный объект данные из элемента crl.
	 * @return Указатель на разобранный ASN.1-список отозванных сертификатов.
	 */
	public long createAsn1Object() throws Asn1Exception {
		// The caller owns the returned handle and must free it with freeX509Crl. A null signature
		// algorithm or signature is simply not written.
		long crl = Asn1pars.createX509Crl();
		boolean filled = false;
		try {
		Asn1pars.setX509CrlVersion(crl, getVersion());

		if (m_SignatureAlgorithm != null)
			Asn1pars.setX509CrlSignatureAlgorithmOidAndParameters(
				crl, new DoubleObjectCombo(m_SignatureAlgorithm.getOid(),
				m_SignatureAlgorithm.getEncodedParameters()));

		// Определяем имя издателя списка отозванных сертификатов.
		if(m_Issuer!= null){
			// The issuer is written into the structure that crl already contains, so it is
			// released together with crl.
			long issuer = Asn1pars.getX509CrlIssuer(crl);
			m_Issuer.putToPtr(issuer);
		}

		Asn1pars.setX509CrlThisUpdate(crl, m_ThisUpdate);
		Asn1pars.setX509CrlNextUpdate(crl, m_NextUpdate);

		// Определяем дополнительные расширения.
		long extensions=Asn1pars.getX509CrlExtensions(crl);
		// Null extensions remove the structure completely. A non-null but empty list is still
		// written with putToPtr.
		if(getExtensions() == null)
			// Если нет дополнительных опциональных полей, то удаляем структуру с расширениями.
			Asn1pars.removeX509Extensions(extensions);
		else{
			getExtensions().putToPtr(extensions, true);
			if (!getExtensions().getSorted())
				Asn1pars.setX509ExtensionsSorted(extensions, false);
		}

		if (m_Signature != null)
			Asn1pars.setX509CrlSignature(crl, m_Signature);

		// A revoked certificate list is required; an empty list is allowed and is handled in
		// putToCrlPtr. This check runs only after the other fields have been written to crl.
		if(m_RevokedCertificates == null)
			throw new IllegalArgumentException("Не задан список отозванных сертификатов.");
		m_RevokedCertificates.putToCrlPtr(crl);
		filled = true;
		}
		finally {
			if (!filled)
				Asn1pars.freeX509Crl(crl);
		}
		return crl;
	}

	/**
	 * Кодирует список отозванных сертификатов в ASN1-структуру.
	 * @return Закодированные список отозванных сертификатов.
	 */
	public byte[] encode() throws Asn1Exception {
		//Указатель на разобранный ASN.1-список отозванных сертификатов.
		long crl = 0;
		try {
			crl = createAsn1Object();
			return Asn1pars.encodeX509Crl(crl);
		}
		finally {
			if (crl != 0)
				Asn1pars.freeX509Crl(crl);
		}
	}

	/**
	 * Возвращает ASN.1-кодировку части списка отозванных сертификатов, которая храниться в цифровой подписи.
	 * @return ASN.1-кодировку части списка отозванных сертификатов, которая храниться в цифровой подписи.
	 */
	public byte[] getToBeSignedPart() throws Asn1Exception {
		// Указатель на разобранный ASN.1-список отозванных сертификатов.
		long crl = 0;
		try {
			crl = createAsn1Object();
			return Asn1pars.getX509CrlToBeSignedPart(crl);
		}
		finally {
			if (crl != 0)
				Asn1pars.freeX509Crl(crl);
		}
	}

	public int findCertificate (Certificate certificate) throws Asn1Exception {
		// Указатель на разобранный ASN.1-список отозванных сертификатов.
		long crl = 0;
		// Указатель на разобранное имя издателя.
		long issuer = 0;
		try {
			crl = createAsn1Object();
			// The issuer handle is created separately from crl, so each of the two handles is
			// freed on its own in finally.
			issuer = certificate.getIssuer().createAsn1Object();
			return Asn1pars.findX509CrlFind(
				crl, issuer, certificate.getSerialNumber());
		}
		finally {
			if (crl != 0)
				Asn1pars.freeX509Crl(crl);
			if (issuer != 0)
				Asn1pars.freeX509Name(issuer);
		}
	}
}
