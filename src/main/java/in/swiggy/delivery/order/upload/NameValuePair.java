/*
 * Immutable pair of key and value strings that implements Serializable. Both final fields are set
 * once, in the constructor.
 */
package in.swiggy.delivery.order.upload;

import java.io.Serializable;

public class NameValuePair implements Serializable{
	private final String key,value;
	public NameValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() { return key; }
	public String getValue() { return value; } 
}
