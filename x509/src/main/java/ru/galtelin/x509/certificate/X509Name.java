/*
 * Models a distinguished name as an ordered list of Rdn, each a list of AttributeTypeAndValue
 * entries. A name can be built from an Asn1pars name handle, from encoded bytes (decoded into a
 * temporary handle), or from a comma-separated string split here and handed piece by piece to
 * Rdn.parse. Encoding goes the other way: createAsn1Object fills a new handle through putToPtr and
 * asn1Encode encodes and frees it. The attribute methods search RDNs and their entries in list
 * order, and the typed getters at the end each read one NameAttributeType through
 * getAttributeValue.
 */
package ru.galtelin.x509.certificate;

import java.util.ArrayList;

import ru.galtelin.x509.asn1pars.Asn1Type;
import ru.galtelin.x509.asn1pars.Asn1pars;
import ru.galtelin.x509.asn1pars.errorhandling.Asn1Exception;

public class X509Name extends ArrayList<Rdn> {
	public X509Name() {
	}

	public X509Name(long namePtr) throws Asn1Exception {
		loadFromPtr(namePtr);
	}

	public X509Name(byte[] name) throws Asn1Exception {
		loadFromBuffer(name);
	}

	public X509Name(String name) throws Asn1Exception {
		parse(name);
	}

	/**
	 * Appends to the current contents without clearing, unlike parse. Outer index i selects an RDN
	 * and inner index j an entry within it.
	 */
	public void loadFromPtr(long namePtr)
			throws Asn1Exception {
		int count = Asn1pars.getX509NameRdnCount(namePtr);

		for (int i = 0; i < count; i++) {
			int rdnCount = Asn1pars.getX509NameEntryCount(namePtr, i);

			Rdn rdn = new Rdn();

			for (int j = 0; j < rdnCount; j++) {
				rdn.add(new AttributeTypeAndValue(namePtr, i, j));
			}

			add(rdn);
		}
	}

	public void loadFromBuffer(byte[] name) throws Asn1Exception {
		// If decoding throws there is no handle to free; otherwise finally frees it even when
		// loading fails.
		long namePtr = Asn1pars.decodeX509Name(name);

		try {
			loadFromPtr(namePtr);
		} finally {
			Asn1pars.freeX509Name(namePtr);
		}
	}

	/**
	 * The caller owns the returned handle. It is freed on any Throwable before rethrowing, so a
	 * failed build leaks nothing.
	 */
	public long createAsn1Object() throws Asn1Exception {
		long name = Asn1pars.createX509Name();

		try {
			putToPtr(name);
		} catch (Throwable t) {
			Asn1pars.freeX509Name(name);
			throw t;
		}

		return name;
	}

	public void putToPtr(long namePtr) throws Asn1Exception {
		if (namePtr == 0)
			throw new IllegalArgumentException("namePtr");

		// Clearing first makes the handle hold exactly this list's RDNs, in order.
		Asn1pars.clearX509Name(namePtr);

		for (Rdn rdn : this)
			rdn.addToRdnListPtr(namePtr);
	}

	public byte[] asn1Encode() throws Asn1Exception {
		long namePtr = createAsn1Object();

		try {
			return Asn1pars.encodeX509Name(namePtr);
		} finally {
			Asn1pars.freeX509Name(namePtr);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < size(); i++) {
			if (i > 0)
				sb.append(", ");

			sb.append(get(i).toString());
		}

		return sb.toString();
	}

