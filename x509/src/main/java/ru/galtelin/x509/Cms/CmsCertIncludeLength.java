package ru.galtelin.x509.Cms;

import java.util.TreeMap;

/** Опция включения и размера цепочки сертификатов
 *
 */
public enum CmsCertIncludeLength {

    /** В сообщение включаются все сертификаты из цепочки сертификации.
    */
    All(-1),
    /** В сообщение включаются все сертификаты из цепочки сертификации кроме корневого.
    */
    AllExceptRoot(0),
    /** Включаются только сертификаты подписывающих сторон.
    */
    OnlySigner(1);

    /**
     * This reverse index from numeric value to option is filled once when the enum loads. The
     * values must stay distinct, or a later constant would hide an earlier one.
     */
    private static TreeMap<Integer, CmsCertIncludeLength> _map = new TreeMap<Integer, CmsCertIncludeLength>();

    static {
        for(CmsCertIncludeLength operation : CmsCertIncludeLength.values())
            _map.put(operation.value(), operation);
    }

    private int _value;

    CmsCertIncludeLength(int value) {
        _value = value;
    }

    /** Возвращает опцию по значению
     */
    public static CmsCertIncludeLength lookup(int value) {
        // Returns null for any value other than -1, 0 or 1.
        return CmsCertIncludeLength._map.get(new Integer(value));
    }

    /** Возвращает значение опции
     */
    public int value() { return _value; }
}
