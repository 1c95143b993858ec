/*
 * Lists the installed apps that WhatsAppUtils reports for WhatsApp. On a choice, it stores that
 * app's package name under the contact id taken from the fragment tag, marks that contact's first
 * ask as done and opens the chat. position and contacts must be set before the dialog is shown,
 * since the click handler passes them unchanged to startWhatsAppChat.
 */
package app.wa.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.util.List;

import app.wa.core.model.PhoneContact;
import app.wa.util.WhatsAppUtils;
import studio.awntech.wadialer.R;

/**
 * Asks which installed WhatsApp app opens the chat, keeps the choice for the contact whose id is
 * this dialog's tag, then opens the chat.
 */
public class WhatsAppConsentDialog extends DialogFragment {
	
	private int position;
	private List<PhoneContact> contacts;
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setContacts(List<PhoneContact> contacts) {
		this.contacts = contacts;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = requireActivity();
		PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> apps = WhatsAppUtils.queryWhatsAppActivities(context);
		CharSequence[] labels = new CharSequence[apps.size()];
		// labels and apps share indices, so the clicked index picks the matching app.
		for (int i = 0; i < labels.length; i++) {
			labels[i] = apps.get(i).loadLabel(packageManager);
		}
		return new AlertDialog.Builder(context)
				.setTitle(R.string.wa_choose)
				.setItems(labels, (dialog, which) -> {
					// The tag given when the dialog was shown serves as the contact id and also
					// forms both preference keys.
					String contactId = getTag();
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString(contactId, apps.get(which).activityInfo.packageName)
							.putBoolean("pref_first_ask_wa_" + contactId, false)
							.apply();
					WhatsAppUtils.startWhatsAppChat(position, context, contacts, contactId);
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
