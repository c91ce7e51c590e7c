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
 * Список отозванных сертификатов
 *
 */
public class Crl implements Comparable<Crl> {
	
	/**
	 * Версия списка отозванных сертификатов.
	 */
	private byte
		m_Version;

	/**
	 * Идентификатор алгоритма подписи и его параметров.
	 */
	private AlgorithmIdentifier
		m_SignatureAlgorithm;
	
	/**
	 * Издатель.
	 */
	private X509Name
		m_Issuer;

	/**
	 * Время предоставления списка.
	 */
	private Calendar
		m_ThisUpdate;

	/**
	 * Время следующего обновления.
	 */
	private Calendar
		m_NextUpdate;

	/**
	 * Дополнения.
	 */
	private X509Extensions
		m_Extensions = new X509Extensions();

	/**
	 * Подпись списка отозванных сертификатов. 
	 */
	private byte[]
		m_Signature;

	/**
	 * Список отозванных сертификатов.
	 */
	private RevokedCertificates
		m_RevokedCertificates;

	/**
	 * Возвращает версию списка отозванных сертификатов.
	 *
	 * @return версия списка отозванных сертификатов.
	 */
	public byte getVersion() {
		return m_Version;
	}

	/**
	 * Задаёт версию списка отозванных сертификатов.
	 *
	 * @param value версия списка отозванных сертификатов.
	 */
	public void setVersion(byte value) {
		m_Version = value;
	}