	public void parse(String name)
			throws Asn1Exception {
		if (name == null)
			throw new IllegalArgumentException("str");

		ArrayList<String> rdnStrings = new ArrayList<>();

		int prevRdnPos = -1;

		// Splits on commas not preceded by a backslash and turns each "\," into ",". For "CN=A\,
		// B,O=X" the comma at index 5 follows '\' and is skipped, and the one at index 8 splits,
		// giving "CN=A, B" and "O=X". A comma at index 0 never splits because of the i > 0 check.
		// Spaces after a separator stay in the next piece for Rdn.parse.
		for (int i = 0; i < name.length(); i++) {
			if (name.charAt(i) == ',') {
				if (i > 0 && name.charAt(i - 1) != '\\') {
					rdnStrings.add(name.substring(prevRdnPos + 1, i).replace("\\,", ","));

					prevRdnPos = i;
				}
			}

		}

		// The tail after the last separator is always added, so "" yields one empty piece.
		rdnStrings.add(name.substring(prevRdnPos + 1, name.length()).replace("\\,", ","));

		clear();

		for (String str : rdnStrings) {
			Rdn rdn = Rdn.parse(str);

			add(rdn);
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Requires exactly X509Name, not a subclass, and compares RDNs position by position, so
		// order matters.
		if (obj != null && obj.getClass() == X509Name.class) {
			X509Name rn = (X509Name) obj;
			if (size() != rn.size())
				return false;

			for (int i = 0; i < size(); i++) {
				if (!get(i).equals(rn.get(i)))
					return false;
			}

			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		int result = 0;

		// XOR does not depend on order, so names that are equal under equals hash alike. Two
		// identical RDNs cancel each other to 0.
		for (Rdn rdns : this)
			result ^= rdns.hashCode();

		return result;
	}

	public String getAttributeValue(NameAttributeType attributeType) throws Asn1Exception {
		for (Rdn rdns : this) {
			for (AttributeTypeAndValue atv : rdns) {
				// Entries with null type info are skipped; the first matching value is returned,
				// else null.
				if (atv.getTypeInfo() != null && atv.getTypeInfo().getAttributeType() == attributeType)
					return atv.getValue();
			}
		}

		return null;
	}

	public void setAttributeValue(NameAttributeType attributeType, String value)
			throws Asn1Exception {
		setAttributeValue_(attributeType, null, value);
	}

	public void setAttributeValue(NameAttributeType attributeType, Asn1Type asn1Type, String value)
			throws Asn1Exception {
		setAttributeValue_(attributeType, asn1Type, value);
	}

	/**
	 * A null value removes every occurrence. Otherwise the first occurrence found in list order is
	 * updated (and its ASN.1 type set if given), and all later occurrences are removed. If there
	 * is none, a new single-entry RDN is appended at the end.
	 */
	private void setAttributeValue_(NameAttributeType attributeType, Asn1Type asn1Type, String value)
			throws Asn1Exception {
		if (value == null)
			removeAttribute(attributeType);
		else {
			for (int i = 0; i < size(); i++) {
				Rdn rdn = get(i);
				for (int j = 0; j < rdn.size(); j++) {
					if (rdn.get(j).getType() == attributeType) {

						rdn.get(j).setValue(value);
						if (asn1Type != null)
							rdn.get(j).setValueType(asn1Type);

						// Only duplicates after position j in this RDN are removed; earlier ones
						// cannot match, since j is the first hit.
						for (int k = rdn.size() - 1; k > j; k--) {
							if (rdn.get(k).getType() == attributeType)
								rdn.remove(k);
						}

						// Scans later RDNs from the end so removals do not shift unvisited ones.
						// break stops work on an RDN that is now empty and has left the list.
						for (int k = size() - 1; k > i; k--) {
							Rdn upperRdn = get(k);
							for (int l = upperRdn.size() - 1; l >= 0; l--) {
								if (upperRdn.get(l).getType() == attributeType) {
									upperRdn.remove(l);
									if (upperRdn.size() == 0) {
										remove(upperRdn);
										break;
									}
								}
							}
						}

						return;
					}
				}
			}

			if (asn1Type != null)
				add(attributeType, asn1Type, value);
			else
				add(attributeType, value);
		}
	}

	/**
	 * Same search as getAttributeValue but returns the entry itself, so a caller can change it in
	 * place.
	 */
	public AttributeTypeAndValue getAttribute(NameAttributeType attributeType) throws Asn1Exception {
		for (Rdn rdns : this) {
			for (AttributeTypeAndValue atv : rdns) {
				if (atv.getTypeInfo() != null && atv.getTypeInfo().getAttributeType() == attributeType)
					return atv;
			}
		}

		return null;
	}

	public boolean contains(NameAttributeType attributeType)
			throws Asn1Exception {
		for (Rdn rdns : this) {
			for (AttributeTypeAndValue atv : rdns) {
				// Matches on getType() rather than on the type info used by the lookups above.
				if (atv.getType() == attributeType)
					return true;
			}
		}

		return false;
	}

	public void removeAttribute(NameAttributeType attributeType)
			throws Asn1Exception {
		// Both loops run backward so removals keep the remaining indices valid; break leaves an
		// RDN once it has been removed.
		for (int i = size() - 1; i >= 0; i--) {
			Rdn rdn = get(i);
			for (int j = rdn.size() - 1; j >= 0; j--) {
				if (rdn.get(j).getTypeInfo() != null && rdn.get(j).getTypeInfo().getAttributeType() == attributeType) {
					rdn.remove(j);
					if (rdn.size() == 0) {
						remove(rdn);
						break;
					}
				}
			}
		}
	}

	/**
	 * Drops entries whose value is null or only whitespace, then drops RDNs left empty.
	 */
	public void removeEmptyRdn() {
		for (int i = size() - 1; i >= 0; i--) {
			Rdn rdn = get(i);

			int rdnSize = rdn.size();

			for (int j = rdnSize - 1; j >= 0; j--) {
				AttributeTypeAndValue atv = rdn.get(j);

				// Проверим что значение не равно null
				if (atv.getValue() == null || atv.getValue().trim().length() == 0)
					rdn.remove(j);
			}

			if (rdn.size() == 0)
				remove(i);
		}
	}

	public void add(NameAttributeType attributeType, String value)
			throws Asn1Exception {
		// Always appends a new one-entry RDN, even when the type already exists; setAttributeValue
		// replaces instead.
		add(new Rdn(attributeType, value));
	}

	public void add(NameAttributeType attributeType, Asn1Type asn1Type, String value)
			throws Asn1Exception {
		add(new Rdn(attributeType, asn1Type, value));
	}

	// *** Общедоступные поля *** \\
	public String getSNILS()
			throws Asn1Exception {
		// Each getter here returns the first value of one attribute type, or null when absent.
		return getAttributeValue(NameAttributeType.SNILS);
	}

	public String getCountry()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Country);
	}

