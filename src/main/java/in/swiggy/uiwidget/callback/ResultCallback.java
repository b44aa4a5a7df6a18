package in.swiggy.uiwidget.callback;

import in.swiggy.uiwidget.listener.Callback2;

/**
 * Callback2 under the name the referral screens implement: delivers one result of type T, so it
 * can be passed wherever a Callback2 is taken.
 */
public interface ResultCallback<T> extends Callback2<T> {
}
