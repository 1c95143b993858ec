/*
 * Shows the dialpad search results in a plain RecyclerView built in code. The SearchResultAdapter
 * is created in the constructor rather than with the view, so MainActivity.onContactsUpdated can
 * filter through it before the view exists.
 */
package app.dialer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.contacts.list.SearchResultAdapter;
import studio.awntech.wadialer.MainActivity;

/** The dialpad tab: the contacts that match what is typed on the dialpad. */
public class DialpadFragment extends Fragment {
    public final SearchResultAdapter searchAdapter;
    public RecyclerView list;

    public DialpadFragment(MainActivity activity) {
        searchAdapter = new SearchResultAdapter(activity, activity.photoLoader, activity, Locale.getDefault());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call to onCreateView makes a new list and layout manager but binds the same
        // adapter, so the results survive view recreation.
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(searchAdapter);
        return list;
    }
}
