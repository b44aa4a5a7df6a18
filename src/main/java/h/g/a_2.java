/*
 * Lazily builds one shared holder of three e_2 schedulers. Each comes from the hook returned by
 * h.f.e_2.a().f() when the hook supplies one, and otherwise from the f_2 default. A compareAndSet
 * loop settles creation races, and a() returns the second scheduler.
 */
package h.g;

import h.d.c.h_2;
import h.e_2;
import h.f.f_2;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 {

	private final static AtomicReference<a_2> d = new AtomicReference<a_2>();

	private static a_2 c() {
		for (;;) {
			a_2 instance = d.get();
			if (instance != null) {
				return instance;
			}
			instance = new a_2();
			if (d.compareAndSet(null, instance)) {
				return instance;
			} else {
				// The losing instance runs b(), which calls c() on each of its schedulers that is
				// an h_2, and is then dropped; the loop re-reads the winner.
				instance.b();
			}
		}
	}

	private final e_2 a, b, c;

	private a_2() {
		f_2 schedulersHook = h.f.e_2.a().f();

		e_2 computationScheduler = schedulersHook.d();
		if (computationScheduler != null)
			a = computationScheduler;
		else
			a = f_2.a();

		e_2 ioScheduler = schedulersHook.e();
		if (ioScheduler != null)
			b = ioScheduler;
		else
			b = f_2.b();

		e_2 newThreadScheduler = schedulersHook.f();
		if (newThreadScheduler != null)
			c = newThreadScheduler;
		else
			c = f_2.c();
	}

	public static e_2 a() {
		return c().b;
	}

	synchronized void b() {

		if (a instanceof h_2)
			((h_2) a).c();

		if (b instanceof h_2)
			((h_2) b).c();

		if (c instanceof h_2)
			((h_2) c).c();

	}

}
