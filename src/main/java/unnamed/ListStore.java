/*
 * Contract to save and load a list of StoreEntry under a StoreKey.
 */
package unnamed;

import java.util.List;

public interface ListStore {

  void save(StoreKey task, List<StoreEntry> cache);

  List<StoreEntry> load(StoreKey task);
}
