package ru.galtelin.x509.certificate;

import java.util.TreeMap;

/**
 * Типы атрибутов имен (как общих, так и отличительных). Большинство из них
 * имеет сокращенный вид обозначения.
 */
public enum NameAttributeType {

    /** Unknown attribute type */
    Unknown(0),

    /**
     * Общее имя<br>
     * CN - common Name
     */
    CommonName(1),

    /**
     * Название компании/организации<br>
     * O - Organization Name
     */
    Organization(2),

    /**
     * Подразделение организации<br>
     * OU - organizational Unit
     */
    OrganizationalUnit(3),

    /**
     * Страна<br>
     * C - Country Name
     */
    Country(4),

    /**
     * Регион/штат<br>
     * (S) State or ProvinceName
     */
    StateOrProvince(5),

    /**
     * Населенный пункт<br>
     * L - Locality Name
     */
    Locality(6),

    /**
     * Адрес электронной почты<br>
     * E - Email
     */
    Email(7),

    /** Фамилия<br> SN - Surname */
    Surname(8),

    /** Имя, Отчество<br> G - Given Name */
    GivenName(9),

    /** Должность, Title<br> T - Title */
    Title(10),

    /**
     * Компонент домена<br>
     * DC - Domain Component
     */
    DomainComponent(11),

    /**
     * Измененное имя
     */
    AliasedObject(12),

    /**
     * Дата рождения
     */
    DateOfBirth(13),

    /**
     * Отличительное имя<br>
     * DNQualifier - Distinguished Name Qualifier
     */
    DnQualifier(14),

    /** Описание<br> Description */
    Description(15),

    /**
     * Пол
     */
    Gender(16),

    /** Generation Qualifier */
    Generation(17),

    /** Инициалы<br> I - Initials */
    Initials(18),

    /** IP адрес<br> ip - IP address */
    Ip(19),

    /** Место рождения<br> place of birth */
    PlaceOfBirth(20),

    /** Почтовый адрес<br> PA - Postal address */
    PostalAddress(21),

    /** Почтовый индекс<br> PC - Postal code */
    PostalCode(22),

    /** Псевдоним<br> Pseudonym */
    Pseudonym(23),

    /** Серийный номер (не СНИЛС)<br> serialNumber */
    SerialNumber(24),

    /** Улица<br> street */
    Street(25),

    Uid(26),

    /**
     * Обладатель функции
     */
    RoleOccupant(27),

    /** Владелец удостоверения электронной подписи */
    Owner(28),

    /** Уникальный идентификатор */
    UniqueIdentifier(29),

    /** ИНН организации */
    INN(30),

    /** unstructuredName */
    UnstructuredName(31),

    /** РН ФСС */
    RNSFSS(32),

    /** КП ФСС */
    KPFSS(33),

    /** ОГРН */
    OGRN(34),

    /** СНИЛС */
    SNILS(35),

    /** ОГРНИП */
    OGRNIP(36),

    /** ЕСИА */
    ESI(37),

    /** Вид документа, удостоверяющего личность владельца */
    DocumentInfoType(38),

    /** Серия документа, удостоверяющего личность владельца */
    DocumentSeries(39),

    /** Номер документа, удостоверяющего личность владельца */
    DocumentNumber(40),

    /** Издатель документа, удостоверяющего личность владельца */
    DocumentIssuer(41),

    /** Код подразделения, выдавшего документ, удостоверяющий личность владельца */
    DocumentIssuerCode(42),

    /** Дата выдачи документа, удостоверяющий личность владельца */
    DocumentBeginDate(43),

    /** Дата рождения владельца удостоверения электронной подписи */
    BirthDate(44);


    /**
     * Возвращает числовое значение типа атрибута имени
     */
    public int value() {
        return _value;
    }

    /**
     * Codes are explicit and independent of declaration order, so constants may be reordered
     * without changing value(). Codes must stay unique.
     */
    private int _value;

    private static TreeMap<Integer, NameAttributeType> _map;
    static {
        // Runs after all constants are constructed, so values() is complete here.
        _map = new TreeMap<Integer, NameAttributeType>();
        for (NameAttributeType num : values()) {
            // A duplicate code would make the later constant replace the earlier one in the map,
            // and lookup() would never return the earlier one.
            _map.put(new Integer(num.value()), num);
        }
    }

    NameAttributeType(int value) {
        _value = value;
    }

    /**
     * Возвращает тип атрибута имени для данного числового значения.
     * 
     * @param value
     * @return NameAttributeType
     */
    public static NameAttributeType lookup(int value) {
        // Returns null, not Unknown, for a code that no constant uses. For example, lookup(35)
        // gives SNILS, lookup(0) gives Unknown, and lookup(45) gives null.
        return _map.get(new Integer(value));
    }
}
