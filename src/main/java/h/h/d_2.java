/*
 * Factory for i values: both a() overloads build h.h.a_2 holders, and b() returns one shared
 * nested a_2 that reports unsubscribed and does nothing.
 */
package h.h;

import h.i;

public final class d_2 {

    private final static a_2 a = new a_2();

    public static i a() {
        return h.h.a_2.a();
    }

    public static i b() {
        return a;
    }

    public static i a(h.c.a_2 unsubscribe) {
        return h.h.a_2.a(unsubscribe);
    }

    static final class a_2 implements i {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {

        }

    }

}
