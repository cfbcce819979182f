/*
 * Combo box model whose items are the owning login panel's recent-accounts list, read fresh on
 * every getSize and getElementAt call, while the selection is kept in this model.
 */
package com.tf.common.net.login.session;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

@SuppressWarnings("unchecked")
class ItemListModel extends AbstractListModel implements ComboBoxModel {
	// 유저가 선택한 최근 아이템
	private Object selectedItem;
	final LoginPanel owner;

	public ItemListModel(LoginPanel owner, List accounts) {
		super();
		this.owner = owner;
		// The list is handed to the panel rather than held here, so changes the panel makes to it
		// show up in the combo box.
		LoginPanel.setRecentAccounts(owner, accounts);
	}

	public Object getSelectedItem() {
		return this.selectedItem;
	}

	public void setSelectedItem(Object anItem) {
		this.selectedItem = anItem;
		// the combo box's editor shows the picked account only on this event
		fireContentsChanged(this, -1, -1);
	}

	public Object getElementAt(int i) {
		return LoginPanel.recentAccountsOf(owner).get(i);
	}

	public int getSize() {
		return LoginPanel.recentAccountsOf(owner).size();
	}
}
