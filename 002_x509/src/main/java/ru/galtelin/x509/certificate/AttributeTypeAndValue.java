package ru.galtelin.x509.certificate;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.X509NameEntryInfo;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Тип атрибута и его значение
 */
public class AttributeTypeAndValue {

    /**
     *  Бинарное значение OID
     */
    private byte[] m_TypeOid = null;

    /**
     * Значение OID
     */
    private String m_TypeOidString = null;

    /**
     * Тип атрибута, распознанный, как получивший известное сокращение
     */
    private X509NameAttributeTypeInfo m_TypeInfo = null;

    /**
     * Распознанный тип
     */
    private NameAttributeType m_Type = NameAttributeType.Unknown;

    /**
     * Значение в виде строки поддержки Unicode и ASCII
     */
    private String m_Value = "";

    /**
     * Тип значения, соответствующий представлению значения в ASN.1
     * (в каком виде значение хранится в ASN.1).
     */
    private Asn1Type m_ValueType;

    /**
     * Бинарное значение OID
     * @return возвращает бинарное значение OID
     */
    public byte[] getTypeOid() {
        return m_TypeOid;
    }

    /**
     * Устанавливает бинарное значение OID
     * @param value значение OID
     */
    public void setTypeOid(byte[] value) {
        // The cached info and string are cleared so that both are recomputed from the new OID when
        // next requested.
        this.m_TypeOid = value;
        // поиск типовой информации выполняется при первой попытке использовать данное поле
        m_TypeInfo = null;
        // сбрасываем кэшированное строковое значение OID
        m_TypeOidString = null;
        m_Type = NameAttributeType.Unknown;
    }

    /**
     * Возвращает значение OID ASN1
     * @return значение OID ASN1
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public String getTypeOidString() throws Asn1Exception {
        // The string is computed lazily. A known info entry supplies its own string, avoiding a
        // conversion.
        if (m_TypeOidString == null)
        {
            if (m_TypeOid == null)
                return null;
            if ( m_TypeInfo != null)
                m_TypeOidString = m_TypeInfo.getOidString();
            else
                m_TypeOidString = Asn1pars.convertOidToString(m_TypeOid);
        }
        return m_TypeOidString;
    }

    /**
     * Устанавливает значение OID ASN1
     * @param value установливаемое значение
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public void setTypeOidString(String value) throws Asn1Exception {
        if (value == null) {
            this.setTypeOid(null);
        } else {
            this.setTypeOid(Asn1pars.convertStringToOid(value));
            // This is assigned after setTypeOid because that call clears the cached string;
            // swapping the two lines would lose the given text.
            this.m_TypeOidString = value;
        }
    }

    /**
     * Тип атрибута, распознанный, как получивший известное сокращение
     * @return тип атрибута
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public NameAttributeType getType() throws Asn1Exception {
        // Unknown serves as the "not resolved yet" marker. For unrecognized OIDs the placeholder
        // info also reports Unknown, so the lookup repeats on each call.
        if ( this.m_Type == NameAttributeType.Unknown)
            m_Type = this.getTypeInfo().getAttributeType();
        return m_Type;
    }

    /**
     * Устанавливает тип атрибута, распознанный, как получивший известное сокращение
     * @param value значение для установки
     */
    public void setType(NameAttributeType value)
    {
        m_Type = value;
        if (value != NameAttributeType.Unknown)
        {
            // setTypeInfo also overwrites the OID and its string, which keeps all three fields
            // consistent.
            this.setTypeInfo(X509NameAttributeTypeCollection.findInfo(value));
        }
        else
        {
            m_TypeOid = null;
            m_TypeOidString = null;
            m_TypeInfo = null;
        }
    }

