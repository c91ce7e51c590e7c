/*
 * Holds one of two ways to name a signer: an issuer name plus a serial number, or a subject key
 * identifier. Each constructor fills one form and sets the other to null. loadFromPtr reads the
 * form from a SignerInfo handle through Asn1pars. setSignerInfo writes whichever form is set back
 * to such a handle. The arrays are stored as references, as passed in.
 */
package ru.galtelin.x509.Cms;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.SignerInfoInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.certificate.X509Name;

/**
 * Реализует тип данных SignerIdentifier
 * 
@ingroup libasn1parsJava
*/
public class SignerIdentifier{

	private X509Name m_Issuer;
	public X509Name getIssuer() { return m_Issuer; }

	private byte[] m_SerialNumber;
	public byte[] getSerialNumber() { return m_SerialNumber; }

	private byte[] m_SubjectKeyIdentifier;
	public byte[] getSubjectKeyIdentifier() { return m_SubjectKeyIdentifier; }

	/**
	 * Инициализирует новый экземпляр структуры SignerIdentifier
	 * @param issuer
	 * @param serialNumber
	*/
	public SignerIdentifier(X509Name issuer, byte[] serialNumber)
	{
		if (issuer == null)
		{
			throw new IllegalArgumentException("issuer");
		}
		// An empty serial number is rejected just like null, so an issuer-form instance built here
		// carries at least one serial byte.
		if (serialNumber == null || serialNumber.length == 0)
		{
			throw new IllegalArgumentException("serialNumber");
		}
		m_Issuer = issuer;
		m_SerialNumber = serialNumber;
		m_SubjectKeyIdentifier = null;
	}

	/**
	 * Инициализирует новый экземпляр структуры SignerIdentifier
	 * @param subjectKeyIdentifier
	*/
	public SignerIdentifier(byte[] subjectKeyIdentifier)
	{
		// A zero-length identifier counts as missing, same as null.
		if (subjectKeyIdentifier == null || (subjectKeyIdentifier.length == 0))
		{
			throw new IllegalArgumentException("subjectKeyIdentifier");
		}
		m_Issuer = null;
		m_SerialNumber = null;
		m_SubjectKeyIdentifier = subjectKeyIdentifier;
	}

	/**
	 * Инициализирует новый экземпляр структуры SignerIdentifier
	 * @param signerInfo
	 * @throws Asn1Exception
	*/
	public SignerIdentifier(long signerInfo) throws Asn1Exception
	{
		loadFromPtr(signerInfo);
	}

	/**
	 * Загружает информацию из SignerInfo
	 * @param signerInfo
	 * @throws Asn1Exception
	*/
	public void loadFromPtr(long signerInfo) throws Asn1Exception
	{
		// Zero is the null handle, so it is refused before Asn1pars is asked to read from it.
		if (signerInfo == 0)
		{
			throw new IllegalArgumentException("signerInfo = null");
		}
		SignerInfoInfo signerInfoInfo = 
			Asn1pars.getCmsSignerInfoSignerIdentifier(signerInfo);
		// When both forms are present, the subject key identifier takes priority and the issuer
		// fields are cleared, so only one form stays set.
		if (signerInfoInfo.getSubjectKeyIdentifier() != null)
		{
			m_SubjectKeyIdentifier = signerInfoInfo.getSubjectKeyIdentifier();
			m_Issuer = null;
			m_SerialNumber = null;
		}
		else if (signerInfoInfo.getIssuer() != 0 &&
			signerInfoInfo.getSerialNumber() != null)
		{
			// The issuer arrives as a name handle, where a nonzero value means present, and is
			// wrapped in an X509Name.
			m_Issuer = new X509Name(signerInfoInfo.getIssuer());
			m_SerialNumber = signerInfoInfo.getSerialNumber();
			m_SubjectKeyIdentifier = null;
		}
		else
		{
			// If neither form is complete, loading fails with an Asn1Exception instead of
			// returning with no identifier read.
			throw new Asn1Exception(311);
		}
	}

	/**
	 * Записывает SignerIdentifier в структуру SignerInfo
	 * @param signerInfo
	 * @throws Asn1Exception
	*/
	public void setSignerInfo(long signerInfo) throws Asn1Exception
	{
		// A null subject key identifier selects the issuer-and-serial form, which needs both of
		// its fields set before anything is written.
		if (this.getSubjectKeyIdentifier() == null)
		{
			if (this.getIssuer() == null || this.getSerialNumber() == null)
			{
				throw new IllegalArgumentException("\u041d\u0435 \u0437\u0430\u0434\u0430\u043d\u044b \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b SignerIdentifier.");
			}
			else
			{
				Asn1pars.setCmsSignerInfoSignerIdentifierIssuerAndSerialNumber(signerInfo, this.getIssuer(), this.getSerialNumber());
			}
		}
		else
		{
			if (this.getSubjectKeyIdentifier() == null)
			{
				throw new IllegalArgumentException("\u041d\u0435 \u0437\u0430\u0434\u0430\u043d\u044b \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f \u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b SignerIdentifier.");
			}
			else
			{
				Asn1pars.setCmsSignerInfoSignerSubjectKeyIdentifier(signerInfo, this.getSubjectKeyIdentifier());
			}
		}
	}
}
