/*
 * Holds one algorithm identifier, an OID plus optional parameters, and keeps two views of the
 * parameters in step: their encoded bytes and a typed decoded object, plus a presence state. The
 * constructors fill one side: a known algorithm with a typed wrapper, or raw OID and parameter
 * bytes. The byte-array constructor leaves presence Unknown, so it is worked out on the first
 * getParametersPresence or getParameters call, and decodeParameters then builds the object type
 * chosen by m_Algorithm. getEncodedParameters goes the other way and caches the encoding. equals
 * and hashCode read getOid and getEncodedParameters, so comparing or hashing can trigger and cache
 * an encoding.
 */
package ru.galtelin.x509.certificate;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.Gost2814789Parameters;
import ru.galtelin.x509.asn1pars.GostR34102001Parameters;
import ru.galtelin.x509.asn1pars.GostR34102012Parameters;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 * Идентификатор криптографического алгоритма с параметрами.
 */
public class AlgorithmIdentifier {
    /**
     * Encoded OID: taken from the algorithm description for known algorithms, or the caller's
     * bytes when built from an OID.
     */
    private byte[] m_Oid;
    /**
     * Unknown when the OID is not found; selects which parameter class is decoded or encoded, and
     * the casts in getEncodedParameters rely on it.
     */
    private CryptoAlgorithm m_Algorithm;
    private CryptoAlgorithmInfo m_Info;
    /**
     * Cached encoded parameters; null means either absent or not yet encoded from m_Parameters.
     */
    private byte[] m_EncodedParameters = null;
    /**
     * Decoded parameter wrapper; its class must match m_Algorithm, which the wrapper constructor
     * checks before the later casts.
     */
    private Object m_Parameters = null;
    /**
     * Only the byte-array constructor leaves this Unknown; every other constructor and setter
     * assigns a definite state.
     */
    private ParametersPresence m_ParametersPresence = ParametersPresence.Unknown;

    /**
     * Создаёт новый экземпляр класса для организации
     * работы с атрибутом алгоритма в определённой
     * структуре.
     * @param algorithm   алгоритм
     */
    public AlgorithmIdentifier(CryptoAlgorithm algorithm) {

        m_Algorithm = algorithm;

        // Определяем описание алгоритма
        m_Info = CryptoAlgorithmInfoCollection.findInfo(algorithm);
        
        // При быстрой инициализации по известному алгоритму
        // параметры отсутствуют полностью, за исключением:
        // 1) OID - известен, непустой
        // 2) параметры - отсутствуют (нет, ничего!)
        m_Oid = m_Info.getOid();
        // Bytes stay null and presence is Absent, so getEncodedParameters returns null and no
        // parameters field is written.
        setParametersAbsent();
    }

    public AlgorithmIdentifier(CryptoAlgorithm algorithm,
                               ParametersPresence parametersPresence) {
        this(algorithm);
        // Only Absent and Null are accepted; Present needs a wrapper object and goes through the
        // Object constructor, and Unknown is rejected.
        if (parametersPresence == ParametersPresence.Absent ||
                parametersPresence == ParametersPresence.Null) {
            m_ParametersPresence = parametersPresence;
            m_Parameters = null;
            // The array is cloned so that this instance holds its own copy of the NULL encoding.
            m_EncodedParameters = (parametersPresence == ParametersPresence.Null)
                    ? (byte[]) Asn1pars.encodedNull.clone() : null;
        } else {
            throw new IllegalArgumentException("Недопустимое значение параметра 'parametersPresence'");
        }

    }

    /**
     * Инициализация описания алгоритма по
     * алгоритму и обёртке с параметрами.
     * @param algorithm алгоритм
     * @param parameters обёртка для параметров
     */
    public AlgorithmIdentifier(CryptoAlgorithm algorithm, Object parameters) {
        m_Algorithm = algorithm;
        m_Info = CryptoAlgorithmInfoCollection.findInfo(algorithm);
        // If no description is found, m_Oid stays null, getOid then returns null and two such
        // instances compare equal.
        if (m_Info != null) {
            m_Oid = m_Info.getOid();
        }

        if (parameters == null) {
            setParametersAbsent();
        } else {

            // Проверка соответствия параметров и алгоритма

            switch (m_Algorithm) {
                case GostR34102012Short:
                case GostR34102012Long:
                    if (!(parameters instanceof GostR34102012Parameters)) {
                        throw new IllegalArgumentException("Для алгоритма " +
                                CryptoAlgorithmInfoCollection.findInfo(m_Algorithm).description() +
                                " параметры должны представлять собой объект типа GostR34102012Parameters.");
                    }
                    break;
                case GostR34102001:
                    if (!(parameters instanceof GostR34102001Parameters)) {
                        throw new IllegalArgumentException("Для алгоритма " +
                                CryptoAlgorithmInfoCollection.findInfo(m_Algorithm).description() +
                                " параметры должны представлять собой объект типа GostR34102001Parameters.");
                    }
                    break;
                case Gost2814789:
                    if (!(parameters instanceof Gost2814789Parameters)) {
                        throw new IllegalArgumentException("Для алгоритма " +
                                CryptoAlgorithmInfoCollection.findInfo(m_Algorithm).description() +
                                " параметры должны представлять собой объект типа Gost2814789Parameters.");
                    }
                    break;
            }

            // Bytes are left null here and produced on demand by getEncodedParameters.
            m_ParametersPresence = ParametersPresence.Present;
            m_EncodedParameters = null;
            m_Parameters = parameters;
        }
    }

