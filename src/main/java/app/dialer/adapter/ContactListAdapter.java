/*
 * Binds call-log entries to the platform two-line list row. The first line names the call type
 * from TYPES, and the second shows the call's date and time followed by its duration as formatted
 * by WhatsAppUtils.
 */
package app.dialer.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialer.model.PhoneContact;
import app.wa.util.WhatsAppUtils;

/** One row a call: its type, then its date and duration. */
public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Indexed by CallLog.Calls.TYPE. */
    public static final String[] TYPES = {"Call", "Incoming", "Outgoing", "Missed", "Voicemail", "Rejected", "Blocked"};

    /**
     * Nothing in this class adds rows, so callers fill or replace this list and must notify the
     * adapter afterwards, since getItemCount reads its size directly.
     */
    public List<PhoneContact> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the row's
        // text views are found by id at bind time.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A type at or beyond TYPES.length falls back to index 0: type 3 shows "Missed", while
        // type 9 shows "Call".
        PhoneContact call = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1))
                .setText(TYPES[call.type < TYPES.length ? call.type : 0]);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(
                DateUtils.formatDateTime(holder.itemView.getContext(), call.date,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)
                        + "  " + WhatsAppUtils.formatDuration(call.duration));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
