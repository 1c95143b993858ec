/*
 * Turns typed dialpad characters into one regex by joining each character's pattern from the
 * adapter's charMap. It tests that regex against every contact's lower-cased name and raw number.
 * performFiltering gathers the matches and their ranges off the UI thread, and publishResults
 * replaces the adapter's displayed rows and clears its selection.
 */
package app.dialer.search;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.contacts.list.SearchResultAdapter;
import app.dialer.model.PhoneContact;

/**
 * T9 search: each typed key becomes its regex from the adapter's charMap, and a contact matches by
 * the letters of its name or the digits of its number. flags are the regex's Pattern flags.
 */
public class SearchFilter extends Filter {
    public final SearchResultAdapter adapter;
    public final int flags;

    public SearchFilter(SearchResultAdapter adapter, int flags) {
        this.adapter = adapter;
        this.flags = flags;
    }

    @Override
    protected FilterResults performFiltering(CharSequence input) {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; input != null && i < input.length(); i++) {
            // Characters without a charMap entry are skipped, so input with no mapped characters
            // gives an empty regex.
            String key = adapter.charMap.get(input.charAt(i));
            if (key != null) regex.append(key);
        }
        ArrayList<MatchInfo> matches = new ArrayList<>();
        ArrayList<PhoneContact> contacts = new ArrayList<>();
        // An empty regex is never compiled, so the result is an empty list rather than every
        // contact.
        if (regex.length() > 0) {
            Pattern pattern = Pattern.compile(regex.toString(), flags);
            // The loop iterates over a copy, so it is unaffected by changes made to
            // filteredContacts while it runs on the worker thread.
            for (PhoneContact contact : new ArrayList<>(adapter.filteredContacts)) {
                MatchInfo info = new MatchInfo();
                boolean byName = contact.name != null
                        && find(pattern.matcher(contact.name.toLowerCase(adapter.locale)), info, true);
                // Both tests always run, so a contact that matches by name and by number gets both
                // ranges. A side that does not match keeps its range at 0 to 0.
                boolean byNumber = contact.number != null && find(pattern.matcher(contact.number), info, false);
                if (byName || byNumber) {
                    matches.add(info);
                    contacts.add(contact);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = new Object[]{matches, contacts};
        results.count = matches.size();
        return results;
    }

    private static boolean find(Matcher m, MatchInfo info, boolean name) {
        // Only the first match in the text is recorded.
        if (!m.find()) return false;
        if (name) {
            info.nameStart = m.start();
            info.nameEnd = m.end();
        } else {
            info.numberStart = m.start();
            info.numberEnd = m.end();
        }
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence input, FilterResults results) {
        Object[] values = (Object[]) results.values;
        adapter.matches = (ArrayList<MatchInfo>) values[0];
        adapter.displayedContacts = (List<PhoneContact>) values[1];
        // Positions from the old list no longer apply, so any selection is cleared before the
        // redraw.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
