package ru.galtelin.x509.Cms;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.AlgorithmOidAndParametersInfo;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CmsCertificateInfo;
import ru.galtelin.x509.asn1pars.CmsCrlInfo;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.convert.Convert;

/** 

 Класс, описывающий структуру SignedData по спецификации 
 CMS 
*/
public class CmsSignedData  implements Serializable  {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**  
	 Версия данной структуры 
	*/ 
	private byte m_Version;
	/**  
	 Коллекция идентификаторов алгоритмов хеширования, используемых данной структурой 
	*/ 
	private ArrayList<AlgorithmIdentifier> m_DigestAlgorithms;
	/**  
	 Информация об информационном содержимом 
	*/ 
	private ContentTypeInfo m_ContentType;
	/**  
	 Информационное содержимое 
	*/ 
	private byte[] m_Content;
	/**  
	 Коллекция сертификатов, содержащаяся в данной структуре 
	*/ 
	private ArrayList<CertificateChoice> m_Certificates;
	/**  
	 Коллекция списков отозванных сертификатов, содержащаяся в данной структуре 
	*/ 
	private ArrayList<CrlChoice> m_Crls;
	/**  
	 Коллекция информации о подписантах, содержащаяся в данной структуре 
	*/ 
	private ArrayList<SignerInfo> m_SignerInfos;

	/**  
	 Создает экземпляр структуры SignedData с значениями по умолчанию 
	*/ 
	public CmsSignedData() {

		// Content type defaults to Data; null content means no content is written on encode.
		m_Version = 0;
		m_DigestAlgorithms = new ArrayList<AlgorithmIdentifier>();
		m_ContentType = ContentTypeInfoCollection.findInfo(ContentType.Data);
		m_Content = null;
		m_Certificates = new ArrayList<CertificateChoice>();
		m_Crls = new ArrayList<CrlChoice>();
		m_SignerInfos = new ArrayList<SignerInfo>();
	}

	/**  
	 Создает экземпляр структуры SignedData, используя заданный 
	 массив байтов. 
	 * @param encodedData 
	  Массив байтов, содержащий закодированный по правилам ASN.1 
	 * @throws Exception
	 * экземпляр SignedData. 
	*/ 
	public CmsSignedData(byte[] encodedData)  throws Exception {
		// Fills every field from the buffer; a null buffer throws a plain Exception.
		loadFromBuffer(encodedData);
	}

	/**  
	 Возвращает версию данной структуры 
	*/ 
	public byte getVersion()  {
		return m_Version;
	}

	public void setVersion(byte value)  {
		m_Version = value;
	}

	/**  
	 Возвращает коллекцию идентификаторов алгоритмов хеширования, используемых данной структурой 
	*/ 
	public  ArrayList<AlgorithmIdentifier> getDigestAlgorithms()  {
		return m_DigestAlgorithms;
	}

	/**  
	 Возвращает информацию об информационном содержимом 
	*/ 
	public ContentTypeInfo getContentType()  {
		return m_ContentType;
	}

	/**
	 * Null is rejected because encoding calls getOid() on the content type.
	 */
	public void setContentType( ContentTypeInfo value)  throws Exception {
		if (value == null) {
			throw  new Exception("ContentType");
		}

		m_ContentType = value;
	}

	/**  
	 Возвращает информационное содержимое 
	*/ 
	public byte[] getContent()  {
		return m_Content;
	}

	public void setContent(byte[] value)  {
		m_Content = value;
	}

	/**  
	 Возвращает коллекцию сертификатов, содержащаяся в данной структуре 
	*/ 
	public ArrayList<CertificateChoice> getCertificates()  {
		return m_Certificates;
	}

	/**  
	 Возвращает коллекцию списков отозванных сертификатов, содержащаяся в данной структуре 
	*/ 
	public ArrayList<CrlChoice> getCrls()  {
		return m_Crls;
	}

	/**  
	 Возвращает коллекцию информации о подписантах, содержащаяся в данной структуре 
	*/ 
	public ArrayList<SignerInfo> getSignerInfos() {
		return m_SignerInfos;
	}

