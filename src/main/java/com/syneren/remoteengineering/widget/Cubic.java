package com.syneren.remoteengineering.widget;

/**
 * This class holds three cubic "Easing" functions with the same type of signature: (t, b, c, d).
 */
public class Cubic {

    /**
     * Easing equation function for a cubic (t^3) easing in:
     * accelerating from zero velocity.
     *
     * @param t: 			Current time - in frames or seconds.
     * @param b: 			Starting value.
     * @param c: 			Change in value.
     * @param d: 			Duration of animation.
     * @return Return: The correct value.
     */
    public double easeIn (double t, double b, double c, double d) {
        // t is normalised to the range 0 to 1 in place. For example, t=1, d=2, c=8, b=0 gives 8 ×
        // 0.125 = 1.
        return c*(t/=d)*t*t + b;
    }

    /**
     * Easing equation function for a cubic (t^3) easing out:
     * decelerating to zero velocity.
     *
     * @param t: 			Current time - in frames or seconds.
     * @param b: 			Starting value.
     * @param c: 			Change in value.
     * @param d: 			Duration of animation.
     * @return Return: The correct value.
     */
    public double easeOut (double t, double b, double c, double d) {
        // t becomes t/d - 1, which runs from -1 to 0. For example, t=1, d=2, c=8, b=0 gives 8 ×
        // (-0.125 + 1) = 7.
        return c*((t=t/d-1)*t*t + 1) + b;
    }

    /**
     * Easing equation function for a cubic (t^3) easing in/out:
     * acceleration until halfway, then deceleration.
     *
     * @param t: 			Current time - in frames or seconds.
     * @param b: 			Starting value.
     * @param c: 			Change in value.
     * @param d: 			Duration of animation.
     * @return Return: The correct value.
     */
    public double easeInOut (double t, double b, double c, double d) {
        // t is scaled against half the duration, giving 0 to 2. The first half eases in. The
        // second half shifts t by -2 and eases out, ending at b + c. A d of zero yields infinity
        // or NaN.
        if ((t/=d/2)< 1)
        {
            return c/2*t*t*t + b;
        }
        return c/2*((t-=2)*t*t + 2) + b;
    }

}
