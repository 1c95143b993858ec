/*
 * Drives the main contacts list, which keeps the full contact list, a filtered view of it that the
 * RecyclerView binds, and one selected position. The constructor and updateContacts read from and
 * write to the activity. They share the list with the dialpad's search adapter, hide the contacts
 * loading view and call onContactsUpdated. ContactFilter narrows allContacts by name or number on
 * the Filter's worker thread, then swaps filteredContacts when it publishes. Binding asks the
 * photo loader for a picture and passes a ContactIconCallback that can fill the row later. The
 * fast-scroll bar calls getSectionName for its letter bubble.
 */
package app.contacts.list;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.dialer.ContactPhotoLoader;
import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

public class ContactAdapter extends BaseContactAdapter implements FastScrollRecyclerView.SectionedAdapter {
    public MainActivity activity;
    public Context context;
    /**
     * Volatile because performFiltering reads this off the main thread while updateContacts
     * replaces it.
     */
    public volatile List<PhoneContact> allContacts;
    /**
     * The list the rows are bound from: either the same object as allContacts or a list a filter
     * produced. It stays null if the constructor finds no contacts, and getItemCount allows for
     * that.
     */
    public List<PhoneContact> filteredContacts;
    public ContactFilter filter = new ContactFilter();
    public ContactPhotoLoader imageLoader;
    public SoftReference<MainActivity> activityRef;
    public ContactViewHolder lastHolder;

    public ExecutorService executor;

    /**
     * Adapter position of the selected row, or -1 for none; the click listener keeps a single
     * selected position.
     */
    public int selectedPosition = -1;