    /**
     * Возвращает информацию об атрибуте, составленную из информации об известных сокращениях атрибутов (если это возможно,
     * если нет - информация об атрибуте с неизвестным сокращением, в которой есть только OID)
     * @return информация об атрибуте
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public X509NameAttributeTypeInfo getTypeInfo() throws Asn1Exception {
        if (m_TypeInfo == null)
        {
            m_TypeInfo = X509NameAttributeTypeCollection.findInfoByOid(m_TypeOid);
            // если OID не удалось распознать
            if (m_TypeInfo == null)
            {
                // The placeholder is cached, so the collection is searched only once per OID until
                // the OID changes.
                m_TypeInfo = new X509NameAttributeTypeInfo(
                    NameAttributeType.Unknown, "", "", "", this.getTypeOidString());
            }
        }
        return m_TypeInfo;
    }

    /**
     * @param value the m_TypeInfo to set
     */
    public void setTypeInfo(X509NameAttributeTypeInfo value) {
        m_TypeInfo = value;
        if (value == null)
        {
            // сбрасываем поля OID и string OID
            m_TypeOid = null;
            m_TypeOidString = null;
            m_Type = NameAttributeType.Unknown;
        }
        else
        {
            m_TypeOid = value.getOid();
            m_TypeOidString = value.getOidString();
            m_Type = value.getAttributeType();
        }
    }

    /**
     * Значение в виде строки поддержки Unicode и ASCII
     * @return значение в виде строки
     */
    public String getValue() {
        return m_Value;
    }

    /**
     * Устанавливает значение в виде строки поддержки Unicode и ASCII
     * @param value значение в виде строки
     * @throws UnsupportedEncodingException в случае ошибки определения типа строки
     * @throws Asn1Exception в случае ошибки определения типа строки
     */
    public void setValue(String value) throws UnsupportedEncodingException, Asn1Exception {
        // выполняем операцию только если есть изменение
        if ((m_Value != null) || (value != null))
        {
            // Clearing the value forces the type to UTF8String.
            if (value == null)
            {
                // если значение не задано - тип UTF-8
                m_Value = value;
                m_ValueType = Asn1Type.UTF8String;
            }
            else
            {
                // если значение изменено
                if ((m_Value == null) || (m_Value.compareTo(value) != 0)){
                    m_Value = value;
                    // определяем способ кодирования по содержимому
                    m_ValueType = Asn1pars.determineSuitableStringType(value);
                }
            }
        }
    }

    /**
     * Тип значения, соответствующий представлению значения в ASN.1
     * (в каком виде значение хранится в ASN.1).
     * @return тип значения
     */
    public Asn1Type getValueType(){
        return m_ValueType;
    }

    /**
     * Тип значения, соответствующий представлению значения в ASN.1
     * (в каком виде значение хранится в ASN.1).
     * @param value устанавливаемый тип
     */
    public void setValueType(Asn1Type value) {
        m_ValueType = value;
    }

    /**
     * Конструктор "по умолчанию"
     * @throws java.lang.Exception в случае ошибки
     */
    public AttributeTypeAndValue() throws Exception {
        // This succeeds only if the collection holds an entry for Unknown; otherwise the delegated
        // constructor throws.
        this( NameAttributeType.Unknown, "");
    }

    /**
     * Экземпляр атрибута заданного типа
     * @param typeOid бинарное значение OID
     * @param valueType тип значения, соответствующий представлению значения в ASN.1
     * @param value значение в виде строки
     * @throws java.lang.Exception в случае ошибки
     */
    public AttributeTypeAndValue(byte[] typeOid, Asn1Type valueType, String value) throws Exception {
        if (typeOid == null)
            throw new Exception("typeOid = null");
        if (value == null)
            throw new Exception("value = null");
        m_TypeOid =  typeOid;
        m_TypeOidString = null;
        // This may be null for an unrecognized OID; getTypeInfo then builds a placeholder when it
        // is first needed.
        m_TypeInfo = X509NameAttributeTypeCollection.findInfoByOid(typeOid);
        m_ValueType = valueType;
        m_Value = value;
    }

    /**
     * Экземпляр атрибута заданного типа
     * @param attrType тип атрибута
     * @param valueType тип значения, соответствующий представлению значения в ASN.1
     * @param value значение в виде строки
     * @throws java.lang.Exception в случае ошибки
     */
    public AttributeTypeAndValue(NameAttributeType attrType, Asn1Type valueType, String value) throws Exception {
        X509NameAttributeTypeInfo typeInfo = X509NameAttributeTypeCollection.findInfo(attrType);
        if (typeInfo == null)
            throw new Exception("Не найдено информации о типе атрибута " + attrType.toString());
        m_TypeOid =  typeInfo.getOid();
        m_TypeOidString = null;
        m_TypeInfo = typeInfo;
        m_ValueType = valueType;
        m_Value = value;
    }

