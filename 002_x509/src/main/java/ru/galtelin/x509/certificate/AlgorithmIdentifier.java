package ru.galtelin.x509.certificate;

import java.io.Serializable;

import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.Gost2814789Parameters;
import ru.galtelin.x509.asn1pars.GostR34102001Parameters;
import ru.galtelin.x509.asn1pars.ParametersPresence;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;
import ru.galtelin.x509.convert.Convert;

/**
 *
 * Алгоритм (криптографических примитивов) подписи/защиты данных
 */
public class AlgorithmIdentifier implements Serializable

{
    /**
     * Fixed so that serialized instances remain readable after field changes; changing it makes
     * previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -8368203929385636132L;
    /**
     * Входящий OID, идентифицирующий алгоритм
     */
    private byte[] m_Oid = null;

    /**
     * Идентификатор алгоритма
     */
    private CryptoAlgorithm m_Algorithm = null;

    /**
     * Типовая информация об алгоритме (или null, если данный алгоритм не относится
     * к числу поддерживаемых)
     */
    private CryptoAlgorithmInfo m_Info = null;

    /**
     * Параметры алгоритма в кодированном виде (или null, если они не заданы в кодированном виде)
     */
    private byte[] m_EncodedParameters = null;

    /**
     * Декодированные параметры алгоритма
     */
    private Object m_Parameters = null;

    /**
     * Наличие параметров
     */
    private ParametersPresence m_ParametersPresence;

    /**
     * Создает экземпляр AlgorithmIdentifier с отсутствующими параметрами алгоритма
     * @param algorithm - идентификатор алгоритма криптографических преобразований
     */
    public AlgorithmIdentifier(CryptoAlgorithm algorithm) {
        // The result of findInfo is dereferenced at once, so if it returns null for this
        // algorithm, the next line throws NullPointerException.
        m_Algorithm = algorithm;
        m_Info = CryptoAlgorithmInfoCollection.findInfo(algorithm);
        m_Oid = m_Info.getOid();
        this.SetParametersAbsent();
    }

    /**
     * Создает экземпляр AlgorithmIdentifier для заданного алгоритма
     * и типа отсутствия или принятия значения NULL
     * @param algorithm - идентификатор алгоритма криптографических преобразований
     * @param parametersPresence - отсутствие или принятие значения NULL
     */
    public AlgorithmIdentifier(CryptoAlgorithm algorithm, ParametersPresence parametersPresence) {
        // The delegated constructor has already marked parameters Absent. Only Absent and Null are
        // accepted here, so this constructor never produces Present without parameter values.
        this(algorithm);
        if ((parametersPresence != ParametersPresence.Absent) && (parametersPresence != ParametersPresence.Null))
            throw new IllegalArgumentException("Недопустимое значение параметра \'parametersPresence\'");
        m_ParametersPresence = parametersPresence;
    }

    /**
     * Создает экземпляр AlgorithmIdentifier на основании заданных параметров
     * для заданного алгоритма
     * @param algorithm - идентификатор алгоритма ЭЦП
     * @param parameters - параметры алгоритма (null - параметры отсутствуют)
     */
    public AlgorithmIdentifier(CryptoAlgorithm algorithm, Object parameters) {
        // This does not delegate to the one-argument constructor because parameters are handled
        // below. The same null-info rule applies to the next line.
        m_Algorithm = algorithm;
        m_Info = CryptoAlgorithmInfoCollection.findInfo(algorithm);
        m_Oid = m_Info.getOid();
        if (parameters == null)
        {
            this.SetParametersAbsent();
        }
        else
        {
            // В данном случае проверяется соответствие типа заданного параметра установленному
            // типу параметра алгоритма
            switch (m_Algorithm){
                case GostR34102001:
                    if (!(parameters instanceof GostR34102001Parameters))
                        throw new IllegalArgumentException("Для алгоритма " +
                                CryptoAlgorithmInfoCollection.findInfo(m_Algorithm).description()
                                + " параметры должны преставлять собой объект типа GostR34102001Parameters.");
                    break;
                case Gost2814789:
                    if (!(parameters instanceof Gost2814789Parameters))
                        throw new IllegalArgumentException("Для алгоритма " +
                                CryptoAlgorithmInfoCollection.findInfo(m_Algorithm).description()
                                + " параметры должны преставлять собой объект типа Gost2814789Parameters.");
                    break;
            }
            m_ParametersPresence = ParametersPresence.Present;
            // No encoded form is kept; getEncodedParameters encodes from m_Parameters when asked.
            m_EncodedParameters = null;
            m_Parameters = parameters;
        }
    }