    /**
     * Если алгоритм не поддерживается, класс не преобразует данные,
     * а просто сохраняет их.
     *
     * @param oid                 закодированный OID алгоритма
     * @param encodedParameters   закодированные параметры,
     *                            в частности NULL, если они отсутствуют
     */
    public AlgorithmIdentifier(byte[] oid, byte[] encodedParameters) {

        // A null OID is rejected at once, so getOid cannot return null for instances built from
        // bytes.
        if (oid == null) {
            throw new IllegalArgumentException("oid");
        }
        m_Oid = oid;
        // An OID with no description gives algorithm Unknown and leaves m_Info null, so getOid
        // returns these caller bytes.
        m_Info = CryptoAlgorithmInfoCollection.findInfoByOid(m_Oid);
        
        if (m_Info != null) {
            m_Algorithm = m_Info.getAlgorithm();
        } else {
            m_Algorithm = CryptoAlgorithm.Unknown;
        }

        // Параметры сохраняются как есть, их наличие определяется при первом обращении.

        m_EncodedParameters = encodedParameters;
        // Presence stays Unknown and decoding is deferred, so malformed parameter bytes do not
        // fail construction.
        m_Parameters = null;
    }

    /**
     * Определение наличия закодированных параметров и их состояния.
     *
     * null                         - отсутствуют (не существуют)
     * byte[0]                      - отсутствуют
     * byte[2] { 0x05, 0x00 }       - параметры NULL
     * byte[N]                      - разбираемые параметры
     */
    private void determineParametersPresence() {

        // Traced cases: null or byte[0] gives Absent, {0x05, 0x00} passes isNullObject and gives
        // Null, and any other bytes give Present with m_Parameters still null until decoded;
        // byte[0] is turned into null so both absent forms later encode as null.
        if (m_EncodedParameters == null) {
            m_ParametersPresence = ParametersPresence.Absent;
            m_Parameters = null;
        } else if (m_EncodedParameters.length == 0) {
            m_ParametersPresence = ParametersPresence.Absent;
            m_Parameters = null;
            m_EncodedParameters = null;
        } else if (Asn1pars.isNullObject(m_EncodedParameters)) {
            m_ParametersPresence = ParametersPresence.Null;
            m_Parameters = null;
        } else {
            m_ParametersPresence = ParametersPresence.Present;
        }
    }

    /**
     * Разобрать закодированные параметры и установить параметры структуры.
     */
    private void decodeParameters() throws Asn1Exception {

        // The presence state must be settled first, because decoding is attempted only in the
        // Present state.
        if (m_ParametersPresence == ParametersPresence.Unknown) {
            determineParametersPresence();
        }

        if (m_ParametersPresence == ParametersPresence.Present) {
            // The decoder is chosen by algorithm; Present bytes for Unknown or any other algorithm
            // raise IllegalArgumentException, so getParameters throws for such OIDs.
            switch (m_Algorithm) {
                case GostR34102012Short:
                case GostR34102012Long:
                    GostR34102012Parameters gostR34102012Parameters = new GostR34102012Parameters();
                    // The presence returned by the decoder replaces the state; when it is not
                    // Present, the partly filled wrapper is discarded.
                    m_ParametersPresence = Asn1pars.
                            decodeAlgorithmGostR34102012ParametersOids(m_EncodedParameters,
                                    gostR34102012Parameters);
                    if (m_ParametersPresence == ParametersPresence.Present) {
                        m_Parameters = gostR34102012Parameters;
                    } else {
                        m_Parameters = null;
                    }
                    break;
                case GostR34102001:
                    GostR34102001Parameters gostR34102001Parameters = new GostR34102001Parameters();
                    m_ParametersPresence = Asn1pars.
                            decodeAlgorithmGostR34102001Parameters(m_EncodedParameters,
                                    gostR34102001Parameters);
                    if (m_ParametersPresence == ParametersPresence.Present) {
                        m_Parameters = gostR34102001Parameters;
                    } else {
                        m_Parameters = null;
                    }
                    break;
                case Gost2814789:
                    // This decoder returns the object itself, so presence is set to Present
                    // without a decoder verdict.
                    m_Parameters = Asn1pars.decodeGost2814789Parameters(m_EncodedParameters);
                    m_ParametersPresence = ParametersPresence.Present;
                    break;
                default:
                    throw new IllegalArgumentException("Не поддерживается декодирование параметров для " +
                    "криптографического алгоритма " + m_Algorithm.toString());
            }
        }
    }

