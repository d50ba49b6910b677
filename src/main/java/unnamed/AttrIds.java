/*
 * Holds a one-entry styleable array and the index of its reflectionColor attribute.
 */
package unnamed;

public final class AttrIds {
  public static final class ShimmerStyleable {
    public static final int[] ShimmerView = {2130903366};
    public static final int ShimmerView_reflectionColor = 0;
  }
}
