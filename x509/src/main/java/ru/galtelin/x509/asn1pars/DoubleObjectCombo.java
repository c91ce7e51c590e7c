/*
 * Holds two untyped objects set once by the constructor, so callers must cast them back when
 * reading them.
 */
package ru.galtelin.x509.asn1pars;

public class DoubleObjectCombo
{
	private Object m_Object1 = null;
	private Object m_Object2 = null;
	
	public Object getObject1() { return m_Object1; }
	public Object getObject2() { return m_Object2; }
	
	public DoubleObjectCombo(Object object1, Object object2)
	{
		m_Object1 = object1;
		m_Object2 = object2;
	}
}