    /**
     * Экземпляр атрибута заданного типа для указанной строкового значения
     * @param attrType тип атрибута
     * @param value значение в виде строки
     * @throws java.lang.Exception в случае ошибки
     */
    public AttributeTypeAndValue(NameAttributeType attrType, String value) throws Exception {
        X509NameAttributeTypeInfo typeInfo = X509NameAttributeTypeCollection.findInfo(attrType);
        if (typeInfo == null)
            throw new Exception("Не найдено информации о типе атрибута " + attrType.toString());
        m_TypeOid =  typeInfo.getOid();
        m_TypeOidString = null;
        m_TypeInfo = typeInfo;
        // The ASN.1 string type is chosen from the content instead of being given by the caller.
        m_ValueType = Asn1pars.determineSuitableStringType(value);
        m_Value = value;
    }

    /**
     * Создание из позиции в дереве ASN.1
     * @param namePtr указатель на узел дерева с именем субъекта/издателя
     * @param rdnIndex индекс относительно дескриптрора заданного имени
     * @param entryIndex индекс множества атрибутов относительно дескриптрора заданного имени
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public AttributeTypeAndValue(long namePtr, int rdnIndex, int entryIndex) throws Asn1Exception {
        // загружаем информацию из узла дерева X.509
        loadFromPtr(namePtr, rdnIndex, entryIndex);
    }

    /**
     * Загрузка информации из узла дерева X.509
     * @param namePtr указатель на узел дерева с именем субъекта/издателя
     * @param rdnIndex индекс относительно дескриптрора заданного имени
     * @param entryIndex индекс множества атрибутов относительно дескриптрора заданного имени
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public void loadFromPtr(long namePtr, int rdnIndex, int entryIndex) throws Asn1Exception {
        // получаем информацию в виде дескриптора
        X509NameEntryInfo entryInfo = Asn1pars.getX509NameEntry(namePtr, rdnIndex, entryIndex);
        // Установка OID
        m_TypeOid = entryInfo.getOid();
        m_TypeInfo = X509NameAttributeTypeCollection.findInfoByOid(m_TypeOid);
        m_TypeOidString = null;
        // установка способа кодирования значения в ASN.1
        m_ValueType = entryInfo.getType();
        // Decoding must mirror the encoding in addToRdn. Every string type not listed is read as
        // Cp1251 bytes.
        switch (m_ValueType) {
            case UTF8String:
                m_Value = Asn1pars.convertFromUTF8ToString(entryInfo.getContent());
                break;
            case UniversalString:
                m_Value = Asn1pars.convertFromUniversalToString(entryInfo.getContent());
                break;
            case BmpString:
                m_Value = new String(entryInfo.getContent(), Charset.forName("UTF-16BE"));
                break;
            default:
                m_Value = new String(entryInfo.getContent(), Charset.forName("Cp1251"));
                break;
        }
    }

    /**
     * Добавление в дерево ASN (для последующего формирования запроса на сертификат)
     * @param rdnList указатель на данные о RDN, к котором надлежит добавить атрибут
     * @param createNewRdn true - создавать новый узел RDN,
     * false - использовать узел RDN, созданный ранним вызовом
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public void addToRdn(long rdnList, boolean createNewRdn) throws Asn1Exception {
        byte[] valueBuffer;
        // This switch mirrors loadFromPtr, so a value written here and read back yields the same
        // text.
        switch (m_ValueType) {
            case UTF8String:
                valueBuffer = Asn1pars.convertFromStringToUTF8(getValue());
                break;
            case UniversalString:
                valueBuffer = Asn1pars.convertFromStringToUniversal(getValue());
                break;
            case BmpString:
                valueBuffer = getValue().getBytes(Charset.forName("UTF-16BE"));
                break;
            default:
                valueBuffer = m_Value.getBytes(Charset.forName("Cp1251"));
                break;
        }
        Asn1pars.addX509NameEntry(rdnList,
                valueBuffer,
                getValueType(),
                getTypeOid(),
                createNewRdn ? 1 : 0);
    }

    /**
     *  Интерпретация строки в виде атрибута
     * @param str строковое значение для парсинга
     * @return разобранное значение в виде экземпляра класса
     */
    static public AttributeTypeAndValue parse(String str) throws Exception {
        // The split is at the first '=', so the value may contain '='. For example, "CN=a=b" gives
        // type "CN" and value "a=b".
        int equalPosition = str.indexOf('=');
        if (equalPosition < 0)
            throw new Exception("Формат атрибута некорректен. Отсутствует знак равенства.");
        String attributeTypeString = str.substring(0, equalPosition);
        // The length is checked before trimming, so a type made only of spaces passes here and is
        // rejected by recognition below.
        if (attributeTypeString.length() == 0)
            throw new Exception("Формат атрибута некорректен. Отсутствует аббревиатура или OID типа атрибута.");
        String valueString = str.substring(equalPosition + 1).trim();
        byte[] attributeTypeOid;
        // теперь определяем тип объекта
        X509NameAttributeTypeInfo attributeTypeInfo = X509NameAttributeTypeCollection.parse(attributeTypeString.trim());
        if (attributeTypeInfo == null) {
            // Возимся с OID - возможно, он записан без подсказки на то, что это OID
            try {
                // A plain dotted OID is accepted without any marker. Any conversion failure is
                // reported with a single generic message.
                attributeTypeOid = Asn1pars.convertStringToOid(attributeTypeString.trim());
            } catch (Exception ex) {
                throw new Exception("Тип атрибута не распознан.");
            }
        } else {
            attributeTypeOid = attributeTypeInfo.getOid();
        }

        //
        // Вычисление параметров кодирования
        //
        Asn1Type valueType = Asn1pars.determineSuitableStringType(valueString);
        // Для известных типов атрибутов, кроме e-mail, IA5String не используется
        if ((attributeTypeInfo != null) && (attributeTypeInfo.getAttributeType() != NameAttributeType.Email) &&
                (valueType == Asn1Type.IA5String))
            // меняем кодировку на более универсальную
            valueType = Asn1Type.UTF8String;
        // создание и возврата значения
        return new AttributeTypeAndValue(attributeTypeOid,
                valueType,
                valueString
                );
    }

