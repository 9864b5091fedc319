// Stands in for tink's HPKE recipient private key as unnamed/HpkeKeyManager holds it (KeyBytesPair gives its private and public bytes).
package unnamed;

public interface KeyHolder {
}
