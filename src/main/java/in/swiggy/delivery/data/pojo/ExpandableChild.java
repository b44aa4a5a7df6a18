/*
 * Empty FloatingCashModel with no fields, constructed with no arguments.
 */
package in.swiggy.delivery.data.pojo;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class ExpandableChild<T> implements FloatingCashModel {

    public ExpandableChild() {
    }
}
