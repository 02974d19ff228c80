// Stand-in for the Junfutong pay SDK's PayTypeItem: one payment type of the list.
package sdk.pay.model;

public class PayTypeItem {
	private final String name;
	private final int typeId;

	public PayTypeItem(String name, int typeId, String desc) {
		this.name = name;
		this.typeId = typeId;
	}

	public String getName() {
		return name;
	}

	public int getTypeId() {
		return typeId;
	}
}
