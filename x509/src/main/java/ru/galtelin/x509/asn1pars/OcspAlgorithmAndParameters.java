/*
 * Pairs an algorithm byte array with a parameters byte array, both stored as passed and exposed
 * through getters.
 */
package ru.galtelin.x509.asn1pars;

public class OcspAlgorithmAndParameters
{
	private byte[] _Algorithm;
	
	public byte[] getAlgorithm() { return _Algorithm; }
	
	private byte[] _Parameters;

	public byte[] getParameters() { return _Parameters; }
	
	public OcspAlgorithmAndParameters(byte[] algorithm, byte[] parameters)
	{
		_Algorithm = algorithm;
		_Parameters = parameters;
	}
}
