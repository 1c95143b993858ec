/*
 * Static helpers that hand work to other apps through intents: WhatsApp chats, calls, SMS, contact
 * editing, quick contact and the default-dialer role, plus matching phone numbers from the
 * contacts provider. Methods that start activities catch the failure and show a toast or a dialog
 * in its place. startWhatsAppChat first shows the shared consent dialog for a contact, until the
 * preference keyed by that contact id is false. After that it opens the chat directly, optionally
 * limited to a package stored under the contact id.
 */
package app.wa.util;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import app.wa.core.dialog.WhatsAppConsentDialog;
import app.wa.core.model.PhoneContact;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class WhatsAppUtils {
	
	/**
	 * One shared dialog instance, reused by every startWhatsAppChat call; it is dismissed first if
	 * it is still attached so it can be shown again.
	 */
	public static WhatsAppConsentDialog askDialog = new WhatsAppConsentDialog();
	
	/**
	 * Reads every phone row sorted by contact id and matches rows to each contact by id, one
	 * forward scan per contact. Each extra number that PhoneNumberUtils.compare finds different
	 * from those already kept gets its own copy of the contact. Example: rows with ids 3, 3, 5
	 * holding numbers A, B, C and a contact with id 3 give a copy with B, then the contact itself
	 * with A. Contacts with no matching row are dropped. A non-numeric id throws
	 * NumberFormatException, which is not caught here.
	 */
	public static ArrayList<PhoneContact> matchContactNumbers(Context context, ArrayList<PhoneContact> contacts) {
		
		long time = System.currentTimeMillis();
		
		ArrayList<PhoneContact> phoneContacts = new ArrayList<>();
		
		String[] projection = new String[]{
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.Data.RAW_CONTACT_ID,
		};
		
		ContentResolver cr = context.getContentResolver();
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				projection,
				null,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		
		// Id and cursor position of the last matching row, so later contacts with larger ids skip
		// the rows already passed.
		int lastMatchedContactId = -1;
		int lastMatchedPosition = -1;
		
		if (phones != null) {
			
			try {
				int columnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				int columnIndex2 = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				
				for (PhoneContact contact : contacts) {
					
					ArrayList<String> matchedNumbers = new ArrayList<>();
					
					String contactId = contact.getId();
					
					boolean numberFounded = false;
					
					// rows are sorted by contact id, so a larger id resumes from the last matched row
					if (contactId != null) {
						// Only a larger id may resume. Otherwise the cursor stays at -1 from the
						// reset below and the scan starts from the first row.
						if (Integer.parseInt(contactId) > lastMatchedContactId) {
							phones.moveToPosition(lastMatchedPosition);
						}
					}
					
					while (phones.moveToNext()) {
						
						String contactIdFromPhones = phones.getString(columnIndex);
						
						if (contactId != null && contactId.equals(contactIdFromPhones)) {
							
							numberFounded = true;
							lastMatchedContactId = Integer.parseInt(contactIdFromPhones);
							lastMatchedPosition = phones.getPosition();
							
							String possibleNumber = phones.getString(columnIndex2);
							
							// The first number found is kept without comparison. Later numbers are
							// compared against all kept ones, so duplicates in another format are
							// skipped.
							if (matchedNumbers.size() != 0) {
								
								boolean isEqual = false;
								
								for (String matchedNumber : matchedNumbers) {
									if (PhoneNumberUtils.compare(possibleNumber, matchedNumber)) {
										isEqual = true;
										break;
									}
								}
								
								if (!isEqual) {
									
									phoneContacts.add(new PhoneContact(
											possibleNumber
											, null
											, contact.getDisplayName()
											, null
											, null
											, contact.getDate()
											, contact.getType()
											, contact.getContactId()));
									
									matchedNumbers.add(possibleNumber);
								}
							}
							else {
								matchedNumbers.add(possibleNumber);
							}
							
						}
						else if (numberFounded) {
							break;
						}
					}
					
					if (matchedNumbers.size() != 0) {
						// The contact keeps its first matched number. It is added after any copies
						// made for its other numbers.
						contact.setPhoneNumber(matchedNumbers.get(0));
						phoneContacts.add(contact);
					}
					
					// Rewinds the cursor so a contact whose id is not larger than the last match
					// scans again from the start.
					phones.moveToPosition(-1);
					
				}
			}
			catch (ConcurrentModificationException ex)
			{
				ex.printStackTrace();
			}
			
		}
		
		if (phones != null) {
			phones.close();
		}
		
		return phoneContacts;
		
	}
	
	/**
	 * context must be a FragmentActivity for the dialog branch. Later, the number is normalized to
	 * E.164 using the network country, e.g. "(650) 253-0000" with "US" becomes "+16502530000". If
	 * parsing fails, the raw number is used as it is.
	 */
	public static void startWhatsAppChat(int phoneNumberIndex, Context context, List<PhoneContact> possibleNumbers, String contactId) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		// The flag defaults to true, so a contact with no stored choice always gets the consent
		// dialog.
		if (preferences.getBoolean("pref_first_ask_wa_" + contactId, true)) {
			
			if(askDialog.isAdded())
				askDialog.dismiss();
			
			askDialog.setPosition(phoneNumberIndex);
			askDialog.setContacts(possibleNumbers);
			
			askDialog.setCancelable(false);
			
			// The contact id is used as the fragment tag.
			askDialog.show(((FragmentActivity)context).getSupportFragmentManager(), contactId);
			
		}
		else {
			PhoneContact contact = possibleNumbers.get(phoneNumberIndex);
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String countryCodeValue = tm.getNetworkCountryIso().toUpperCase();
			
			String number = contact.getPhoneNumber();
			
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try {
				PhoneNumberUtil.PhoneNumberFormat format = PhoneNumberUtil.PhoneNumberFormat.E164;
				number = phoneUtil.format(phoneUtil.parse(number, countryCodeValue), format);
				
			} catch (NumberParseException e) {
				System.err.println("NumberParseException was thrown: " + e.toString());
			}
			
			boolean ask = preferences.getBoolean("pref_first_ask_wa_" + contactId, true);
			
			// Stored package for this contact; "none" leaves the intent open to any app that
			// handles the whatsapp scheme.
			String whichAppAsked = preferences.getString(contactId, "none");
			
			String url = "whatsapp://send?phone=" + number;
			
			try {
				
				Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
				if (!whichAppAsked.equals("none"))
					whatsAppIntent.setPackage(whichAppAsked);
				whatsAppIntent.setData(Uri.parse(url));
				context.startActivity(whatsAppIntent);
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Selected Whatsapp is not installed.", Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	
	static public void showNoContactsAppDialog(Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
				.setMessage("There is no contacts application installed on this device.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					// Empty on purpose: the OK button only closes the dialog.
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		
		alertDialogBuilder.create().show();
	}
	
	/**
	 * The view's tag, which must be non-null, is the preference key for a package name. If the key
	 * is missing, or the package is not installed, the lookup fails and the view is left
	 * unchanged.
	 */
	public static void loadSelectedAppIcon(ImageView icon) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(icon.getContext());
		PackageManager packageManager = icon.getContext().getPackageManager();
		
		String packageName = preferences.getString(icon.getTag().toString(), "none");
		
		ApplicationInfo applicationInfo = null;
		Drawable d = null;
		
		try {
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (applicationInfo != null) {
			d = packageManager.getApplicationIcon(applicationInfo);
		}
		
		if(d != null) {
			Glide.with(icon)
					.load(d)
					.centerInside()
					.into(icon);
		}
		
	}
	
	/**
	 * Lets the contacts app pick or create a contact and prefills the phone field with number.
	 */
	public static void openContactEditor(String number, Context context) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showNoContactsAppDialog(context);
		}
	}
	
	/**
	 * Without CALL_PHONE on Android M and up, this only requests the permission and places no
	 * call. The result arrives in the activity's permission callback with requestCodeCall.
	 */
	public static void callPhone(String number, Context context, int requestCodeCall) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			
			WhatsAppUtils.requestCallPermission(new String[]{Manifest.permission.CALL_PHONE}, requestCodeCall, context);
		}
		else {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.fromParts("tel", number, null));
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(context, "There is no application installed to call phone", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns false on M and up whether or not the permissions are granted, and true below M. Each
	 * ungranted entry triggers a request for the whole array, so context must be an Activity.
	 */
	public static boolean requestCallPermission(String[] permissions, int requestCode, Context context) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			
			for (String permission : permissions) {
				
				if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
					
					FirebaseCrashlytics.getInstance().log("WaUtils" + ":Permission is granted : " + permission);
				}
				else {
					FirebaseCrashlytics.getInstance().log("WaUtils" + ":Permission is revoked : " + permission);
					ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
				}
				
			}
			return false;
		}
		else {
			
			FirebaseCrashlytics.getInstance().log("WaUtils" + ":Permission is granted by default SDK<M");
		}
		
		return true;
	}
	
	/**
	 * Opens the contacts app's insert screen for a new raw contact with number prefilled.
	 */
	public static void createContact(String number, Context context) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showNoContactsAppDialog(context);
		}
	}
	
	
	/**
	 * Takes whole seconds as a string and drops the larger units that are zero. For example, 3725
	 * gives "1h 2m 5s", 125 gives "2m 5s", and 45 gives "45s " with a trailing space. Once hours
	 * are non-zero, minutes and seconds are always shown, so 3600 gives "1h 0m 0s".
	 */
	public static String formatDuration(String duration) {
		int duration1 = Integer.parseInt(duration);
		int mins = duration1 / 60;
		int sec = duration1 % 60;
		
		int hours = mins / 60;
		int min = mins % 60;
		
		String saat = "", dk = "", sn = "";
		
		
		if (hours != 0) {
			saat = hours + "h ";
			dk = min + "m ";
			sn = sec + "s";
		}
		else if (min != 0) {
			dk = min + "m ";
			sn = sec + "s";
		}
		else {
			sn = sec + "s ";
		}
		
		return saat + dk + sn;
	}
	
	/**
	 * Lists the activities that handle the whatsapp send scheme that startWhatsAppChat also uses,
	 * counting only those that accept default-category intents.
	 */
	public static List<ResolveInfo> queryWhatsAppActivities(Context context) {
		PackageManager packageManager = context.getPackageManager();
		
		Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
		String url = "whatsapp://send";
		whatsAppIntent.setData(Uri.parse(url));
		
		return packageManager.queryIntentActivities(whatsAppIntent, PackageManager.MATCH_DEFAULT_ONLY);
	}
	
	public static void openQuickContact(final Context context, String number) {
		try {
			// The given string is appended as a path segment of the lookup URI.
			Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, number);
			
			Intent quickContactInt = new Intent(ContactsContract.QuickContact.ACTION_QUICK_CONTACT);
			quickContactInt.setData(contactUri);
			context.startActivity(quickContactInt);
		} catch (ActivityNotFoundException e) {
			showNoContactsAppDialog(context);
			e.printStackTrace();
		}
	}
	
	/**
	 * With debug set, this first checks whether this app already holds the dialer role; if so it
	 * shows a toast and returns null. On Android Q and up it returns a role request intent. On M
	 * through P it returns a change-dialer intent only when some activity resolves it. Below M it
	 * returns null, so callers must handle null.
	 */
	public static Intent getDefaultDialerIntent(Context context, boolean debug) {
		
		if (debug) {
			boolean isDefaultDialer = false;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				isDefaultDialer = false;
			else {
				TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
				isDefaultDialer = context.getPackageName().equals(tm.getDefaultDialerPackage());
			}
			if (isDefaultDialer) {
				Toast.makeText(context, "Already Selected As Default Dialer", Toast.LENGTH_LONG).show();
				return null;
			}
		}
		
		Intent intent = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
			intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
			return intent;
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
			intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getPackageName());
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				return intent;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
		
		
	}
	
	public static void sendSms(String number, Context context) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("address", number);
		// NEW_TASK lets this start from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
			Toast.makeText(context, "There is no SMS application installed to send SMS.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
}