    //   ================== ПОЛЯ ТОЛЬКО ЧТЕНИЯ ===========================

    //   ---------- НАСТРОЙКИ АЛГОРИТМА ----------------

    /**
     * OID алгоритма.
     *
     * Для известного алгоритма OID берётся из статических данных,
     * иначе возвращается сохранённый при построении экземпляра.
     */
    public byte[] getOid() {
        
        // For a known algorithm the description's OID array is returned rather than m_Oid, even
        // when the instance was built from bytes.
        if (m_Info == null) {
            return m_Oid;
        } else {
            return m_Info.getOid();
        }
    }

    /**
     * Описание алгоритма.
     *
     * Если не задано явно, формируется при первом обращении.
     *
     * @return  описание алгоритма или null
     */
    public CryptoAlgorithmInfo getAlgorithmInfo() {

        // The lookup is retried only when an algorithm is known; for Unknown, null is returned and
        // toString falls back to the OID string.
        if (m_Info == null && m_Algorithm != CryptoAlgorithm.Unknown)
        {
            // Ленивое инстанцирование
            m_Info = CryptoAlgorithmInfoCollection.findInfo(m_Algorithm);
        }
        return m_Info;
    }

    /**
     * Криптографический алгоритм, если возможно его идентифицировать.
     */
    public CryptoAlgorithm getAlgorithm(){ return m_Algorithm; }

    /**
     * Идентификатор криптографического алгоритма по его описанию.
     *
     * @return      идентификатор алгоритма или Unknown, если описания нет
     */
    public CryptoAlgorithm getId() {
        
        // Unlike getAlgorithm, this goes by the description: if findInfo found nothing in the
        // wrapper constructor, getAlgorithm returns the given algorithm but getId returns Unknown
        // until getAlgorithmInfo fills m_Info.
        if (m_Info == null) {
            return CryptoAlgorithm.Unknown;
        } else {
            return m_Info.getAlgorithm();
        }
    }

    //   ----------- ПАРАМЕТРЫ --------------------

    /**
     * Состояние параметров, сразу после получения, они находятся в неопределенном
     * состоянии, что разрешается после первого вызова соответствующего метода
     */
    public ParametersPresence getParametersPresence() {

        // Resolved on first call and kept, so later calls return the same state without rereading
        // the bytes.
        if (m_ParametersPresence == ParametersPresence.Unknown) {
            determineParametersPresence();
        }
        return m_ParametersPresence;
    }

    /**
     * Если параметры есть, они разбираются при первом обращении.
     */
    public Object getParameters() throws Asn1Exception {

        // Разберём и спрячем, если ещё не
        if (m_Parameters == null && getParametersPresence() == ParametersPresence.Present) {
            // Decoding runs while the object is null and the state is Present; a successful decode
            // is cached, and a decoder verdict other than Present stops further attempts.
            decodeParameters();
        }

        return m_Parameters;
    }

    /**
     * Возврат закодированных параметров.
     * Если экземпляр был проинициализирован с помощью обёртки,
     * получаем и спрячем сделанное кодирование.
     */
    public byte[] getEncodedParameters() throws Asn1Exception {

        // Cached or caller-supplied bytes are returned as they are; otherwise they are derived
        // from the presence state.
        if (m_EncodedParameters  == null) {
            switch (getParametersPresence()) {
                case Absent:
                    break;
                case Null:
                    // The shared NULL encoding constant is stored and returned.
                    m_EncodedParameters = Asn1pars.encodedNull;
                    break;
                case Present:
                    // Present with neither bytes nor a wrapper is rejected before any encoding is
                    // tried.
                    if (m_Parameters == null) {
                        throw new IllegalArgumentException("Parameters not set");
                    }
                    switch (m_Algorithm) {
                        case GostR34102012Short:
                        case GostR34102012Long:
                            // The cast is sound because the wrapper constructor checked the class
                            // for these algorithms and decoding creates this class.
                            m_EncodedParameters = Asn1pars.encodeAlgorithmGostR34102012Parameters(
                                    getParametersPresence(),
                                    (GostR34102012Parameters) getParameters());
                            break;
                        case GostR34102001:
                            m_EncodedParameters = Asn1pars.encodeAlgorithmGostR34102001Parameters(
                                    getParametersPresence(),
                                    (GostR34102001Parameters) getParameters());
                            break;
                        case Gost2814789:
                            m_EncodedParameters = Asn1pars.encodeGost2814789Parameters(
                                    (Gost2814789Parameters)getParameters());
                            break;
                        default:
                            throw new IllegalArgumentException("Не поддерживается кодирование параметров для " +
                            "алгоритма " + m_Algorithm.toString());
                    }
                    break;
                // getParametersPresence never leaves Unknown, so this branch catches any enum
                // value other than Absent, Null and Present.
                default:
                    throw new UnsupportedOperationException("Не поддерживаемое значение перечисления " +
                            "ParametersPresent - " + m_ParametersPresence.toString());

            }
        }
        return m_EncodedParameters;
    }