    /**
     * Создает экземпляр AlgorithmIdentifier из нераскодированных параметров произвольного алгоритма криптографического преобразвания
     * @param oid - идентифицирующий алгоритм OID
     * @param rawParameters - бинарный массив, представляющий собой кодированное дерево
     * (null или пустой массив - параметры отсутствуют)
     */
    public AlgorithmIdentifier(byte[] oid, byte[] rawParameters){
        // Unlike the other constructors, this one accepts OIDs missing from the collection: m_Info
        // stays null and the algorithm becomes Unknown.
        if (oid == null)
            throw new IllegalArgumentException("oid");
        m_Oid = oid;
        m_Info = CryptoAlgorithmInfoCollection.findInfoByOid(m_Oid);
        if (m_Info == null)
            m_Algorithm = CryptoAlgorithm.Unknown;
        else
            m_Algorithm = m_Info.getAlgorithm();
        // An empty array is treated the same as null, as no parameters.
        if ((rawParameters == null) || (rawParameters.length == 0))
        {
            m_ParametersPresence = ParametersPresence.Absent;
            m_EncodedParameters = null;
        }
        else
        {
            CryptoAlgorithm algorithm = m_Info == null ? CryptoAlgorithm.Unknown : m_Info.getAlgorithm();
            switch (algorithm)
            {
                case GostR34102001:
                    try
                    {
                        GostR34102001Parameters gostR34102001Parameters = new GostR34102001Parameters();
                        // The decoder reports the presence itself, so valid input may come out as
                        // either Null or Present.
                        m_ParametersPresence = Asn1pars.decodeAlgorithmGostR34102001Parameters(rawParameters, gostR34102001Parameters);
                        m_Parameters = gostR34102001Parameters;
                        m_EncodedParameters = null;
                    }
                    catch (Asn1Exception ex)
                    {
                        // параметры не расшифрованы - сохраняем их в кодированном виде
                        m_ParametersPresence = ParametersPresence.Present;
                        m_EncodedParameters = rawParameters;
                        m_Parameters = null;
                    }
                    break;
                case Gost2814789:
                    try
                    {
                        Gost2814789Parameters gost2814789Parameters;
                        // This is checked before decoding so that a NULL encoding gives Null
                        // presence instead of being passed to the GOST 28147-89 parameter decoder.
                        if ((rawParameters.length == 2) && (rawParameters[0] == 0x05) && (rawParameters[1] == 0x00))
                        {
                            // Параметры отсутствуют (NULL)
                            this.m_ParametersPresence = ParametersPresence.Null;
                            gost2814789Parameters = null;
                        }
                        else
                        {
                            gost2814789Parameters = Asn1pars.decodeGost2814789Parameters(rawParameters);
                            this.m_ParametersPresence = ParametersPresence.Present;
                        }
                        m_Parameters = gost2814789Parameters;
                        m_EncodedParameters = null;
                    }
                    catch (Asn1Exception ex)
                    {
                        // параметры не расшифрованы - сохраняем их в кодированном виде
                        this.m_ParametersPresence = ParametersPresence.Present;
                        m_EncodedParameters = rawParameters;
                        m_Parameters = null;
                    }
                    break;
                default:
                    // параметры алгоритма вычисляем. Вычисление наиболее простое - определяем, не
                    // NULL ли - Object
                    m_EncodedParameters = rawParameters;
                    m_Parameters = null;
                    if(Asn1pars.isNullObject(rawParameters))
                        m_ParametersPresence = ParametersPresence.Null;
                    else
                        m_ParametersPresence = ParametersPresence.Present;
                    break;
            }
        }
    }

