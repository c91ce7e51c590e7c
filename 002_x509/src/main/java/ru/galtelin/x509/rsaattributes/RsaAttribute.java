/*
 * Represents one attribute as a type OID plus a list of RsaAttributeValue objects, linked to a
 * registered RsaAttributeTypeInfo when the OID is known. An instance comes from OID bytes, from an
 * RsaAttributeType (optionally with one value), or from an entry read out of an attribute set that
 * Asn1pars identifies by a long handle. addToAttributes writes the OID and all values back into
 * such a set.
 */
package ru.galtelin.x509.rsaattributes;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class RsaAttribute
{
    private byte[] m_TypeOid;
    /**
     * The OID is kept both as bytes and as a string; whichever form is missing is derived from the
     * other on first request and cached, so a failed conversion surfaces here as Asn1Exception.
     */
    public byte[] getTypeOid()
        throws Asn1Exception
    {
        if (m_TypeOid == null && m_TypeOidString != null && !m_TypeOidString.isEmpty())
        {
            m_TypeOid = Asn1pars.convertStringToOid(m_TypeOidString);
        }
        return m_TypeOid;
    }

    private String m_TypeOidString;
    public String getTypeOidString()
        throws Asn1Exception
    {
        if (m_TypeOidString == null && m_TypeOid != null && m_TypeOid.length > 0)
        {
            m_TypeOidString = Asn1pars.convertOidToString(m_TypeOid);
        }
        return m_TypeOidString;
    }

    private RsaAttributeTypeInfo m_TypeInfo;
    public RsaAttributeTypeInfo getTypeInfo() { return m_TypeInfo; }

    private ArrayList<RsaAttributeValue> m_Values;
    public ArrayList<RsaAttributeValue> getValues() { return m_Values; }

    public RsaAttributeType getAttributeType()
    {
        // Without registry info, for example for bytes that no entry matches, the type is reported
        // as Unknown rather than null.
        if (m_TypeInfo == null) { return RsaAttributeType.Unknown; }
        return m_TypeInfo.getAttributeType();
    }

    public String description()
    {
        // Without type info, this returns the string form, derived from the bytes if needed.
        if (m_TypeInfo == null)
        {
            // If the conversion fails, whatever string is cached, possibly null, is returned
            // instead of propagating the exception.
            try { return getTypeOidString(); }
            catch (Asn1Exception e) { return m_TypeOidString; }
        }
        return m_TypeInfo.description();
    }

    public RsaAttribute(byte[] typeOid)
    {
        m_TypeOid = typeOid;
        m_TypeOidString = null;
        m_TypeInfo = RsaAttributeTypeInfoCollection.findInfoByOid(typeOid);
        m_Values = new ArrayList<>();
    }

    public RsaAttribute(RsaAttributeType attributeType) throws Exception
    {
        // Ищем информацию об атрибуте
        m_TypeInfo = RsaAttributeTypeInfoCollection.findInfo(attributeType);
        // Если информация не найдена
        if (m_TypeInfo == null)
        {
            // Генерируем исключение
            throw new Exception("Нет информации об атрибуте " + attributeType.toString());
        }
        // Получаем OID
        m_TypeOid = m_TypeInfo.getOid();
        // Both OID forms are copied from the registry entry, so neither getter has to convert
        // later.
        m_TypeOidString = m_TypeInfo.getOidString();
        // Создаем список значений
        m_Values = new ArrayList<>();
    }
    public RsaAttribute(RsaAttributeType attributeType, Object attributeValue) throws Exception
    {
        this(attributeType);
        // The value is built with the same attribute type and becomes the only entry in the list.
        RsaAttributeValue _attributeValue = new RsaAttributeValue(attributeType, attributeValue);
        getValues().add(_attributeValue);
    }

    public RsaAttribute(long attributes, int attributeIndex) throws Asn1Exception
    {
        loadFromAttributes(attributes, attributeIndex);
    }

    @Override
    public String toString()
    {
        return description();
    }

    /**
     * A zero handle is rejected with IllegalArgumentException. Type info must be resolved before
     * the value loop, because each value is created with getAttributeType(), which reads
     * m_TypeInfo. Values are then read by index, from 0 up to the count Asn1pars reports.
     */
    public void loadFromAttributes(long attributes, int attributeIndex) throws Asn1Exception
    {
        // Проверяем параметры
        if (attributes == 0) { throw new IllegalArgumentException("attributes = null"); }

        // Получаем OID
        m_TypeOid = Asn1pars.getRsaAttributesAttributeOid(attributes, attributeIndex);
        // Получаем информацию об атрибуте
        m_TypeInfo = RsaAttributeTypeInfoCollection.findInfoByOid(m_TypeOid);

        // Получаем количество значений атрибута
        int valuesCount = Asn1pars.getRsaAttributesAttributeValuesCount(attributes, attributeIndex);
        // Создаем список знацений атрибута
        m_Values = new ArrayList<>();
        // В цикле по всем значениям атрибута
        for (int valueIndex = 0; valueIndex < valuesCount; valueIndex++)
        {
            // Получаем значение
            byte[] encodedValue = Asn1pars.getRsaAttributesAttributeValue(attributes, attributeIndex, valueIndex);
            // Добавляем значение атрибута в список
            getValues().add(new RsaAttributeValue(getAttributeType(), encodedValue));
        }
    }

    /**
     * Returns the index Asn1pars assigns to the new attribute. Values are appended under that
     * index in list order, and getTypeOid may first derive the bytes from the string form.
     */
    public int addToAttributes(long attributes) throws Asn1Exception
    {
        // Проверяем входные параметры
        if (attributes == 0) throw new IllegalArgumentException("attributes");
        // Добавляем атрибут по его OID
        int attributeIndex = Asn1pars.addRsaAttributesAttribute(attributes, getTypeOid());
        // В цикле по значениям атрибута
        for (int valueIndex = 0; valueIndex < getValues().size(); valueIndex++)
        {
            // Добавляем значение атрибута
            getValues().get(valueIndex).addToAttribute(attributes, attributeIndex);
        }
        // Возвращаем индекс добавленного атрибута
        return attributeIndex;
    }
}
