/*
 * Singleton comparator that orders Comparable values from largest to smallest by calling compareTo
 * with the operands swapped.
 */
package unnamed;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReverseNaturalOrder implements Comparator {

  public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

  @Override
  public int compare(Object obj, Object other) {
    Comparable first = (Comparable) obj;
    Comparable second = (Comparable) other;
    Intrinsics.checkNotNullParameter(first, "a");
    Intrinsics.checkNotNullParameter(second, "b");
    return second.compareTo(first);
  }

  @Override
  public final Comparator<Comparable<Object>> reversed() {
    return (Comparator<Comparable<Object>>) (Comparator) ComparisonsKt.naturalOrder();
  }
}
