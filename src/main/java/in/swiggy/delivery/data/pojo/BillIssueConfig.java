package in.swiggy.delivery.data.pojo;

/**
 * Three bill-issue modes as plain constants with no values or behaviour.
 */
public enum BillIssueConfig {
    OLD_FLOW,

    NEW_BLOCKER,

    NEW_NON_BLOCKER
}