	public void loadFromBuffer(byte[] buffer)  throws Exception {
		if (buffer == null) {
			throw  new Exception("buffer");
		}

		byte[] contentTypeOid;
		long signedData = 0;

		// If a step throws, fields already loaded keep their new values and the rest keep the old
		// ones; the native handle is freed either way.
		try {
			signedData = Asn1pars.decodeCmsSignedData(buffer);

			//Получаем версию
			m_Version = (byte) Asn1pars.getCmsSignedDataVersion(signedData);

			//Заполняем коллекцию идентификаторов алгоритмов хеширования
			loadDigestAlgorithms(signedData);
			//Получаем идентификатор информационного содержимого
			contentTypeOid = Asn1pars.getCmsSignedDataContentTypeOid(signedData);
			m_ContentType = ContentTypeInfoCollection.getInfo(contentTypeOid);
			//Получаем информационное содержимое
			m_Content = Asn1pars.getCmsSignedDataContent(signedData);
			//Заполняем коллекцию сертификатов
			loadCertificates(signedData);
			//Заполняем коллекцию списков отозванных сертификатов
			loadCrls(signedData);
			//Заполняем коллекцию информации о подписантах
			loadSignerInfos(signedData);
		}
		finally {
			//Очищаем все ресурсы, связанные с полученным результатом
			if (signedData != 0) {
				Asn1pars.freeCmsSignedData(signedData);
			}
		}
	}

	/**
	 * Each loader replaces its list, in native order, so lists obtained earlier from the getters
	 * are detached from this object.
	 */
	private void loadDigestAlgorithms(long signedData)  throws Exception {
		int algorithmIndex ;
		AlgorithmOidAndParametersInfo cmsSignedDataDigestAlgorithmOidAndParameters;

		int algorithmsCount = Asn1pars.getCmsSignedDataDigestAlgorithmsCount(signedData);
		m_DigestAlgorithms = new ArrayList<AlgorithmIdentifier>(algorithmsCount);

		for (algorithmIndex = 0; algorithmIndex< algorithmsCount; algorithmIndex++) {
			cmsSignedDataDigestAlgorithmOidAndParameters = Asn1pars.getCmsSignedDataDigestAlgorithmOidAndParameters(signedData, algorithmIndex);
			m_DigestAlgorithms.add( new AlgorithmIdentifier(
					cmsSignedDataDigestAlgorithmOidAndParameters.getAlgorithmOid(),
					cmsSignedDataDigestAlgorithmOidAndParameters.getEncodedParameters()));
		}
	}

	private void loadCertificates(long signedData)  throws Exception {
		int certificateIndex;
		CmsCertificateInfo cmsCertificateInfo;

		int certificatesCount = Asn1pars.getCmsSignedDataCertificatesCount(signedData);
		m_Certificates = new ArrayList<CertificateChoice>(certificatesCount);

		for (certificateIndex=0; certificateIndex< certificatesCount; certificateIndex++) {
			cmsCertificateInfo = Asn1pars.getCmsSignedDataEncodedCertificate(signedData, certificateIndex);
			m_Certificates.add( new CertificateChoice( 
					CertificateTypeInfoCollection.findInfo(cmsCertificateInfo.getCertificateType()), 
					cmsCertificateInfo.getEncodedCertificate()));
		}
	}

	private void loadCrls(long signedData)  throws Exception {
		int crlIndex;
		CmsCrlInfo cmsCrlInfo;

		int crlsCount = Asn1pars.getCmsSignedDataCrlsCount(signedData);
		m_Crls = new ArrayList<CrlChoice>(crlsCount);

		for (crlIndex=0; crlIndex< crlsCount; crlIndex++) {
			cmsCrlInfo = Asn1pars.getCmsSignedDataEncodedCrl(signedData, crlIndex);
			m_Crls.add( new CrlChoice( 
					CrlTypeInfoCollection.findInfo(cmsCrlInfo.getCrlType()), 
					cmsCrlInfo.getEncodedCrl()));
		}
	}

