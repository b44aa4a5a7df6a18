/*
 * Holds one queued status update as a flat record with generic fields: an id, three strings, a
 * count, two times and a note. The status-queue setters at the end write into those generic
 * fields, so a record built with them is read back through the generic getters, and the repository
 * reads the count as the retry counter when bumping it.
 */
package in.swiggy.delivery.background.database.entity;

public class DeliveryRecord implements Identifiable {

    /**
     * Returned through Identifiable and used by the repository to delete a row or bump its retry
     * counter.
     */
    private long recordId;
    private String label;
    private String title;
    private String description;
    private int count;
    /**
     * None of the status-queue setters writes startTime, so a record filled only through them
     * keeps 0 here.
     */
    private long startTime;
    private long endTime;
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The status queue's names for the fields, as OrderActionActivity fills a record: the batch id
     * (batchID column), the order id (orderID), the update's meta JSON (metaData), the retry count
     * (retryCounter), when it was last synced (updateTime) and the status (status).
     */
    public void setAgentId(String agentId) {
        // The agent id is stored in description, so getDescription returns it.
        this.description = agentId;
    }

    /**
     * The order id is stored in title.
     */
    public void setOrderId(String orderId) {
        this.title = orderId;
    }

    /**
     * The meta JSON is stored in label.
     */
    public void setMeta(String meta) {
        this.label = meta;
    }

    public void setSyncState(int syncState) {
        // The sync state is stored in count, the same field DeliveryRepository reads as the
        // attempt count when it increments the retry counter.
        this.count = syncState;
    }

    public void setSyncedAt(long syncedAt) {
        // The sync time is stored in endTime.
        this.endTime = syncedAt;
    }

    public void setStatus(String status) {
        // The status is stored in note.
        this.note = status;
    }
}
