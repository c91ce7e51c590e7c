package ru.galtelin.x509.certificate;

import java.util.TreeMap;

/**
 * Each constant carries a distinct numeric code from 0 to 37. A new constant needs an unused code,
 * or its map entry replaces the earlier constant's.
 */
public enum NameAttributeType {
	/**
	 * @brief Неизвестный тип.
	 */
	Unknown(0),

	/**
	 * @brief Обычное имя (common name).
	 */
	CommonName(1),

	/**
	 * @brief Организация (organization).
	 */
	Organization(2),

	/**
	 * @brief Организационная единица (organizational unit).
	 */
	OrganizationalUnit(3),

	/**
	 * @brief Страна (country).
	 */
	Country(4),

	/**
	 * @brief Область или провинция (state or province).
	 */
	StateOrProvince(5),

	/**
	 * @brief Местоположение (locality).
	 */
	Locality(6),

	/**
	 * @brief Адрес электронной почты (e-mail address).
	 */
	Email(7),

	/**
	* @brief Фамилия (surname).
	*/
	Surname(8),

	/**
	 * @brief Первое имя (given name).
	 */
	GivenName(9),
	
	/**
	 * @brief Должность (title).
	 */
	Title(10),

	/**
	 * @brief Компонент домена (domain component).
	 */
	DomainComponent(11),

	/**
	 * @brief Наименование объекта.
	 */
	AliasedObject(12),

	/** 
	 * @brief Дата рождения.
	 */
	DateOfBirth(13),
	
	/**
	* @brief Квалификация.
	*/
	DnQualifier(14),

	/**
	 * @brief Описание.
	 */
	Description(15),

	/**
	 * @brief Пол.
	 */
	Gender(16),

	/**
	 * @brief Приставка к имени.
	 */
	Generation(17),

	/**
	 * @brief Инициалы.
	 */
	Initials(18),

	/**
	 * @brief IP адрес.
	 */
	Ip(19),

	/**
	 * @brief Место рождения.
	 */
	PlaceOfBirth(20),

	/**
	 * @brief Почтовый адрес.
	 */
	PostalAddress(21),

	/**
	 * @brief Почтовый индекс.
	 */
	PostalCode(22),

	/**
	 * @brief Псевдоним.
	 */
	Pseudonym(23),

	/**
	 * @brief Серийный номер.
	 */
	SerialNumber(24),

	/**
	 * @brief Улица.
	 */
	Street(25),

	/**
	 * @brief User id.
	 */
	Uid(26),

	/**
	 * @brief Функция.
	 */
	RoleOccupant(27),

	/**
	 * @brief Владелец .
	 */
	Owner(28),

	/**
	 * @brief Уникальный индентификатор.
	 */
	UniqueIdentifier(29),

	/**
	 * @brief ИНН.
	 */
	INN(30),

    /**
     * @brief Неструктурированное имя.
     */
    UnstructuredName(31),

    /**
     * @brief Регистрационный номер ФСС.
     */
    RNSFSS(32),
    /**
     * @brief Код подразделения ФСС.
     */
    KPFSS(33),
    /**
     * @brief Основной государственный регистрационный номер.
     */
    OGRN(34),
    /**
     * @brief СНИЛС.
     */
    SNILS(35),
    /**
     * @brief Основной государственный регистрационный номер индивидуального предпринимателя.
     */
    OGRNIP(36),
    /**
     * @brief Единый служебный идентификатор.
     */
    ESI(37);

	private int _value;

	/**
	 * Reverse table from code to constant, filled once when the class initializes.
	 */
	private static TreeMap<Integer,NameAttributeType>  _map = new TreeMap<Integer,NameAttributeType> ();

	static {
	  // This static block runs after all constants exist, so values() is complete.
	  for (NameAttributeType item : NameAttributeType.values())
	   _map.put(new Integer(item.value()), item);
	};
  
	NameAttributeType (int value) {
		this._value = value;
	}

	public int value() { return _value;}

	/**
	 * Returns null for a code with no constant, for example lookup(38) or lookup(-1).
	 */
	public static NameAttributeType lookup(int value) {
	  return _map.get(new Integer(value));
	}
}
