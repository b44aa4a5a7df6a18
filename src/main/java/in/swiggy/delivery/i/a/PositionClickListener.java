/*
 * Click listener bound to a fixed list position. On each click it forwards that position and the
 * clicked view to the callback supplied at construction.
 */
package in.swiggy.delivery.i.a;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface OnItemClickCallback {

        void onItemClick(int pPosition,View pView);

    }

    final int position;

    final OnItemClickCallback callback;

    public PositionClickListener(OnItemClickCallback mListener, int position) {

        this.callback = mListener;

        this.position = position;

    }

    @Override
    public void onClick(View v) {

        callback.onItemClick(position,v);

    }

}
