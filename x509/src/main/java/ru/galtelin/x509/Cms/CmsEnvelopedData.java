package ru.galtelin.x509.Cms;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.CmsCertificateInfo;
import ru.galtelin.x509.asn1pars.CmsCrlInfo;
import ru.galtelin.x509.asn1pars.CmsRecipientInfo;
import ru.galtelin.x509.asn1pars.EncryptionAlgorithmInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.Certificate;
import ru.galtelin.x509.certificate.ExtensionType;
import ru.galtelin.x509.convert.Convert;
import ru.galtelin.x509.rsaattributes.RsaAttributes;

/** 

 Класс, описывающий структуру EnvelopedData по спецификации 
 CMS 
*/
public class CmsEnvelopedData  {
	/**  
	 Версия данной структуры 
	*/ 
	private byte _Version;

	/**  
	 Коллекция сертификатов, содержащаяся в данной структуре 
	*/ 
	private ArrayList<CertificateChoice> _Certificates;
	/**  
	 Коллекция списков отозванных сертификатов, содержащаяся в данной структуре 
	*/ 
	private ArrayList<CrlChoice> _Crls;
	/**  
	 Коллекция получателей, содержащаяся в данной структуре 
	*/ 
	private ArrayList<RecipientInfo> _RecipientInfos;
	/**  
	 Информация об информационном содержимом 
	*/ 
	private ContentTypeInfo _ContentType;
	/**  
	 Идентификатор алгоритма зашифрования информационного содержимого 
	*/ 
	private AlgorithmIdentifier _ContentEncryptionAlgorithm;
	/**  
	 Зашифрованное информационных содержимое 
	*/ 
	private byte[] _EncryptedContent;
	/**  
	 Коллекция незащищенных атрибутов 
	*/ 
	private RsaAttributes _UnprotectedAttributes;

	/**  
	 Создает экземпляр структуры EnvelopedData с значениями по умолчанию 
	*/ 
	public CmsEnvelopedData()  {
		// Content type defaults to Data. The encryption algorithm and encrypted content stay null
		// until set or loaded, and a null algorithm is simply not written on encode.
		_Version = 0;
		_Certificates = new ArrayList<CertificateChoice>();
		_Crls = new ArrayList<CrlChoice>();
		_RecipientInfos = new ArrayList<RecipientInfo>();
		_ContentType = ContentTypeInfoCollection.findInfo(ContentType.Data);
		_ContentEncryptionAlgorithm = null;
		_EncryptedContent = null;
		_UnprotectedAttributes = new RsaAttributes();
	}

	/**  
	 Создает экземпляр структуры EnvelopedData, используя заданный 
	 массив байтов. 
	 * @param encodedData 
	  Массив байтов, содержащий закодированный по правилам ASN.1 
	 * @throws Asn1Exception
	 * экземпляр EnvelopedData. 
	*/ 
	public CmsEnvelopedData(byte[] encodedData)  throws Asn1Exception {
		// Fills every field from the buffer; a null buffer throws IllegalArgumentException.
		loadFromBuffer(encodedData);
	}


	/**  
	 Возвращает версию данной структуры 
	*/ 
	public byte getVersion()  {
		return _Version;
	}

	public void setVersion(byte value)  {
		_Version = value;
	}

	/**  
	 Возвращает коллекцию сертификатов, содержащаяся в данной структуре 
	*/ 
	public ArrayList<CertificateChoice> getCertificates()  {
		return _Certificates;
	}

	/**  
	 Возвращает коллекцию списков отозванных сертификатов, содержащаяся 
	 в данной структуре 
	*/ 
	public ArrayList<CrlChoice> getCrls()  {
		return _Crls;
	}

	/**  
	 Возвращает коллекцию получателей, содержащаяся в данной структуре 
	*/ 
	public ArrayList<RecipientInfo> getRecipientInfos()  {
		return _RecipientInfos;
	}

	/**  
	 Возвращает информацию об информационном содержимом 
	*/ 
	public ContentTypeInfo getContentType() {
		return _ContentType;
	}

	/**
	 * Null is rejected because createAsn1CmsEnvelopedDataObject calls getOid() on the content
	 * type.
	 */
	public void setContentType( ContentTypeInfo value) {
		if (value == null) {
			throw  new IllegalArgumentException("ContentType");
		}

		_ContentType = value;
	}

