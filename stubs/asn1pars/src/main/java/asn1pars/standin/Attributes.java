package asn1pars.standin;

/**
 * Stand-in for the native library asn1pars: the dll_ functions of this area, each a static
 * method with the name and signature of its native declaration in Asn1pars.
 */
final class Attributes {
    private Attributes() {
    }
}
