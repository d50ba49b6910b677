/*
 * Lets ShimmerHelper flag a view as shimmering and defer starts to the view's setup callback.
 */
package unnamed;

import com.romainpiel.shimmer.ShimmerViewHelper;

public interface Shimmerable
{
  boolean isShimmering();

  void setAnimationSetupCallback(ShimmerViewHelper.AnimationSetupCallback callback);

  void setShimmering(boolean shimmering);
}
