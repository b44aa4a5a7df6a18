/*
 * Holds an optional action in an AtomicReference and runs it at most once on unsubscribe. The
 * shared no-op action b stands for the unsubscribed state.
 */
package h.h;

import h.i;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements i {

	static final h.c.a_2 b = new h.c.a_2() {
		@Override
		public void call() {
		}
	};

	final AtomicReference<h.c.a_2> a;

	public a_2() {
		a = new AtomicReference<h.c.a_2>();
	}

	private a_2(h.c.a_2 action) {
		this.a = new AtomicReference<h.c.a_2>(action);
	}

	public static a_2 a() {
		return new a_2();
	}

	public static a_2 a(h.c.a_2 action) {
		return new a_2(action);
	}

	@Override
	public boolean isUnsubscribed() {
		return a.get() == b;
	}

	@Override
	public final void unsubscribe() {
		if (a.get() != b) {
			// getAndSet hands the stored action to only one of any racing callers, so it cannot
			// run twice.
			h.c.a_2 oc = a.getAndSet(b);
			if (oc != null && oc != b) {
				oc.call();
			}
		}
	}

}
