/*
 * Builds the contacts tab from its layout and wires a ContactAdapter into the fast-scroll list. It
 * then asks the main activity to load the phone contacts into that adapter. Every change to the
 * search field is passed to the adapter's filter, and showContactCount writes a formatted count
 * into the count view.
 */
package app.dialer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import app.contacts.list.ContactAdapter;
import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

/** The contacts tab: a search field, the contact count and the fast-scroll list. */
public class ContactsFragment extends Fragment {
    /**
     * The activity supplies the photo loader for the adapter and performs the contact load.
     */
    public final MainActivity activity;
    public View loadingView;
    public TextView countView;
    public LinearLayoutManager layoutManager;
    public ContactAdapter adapter;

    public ContactsFragment(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        loadingView = view.findViewById(R.id.loadingView);
        countView = view.findViewById(R.id.contactCount);
        FastScrollRecyclerView list = view.findViewById(R.id.contactList);
        layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        // The adapter must exist before loadContacts fills it below. MainActivity's permission
        // result handler also reloads into this same adapter once READ_CONTACTS is granted.
        adapter = new ContactAdapter(activity, activity.photoLoader);
        list.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.contactSearch)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // This runs after every edit, including deletions, so the list always reflects the
                // whole current text.
                adapter.filter.filter(s);
            }
        });
        activity.loadContacts(adapter);
        return view;
    }

    public void showContactCount(int count) {
        // The count is inserted into the contact_count string resource. countView is only set in
        // onCreateView, so this can run only after the view exists.
        countView.setText(getString(R.string.contact_count, count));
    }
}