	/**  
	 Возвращает идентификатор алгоритма зашифрования информационного 
	 содержимого 
	*/ 
	public AlgorithmIdentifier getContentEncryptionAlgorithm() {
		return _ContentEncryptionAlgorithm;
	}

	/**
	 * Null is rejected here; to leave the algorithm out of the encoding, keep the null default
	 * from the no-argument constructor.
	 */
	public void setContentEncryptionAlgorithm(AlgorithmIdentifier value) {
		if (value == null) {
			throw  new IllegalArgumentException("ContentEncryptionAlgorithm");
		}

		_ContentEncryptionAlgorithm = value;
	}

	/**  
	 Возвращает зашифрованное информационное содержимое 
	*/ 
	public byte[] getEncryptedContent()  {
		return _EncryptedContent;
	}

	public void setEncryptedContent(byte[] value)  {
		_EncryptedContent = value;
	}

	/**  
	 Возвращает коллекцию незащищенных атрибутов 
	*/ 
	public RsaAttributes getUnprotectedAttributes() {
		return _UnprotectedAttributes;
	}

	public void setUnprotectedAttributes(RsaAttributes value) {
		_UnprotectedAttributes = value;
	}

	/**
	 * Certificates already in the native object are removed first, so the native list ends up
	 * equal to this collection; a null collection leaves it empty.
	 */
	private void putCertificates( long envelopedData)  throws Asn1Exception {
		Asn1pars.removeCmsEnvelopedDataCertificates(envelopedData);

		if (_Certificates != null) {
			for (CertificateChoice certificateChoice : _Certificates) {
				Asn1pars.addCmsEnvelopedDataEncodedCertificate(envelopedData, certificateChoice.getCertificateType(), certificateChoice.getEncodedCertificate());
			}
		}
	}

	/**
	 * Replaces the list with a new one, so a list obtained earlier from getCertificates no longer
	 * belongs to this object.
	 */
	private void loadCertificates( long envelopedData)  throws Asn1Exception {
		CmsCertificateInfo cmsCertInfo;
		int certificatesCount = Asn1pars.getCmsEnvelopedDataCertificatesCount(envelopedData);
		_Certificates = new ArrayList<CertificateChoice>(certificatesCount);

		for (int certificateIndex = 0; certificateIndex< certificatesCount; certificateIndex++) {
			cmsCertInfo = Asn1pars.getCmsEnvelopedDataEncodedCertificate(envelopedData, certificateIndex);
			_Certificates.add( new CertificateChoice(
					CertificateTypeInfoCollection.findInfo(cmsCertInfo.getCertificateType()),
					cmsCertInfo.getEncodedCertificate()));
		}
	}

	private void putCrls( long envelopedData)  throws Asn1Exception {
		Asn1pars.removeCmsEnvelopedDataCrls(envelopedData);

		if (_Crls != null) {
			for (CrlChoice crlChoice : _Crls) {
				Asn1pars.addCmsEnvelopedDataEncodedCrl(envelopedData, crlChoice.getCrlType(), crlChoice.getEncodedCrl());
			}
		}
	}

	private void loadCrls( long envelopedData)  throws Asn1Exception {
		CmsCrlInfo cmsCrlInfo;
		int crlsCount = Asn1pars.getCmsEnvelopedDataCrlsCount(envelopedData);
		_Crls = new ArrayList<CrlChoice>(crlsCount);

		for (int crlIndex=0; crlIndex< crlsCount; crlIndex++) {
			cmsCrlInfo = Asn1pars.getCmsEnvelopedDataEncodedCrl(envelopedData, crlIndex);
			_Crls.add( new CrlChoice(CrlTypeInfoCollection.findInfo(cmsCrlInfo.getCrlType()), cmsCrlInfo.getEncodedCrl()));
		}
	}

	private void loadRecipientInfos(long envelopedData) throws Asn1Exception {
		CmsRecipientInfo cmsRecipientInfo;
		int recipientInfos = Asn1pars.getCmsEnvelopedDataRecipientInfosCount(envelopedData);
		_RecipientInfos = new ArrayList<RecipientInfo>(recipientInfos);

		for (int recipientInfoIndex=0; recipientInfoIndex < recipientInfos; recipientInfoIndex++) {
			cmsRecipientInfo = Asn1pars.getCmsEnvelopedDataRecipientInfo(envelopedData, recipientInfoIndex);
			_RecipientInfos.add( new RecipientInfo(cmsRecipientInfo.getRecipientInfoType(), cmsRecipientInfo.getRecipientInfo()));
		}
	}

