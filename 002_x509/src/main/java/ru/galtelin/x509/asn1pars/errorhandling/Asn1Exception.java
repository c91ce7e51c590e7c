/*
 * Checked exception carrying an ASN.1 parser error code, with its message looked up in the shared
 * code table.
 */
package ru.galtelin.x509.asn1pars.errorhandling;

public class Asn1Exception extends Exception {
	private static final long serialVersionUID = 1L;

	
	private int m_ErrorCode;
	private String m_Message;
	
	public Asn1Exception(int errorCode){
		m_ErrorCode = errorCode;
		
		Asn1ParserErrorInfo errorInfo = Asn1ParserErrorCollection.findInfo(errorCode);
		
		if(errorInfo == null){
			m_Message = "Ошибка ASN.1 #" + errorCode;
		}else{
			m_Message = errorInfo.description;
		}
	}
	
	@Override
	public String getMessage(){
		return m_Message;
	}
	
	public int errorCode(){
		return m_ErrorCode;
	}
	
	/**
	 * Raises the exception unchecked. The generic cast is erased, so callers need no throws clause
	 * yet still receive an Asn1Exception.
	 */
	public static void Throw(int errorCode) {
		Asn1Exception.<RuntimeException>sneakyThrow(new Asn1Exception(errorCode));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
