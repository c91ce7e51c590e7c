/*
 * Carries the outcome of an OCSP file-integrity check: the file content, its signature and hash,
 * and the checked and signature file names as raw bytes. It also holds the result reported by the
 * centre, the parameters it returned and the number of digests used. Everything is set in one
 * constructor and read through getters. Only the parameters value changes form on the way in.
 */
package ru.galtelin.x509.asn1pars;

/**
 * Результат проверки целостности файла по OCSP клиента
 */
public class OcspCheckFileInfo {

    /**
     * Подпись файла
     */
    private byte[]      m_Signature      = null;

    /**
     * Содержимое файла
     */
    private byte[]      m_Content        = null;

    /**
     * Хеш содержимого файла
     */
    private byte[]      m_Hash           = null;

    /**
     * Результат центра
     */
    private CheckFileResult m_CheckResult    = null;

    /**
     * Имя проверяемого файла
     */
    private byte[]      m_FileName       = null;

    /**
     * Имя файла с электронной подписью
     */
    private byte[]      m_SignFileName   = null;

    /**
     * Параметры возвращённые центром
     */
    private CheckFileParameters     m_Parameters;

    /**
     * Количество файлов и хэш по которым было осуществлено подписание и проверка
     */
    private int         m_DigestCount    = 0;

    /**
     * The argument order differs from the field order: content comes before signature, so check
     * positions when calling.
     */
    public OcspCheckFileInfo(
            byte[]      content,
            byte[]      signature,
            byte[]      hash,
            CheckFileResult checkResult,
            byte[]      fileName,
            byte[]      signFileName,
            int         parameters,
            int         digestCount){
        m_Content = content;
        m_Signature = signature;
        m_Hash = hash;
        m_CheckResult = checkResult;
        m_FileName = fileName;
        m_SignFileName = signFileName;
        // The raw int is turned into a CheckFileParameters through its lookup, so the stored value
        // is whatever that lookup gives for the code.
        m_Parameters = CheckFileParameters.lookup(parameters);
        // The count is stored unchecked, so zero or negative values are kept as given.
        m_DigestCount = digestCount;
    }

    /**
     * Every array getter returns the stored array itself, so changing it changes this object.
     */
    public byte[] getSignature() {
        return m_Signature;
    }

    public byte[] getContent() {
        return m_Content;
    }

    public byte[] getHash() {
        return m_Hash;
    }

    public CheckFileResult getCheckResult() {
        return m_CheckResult;
    }

    public byte[] getFileName() {
        return m_FileName;
    }

    public byte[] getSignFileName() {
        return m_SignFileName;
    }

    public CheckFileParameters getParameters() {
        return m_Parameters;
    }

    public int getDigestCount() {
        return m_DigestCount;
    }

}
