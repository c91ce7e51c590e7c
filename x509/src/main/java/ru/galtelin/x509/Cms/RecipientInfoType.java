/*
 * Lists the RecipientInfo structure kinds, each tied to a fixed integer code; lookup maps a code
 * back to its constant through a map filled once at class load.
 */
package ru.galtelin.x509.Cms;

import java.util.TreeMap;

/**
 * Содержит перечисление типов структур RecipientInfo
*/
public enum RecipientInfoType
{
	Unknown(0),
	KeyTrans(1),
	KeyAgree(2),
	Kek(3),
	Password(4),
	Other(5);

	RecipientInfoType(int value){
		_value = value;
	}

	public int value(){
		return _value;
	}

	private int _value;

	private static TreeMap<Integer, RecipientInfoType> _map = 
		new TreeMap<Integer, RecipientInfoType>();
	
	static {
		// This runs after all constants exist, so every constant is indexed under its own distinct
		// code.
		for (RecipientInfoType num: RecipientInfoType.values())
		{
			_map.put(num.value(), num);
		}
	}

	//Выдаст RecipientInfoType по его численному значению.
	public static RecipientInfoType lookup(int value){
		// An unmapped code, such as 6 or -1, returns null rather than throwing.
		return _map.get(new Integer(value));
	}
}
