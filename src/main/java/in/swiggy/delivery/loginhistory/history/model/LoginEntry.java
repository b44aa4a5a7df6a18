/*
 * Holds one login record with an id, an integer status, a time string and an observable message,
 * and implements both FloatingCashModel and Serializable.
 */
package in.swiggy.delivery.loginhistory.history.model;

import android.databinding.ObservableField;

import java.io.Serializable;

import in.swiggy.delivery.floatingcash.model.FloatingCashModel;

public class LoginEntry implements FloatingCashModel, Serializable {

    private int id;
    private int status;
    private String time;
    /**
     * The field is created once per object, so views bound to it keep observing the same instance.
     */
    private ObservableField<String> message = new ObservableField<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ObservableField<String> getMessage() {
        return message;
    }

    /**
     * Sets the value inside the existing ObservableField instead of replacing the field, so
     * anything observing getMessage() is notified of the new text.
     */
    public void setMessage(String message) {
        this.message.set(message);
    }
}
