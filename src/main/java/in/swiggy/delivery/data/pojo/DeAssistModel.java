/*
 * Describes an assistance menu as a tree. The root holds ReasonsModel entries, each of which may
 * nest further ReasonsModel entries under the same "reasons" key and may carry an Action. An
 * Action groups ActionItem entries with a type and a heading, and each ActionItem pairs a name
 * with an action string and confirmation text. Only the root has a constructor, while the nested
 * types are inner classes with getters only.
 */
package in.swiggy.delivery.data.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeAssistModel implements Serializable {

	@SerializedName("reasons")
	private List<ReasonsModel> reasons;

	public DeAssistModel(List<ReasonsModel> reasons) {
		this.reasons = reasons;
	}

	public List<ReasonsModel> getReasons() {
		return reasons;
	}

	/**
	 * The type allows unbounded recursion; depth comes only from the data, and getReasons returns
	 * whatever list was parsed.
	 */
	public class ReasonsModel implements Serializable {

		@SerializedName("name")
		private String name;

		@SerializedName("reasons")
		private List<ReasonsModel> reasons;

		@SerializedName("actions")
		private Action actions;

		public String getName() {
			return name;
		}

		public List<ReasonsModel> getReasons() {
			return reasons;
		}

		public Action getActions() {
			return actions;
		}
	}

	public class Action implements Serializable {


		/**
		 * The field is named actions but its JSON key is "action", so the array must arrive under
		 * that singular key.
		 */
		@SerializedName("action")
		private List<ActionItem> actions;

		@SerializedName("type")
		private String type;

		@SerializedName("heading")
		private String heading;

		public String getHeading() {
			return heading;
		}

		public String getType() {
			return type;
		}

		public List<ActionItem> getActions() {
			return actions;
		}
	}


	public class ActionItem implements Serializable {

		@SerializedName("action")
		private String action;

		@SerializedName("name")
		private String name;

		@SerializedName("confirm_text")
		private String confirmText;

		public String getName() {
			return name;
		}

		public String getAction() {
			return action;
		}

		public String getConfirmText() {
			return confirmText;
		}
	}


}
