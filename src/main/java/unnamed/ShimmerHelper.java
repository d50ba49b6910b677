package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

/**
 * Animates a view's "gradientX" across its width, one animation at a time.
 */
public class ShimmerHelper {
  private Animator.AnimatorListener listener;
  private ObjectAnimator animator;
  private int repeatCount = -1;
  private long duration = 1000L;
  private long startDelay = 0L;
  private int direction = 0;

  public boolean isShimmering() {
    return (this.animator != null) && (this.animator.isRunning());
  }

  public <V extends View & Shimmerable> void startShimmer(final V view) {
    // Calling this while running does nothing; onAnimationEnd clears animator so a later call can
    // start again.
    if (isShimmering())
      return;
    final Runnable callback = new Runnable()
    {
      public void run()
      {
        ((Shimmerable)view).setShimmering(true);
        float start = 0.0F;
        float width = view.getWidth();
        // Direction 1 sweeps from the right edge to 0; any other value sweeps left to right.
        if(direction == 1){
          start = view.getWidth();
          width = 0;
        }
        // ObjectAnimator finds the setter by name, so the view needs a setGradientX(float).
        animator = ObjectAnimator.ofFloat(view, "gradientX", new float[] { start, width });
        // The default -1 is ValueAnimator.INFINITE, so the sweep repeats until cancelled.
        animator.setRepeatCount(repeatCount);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addListener(new Animator.AnimatorListener()
        {
          public void onAnimationCancel(Animator anim)
          {
            /* empty */
          }

          public void onAnimationEnd(Animator anim)
          {
            ((Shimmerable)view).setShimmering(false);
            // postInvalidateOnAnimation needs API 16; older devices get postInvalidate instead.
            if (Build.VERSION.SDK_INT < 16)
            {
              view.postInvalidate();
              animator = null;
              return;
            }
            view.postInvalidateOnAnimation();
            animator = null;
          }

          public void onAnimationRepeat(Animator anim)
          {
            /* empty */
          }

          public void onAnimationStart(Animator anim)
          {
            /* empty */
          }
        });
        // The caller's listener is added after the internal one.
        if (ShimmerHelper.this.listener != null)
          animator.addListener(listener);
        animator.start();
      }
    };
    Shimmerable shimmerable = (Shimmerable)view;
    // Until the view is set up, defer the start to its setup callback
    if (!shimmerable.isShimmering())
      shimmerable.setAnimationSetupCallback(new ShimmerCallbacks.SetupCallback()
      {
        public void onSetup(View target)
        {
          callback.run();
        }
      });
    else
      callback.run();
  }
}