	private void loadSignerInfos(long signedData)  throws Exception {
		int signerInfoIndex;
		long signerInfo;

		int signerInfosCount = Asn1pars.getCmsSignedDataSignerInfosCount(signedData);

		m_SignerInfos = new ArrayList<SignerInfo>(signerInfosCount);

		for (signerInfoIndex=0; signerInfoIndex<signerInfosCount; signerInfoIndex++) {
			// This handle points into signedData, which is freed when loading ends, so SignerInfo
			// must take everything it needs in its constructor.
			signerInfo = Asn1pars.getCmsSignedDataSignerInfo(signedData, signerInfoIndex);
			m_SignerInfos.add( new SignerInfo(signerInfo));
		}
	}

	private void putDigestAlgorithms(long signedData)  throws Exception {
		int algorithmIndex ;
		AlgorithmIdentifier algorithm;

		// Clearing first makes the native list equal to this collection; a null collection writes
		// none. The same holds for certificates, CRLs and signer infos below.
		Asn1pars.clearCmsSignedDataDigestAlgorithms(signedData);
		if (m_DigestAlgorithms != null) {
			for (algorithmIndex=0; algorithmIndex < m_DigestAlgorithms.size(); algorithmIndex++) {
				algorithm = (AlgorithmIdentifier)  m_DigestAlgorithms.get(algorithmIndex);
				Asn1pars.addCmsSignedDataDigestAlgorithmOidAndParameters(signedData, algorithm.getOid(), algorithm.getEncodedParameters());
			}
		}
	}

	private void putCertificates(long signedData)  throws Exception {
		int certificateIndex;
		CertificateChoice certificate;

		Asn1pars.removeCmsSignedDataCertificates(signedData);
		if (m_Certificates != null) {
			for (certificateIndex=0; certificateIndex<m_Certificates.size(); certificateIndex++) {			
				certificate = (CertificateChoice) m_Certificates.get(certificateIndex);
				Asn1pars.addCmsSignedDataEncodedCertificate(signedData, certificate.getCertificateTypeInfo().getCertificateType(), certificate.getEncodedCertificate());
			}
		}
	}

	private void putCrls(long signedData)  throws Exception {
		int crlIndex;
		CrlChoice crl;

		Asn1pars.removeCmsSignedDataCrls(signedData);
		if (m_Crls != null) {
			for (crlIndex=0; crlIndex<m_Crls.size(); crlIndex++) {
				crl = (CrlChoice) m_Crls.get(crlIndex);
				Asn1pars.addCmsSignedDataEncodedCrl(signedData, crl.getCrlTypeInfo().getCrlType(), crl.getEncodedCrl());
			}
		}
	}

	private void putSignerInfos(long signedData)  throws Exception {
		int signerInfoIndex ;
		long signerInfo;

		Asn1pars.clearCmsSignedDataSignerInfos(signedData);
		if (m_SignerInfos != null) {
			for (signerInfoIndex=0; signerInfoIndex<m_SignerInfos.size(); signerInfoIndex++) {			
				// A new empty native SignerInfo is appended and then filled by setAsn1Object, so
				// the encoded order matches m_SignerInfos.
				signerInfo = Asn1pars.addCmsSignedDataSignerInfo(signedData);
				m_SignerInfos.get(signerInfoIndex).setAsn1Object(signerInfo);
			}
		}
	}

	/**
	 * Returns a native handle the caller must free; any exception frees the partly built handle
	 * before rethrowing.
	 */
	private long createAsn1CmsSignedDataObject()  throws Exception {
		long signedData = 0;
		try {
			signedData = Asn1pars.createCmsSignedData();
			Asn1pars.setCmsSignedDataVersion(signedData, getVersion());
			putDigestAlgorithms(signedData);
			Asn1pars.setCmsSignedDataContentTypeOid(signedData, getContentType().getOid());
			// Null content leaves the content unset in the native object.
			if (getContent() != null) {
				Asn1pars.setCmsSignedDataContent(signedData, getContent());
			}
			putCertificates(signedData);
			putCrls(signedData);
			putSignerInfos(signedData);

			return signedData;
		}
		catch (Exception e) {

			// Если была получена ссылка на сырые данные SignedData, 
			// то освобождаем её


			if (signedData != 0) {
				Asn1pars.freeCmsSignedData(signedData);
			}

			throw e;
		}
	}

