package ru.galtelin.x509.Cms;

import java.util.TreeMap;

/**
 * Тип действия для данных в сообщении CMS.
 */
public enum CmsDataOperation {
    /**
     * В сообщение не включать данные.
     */
    NotIncludeDataInCms(0),
    /**
     * В сообщение включать данные.
     */
    IncludeDataInCms(1);

    /**
     * This is the same reverse index as in CmsCertIncludeLength, so the values must stay distinct.
     */
    private static TreeMap<Integer, CmsDataOperation> _map = new TreeMap<Integer, CmsDataOperation>();

    static {
        for(CmsDataOperation operation : CmsDataOperation.values())
            _map.put(operation.value(), operation);
    }

    private int _value;

    CmsDataOperation(int value) {
        _value = value;
    }

    /** Возвращает опцию по значению
     */
    public static CmsDataOperation lookup(int value) {
        // Returns null for any value other than 0 or 1.
        return CmsDataOperation._map.get(new Integer(value));
    }

    /** Возвращает значение опции
     */
    public int value() { return _value; }
    }