    public ContactAdapter(MainActivity activity, ContactPhotoLoader imageLoader) {
        this.activityRef = new SoftReference<MainActivity>(activity);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        allContacts = new ArrayList<>();
        executor = Executors.newFixedThreadPool(1);
        Handler handler = new Handler(Looper.getMainLooper());
        // The activity's list may not be loaded yet. In that case the adapter starts empty and
        // updateContacts fills it later.
        if (this.activity.contactList != null) {
            allContacts = this.activity.contactList;
            filteredContacts = allContacts;
            // The search adapter gets this same list object, so both adapters work on the same
            // PhoneContact instances and their selected flags.
            this.activity.pagerAdapter.dialpadFragment.searchAdapter.filteredContacts = filteredContacts;
            this.activity.onContactsUpdated();
            this.activity.pagerAdapter.contactsFragment.loadingView.setVisibility(View.GONE);
        }
        this.notifyDataSetChanged();
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // The holder is read from the clicked view's tag, which onCreateViewHolder sets on the
            // photo view; a view without that tag is ignored.
            ContactViewHolder holder = (ContactViewHolder)v.getTag();
            if (holder == null) return;
            int position = holder.getAdapterPosition();
            // Clicking the selected row again turns it off. Clicking another row clears the old
            // row's flag and rebinds that row so it redraws unselected.
            if (position == selectedPosition) {
                // Deselect the clicked item
                holder.setSelectedState(false);
                selectedPosition = -1;
            } else {
                // Deselect previously selected item
                if (selectedPosition != -1 && selectedPosition < filteredContacts.size()) {
                    filteredContacts.get(selectedPosition).selected = false;
                    notifyItemChanged(selectedPosition); // Notify old selected item
                }
                // Select new item
                holder.setSelectedState(true);
                selectedPosition = holder.getAdapterPosition();
            }
        }
    };

    /**
     * itemPosition is not used; the letter comes from the index the layout manager reports. A
     * contact with no name has no letter.
     */
    @Override public String getSectionName(int itemPosition) {
        int position = this.activity.pagerAdapter.contactsFragment.layoutManager.findFirstVisibleItemPosition();
        String name = this.filteredContacts.get(position).name;
        // Example: the name "dana" gives the bubble "D".
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
    }

    @Override
    public void onBindViewHolder (ContactViewHolder holder, final int position) {        final ContactViewHolder contactViewHolder = (ContactViewHolder)holder;
        // The item view's tag is the contact itself, unlike the photo view, whose tag is the
        // holder.
        contactViewHolder.itemView.setTag(filteredContacts.get(position));
        PhoneContact contact = filteredContacts.get(position);

        // Selection is taken from the contact's flag each bind, so a recycled view does not keep
        // the look of the row it showed before.
        contactViewHolder.setSelectedState(contact.selected);

        final String key = contact.photoUri;
        // The name view's tag records which contact this holder shows now; ContactIconCallback
        // compares its key with the loaded key to drop a photo that arrives after the holder was
        // reused.
        contactViewHolder.nameView.setTag(contact.tag);
        // A photo already cached on the contact skips the loader. Otherwise loadPhoto may return a
        // drawable at once, which is cached and shown; if it returns null, only the callback can
        // fill the row.
        if (contact.photo == null) {
            Drawable drawable = imageLoader.loadPhoto(key, new ContactIconCallback(this, contactViewHolder, contact), filteredContacts.size());

            if (drawable != null) {
                contact.photo = drawable;
                Glide.with(context).load(drawable).centerInside().into(contactViewHolder.photoView);
            }
        } else {
            Glide.with(context).load(contact.photo).centerInside().into(contactViewHolder.photoView);
        }

        // present name
        contactViewHolder.nameView.setText(contact.name != null ? contact.name : "No Name");
        //present number
        contactViewHolder.numberView.setText(contact.number);
    }

    @Override public ContactViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.activityRef.get()).inflate(R.layout.item_contact, parent, false);
        // lastHolder keeps the newest holder created. The photo view's tag points back to the
        // holder so the click listener can find it.
        this.lastHolder = new ContactViewHolder(v, this.clickListener, this);
        this.lastHolder.photoView.setTag(this.lastHolder);
        return this.lastHolder;
    }

    @Override public int getItemCount () {
        // The count is pushed to the contacts fragment on every call, so the shown count follows
        // each filter result.
        int size = filteredContacts != null ? filteredContacts.size() : 0;
        this.activity.pagerAdapter.contactsFragment.showContactCount(size);
        return size;
    }

    @Override
    public List<PhoneContact> getContacts() {
        return filteredContacts;
    }

    /**
     * allContacts is replaced by a copy, never changed in place, so a filter running on its worker
     * thread keeps reading the whole list it started with. Any active filter is dropped.
     */
    public void updateContacts(ArrayList<PhoneContact> contacts, boolean isSelected) {
        allContacts = new ArrayList<>(contacts);
        filteredContacts = allContacts;
        // The selection is kept by index, not by contact. It survives if isSelected is true, which
        // flags the row now at that index, or if that row is already flagged; otherwise it is
        // cleared.
        if (selectedPosition != -1 && selectedPosition < filteredContacts.size()) {
            PhoneContact selected = filteredContacts.get(selectedPosition);
            if (isSelected) {
                selected.selected = true;
            }
            else if (!selected.selected) {
                selectedPosition = -1;
            }
        }
        this.activity.pagerAdapter.contactsFragment.loadingView.setVisibility(View.GONE);
        // The search adapter is handed the caller's list, not the copy stored in allContacts.
        this.activity.pagerAdapter.dialpadFragment.searchAdapter.filteredContacts = contacts;
        this.activity.onContactsUpdated();

        SearchResultAdapter searchAdapter = this.activity.pagerAdapter.dialpadFragment.searchAdapter;
        // The same keep-or-clear rule is applied to the search adapter's selection, checked
        // against its displayed rows.
        if (searchAdapter.selectedPosition != -1 && searchAdapter.selectedPosition < searchAdapter.displayedContacts.size()) {
            PhoneContact selected = searchAdapter.displayedContacts.get(searchAdapter.selectedPosition);
            if (isSelected) {
                selected.selected = true;
            }
            else if (!selected.selected) {
                searchAdapter.selectedPosition = -1;
            }
        }
        notifyDataSetChanged();
    }

    public class ContactFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // Matching is case-insensitive by substring on name or number, e.g. "AN" becomes "an"
            // and matches "Dana", and "55" matches the number "555-0100".
            String filterString = charSequence.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // allContacts is read once, so a concurrent updateContacts cannot swap the list in the
            // middle of the loop.
            final List<PhoneContact> list = allContacts;

            int count = list.size();
            final ArrayList<PhoneContact> nlist = new ArrayList<PhoneContact>(count);

            String filterableString;

            String filterableString2;

            // An empty query keeps every contact, copied into the new list.
            if (filterString.length() == 0) {
                nlist.addAll(list);
            } else {
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i).name;
                    filterableString2 = list.get(i).number;
                    if ((filterableString != null && filterableString.toLowerCase().contains(filterString))
                            || (filterableString2 != null && filterableString2.toLowerCase().contains(filterString))) {
                        nlist.add(list.get(i));
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls publishResults on the main thread, so filteredContacts is only replaced
            // there and notifyDataSetChanged is safe to call.
            filteredContacts = (ArrayList<PhoneContact>) results.values;
            notifyDataSetChanged();
        }
    }
}
