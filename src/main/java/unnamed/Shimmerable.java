package unnamed;

/**
 * Views driven by ShimmerHelper implement this and must also extend View.
 */
public abstract interface Shimmerable
{
  public abstract boolean isShimmering();

  public abstract void setAnimationSetupCallback(ShimmerCallbacks.SetupCallback callback);

  public abstract void setShimmering(boolean shimming);
}