	/**
	 * Возвращает идентификатор алгоритма подписи и его параметров.
	 *
	 * @return Идентификатор алгоритма подписи и его параметров.
	 */
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return m_SignatureAlgorithm;
	}

	/**
	 * Задаёт идентификатор алгоритма подписи и его параметров.
	 *
	 * @param value Идентификатор алгоритма подписи и его параметров.
	 */
	public void setSignatureAlgorithm(AlgorithmIdentifier value) {
		m_SignatureAlgorithm = value;
	}

	/**
	 * Возвращает уникальное DN издателя списка.
	 *
	 * @return Уникальное DN издателя списка.
	 */
	public X509Name getIssuer() {
		return m_Issuer;
	}

	/**
	 * Задаёт уникальное DN издателя списка.
	 *
	 * @param value Уникальное DN издателя списка.
	 */
	public void setIssuer(X509Name value) {
		m_Issuer = value;
	}

	/**
	 * Возвращает время предоставления списка.
	 *
	 * @return Время предоставления списка.
	 */
	public Calendar getThisUpdate() {
		return m_ThisUpdate;
	}

	/**
	 * Задаёт время предоставления списка.
	 *
	 * @param value Время предоставления списка.
	 */
	public void setThisUpdate(Calendar value) {
		m_ThisUpdate = value;
	}

	/**
	 * Возвращает время следующего обновления.
	 *
	 * @return Время следующего обновления.
	 */
	public Calendar getNextUpdate() {
		return m_NextUpdate;
	}

	/**
	 * Задаёт время следующего обновления.
	 *
	 * @param value Время следующего обновления.
	 */
	public void setNextUpdate(Calendar value) {
		m_NextUpdate = value;
	}

	/**
	 * Возвращает дополнения.
	 *
	 * @return Дополнения.
	 */
	public X509Extensions getExtensions() {
		return m_Extensions;
	}

	/**
	 * Задаёт дополнения.
	 *
	 * @param value Дополнения.
	 */
	public void setExtensions(X509Extensions value) {
		m_Extensions = value;
	}

	/**
	 * Возвращает подпись списка отозванных сертификатов.
	 *
	 * @return Подпись списка отозванных сертификатов.
	 */
	public byte[] getSignature() {
		return m_Signature;
	}

	/**
	 * Задаёт подпись списка отозванных сертификатов.
	 *
	 * @param value Подпись списка отозванных сертификатов.
	 */
	public void setSignature(byte[] value) {
		m_Signature = value;
	}

	/**
	 * Возвращает список отозванных сертификатов.
	 *
	 * @return Список отозванных сертификатов.
	 */
	public RevokedCertificates getRevokedCertificates() {
		return m_RevokedCertificates;
	}

	/**
	 * Задаёт список отозванных сертификатов.
	 *
	 * @param value Список отозванных сертификатов.
	 */
	public void setRevokedCertificates(RevokedCertificates value) {
		m_RevokedCertificates = value;
	}

	/**
	 * Возвращает номер списка отозванных сертификатов.
	 *
	 * @return Номер списка отозванных сертификатов, или null,
	 * если расширение "CRL Number" не задано.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public byte[] getCrlNumber() throws Asn1Exception {
		// The cast assumes Asn1pars returns the CRL Number value as raw bytes. Null means the
		// extension is absent.
		return (byte[])m_Extensions.getExtensionValue(ExtensionType.CrlNumber);
	}

	/**
	 * Задаёт номер списка отозванных сертификатов.
	 *
	 * @param value Номер списка отозванных сертификатов.
	 */
	public void setCrlNumber(byte[] value) {
		// Удаляем расширение, если оно уже есть.
		m_Extensions.remove(ExtensionType.CrlNumber);

		// Removing first keeps at most one CRL Number extension. A null value only deletes it.
		if (value != null) {
			// Добавляем расширение.
			m_Extensions.add(new X509Extension(ExtensionType.CrlNumber, false, value));
		}
	}

	
	/**
	 * Конструктор класса.
	 */
	public Crl() {
	}

	/**
	 * Конструктор класса, осуществляющий декодирование списка отозванных сертификатов.
	 *
	 * @param crl указатель на ASN1-структуру списка отозванных сертификатов (указатель на
	 * структуру X509_CRL системы ASN1).
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public Crl(long crl) throws Asn1Exception {
		// Reads the fields from a structure that the caller owns. This constructor does not free
		// it, while decode frees the structure it decoded itself.
		loadFromPtr(crl);
	}

	/**
	 * Конструктор класса, осуществляющий декодирование списка отозванных сертификатов, переданного
	 * в виде массива байтов, содержащего список отозванных сертификатов, закодированный в формате
	 * DER.
	 * 
	 * @param encodedCrl массив байтов, содержащий список отозванных сертификатов, закодированный в
	 *                   формате DER.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public Crl(byte[] encodedCrl) throws Asn1Exception {
		decode(encodedCrl);
	}

	/**
	 * Инициализирует поля текущего экземпляра класса Crl на основе пришедшей структуры
	 * данных системы ASN.
	 *
	 * @param crl -- ссылка на структуру списка отозванных сертификатов системы ASN.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void loadFromPtr(long crl) throws Asn1Exception {
		// The version is narrowed to byte, so a value above 127 would come out negative.
		m_Version = (byte)Asn1pars.getX509CrlVersion(crl);
		DoubleObjectCombo signatureAlgInfo = Asn1pars.getX509CrlSignatureAlgorithmOidAndParameters(crl);
		m_SignatureAlgorithm = new AlgorithmIdentifier((byte[])signatureAlgInfo.getObject1(), (byte[])signatureAlgInfo.getObject2());

		long issuer = Asn1pars.getX509CrlIssuer(crl);
		m_Issuer = new X509Name(issuer);
		m_ThisUpdate = Asn1pars.getX509CrlThisUpdate(crl);
		m_NextUpdate = Asn1pars.getX509CrlNextUpdate(crl);

		long extensions = Asn1pars.getX509CrlExtensions(crl);
		m_Extensions = new X509Extensions(extensions);
		// The unsorted flag is carried back out by createAsn1Object, which then calls
		// setX509ExtensionsSorted(false) on the new structure.
		m_Extensions.setSorted(false);

		m_Signature = Asn1pars.getX509CrlSignature(crl);

		// The revoked entries are read from the same CRL pointer, not from a sub-structure.
		m_RevokedCertificates = new RevokedCertificates(crl);
	}

	/**
	 * Производит декодирование список отозванных сертификатов, переданный
	 * в виде массива байтов, содержащего список отозванных сертификатов, закодированный в
	 * формате DER.
	 *
	 * @param encodedCrl массив байтов, содержащий список отозванных сертификатов, закодированный в
	 *                   формате DER.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public void decode(byte[] encodedCrl) throws Asn1Exception {
		// Временно выделяемый указатель на список отозванных сертификатов системы ASN.1.
		long crl = 0;

		// crl stays 0 if decodeX509Crl throws, so nothing is freed then. Once it is set, it is
		// freed even if loadFromPtr fails.
		try {
			// Вызываем ф-ю системы ASN.1, осуществляющую декодирование переданного ей массива байтов,
			// содержащего список отозванных сертификатов, закодированный в формате DER, и возвращающую
			// ASN1-структуру, соответствующую переданному списку отозванных сертификатов.
			crl = Asn1pars.decodeX509Crl(encodedCrl);

			// Инициализируем поля текущего экземпляра класса.
			loadFromPtr(crl);
		} finally {
			// Освобождаем память, выделенную для указателей системы ASN.1.
			if (crl != 0) {
				Asn1pars.freeX509Crl(crl);
			}
		}
	}
	
	/**
	 * Создаёт структуру процедурного интерфейса системы ASN.1, соответствующую
	 * текущему экземпляру класса Crl.
	 * Вызывающий метод обязан освободить выделенную память для возвращенной структуры, используя
	 * ф-ю freeX509Crl процедурного интерфейса системы ASN.1.
	 * 
	 * @return созданная структура процедурного интерфейса системы ASN.1 (указатель на структуру
	 * X509_CRL процедурного интерфейса системы ASN.1).
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public long createAsn1Object() throws Asn1Exception {
		// Временно выделяемый указатель на структуру процедурного интерфейса системы ASN.1,
		// соответствующую списку отозванных сертификатов.
		long crl = Asn1pars.createX509Crl();
		// Every call allocates a new structure. The caller owns it and must free it with
		// freeX509Crl, as encode, getToBeSignedPart and findCertificate do.
		boolean created = false;
		try {
		Asn1pars.setX509CrlVersion(crl, getVersion());
		// A null algorithm, issuer or signature is not written, so that part stays as
		// createX509Crl left it.
		if (m_SignatureAlgorithm != null) {
			Asn1pars.setX509CrlSignatureAlgorithmOidAndParameters(crl, new DoubleObjectCombo(m_SignatureAlgorithm.getOid(), m_SignatureAlgorithm.getEncodedParameters()));
		}

		if (m_Issuer != null) {
			// Добавляем в список отозванных сертификатов издателя.
			long issuer = Asn1pars.getX509CrlIssuer(crl);
			// The issuer is written into the issuer sub-structure taken from the new CRL, not set
			// by value.
			m_Issuer.putToPtr(issuer);
		}

		Asn1pars.setX509CrlThisUpdate(crl, m_ThisUpdate);
		Asn1pars.setX509CrlNextUpdate(crl, m_NextUpdate);

		long extensions = Asn1pars.getX509CrlExtensions(crl);
		// With no extensions object the extension block is removed from the structure. Otherwise
		// the entries are written into it.
		if (getExtensions() == null)
			Asn1pars.removeX509Extensions(extensions);
		else
		{
			// Добавляем в список отозванных сертификатов дополнения.
			getExtensions().putToPtr(extensions, true);

			// Сообщаем процедурному интерфейсу системы ASN.1 о том, что дополнения списка отозванных
			// сертификатов не отсортированы.
			if (!getExtensions().getSorted()) {
				Asn1pars.setX509ExtensionsSorted(extensions, false);
			}
		}

		// The signature may be unset, so getToBeSignedPart works on a list that has no signature
		// yet.
		if (m_Signature != null) {
			Asn1pars.setX509CrlSignature(crl, m_Signature);
		}

		// Выбрасываем исключение, если не задан список отозванных сертификатов.
		if (m_RevokedCertificates == null) {
			// The revoked-certificate set is mandatory. encode, getToBeSignedPart and
			// findCertificate all end here with IllegalArgumentException when it is unset.
			throw new IllegalArgumentException("Не задан список отозванных сертификатов.");
		}

		m_RevokedCertificates.putToCrlPtr(crl);
		created = true;
		return crl;
		} finally {
			// The structure is freed here only if it is not returned to the caller.
			if (!created) {
				Asn1pars.freeX509Crl(crl);
			}
		}
	}

	/**
	 * Возвращает массив байтов, содержащий закодированный в формате DER список отозванных сертификатов.
	 * 
	 * @return массив байтов, содержащий закодированный в формате DER список отозванных сертификатов.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public byte[] encode() throws Asn1Exception {
		// Временно выделяемый указатель на структуру процедурного интерфейса системы ASN.1,
		// соответствующую списку отозванных сертификатов.
		long crl = 0;

		try {
			// Создаём соответствующую текущему экземпляру класса структуру процедурного
			// интерфейса системы ASN.1.
			crl = createAsn1Object();

			// Вызываем функцию системы ASN.1, осуществляющую кодирование списка отозванных сертификатов,
			// соответствующего переданной ей ASN1-структуре.
			byte[] encodedValue = Asn1pars.encodeX509Crl(crl);
			return encodedValue;
		} finally {
			// Освобождаем память, выделенную для указателя.
			if (crl != 0) {
				Asn1pars.freeX509Crl(crl);
			}
		}
	}

	/**
	 * Возвращает массив байтов, содержащий закодированные в формате DER данные для подписываемой части
	 * списка отозванных сертификатов.
	 * 
	 * @return массив байтов, содержащий закодированные в формате DER данные для подписываемой части
	 * списка отозванных сертификатов.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public byte[] getToBeSignedPart() throws Asn1Exception {
		// Временно выделяемый указатель на структуру процедурного интерфейса системы ASN.1,
		// соответствующую списку отозванных сертификатов.
		long crl = 0;

		try {
			// Создаём соответствующую текущему экземпляру класса структуру процедурного
			// интерфейса системы ASN.1.
			crl = createAsn1Object();

			// Вызываем метод системы ASN.1, возвращающий закодированную в DER подписываемую часть списка
			// отозванных сертификатов.
			byte[] encodedValue = Asn1pars.getX509CrlToBeSignedPart(crl);
			return encodedValue;
		} finally {
			// Освобождаем память, выделенную для указателей системы ASN.1.
			if (crl != 0) {
				Asn1pars.freeX509Crl(crl);
			}
		}
	}

	/**
	 * Производит поиск в списке отозванных сертификатов сертификата с заданными издателем и
	 * серийным номером.
	 * 
	 * @param certificate сертификат, издатель и серийный номер которого ищутся в списке
	 *                 отозванных сертификатов.
	 * @return индекс в массиве отозванных сертификатов, указывающий на отозванный сертификат,
	 * издатель и серийный номер которого совпадают с заданными.
	 * @throws Asn1Exception (во время парсинга, кодирования и декодирования ASN.1 структуры).
	 */
	public int findCertificate(Certificate certificate) throws Asn1Exception {
		// Временно выделяемые указатели системы ASN.1.
		long crl = 0, issuer = 0;

		try {
			// Формируем соответствующую текущему экземпляру класса структуру процедурного
			// интерфейса системы ASN1 и структуру издателя искомого сертификата.
			
			crl = createAsn1Object();
			
			// The certificate and its issuer must be non-null. The issuer structure is built after
			// the CRL one, so if building the CRL fails, issuer stays 0 and is not freed.
			issuer = certificate.getIssuer().createAsn1Object();
			byte[] serialNumber = certificate.getSerialNumber();

			// Осуществляем обращение к функции системы ASN.1, осуществляющей поиск в списке
			// отозванных сертификатов сертификата с заданными издателем и серийным номером.
			int certIndex = Asn1pars.findX509CrlFind(crl, issuer, serialNumber);
			return certIndex;
		} finally {
			// Освобождаем память, выделенную под указатели системы ASN.1.
			if (crl != 0) {
				Asn1pars.freeX509Crl(crl);
			}

			if (issuer != 0) {
				Asn1pars.freeX509Name(issuer);
			}
		}
	}
	
	@Override
	public int compareTo(Crl o) {
		// Lists are ordered by thisUpdate, earliest first. Both lists must have thisUpdate set, or
		// this throws NullPointerException.
		return getThisUpdate().compareTo(o.getThisUpdate());
	}
}
