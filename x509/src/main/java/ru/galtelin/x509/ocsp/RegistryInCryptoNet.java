package ru.galtelin.x509.ocsp;

import java.util.TreeMap;

/**
 * Enum RegistryInCryptoNet:
 * 0 – сертификат не зарегистрирован в сети криптографии,
 * 1 – сертификат внесен в сеть криптографии,
 * 2 – сертификат внесен в сеть криптографии и удостоверяющий центр может вносить изменения в реестре самостоятельно.
 */
public enum RegistryInCryptoNet {
    /**
     * сертификат не зарегистрирован в сети криптографии
     */
    NotRegister(0),
    /**
     * сертификат внесен в сеть криптографии
     */
    Register(1),
    /**
     * сертификат внесен в сеть криптографии и удостоверяющий центр может вносить изменения в реестре самостоятельно
     */
    RegisterInCenter(2);

    private int _value;
    /**
     * Maps each numeric code to its constant. It is filled in the static block because enum
     * constants are constructed before static initialisers run.
     */
    private static TreeMap<Integer, RegistryInCryptoNet> _map;

    static {
        RegistryInCryptoNet[] values = RegistryInCryptoNet.values();
        _map = new TreeMap<Integer, RegistryInCryptoNet>();
        for ( RegistryInCryptoNet num : values ) {
            _map.put(num.value(), num);
        }
    }

    RegistryInCryptoNet( int value ) {
        _value = value;
    }

    public int value() {
        return _value;
    }

    /**
     * Ищет по сопоставлению значение в перечислении
     * @param value - значение
     * @return - найденное перечисление
     */
    public static RegistryInCryptoNet lookup( int value ) {
        // Returns null for any code without a constant, for example 3 or -1. The int is autoboxed
        // for the map lookup.
        return _map.get(value);
    }
}
