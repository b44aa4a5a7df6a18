/*
 * Result holder whose status, error and data are fixed at construction and exposed only through
 * getters. The data constructor sets status 2, the error constructor sets status 3 with null data,
 * and the int constructor carries any other status.
 */
package in.swiggy.delivery.h.c;

import in.swiggy.delivery.api.Resource;

public class ApiResourceImpl<T> implements Resource<T> {

    private int mStatus;
    private Throwable mError;
    private T mData;

    public ApiResourceImpl(T pData) {

        mData = pData;
        // status 2 marks a successful result
        mStatus = 2;

    }

    public ApiResourceImpl(Throwable pError) {

        // status 3 marks a failed result
        mStatus = 3;
        mError = pError;
        mData = null;

    }

    /**
     * Used for states without a payload, such as the in-progress status 1. Data and error both
     * stay null.
     */
    public ApiResourceImpl(int pStatus) {

        mStatus = pStatus;
        mError = null;
        mData = null;

    }

    @Override
    public T getData() {

        return mData;

    }


    @Override
    public Throwable getError() {

        return mError;

    }

    @Override
    public int getStatus() {

        return mStatus;

    }

}
