/*
 * Binds a contact row's views and handles its four action buttons. Clicks on the row area go to
 * the listener the caller supplies, with the holder as the row's tag. The action buttons report to
 * the holder itself, which looks up the contact at its adapter position and dials, texts, opens a
 * WhatsApp chat or opens CallDeatilsActivity. setSelectedState keeps the contact's selected flag
 * in step with the highlight and the action strip.
 */
package app.dialer.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.contacts.list.BaseContactAdapter;
import app.dialer.model.PhoneContact;
import app.wa.util.WhatsAppUtils;
import studio.awntech.wadialer.CallDeatilsActivity;
import studio.awntech.wadialer.R;

/**
 * A contact row. Its clickable part carries the holder as its tag; a selected row is highlighted
 * and shows the call, message, WhatsApp and call-details actions for its contact.
 */
public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * The request code passed to WhatsAppUtils.callPhone, which MainActivity's call button also
     * uses. It stays apart from REQUEST_CONTACTS 1 and REQUEST_CALL_LOG 3.
     */
    public static final int REQUEST_CALL = 2;

    public final TextView nameView;
    public final TextView numberView;
    public final ImageView photoView;
    public final View actionsView;
    public final BaseContactAdapter adapter;

    public ContactViewHolder(View itemView, View.OnClickListener clickListener, BaseContactAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.contactName);
        numberView = itemView.findViewById(R.id.contactNumber);
        photoView = itemView.findViewById(R.id.contactPhoto);
        actionsView = itemView.findViewById(R.id.contactActions);
        View row = itemView.findViewById(R.id.contactRow);
        // The tag lets one shared click listener get from the clicked view back to this holder,
        // and through it to the adapter position.
        row.setTag(this);
        row.setOnClickListener(clickListener);
        for (int id : new int[]{R.id.actionCall, R.id.actionSms, R.id.actionWhatsApp, R.id.actionDetails}) {
            itemView.findViewById(id).setOnClickListener(this);
        }
    }

    /** Marks the row's contact and shows the row highlighted with its actions, or plain. */
    public void setSelectedState(boolean selected) {
        // NO_POSITION means the holder is not bound to an item, as during removal. In that case
        // only the look changes and no contact is marked.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Storing the flag on the model ties the selection to the contact rather than to this
            // reused view.
            adapter.getContacts().get(position).selected = selected;
        }
        itemView.setBackgroundColor(selected
                ? ContextCompat.getColor(itemView.getContext(), R.color.row_selected) : Color.TRANSPARENT);
        actionsView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        PhoneContact contact = adapter.getContacts().get(getAdapterPosition());
        Context context = itemView.getContext();
        int id = v.getId();
        // Only the four action ids are registered with this listener, so the final else handles
        // actionDetails.
        if (id == R.id.actionCall) {
            WhatsAppUtils.callPhone(contact.number, context, REQUEST_CALL);
        } else if (id == R.id.actionSms) {
            WhatsAppUtils.sendSms(contact.number, context);
        } else if (id == R.id.actionWhatsApp) {
            // The lookup key identifies the contact whose WhatsApp app choice is kept.
            WhatsAppUtils.startWhatsAppChat(0, context, Collections.singletonList(new app.wa.core.model.PhoneContact(
                    contact.number, null, contact.name, null, null, null, null, contact.photoUri)), contact.photoUri);
        } else {
            // The number is sent under EXTRA_NUMBER, which CallDeatilsActivity reads back to show
            // that number's calls.
            context.startActivity(new Intent(context, CallDeatilsActivity.class)
                    .putExtra(CallDeatilsActivity.EXTRA_NUMBER, contact.number));
        }
    }
}