	/**
	 * Same remove-then-add pattern as putCertificates; each RecipientInfo builds its own ASN.1
	 * object for the native call.
	 */
	private void putRecipientInfos(long envelopedData)  throws Asn1Exception {
		Asn1pars.removeCmsEnvelopedDataRecipientInfos(envelopedData);

		if (_RecipientInfos != null) {
			for (RecipientInfo recipientInfo : _RecipientInfos) {
				Asn1pars.addCmsEnvelopedDataRecipientInfo(envelopedData, recipientInfo.getType(), recipientInfo.createAsn1Object());
			}
		}
	}

	private void loadContentEncryptionAlgorithm(long envelopedData)  throws Asn1Exception {
		EncryptionAlgorithmInfo encryptionAlgorithmInfo;
		encryptionAlgorithmInfo = Asn1pars.getCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(envelopedData);
		setContentEncryptionAlgorithm( new AlgorithmIdentifier(
				encryptionAlgorithmInfo.getAlgorithmOid(),
				encryptionAlgorithmInfo.getEncodedParameters()));
	}

	/**
	 * A null algorithm is skipped, leaving the field as createCmsEnvelopedData set it.
	 */
	private void putContentEncryptionAlgorithm( long envelopedData)  throws Asn1Exception {
		if (_ContentEncryptionAlgorithm != null) {
			Asn1pars.setCmsEnvelopedDataContentEncryptionAlgorithmOidAndParameters(
					envelopedData, _ContentEncryptionAlgorithm.getOid(),
					_ContentEncryptionAlgorithm.getEncodedParameters());
		}
	}

	/**  
	 Заполняет поля класса, используя заданный массив байтов. 
	 * @param buffer 
	  Массив байтов, содержащий закодированный по правилам ASN.1 
	 * @throws Asn1Exception
	 * экземпляр EnvelopedData. 
	*/ 
	public void loadFromBuffer(byte[] buffer)  throws Asn1Exception {
		if (buffer == null) {
			throw  new IllegalArgumentException("buffer");
		}

		byte[] contentTypeOid;
		long unprotectedAttributes;

		// Результат функции декодирования
		long envelopedData = 0;

		// If any step throws, fields set before it keep their new values while later ones keep the
		// old ones; the native handle is freed either way.
		try {
			envelopedData = Asn1pars.decodeCmsEnvelopedData(buffer);

			// Получаем версию
			_Version = (byte) Asn1pars.getCmsEnvelopedDataVersion(envelopedData);

			// Заполняем коллекцию сертификатов
			loadCertificates(envelopedData);

			// Заполняем коллекцию списков отозванных сертификатов
			loadCrls(envelopedData);

			// Заполняем коллекцию получателей
			loadRecipientInfos(envelopedData);

			// Получаем идентификатор информационного содержимого 
			contentTypeOid = Asn1pars.getCmsEnvelopedDataEncryptedContentTypeOid(envelopedData);
			_ContentType = ContentTypeInfoCollection.findInfoByOid(contentTypeOid);

			// Получаем идентификатор алгоритма зашифрования информационного содержимого 
			loadContentEncryptionAlgorithm(envelopedData);

			// Получаем зашифрованное информационное содержимое
			_EncryptedContent = Asn1pars.getCmsEnvelopedDataEncryptedContent(envelopedData);

			// Получаем коллекцию незащищенных атрибутов
			unprotectedAttributes = Asn1pars.getCmsEnvelopedDataUnprotectedAttributes(envelopedData);

			// Заполняем коллекцию незащищенных атрибутов
			_UnprotectedAttributes = new RsaAttributes(unprotectedAttributes);
			// Marked unsorted so that encoding passes the same flag back to the native attribute
			// set.
			_UnprotectedAttributes.setSorted(false);
		}
		finally {
			// Очищаем все ресурсы, связанные с полученным результатом
			if (envelopedData != 0) {
				Asn1pars.freeCmsEnvelopedData(envelopedData);
			}
		}
	}

