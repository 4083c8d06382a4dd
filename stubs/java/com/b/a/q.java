// Adapter: an ObjectAnimator under the obfuscated name com.b.a.q (DetailsQuestionActivity).
// It hands on to the served nineoldandroids ObjectAnimator (final, so carried, not extended):
// a(target, property, values) = ofFloat, b(long) = setDuration, a() = start.
package com.b.a;

import com.nineoldandroids.animation.ObjectAnimator;

public class q {

	private final ObjectAnimator animator;

	private q(ObjectAnimator animator) {
		this.animator = animator;
	}

	public static q a(Object target, String property, float[] values) {
		return new q(ObjectAnimator.ofFloat(target, property, values));
	}

	public q b(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public void a() {
		animator.start();
	}
}
