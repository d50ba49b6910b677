/*
 * Drives a shimmer sweep by animating a view's gradientX from one edge to the other with an
 * ObjectAnimator. The view must be a Shimmerable. The animator is built at once if the view
 * already reports shimmering, and otherwise when the view calls back from setup. When the
 * animation ends, including after a cancel, the view's flag is cleared, the view is redrawn and
 * the animator is dropped, so isShimmering turns false and a new start is allowed.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerViewHelper;

public class ShimmerHelper {
  private Animator.AnimatorListener listener;
  /**
   * Non-null only from the start of a sweep until it ends.
   */
  private ObjectAnimator animator;
  private int repeatCount = ValueAnimator.INFINITE;
  private long duration = 1000L;
  private long startDelay = 0L;
  private int direction = Shimmer.ANIMATION_DIRECTION_LTR;

  public boolean isShimmering() {
    return (this.animator != null) && (this.animator.isRunning());
  }

  public <V extends View & Shimmerable> void startShimmer(final V view) {
    if (isShimmering())
      return;
    final Runnable callback = new Runnable()
    {
      public void run()
      {
        view.setShimmering(true);
        float start = 0.0F;
        // Width is read when the callback runs, after setup. For example, a 300-pixel view sweeps
        // from 0 to 300, or from 300 to 0 when the direction is right to left.
        float width = view.getWidth();
        // Right to left sweeps from the right edge to 0; any other value sweeps left to right.
        if(direction == Shimmer.ANIMATION_DIRECTION_RTL){
          start = view.getWidth();
          width = 0;
        }
        // ObjectAnimator finds the property by name, so the view needs a setGradientX(float)
        // method.
        animator = ObjectAnimator.ofFloat(view, "gradientX", new float[] { start, width });
        // By default the sweep repeats until cancelled.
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
            view.setShimmering(false);
            // postInvalidateOnAnimation exists only from Jelly Bean on, so older systems use
            // postInvalidate.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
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
        // An optional caller listener is added after the internal one.
        if (ShimmerHelper.this.listener != null)
          animator.addListener(listener);
        animator.start();
      }
    };
    // Until the view is set up, defer the start to its setup callback
    if (!view.isShimmering())
      view.setAnimationSetupCallback(new ShimmerViewHelper.AnimationSetupCallback()
      {
        public void onSetupAnimation(View target)
        {
          callback.run();
        }
      });
    else
      callback.run();
  }
}