    /**
     * Получение строкового представления поля в виде сокращение=значение
     * @return строковое представление исходного значения
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // m_TypeInfo is read directly, not through getTypeInfo. Unrecognized types are printed as
        // the dotted OID, known ones as their abbreviation.
        if ((m_TypeInfo == null) || "".equals(m_TypeInfo.getAbbreviation())) {
            // строковое значение OID вычисляется при первом обращении
            try {
                sb.append(getTypeOidString());
            } catch (Asn1Exception ex) {
                sb.append(m_TypeOidString);
            }
        }
        else
            sb.append(m_TypeInfo.getAbbreviation());
        sb.append("=");
        // Экранируем запятые в значении
        if (getValue() != null)
            sb.append(getValue().replace(",", "\\,"));
        return sb.toString();
    }

    /**
     *  Определение идентичности объектов
     * @param	obj	Сравниваемый объект
     * @return	true - если совпадают OID типа, значение и тип значения
     */
    @Override
    public boolean equals(Object obj){
        // The exact class is required, so instances of subclasses never compare equal.
        if ((obj == null) || (obj.getClass() != AttributeTypeAndValue.class))
            return false;
        AttributeTypeAndValue attribute = (AttributeTypeAndValue)obj;
        // сравнение
        if (! Convert.isArraysEquals(this.getTypeOid(), attribute.getTypeOid()))
            return false;
        // Сравнение строк ведется с учетом регистра
        if (!(this.getValue() == null ? attribute.getValue() == null : this.getValue().equals(attribute.getValue())))
            return false;
        // The same text under different ASN.1 string types is unequal, for example UTF8String
        // versus PrintableString.
        if (this.getValueType() != attribute.getValueType())
            return false;
        // Все сравнения успешно
        return true;
    }

    /**
     * Получение хэш-кода
     * @return	int
     */
    @Override
    public int hashCode(){
        // XOR combines the same three fields that equals compares, so equal objects get equal
        // hashes.
        int hash = 0;
        hash ^= Convert.getArrayHashCode(this.getTypeOid());
        // значение может быть null
        if (m_Value != null)
            hash ^= this.getValue().hashCode();
        hash ^= this.getValueType().hashCode();
        return hash;
    }
}
