/*
 * Request that wraps one CreateItem under the XML root CreateNewItem, alongside the inherited
 * fields.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.CreateItem;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CreateNewItem")
public class CreateNewItem extends AbstractRequest{

	private CreateItem CreateItem;

	public CreateItem getCreateItem() {
		return CreateItem;
	}

	public void setCreateItem(CreateItem createItem) {
		CreateItem = createItem;
	}

	@Override
	public String toString() {
		// Only CreateItem is printed; the inherited fields are left out.
		return "CreateNewItem{" +
				"CreateItem=" + CreateItem +
				'}';
	}
}
