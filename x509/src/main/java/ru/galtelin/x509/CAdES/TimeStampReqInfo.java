package ru.galtelin.x509.CAdES;

import ru.galtelin.x509.certificate.AlgorithmIdentifier;
import ru.galtelin.x509.certificate.X509Extensions;
import ru.galtelin.x509.extensions.PolicyIdentifierInfo;

//** class TimeStampReqInfo
/** Запрос на выдачу тайм-штампа
 */
    public class TimeStampReqInfo {
        /**
         * The request has no setters, so every field is fixed by the constructor. The private
         * constructor leaves them at their defaults (0, false, null).
         */
        private int _version;
        private AlgorithmIdentifier _hashAlgoritm;
        private byte[] _hashedMessage;
        private PolicyIdentifierInfo _reqPolicy;
        private byte[] _nonce;
        private boolean _certReq = false;
        private X509Extensions _extensions;
        
        private TimeStampReqInfo() {
        }
        
        /** Запрос на выдачу тайм-штампа
         * @param Version целая версия формата данных
         * @param HashAlgoritm алгоритм хэширования
         * @param HashedMessage значение хэш-функции
         * @param ReqPolicy требуемый идентификатор политики
         * @param Nonce случайное слово.
         * @param CertReq Булевый тип, если установлен, центр должен выдать цепочку сертификатов.
         * @param Extensions коллекция расширений. Поддержка не гарантирована.
         */
        public TimeStampReqInfo(int Version,
                                AlgorithmIdentifier HashAlgoritm,
                                byte[] HashedMessage,
                                PolicyIdentifierInfo ReqPolicy,
                                byte[] Nonce, 
                                boolean CertReq, 
                                X509Extensions Extensions) {
            // No argument is checked. A null hash algorithm, hash value, policy, nonce or
            // extension set is accepted and returned as is by the getters.
            this._version = Version;
            this._hashAlgoritm = HashAlgoritm;
            // The byte arrays are stored by reference, not copied, so later changes the caller
            // makes to HashedMessage or Nonce show through getHashedMessage and getNonce.
            this._hashedMessage = HashedMessage;
            this._reqPolicy = ReqPolicy;
            this._nonce = Nonce;
            this._certReq = CertReq;
            this._extensions = Extensions;
        }
        
        /** Формат данных.
         */
        public int getVersion() { return _version; }
        /** Идентификатор алгоритма хэширования.
         */
        public AlgorithmIdentifier getHashAlgorithm() { return _hashAlgoritm; }
        /** 
         * Значение хэш-функции подписанного сообщения.
         */
        public byte[] getHashedMessage() { return _hashedMessage; }
        /** Идентификатор требуемой центру сертификации политики издания тайм-штампа.
         * null если не задан.
         */
        public PolicyIdentifierInfo getReqPolicy() { return _reqPolicy; }
        /** Целое случайное слово.
         */
        public byte[] getNonce() { return _nonce; }
        /** Запрос цепочки сертификатов
         * Если true, центр должен включить цепочку сертификатов в выдаваемый тайм-штамп.
         */ 
        public boolean getCertReq() { return _certReq; }
        /** Коллекция расширений
         * null если не задана.
         */
        public X509Extensions getExtensions() { return _extensions; }
    }