	public String getStateOrProvince()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.StateOrProvince);
	}

	public String getLocality()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Locality);
	}

	public String getOrganization()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Organization);
	}

	public String getOrganizationalUnit()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.OrganizationalUnit);
	}

	public String getPostalAddress()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.PostalAddress);
	}

	public String getStreet()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Street);
	}

	public String getTitle()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Title);
	}

	public String getRoleOccupant()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.RoleOccupant);
	}

	public String getSurname()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Surname);
	}

	public String getGivenName()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.GivenName);
	}

	public String getINN()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.INN);
	}

	public String getEmail()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.Email);
	}

	public String getOGRN()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.OGRN);
	}

	public String getOGRNIP()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.OGRNIP);
	}

	public String getDocumentInfoType()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.DocumentInfoType);
	}

	public String getDocumentSeries()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.DocumentSeries);
	}

	public String getDocumentNumber()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.DocumentNumber);
	}

	public String getDocumentIssuer()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.DocumentIssuer);
	}

	public String getDocumentIssuerCode()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.DocumentIssuerCode);
	}

	public String getDocumentBeginDate()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.DocumentBeginDate);
	}

	public String getBirthDate()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.BirthDate);
	}

	public String getCommonName()
			throws Asn1Exception {
		return getAttributeValue(NameAttributeType.CommonName);
	}

	public String getEmployeeID()
			throws Asn1Exception {
		// The employee ID is read from the SerialNumber attribute.
		return getAttributeValue(NameAttributeType.SerialNumber);
	}
}