    /**
     * Возврат строкового представления OID.
     */
    public String getOidString() throws Asn1Exception {

        // The OID conversion may throw Asn1Exception; toString catches it and returns an empty
        // string.
        return Asn1pars.convertOidToString(getOid());
    }

    // ================== ПОЛЯ READ-WRITE ===========================

    /**
     * Задать сырое содержимое параметров.
     * Сбрасывает обёртку и определяет наличие параметров
     * по их кодированной форме.
     */
    public void setParameters(byte[] rawParameters) {

        // The caller's array reference is stored as it is and the decoded object is cleared, so
        // the next getParameters decodes it afresh.
        m_EncodedParameters = rawParameters;
        
        // Зависимые данные
        m_Parameters = null;
        
        // Same classification as determineParametersPresence, except that an empty array is kept,
        // so getEncodedParameters then returns the empty array rather than null.
        if (m_EncodedParameters == null || m_EncodedParameters.length == 0) {
            m_ParametersPresence = ParametersPresence.Absent;
        } else if (Asn1pars.isNullObject(rawParameters)) {
            m_ParametersPresence = ParametersPresence.Null;
        } else {
            m_ParametersPresence = ParametersPresence.Present;
        }
    }

    /**
     * Позволяет явно удалить параметры.
     */
    public void setParametersAbsent()
    {
        // Presence is set directly, so no lazy detection follows and nothing is encoded.
        m_EncodedParameters = null;
        m_Parameters = null;
        m_ParametersPresence = ParametersPresence.Absent;
    }

    /**
     * Удобный аналог setParameters(Asn1pars.encodedNull).
     */
    public void setNullParameters()
    {
        // Presence is set to Null directly and the stored bytes are the shared NULL encoding
        // constant.
        m_EncodedParameters = Asn1pars.encodedNull;
        m_Parameters = null;
        m_ParametersPresence = ParametersPresence.Null;
    }

    /**
     * Краткое представление алгоритма.
     */
    @Override
    public String toString(){

        // A known algorithm shows its description; otherwise the dotted OID string is shown, or an
        // empty string if conversion fails.
        if (getAlgorithmInfo() != null)
            return getAlgorithmInfo().description();
        else
        {
            try {
                return getOidString();
            } catch (Asn1Exception e) {
                return "";
            }
        }
    }

    // ============= ОБЩИЕ =============

    /**
     * Сравнение по OID и закодированным параметрам.
     */
    @Override
    public boolean equals(Object obj){
        // A null argument fails instanceof and gives false.
        if (!(obj instanceof AlgorithmIdentifier)) return false;

        AlgorithmIdentifier ai = (AlgorithmIdentifier) obj;

        // Two instances whose OIDs are both null are equal whatever their parameters.
        if ((getOid() == null) && (ai.getOid() == null))
            return true;
        if ((getOid() == null) || (ai.getOid() == null))
            return false;
        if (!Convert.isArraysEquals(getOid(), ai.getOid())){
            return false;
        }

        // Parameters are compared in encoded form, so a wrapper-built instance equals a byte-built
        // one when the encodings match; an Asn1Exception gives false, while
        // IllegalArgumentException from unsupported encoding propagates.
        try {
            if (!Convert.isArraysEquals(getEncodedParameters(), ai.getEncodedParameters())){
                return false;
            }
            
        } catch (Asn1Exception asnEx) {
            return false;
        }
        
        return true;
    }

    /**
     * Хэш по OID и закодированным параметрам.
     */
    @Override
    public int hashCode()
    {
        // OID hash XOR parameter hash; absent parameters add nothing, so the result agrees with
        // equals, which compares the same two arrays.
        int hash = Convert.getArrayHashCode(getOid());
        try {
            if (getEncodedParameters() != null) {
                hash ^= Convert.getArrayHashCode(getEncodedParameters());
            }
        } catch (Asn1Exception ignored) {}
        return hash;
    }
}
