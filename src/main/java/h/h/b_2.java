package h.h;

import h.i;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Container that unsubscribes all its members when it is unsubscribed itself. Duplicates collapse
 * because members are kept in a set.
 */
public final class b_2 implements i {

	private Set<i> a;
	private volatile boolean b;

	public b_2() {
	}

	@Override
	public boolean isUnsubscribed() {
		return b;
	}

	/**
	 * An already unsubscribed s is ignored. Once this container is unsubscribed, s is unsubscribed
	 * at once instead of stored.
	 */
	public void a(final i s) {
		if (s.isUnsubscribed()) {
			return;
		}
		if (!b) {
			synchronized (this) {
				// Checked again under the lock because unsubscribe() may have run since the
				// unlocked read.
				if (!b) {
					if (a == null) {
						a = new HashSet<i>(4);
					}
					a.add(s);
					return;
				}
			}
		}
		// call after leaving the synchronized block so we're not holding a
		// lock while executing this
		s.unsubscribe();
	}

	/**
	 * Only a member actually removed gets unsubscribed. Unknown or duplicate removals do nothing.
	 */
	public void b(final i s) {
		if (!b) {
			boolean unsubscribe = false;
			synchronized (this) {
				if (b || a == null) {
					return;
				}
				unsubscribe = a.remove(s);
			}
			// if we removed successfully we then need to call unsubscribe on it
			// (outside of the lock)
			if (unsubscribe) {
				s.unsubscribe();
			}
		}
	}

	@Override
	public void unsubscribe() {
		if (!b) {
			Set<i> subscriptionsToUnsubscribe = null;
			synchronized (this) {
				if (b) {
					return;
				}
				// Flag and set are swapped under the lock so later add and remove calls see the
				// new state.
				b = true;
				subscriptionsToUnsubscribe = a;
				a = null;
			}
			// we will only get here once
			a(subscriptionsToUnsubscribe);
		}
	}

	/**
	 * Every member is unsubscribed even if an earlier one throws. The errors are gathered and
	 * handed to h.b.b_2.a, which gets null when none failed.
	 */
	private static void a(Collection<i> subscriptions) {
		if (subscriptions == null) {
			return;
		}
		List<Throwable> es = null;
		for (i s : subscriptions) {
			try {
				s.unsubscribe();
			} catch (Throwable e) {
				if (es == null) {
					es = new ArrayList<Throwable>();
				}
				es.add(e);
			}
		}
		h.b.b_2.a(es);
	}

}
