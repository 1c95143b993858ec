/*
 * Shows dialpad search results. displayedContacts and matches are parallel lists with one
 * MatchInfo per row, which the SearchFilter created in getFilter is given this adapter to work
 * with. Binding highlights the matched ranges of the name and number, formats numbers for the
 * locale's country, and loads photos through the loader with a SearchIconCallback. The click
 * listener keeps one selected position, which ContactAdapter.updateContacts also checks when
 * contacts reload. charMap maps each dialpad character to a pattern string taken from string
 * resources.
 */
package app.contacts.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import app.dialer.ContactPhotoLoader;
import app.dialer.holder.ContactViewHolder;
import app.dialer.model.PhoneContact;
import app.dialer.search.MatchInfo;
import app.dialer.search.SearchFilter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import studio.awntech.wadialer.MainActivity;
import studio.awntech.wadialer.R;

public class SearchResultAdapter extends BaseContactAdapter implements Filterable {
    public SoftReference<MainActivity> activityRef;
    public Context context;
    public ContactPhotoLoader imageLoader;
    /**
     * The rows shown, indexed the same as matches.
     */
    public List<PhoneContact> displayedContacts;
    public List<PhoneContact> filteredContacts;
    public Map<Character, String> charMap;
    /**
     * The row count comes from this list, so every index below its size must also exist in
     * displayedContacts.
     */
    public ArrayList<MatchInfo> matches;
    public Locale locale;
    public SearchFilter filter;
    public ForegroundColorSpan highlightSpan;
    public StyleSpan boldSpan;
    public ContactViewHolder lastHolder;
    public int selectedPosition = -1;

    public SearchResultAdapter(MainActivity activity, ContactPhotoLoader imageLoader, Context context, Locale locale) {
        this.activityRef = new SoftReference<MainActivity>(activity);
        Resources res = activity.getResources();
        charMap = new HashMap<Character, String>();
        // Each digit is mapped by its numeric value, e.g. '7' to the string at digitLabelIds[7].
        for (char c='0'; c<='9'; ++c) {
            charMap.put(Character.valueOf(c), res.getString(digitLabelIds[Character.getNumericValue(c)]));
        }
        charMap.put('*', res.getString(R.string.regex_star));
        charMap.put('#', res.getString(R.string.regex_hash));
        // '+' is a regex metacharacter, so it is quoted to match itself literally.
        charMap.put('+', Pattern.quote("+"));
        matches = new ArrayList<MatchInfo>();
        this.imageLoader = imageLoader;
        // One span of each kind is reused for every row and applied to a new SpannableString on
        // each bind.
        this.highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.purple_700));
        this.boldSpan = new StyleSpan(Typeface.BOLD);
        this.locale = locale;
        this.context = activity.getApplicationContext();
        displayedContacts = new ArrayList<PhoneContact>();
        filteredContacts = new ArrayList<PhoneContact>();
    }

    /**
     * Indexed by digit value, 0 to 9.
     */
    public static final int[] digitLabelIds = {
            R.string.regex_0, R.string.regex_1, R.string.regex_2, R.string.regex_3, R.string.regex_4, R.string.regex_5,
            R.string.regex_6, R.string.regex_7, R.string.regex_8, R.string.regex_9
    };

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactViewHolder holder = (ContactViewHolder)v.getTag();
            if (holder == null) return;
            int position = holder.getAdapterPosition();
            // Clicking the selected row again turns it off. Clicking another row clears the old
            // row's flag and rebinds it so it redraws unselected.
            if (position == selectedPosition) {
                // Deselect the clicked item
                holder.setSelectedState(false);
                selectedPosition = -1;
            } else {
                // Deselect previously selected item
                if (selectedPosition != -1) {
                    displayedContacts.get(selectedPosition).selected = false;
                    notifyItemChanged(selectedPosition); // Notify old selected item
                }
                // Select new item
                holder.setSelectedState(true);
                selectedPosition = holder.getAdapterPosition();
            }
        }
    };

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder)holder;
        // The match and the contact are both looked up by position; both lists must line up for
        // the highlight to fit the contact.
        MatchInfo info = this.matches.get(position);
        // A result list of exactly one row always shows that row as selected, whatever its flag
        // says.
        PhoneContact contact = displayedContacts.get(position);

        ((ContactViewHolder)holder).setSelectedState(displayedContacts.size() == 1 || contact.selected);
        String name = contact.name;
        // The name is highlighted only when the match range is non-empty and ends inside the name.
        // For example, nameStart 0 and nameEnd 3 on "Dana" makes "Dan" bold and colored.
        if (!TextUtils.isEmpty(name) && info.nameStart != info.nameEnd && info.nameEnd <= name.length()) {
            SpannableString nameSS = new SpannableString(name);
            nameSS.setSpan(highlightSpan, info.nameStart, info.nameEnd, 0);
            nameSS.setSpan(boldSpan, info.nameStart, info.nameEnd, 0);
            ((ContactViewHolder)holder).nameView.setText(nameSS);
        }
        else {
            ((ContactViewHolder)holder).nameView.setText(name);
        }
        String rawNumber = contact.number;
        // The number range is applied to the formatted number, not the raw one. A range ending
        // past the formatted text leaves the number plain.
        if (rawNumber == null || TextUtils.isEmpty(rawNumber) || info.numberStart == info.numberEnd) {
            ((ContactViewHolder)holder).numberView.setText(formatNumber(rawNumber));
        }
        else {
            SpannableString ss = new SpannableString(formatNumber(rawNumber));
            if (info.numberEnd <= ss.length()) {
                ss.setSpan(highlightSpan, info.numberStart, info.numberEnd, 0);
            }
            contactViewHolder.numberView.setText(ss);
        }
        String key = contact.photoUri;
        contactViewHolder.nameView.setTag(contact.tag);
        // A contact with no photo URI never calls the loader; it shows whatever contact.photo
        // holds through Glide.
        if (contact.photo == null && key != null) {
            Drawable drawable = imageLoader.loadPhoto(key, new SearchIconCallback(this, contactViewHolder, contact), position);

            if (drawable != null) {
                contact.photo = drawable;
                Glide.with(context).load(drawable).centerInside().into(contactViewHolder.photoView);
            }
            // The photo view's tag points back to the holder.
            contactViewHolder.photoView.setTag(contactViewHolder);
        }
        else {
            Glide.with(context).load(contact.photo).centerInside().into(contactViewHolder.photoView);
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.activityRef.get()).inflate(R.layout.item_contact, parent, false);
        lastHolder = new ContactViewHolder(v, clickListener, this);
        return this.lastHolder;
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    @Override public Filter getFilter() {
        // Created on first use and reused, so every later query goes through the same Filter.
        if (filter == null) filter = new SearchFilter(this, 0);
        return filter;
    }

    @Override
    public List<PhoneContact> getContacts() {
        return displayedContacts;
    }

    /**
     * The result depends on the country of the locale given to the constructor.
     */
    public String formatNumber(String pNumber) {
        // Normalizing also turns a null number into an empty one, which the formatter can take.
        pNumber = PhoneNumberUtils.normalizeNumber(pNumber);
        // Falls back to the normalized number when formatting returns null, as it does for input
        // the formatter cannot handle.
        String formattedNumber = PhoneNumberUtils.formatNumber(pNumber, locale.getCountry());
        return (formattedNumber != null) ? formattedNumber : pNumber;
    }
}
