/*
 * Holds one replaceable i inside an immutable state of an unsubscribed flag and the current i,
 * swapped by compareAndSet retry loops. It starts with an empty i from d_2.a(). Replacing the i
 * through a(i) unsubscribes the previous one. Once the holder is unsubscribed, any i passed in
 * later is unsubscribed at once.
 */
package h.h;

import h.i;

import java.util.concurrent.atomic.AtomicReference;

public final class c_2 implements i {

	final AtomicReference<a_2> a = new AtomicReference<a_2>(new a_2(false, d_2.a()));

	private static final class a_2 {
		final boolean a;
		final i b;

		a_2(boolean u, i s) {
			this.a = u;
			this.b = s;
		}

		a_2 a() {
			return new a_2(true, b);
		}

		a_2 a(i s) {
			return new a_2(a, s);
		}
	}

	@Override
	public boolean isUnsubscribed() {
		return a.get().a;
	}

	@Override
	public void unsubscribe() {
		for (;;) {
			a_2 oldState = a.get();
			if (oldState.a) {
				return;
			}
			a_2 newState = oldState.a();
			if (a.compareAndSet(oldState, newState)) {
				oldState.b.unsubscribe();
				return;
			}
		}
	}

	public void a(i s) {
		if (s == null) {
			throw new IllegalArgumentException("Subscription can not be null");
		}
		for (;;) {
			a_2 oldState = a.get();
			if (oldState.a) {
				s.unsubscribe();
				return;
			}
			a_2 newState = oldState.a(s);
			if (a.compareAndSet(oldState, newState)) {
				oldState.b.unsubscribe();
				return;
			}
		}
	}

}