	/**  
	 Кодирует поля данного класса в таблицу байтов по правилам ASN.1. 
	 * @return encoded data
	 * @throws Exception
	 * 
	*/ 
	public byte[] asn1Encode() throws Exception {
		// Таблица байтов, полученная в результате функции кодирования
		byte[] encodedData;

		//Переменная, в которую помещается указатель на сырые данные ASN.1 SignedData
		//для дальнейшей их обработки функциями Asn1pars
		long signedData = 0;

		try {
			// Stays 0 if the create call throws, since that call already freed its handle; this
			// prevents a double free.
			signedData = createAsn1CmsSignedDataObject();
			encodedData = Asn1pars.encodeCmsSignedData(signedData);
			return encodedData;
		}
		finally {
			if (signedData != 0) {
				Asn1pars.freeCmsSignedData(signedData);
			}

		}
	}

	/**  
	 Возвращает список сертификатов X.509. 
	 * @return X509Certificates
	 * @throws Exception
	 * 
	*/ 
	public ArrayList<Certificate> getX509Certificates() throws Exception  {
		if (getCertificates() == null) {
			return null;
		}

		//Результат метода
		ArrayList<Certificate> certificateList = new ArrayList<Certificate>(getCertificates().size());
		// Only CertificateType.Certificate entries are returned, in collection order, as a new
		// list.
		for (CertificateChoice certificateChoice : getCertificates()) {
			if (certificateChoice.getCertificateTypeInfo().getCertificateType() == CertificateType.Certificate) {
				certificateList.add( (Certificate) certificateChoice.getCertificate());
			}
		}
		return certificateList;
	}

	/**  
	 Searches for the first certificate in the collection that matches the specified signer identifier. 
	 * @param signerIdentifier
	 * @return X509Certificate
	 * @throws Exception
	 * 
	*/ 
	public Certificate findCertificate(SignerIdentifier signerIdentifier) throws Exception  {
		if (signerIdentifier == null) {
			throw  new Exception("signerIdentifier");
		}

		// Needs either a subject key identifier, or both issuer and serial number; otherwise no
		// certificate could be matched.
		if ((signerIdentifier.getSubjectKeyIdentifier() == null) && (
				(signerIdentifier.getIssuer() == null) || (signerIdentifier.getSerialNumber() == null) )) {
			throw  new Exception("Все поля объекта SignerIdentifier не должны быть одновременно пустыми.");
		}

		byte[] keyIdentifier;
		for (CertificateChoice certificateChoice : getCertificates()) {
			if (certificateChoice.getCertificateTypeInfo().getCertificateType() == CertificateType.Certificate) {
				Certificate containedCertificate = (Certificate) certificateChoice.getCertificate();
				// A given key identifier takes precedence: issuer and serial are then ignored, and
				// certificates lacking the SubjectKeyIdentifier extension are skipped.
				if (signerIdentifier.getSubjectKeyIdentifier() != null) {
					//Получаем идентификатор ключа проверки подписи
					keyIdentifier = (byte[]) containedCertificate.getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
					if ((keyIdentifier != null) && Convert.isArraysEquals(signerIdentifier.getSubjectKeyIdentifier(), keyIdentifier)) {
						return containedCertificate;
					}			
				}
				//Если идентификатор ключа пуст, используем издателя и серийный номер 
				else if (signerIdentifier.getIssuer().equals(containedCertificate.getIssuer()) && 
						Convert.isArraysEquals(signerIdentifier.getSerialNumber(), containedCertificate.getSerialNumber())) {
					return containedCertificate;
				}
			}
		}

		// Null when nothing matched; the first match in collection order wins.
		return null;
	}
}
