package ru.galtelin.x509.extensions;

import java.util.TreeMap;

/**
 * Возможные методы доступа для расширения Authority Information Access
 *
 */
public enum AccessMethod {
	Unknown (0),
	CaIssuers (1),
	Ocsp (2);
	
	private int _value;
	private static TreeMap<Integer, AccessMethod> _map = new TreeMap<Integer, AccessMethod>();
	
	// Инициализируем map
    static {
        for (AccessMethod num : AccessMethod.values()) {
           // This runs after all constants exist, so the map covers every value. Values must be
           // unique, or a later constant replaces an earlier one.
           _map.put(num.value(), num);
        }
    }

    /**
     * Конструктор enum'а
     * 
     * @param value значение элемента enum'а.
     */
    AccessMethod(int value) {
    	_value = value;
    }

    /**
     * Возвращает значение текущего элемента enum'а.
     * 
     * @return значение текущего элемента enum'а.
     */
    public int value() { 
		return _value; 
	}
   
    /**
     * Ищет и возвращает элемент enum'а с заданным значением.
     * 
     * @param value значение, которому должен соответствует искомый элемент enum'а.
     * @return найденный элемент enum'а.
     */
    public static AccessMethod lookup(int value) {
       // Returns null for a value that has no constant.
       return _map.get(new Integer(value));
    }
}
