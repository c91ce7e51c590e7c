package ru.galtelin.x509.asn1pars.errorhandling;

/**
 * Содержит информацию по коду ошибки.
 */
public class Asn1ParserErrorInfo {
	/** Код ошибки */
	public int code;
	/** Описание ошибки */
	public String description;

	/**
	 * Lookups return this same instance, so editing a field changes later lookups.
	 */
	public Asn1ParserErrorInfo(int code_, String description_) {
		code = code_;
		description = description_;
	}

	public Asn1ParserErrorInfo(Asn1ParserError error, String description_) {
		this(error.value(), description_);
	}

}
