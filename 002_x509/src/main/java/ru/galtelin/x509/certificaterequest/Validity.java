package ru.galtelin.x509.certificaterequest;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;

/**
 * Срок действия сертификата.
 * Значение атрибута validity запроса на сертификат ключа подписи.
 */
public class Validity {
	/**
	 * Срок действия, начало.
	 */
    private Calendar m_ValidNotBefore;

    /**
     * Срок действия, начало.
     * @return Срок действия, начало.
     */
    public Calendar getValidNotBefore() {
        // Returns the stored Calendar itself, so changing it also changes this value.
        return m_ValidNotBefore;
    }

    /**
     * Устанавливает срок действия, начало.
     * @param value Срок действия, начало.
     */
    public void setValidNotBefore(Calendar value) {
        m_ValidNotBefore = value;
    }

    /**
	 * Срок действия, конец.
	 */
	public Calendar getValidNotAfter() {
		return m_ValidNotAfter;
	}

	/**
	 * Срок действия, конец.
	 */
	public void setValidNotAfter(Calendar m_ValidNotAfter) {
		this.m_ValidNotAfter = m_ValidNotAfter;
	}

	/**
	 * Срок действия, конец.
	 */
    private Calendar m_ValidNotAfter;

    /**
     * Инициализирует экземпляр.
     */
    public Validity(Calendar validNotBefore, Calendar validNotAfter) {
        // Both Calendars are stored by reference with no check for null or for order.
        // getEncodedValue passes this object as it is to Asn1pars.
        m_ValidNotBefore = validNotBefore;
        m_ValidNotAfter = validNotAfter;
    }

    /**
     * Возвращает ASN.1-закодированное значение.
     * @return ASN.1-закодированное значение срока действия сертификата ключа подписи.
     * @exception Exception Ошибка при выполнении операции.
     * @see Asn1pars#encodeRsaAttributeValidityValue
     */
    public byte[] getEncodedValue() throws Exception {
        return Asn1pars.encodeRsaAttributeValidityValue(this);
    }
}
