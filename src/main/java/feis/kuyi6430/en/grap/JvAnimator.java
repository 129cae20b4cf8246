/*
 * Builds ObjectAnimator instances that drive a named property of one target object, and either
 * queues them for group playback or returns them on their own. The add methods push each animator
 * onto an internal list. startSycn or startAsycn then hand that list to one AnimatorSet, which
 * runs the animators all at once or one after another; start(i) runs a single queued animator
 * alone. A listener passed to any start method is wrapped so that it hears only the end of
 * playback, with mode 0.
 */
package feis.kuyi6430.en.grap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.graphics.Path;

import feis.kuyi6430.en.math.array.JvArray;

public class JvAnimator {

    /**
     * A single AnimatorSet serves both group starts, so each call with a listener adds one more
     * end listener to this same set.
     */
    private AnimatorSet set;
    /**
     * Filled by the add methods in call order, and startAsycn plays the animators in that order.
     */
    private JvArray<Animator> animas;
    private Object object;

    public JvAnimator(Object object) {
        this.object = object;
        this.animas = new JvArray<Animator>();
        this.set = new AnimatorSet();
    }

    public Animator addInt(String name, int duration, int... val) {
        Animator ret = ObjectAnimator.ofInt(object, name, val).setDuration(duration);
        animas.push(ret);
        return ret;
    }

    public Animator addFloat(String name, int duration, float... val) {
        Animator ret = ObjectAnimator.ofFloat(object, name, val).setDuration(duration);
        animas.push(ret);
        return ret;
    }

    public Animator addObject(String name, int duration, TypeEvaluator evaluator, Object... val) {
        Animator ret = ObjectAnimator.ofObject(object, name, evaluator, val).setDuration(duration);
        animas.push(ret);
        return ret;
    }

    /**
     * ofMultiFloat samples x and y from the path, so the named setter must take two float
     * arguments; the int path variant below works the same way with ints.
     */
    public Animator addFloat(String name, int duration, Path path) {
        Animator ret = ObjectAnimator.ofMultiFloat(object, name, path).setDuration(duration);
        animas.push(ret);
        return ret;
    }

    public Animator addInt(String name, int duration, Path path) {
        Animator ret = ObjectAnimator.ofMultiInt(object, name, path).setDuration(duration);
        animas.push(ret);
        return ret;
    }

    /**
     * Unlike the add methods, the get methods never queue their animator, so no group start or
     * start(i) will play it.
     */
    public Animator getInt(String name, int duration, int... val) {
        return ObjectAnimator.ofInt(object, name, val).setDuration(duration);
    }

    public Animator getFloat(String name, int duration, float... val) {
        return ObjectAnimator.ofFloat(object, name, val).setDuration(duration);
    }

    public Animator getObject(String name, int duration, TypeEvaluator evaluator, Object... val) {
        return ObjectAnimator.ofObject(object, name, evaluator, val).setDuration(duration);
    }

    public Animator getFloat(String name, int duration, Path path) {
        return ObjectAnimator.ofMultiFloat(object, name, path).setDuration(duration);
    }

    public Animator getInt(String name, int duration, Path path) {
        return ObjectAnimator.ofMultiInt(object, name, path).setDuration(duration);
    }

    public void startSycn(OnPlayingLisyener lis) {
        // The listener is attached to the set, not to each animator, so it fires once, after every
        // queued animator has ended.
        set.playTogether(animas.toArray());
        if (lis != null) {
            listener(set, lis);
        }
        set.start();
    }

    public void startAsycn(OnPlayingLisyener lis) {
        // Each queued animator starts when the previous one ends: if A and then B were added, B
        // begins after A finishes.
        set.playSequentially(animas.toArray());
        if (lis != null) {
            listener(set, lis);
        }
        set.start();
    }

    static class PlayingListenerAdapter extends AnimatorListenerAdapter {

        private final OnPlayingLisyener lisyener;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (lisyener != null) {
                lisyener.onPlaying(animation, 0);
            }
        }

        PlayingListenerAdapter(OnPlayingLisyener lisyener) {
            this.lisyener = lisyener;
        }
    }

    public void start(int i, OnPlayingLisyener lisyener) {
        // An index equal to or above the queue length does nothing.
        if (i < animas.length) {
            Animator a = animas.get(i);
            if (lisyener != null) {
                listener(a, lisyener);
            }
            a.start();
        }
    }

    public void setInterpolator(TimeInterpolator val) {
        // The interpolator is stored on the AnimatorSet rather than on the queued animators
        // directly.
        set.setInterpolator(val);
    }

    public static void listener(Animator anima, OnPlayingLisyener lis) {
        anima.addListener(new PlayingListenerAdapter(lis));
    }

    /**
     * Like the instance methods, these helpers set the duration on the animator they return.
     */
    public static <T> Animator animFloat(T target, String property, int duration, float... values) {
        return ObjectAnimator.ofFloat(target, property, values).setDuration(duration);
    }

    public static <T> Animator animInt(T target, String property, int duration, int... values) {
        return ObjectAnimator.ofInt(target, property, values).setDuration(duration);
    }

    /**
     * The only caller in this class passes 0 as the mode.
     */
    public static interface OnPlayingLisyener {
        public void onPlaying(Animator anim, int mode);
    }
}
