/*
 * Shared base for the contact list adapters: a RecyclerView adapter over contact rows that also
 * holds a query string.
 */
package app.contacts.list;

import androidx.recyclerview.widget.RecyclerView;

import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;

import java.util.List;

public abstract class BaseContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
	public String query = "";

	/**
	 * Each subclass returns the list it is currently showing.
	 */
	public abstract List<PhoneContact> getContacts();
}
