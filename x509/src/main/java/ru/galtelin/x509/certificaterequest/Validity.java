package ru.galtelin.x509.certificaterequest;

import java.util.Calendar;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

/**
 * Временной период владения ключом
 */
public class Validity
{
	/**
	 * Дата начала периода владения
	 */
	private Calendar m_ValidNotBefore;
	/**
	 * Дата начала периода владения
	 * @return Дата начала периода владения
	 */
	public Calendar getValidNotBefore(){return m_ValidNotBefore;}
	/**
	 * Дата начала периода владения
	 * @param value Дата начала периода владения
	 */
	public void setValidNotBefore(Calendar value){m_ValidNotBefore = value;}
	
	/**
	 * Дата окончания периода владения
	 */
	private Calendar m_ValidNotAfter;
	/**
	 * Дата окончания периода владения
	 * @return Дата окончания периода владения
	 */
	public Calendar getValidNotAfter(){return m_ValidNotAfter;}
	/**
	 * Дата окончания периода владения
	 * @param m_ValidNotAfter Дата окончания периода владения
	 */
	public void setValidNotAfter(Calendar m_ValidNotAfter) 
	{this.m_ValidNotAfter = m_ValidNotAfter;}
	
	/**
	 * Конструктор
	 * @param validNotBefore Дата начала периода владения
	 * @param validNotAfter Дата окончания периода владения
	 */
	public Validity(Calendar validNotBefore, Calendar validNotAfter)
	{
		// Both dates are stored by reference and not checked. Nulls and a start later than the end
		// are accepted, and later changes to either Calendar change this period.
		m_ValidNotBefore = validNotBefore;
		m_ValidNotAfter = validNotAfter;
	}
    /**
     * TLV кодирование значения расширения RsaAttribute (по сути Sequence типа Validity, содержащий две даты)
     * @return Массив байт TLV закодированного значения
     * @throws Asn1Exception Ошибка кодирования вложенной TLV структуры
     */
    public byte[] getEncodedValue() throws Asn1Exception
    {
    	// The native parser does the encoding and reads both dates through this object.
    	return Asn1pars.encodeRsaAttributeValidityValue(this);
    }
}