	/**
	 * Returns a native handle the caller must free with freeCmsEnvelopedData. On Asn1Exception or
	 * RuntimeException the partly built handle is freed here before rethrowing.
	 */
	private long createAsn1CmsEnvelopedDataObject() throws Asn1Exception  {
		long envelopedData = 0;
		long unprotectedAttributes;
		try {
			envelopedData = Asn1pars.createCmsEnvelopedData();
			Asn1pars.setCmsEnvelopedDataVersion(envelopedData, getVersion());
			putCertificates(envelopedData);
			putCrls(envelopedData);
			putRecipientInfos(envelopedData);
			Asn1pars.setCmsEnvelopedDataEncryptedContentTypeOid(envelopedData, getContentType().getOid());
			putContentEncryptionAlgorithm(envelopedData);
			Asn1pars.setCmsEnvelopedDataEncryptedContent(envelopedData, getEncryptedContent());

			// The attributes are written into the set owned by envelopedData, so they are freed
			// together with it.
			unprotectedAttributes = Asn1pars.getCmsEnvelopedDataUnprotectedAttributes(envelopedData);
			getUnprotectedAttributes().putToPtr(unprotectedAttributes, false);
			// Only an unsorted collection changes the native flag; otherwise the native default
			// stays.
			if (getUnprotectedAttributes().getSorted() == false) {
				Asn1pars.setRsaAttributesSorted(unprotectedAttributes, false);
			}

			return envelopedData;
		}
		catch (Asn1Exception | RuntimeException ex) {
			if (envelopedData != 0) {
				Asn1pars.freeCmsEnvelopedData(envelopedData);
			}
			throw ex;
		}
	}

	/**  
	 Кодирует поля данного класса в таблицу байтов по правилам ASN.1. 
	 * @return encoded data
	 * @throws Asn1Exception
	 * 
	*/ 
	public byte[] asn1Encode() throws Asn1Exception  {
		// Результат функции кодирования
		byte[] encodedData;
		// Stays 0 when createAsn1CmsEnvelopedDataObject throws, since that method has already
		// freed its handle; the check avoids freeing twice.
		long envelopedData = 0;

		try {
			// Подготавливаем мост для данных ASN.1
			envelopedData = createAsn1CmsEnvelopedDataObject();
			encodedData = Asn1pars.encodeCmsEnvelopedData(envelopedData);
			return encodedData;
		}
		finally {
			// Очищаем все ресурсы, связанные с полученным результатом
			if (envelopedData != 0) {
				Asn1pars.freeCmsEnvelopedData(envelopedData);
			}
		}
	}

	/**  
	 Возвращает список сертификатов X.509. 
	 * @return X509Certificates
	 * @throws Asn1Exception
	 * 
	*/ 
	public ArrayList<Certificate> getX509Certificates() throws Asn1Exception  {
		// Only entries of type CertificateType.Certificate are returned, in collection order; the
		// result is a new list, so changing it does not touch the collection.
		if (getCertificates() == null) {
			return null;
		}

		ArrayList<Certificate> certificateList = new ArrayList<Certificate>(getCertificates().size());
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
	 * @throws Asn1Exception
	 * 
	*/ 
	public Certificate findCertificate(SignerIdentifier signerIdentifier) throws Asn1Exception  {
		if (signerIdentifier == null) {
			throw  new IllegalArgumentException("signerIdentifier");
		}

		// Needs either a subject key identifier, or both issuer and serial number.
		if ((signerIdentifier.getSubjectKeyIdentifier() == null) && (
				(signerIdentifier.getIssuer() == null) || (signerIdentifier.getSerialNumber() == null) )) {
			throw  new IllegalArgumentException("Все поля объекта SignerIdentifier не должны быть одновременно равны нулю");
		}

		byte[] keyIdentifier;
		for (CertificateChoice certificateChoice : getCertificates()) {
			if (certificateChoice.getCertificateTypeInfo().getCertificateType() == CertificateType.Certificate) {
				Certificate containedCertificate = (Certificate) certificateChoice.getCertificate();				
				// When a key identifier is given, issuer and serial number are ignored, and
				// certificates without the SubjectKeyIdentifier extension never match.
				if (signerIdentifier.getSubjectKeyIdentifier() != null) {
					keyIdentifier = (byte[]) containedCertificate.getExtensions().getExtensionValue(ExtensionType.SubjectKeyIdentifier);
					if ((keyIdentifier != null) && Convert.isArraysEquals(signerIdentifier.getSubjectKeyIdentifier(), keyIdentifier)) {
						return containedCertificate;
					}			
				}
				else if (signerIdentifier.getIssuer().equals(containedCertificate.getIssuer()) && Convert.isArraysEquals(signerIdentifier.getSerialNumber(), containedCertificate.getSerialNumber())) {
					return containedCertificate;
				}
			}
		}

		// Null means no certificate of type Certificate matched; the first match in collection
		// order wins.
		return null;
	}

}