    /**
     * Получение входящего
     * OID, идентифицирующего алгоритм
     * @return the m_Oid
     */
    public byte[] getOid() {
        // For a registered algorithm the OID comes from the info entry. The byte-array constructor
        // found that entry by this same OID, and the other constructors copied m_Oid from it.
        // equals and hashCode rely on this value.
        if (m_Info == null)
            return m_Oid;
        else
            return m_Info.getOid();
    }

    /**
     *
     * Типовая информация об алгоритме (или null, если данный алгоритм не относится
     * к числу поддерживаемых)
     *
     * @return the m_Info
     */
    public CryptoAlgorithmInfo getAlgorithmInfo() {
        return m_Info;
    }

    /**
     *
     * Идентификатор алгоритма
     *
     * @return the m_Algorithm
     */
    public CryptoAlgorithm getAlgorithm() {
        return m_Algorithm;
    }

    /**
     * Идентификатор алгоритма
     * @return CryptoAlgorithm.Unknown, если algorithmInfo не установлен или id из algorithmInfo
     */
    public CryptoAlgorithm getId(){
        if (m_Info == null)
            return CryptoAlgorithm.Unknown;
        else
            return m_Info.getAlgorithm();
    }

    /**
     * @return the m_ParametersPresence
     */
    public ParametersPresence getParametersPresence() {
        return m_ParametersPresence;
    }

    /**
     * Устанавливает описатель наличия параметров. Если установлен описатель отсутствия - очищаются параметры
     * @param value устанавливаемый описатель наличия параметров
     * @throws Exception если значение parametersPresent - Present
     */
    public void setParametersPresence(ParametersPresence value) throws Exception {
        // The new value is stored before the switch, so a rejected Present still replaces the
        // current presence before the exception is thrown.
        m_ParametersPresence = value;
        switch(value)
        {
            case Null:
                m_Parameters = null;
                m_EncodedParameters = null;
                break;
            case Absent:
                m_Parameters = null;
                m_EncodedParameters = Asn1pars.encodedNull.clone();
                break;
            case Present:
                throw new Exception("ParametersPresence");
        }
    }

    /**
     * Возвращает параметры
     * @return the m_Parameters
     */
    public Object getParameters() {
        return m_Parameters;
    }

    /**
     * Устанавливает параметр алгоритма.
     * @param value устанавливаемое значение параметра
     */
    public void setParameters(Object value) {
        // The cached encoding is dropped so that getEncodedParameters re-encodes the new value
        // instead of returning stale bytes.
        m_EncodedParameters = null;
        m_Parameters = value;
        if (m_Parameters == null)
            // вообще говоря, значение параметра надлежит устанавливать явным образом
            m_ParametersPresence = ParametersPresence.Null;
        else
            m_ParametersPresence = ParametersPresence.Present;
    }

    /**
     * Возвращает кодированные параметры алгоритма в зависимости от параметра parametersPresent
     * @return Массив байт, соответствующий закодированным параметрам алгоритма
     * @throws Asn1Exception если ошибка кодирования ASN.1
     */
    public byte[] getEncodedParameters() throws Asn1Exception {
        // For Present, a stored encoding takes priority over m_Parameters. Decoding is never
        // attempted here.
        switch (m_ParametersPresence)
        {
            case Null:
                return Asn1pars.encodedNull;
            case Absent:
                return null;
            case Present:
                if (m_EncodedParameters != null)
                    return m_EncodedParameters;
                if (m_Parameters == null)
                    throw new IllegalArgumentException("Parameters");
                // Dispatch uses getId, which reads m_Info. Unregistered OIDs that are Present with
                // no stored bytes therefore reach the default branch.
                switch (this.getId())
                {
                    case GostR34102001:
                        return Asn1pars.encodeAlgorithmGostR34102001Parameters(this.m_ParametersPresence,
                            (GostR34102001Parameters) m_Parameters);
                    case Gost2814789:
                        return Asn1pars.encodeGost2814789Parameters((Gost2814789Parameters)this.getParameters());
                    default:
                        throw new UnsupportedOperationException("Не поддерживается кодирование параметров для алгоритма " + this.getId().toString());
                }
            default:
                throw new UnsupportedOperationException("Не поддерживаемое значение перечисления ParametersPresent - " + m_ParametersPresence.toString());
        }
    }

