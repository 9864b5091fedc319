// Stands in for the data-transport encoder (library internal) that writes an event batch.
package unnamed;

public interface EncoderRegistry {
}