    /**
     * Возвращает строковое представление OID алгоритма
     * @return строковое представление OID алгоритма
     * @throws Asn1Exception в случае ошибки парсинга
     */
    public String getOidString() throws Asn1Exception {
        return Asn1pars.convertOidToString(getOid());
    }

    /**
     * Устанавливает параметры алгоритма как открытые бинарные данные
     * @param rawParameters - Кодированный в соответствии с ASN.1 набор параметров алгоритма
     * @throws Exception если при установлении параметров допущена ошибка
     */
    public void SetParameters(byte[] rawParameters) throws Exception {
        // сначала устанавливаем новое значение (чтобы это значение использовалось при вычислении недостающих значений)
        m_EncodedParameters = rawParameters;
        // The decoded form is discarded and presence is derived from the bytes. An empty array
        // stays stored but is reported as Absent, so getEncodedParameters returns null.
        m_Parameters = null;
        // наличие параметров является производным
        if ((m_EncodedParameters == null) || (m_EncodedParameters.length == 0))
        {
            // Параметры отсутствуют
            m_ParametersPresence = ParametersPresence.Absent;
        }
        else
        {
            // проверяем явно заданную величину - определена она или нет
            if(Asn1pars.isNullObject(rawParameters))
            {
                // Параметры заданы как NULL
                m_ParametersPresence = ParametersPresence.Null;
            }
            else
            {
                m_ParametersPresence = ParametersPresence.Present;
            }
        }
    }

    /**
     * Устанавливает отсутствие параметров
     */
    public void SetParametersAbsent()
    {
        m_EncodedParameters = null;
        m_Parameters = null;
        m_ParametersPresence = ParametersPresence.Absent;
    }

    /**
     * Устанавливает описание параметров алгоритма, как NULL
     */
    public void SetNullParameters()
    {
        // For Null, getEncodedParameters returns Asn1pars.encodedNull whatever is stored here.
        m_EncodedParameters = Asn1pars.encodedNull;
        m_Parameters = null;
        m_ParametersPresence = ParametersPresence.Null;
    }

    /**
     * Стандартный метод преобразования объекта в строку
     * @return возвращает описание алгоритма
     */
    @Override
    public String toString(){
        // Unregistered algorithms are shown as their dotted OID, or as an empty string if OID
        // conversion fails.
        if (getAlgorithmInfo() != null)
            return getAlgorithmInfo().description();
        else {
            try {
                return this.getOidString();
            } catch (Asn1Exception ex) {
                return "";
            }
        }
    }

    /**
     *  Определение идентичности объектов
     * @param	obj	Сравниваемый объект
     * @return	true - если OID алгоритмов совпадают или оба не определены,
     * false - если объект равен null, OID различаются или определен только один из них
     */
    @Override
    public boolean equals(Object obj){
        // Equality depends only on the OID bytes. Parameters and their presence are ignored, so
        // the same algorithm with different parameters compares equal.
        if (!(obj instanceof AlgorithmIdentifier))
            return false;
        AlgorithmIdentifier ai = (AlgorithmIdentifier)obj;
        // сравниваем полученные OID
        if ((this.getOid() == null) && (ai.getOid() == null))
            return true;
        else if ((this.getOid() == null) || (ai.getOid() == null))
            return false;
        return Convert.isArraysEquals(this.getOid(), ai.getOid());
    }

    /**
     * Получение хэш-кода
     * @return	int
     */
    @Override
    public int hashCode(){
        // This uses the same OID bytes as equals, so equal objects hash equally.
        return Convert.getArrayHashCode(this.getOid());
    }
}
