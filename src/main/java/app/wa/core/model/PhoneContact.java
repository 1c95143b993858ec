package app.wa.core.model;

/** One phone number of a contact, as WhatsAppUtils matches and opens it. */
public class PhoneContact {
	
	private String phoneNumber;
	private final String displayName;
	private final String date;
	private final String type;
	private final String contactId;
	
	/** label, photoUri and lookupKey are taken for the callers' form and not kept. */
	public PhoneContact(String phoneNumber, String label, String displayName, String photoUri, String lookupKey,
			String date, String type, String contactId) {
		this.phoneNumber = phoneNumber;
		this.displayName = displayName;
		this.date = date;
		this.type = type;
		this.contactId = contactId;
	}
	
	/** The contact's id, which the device's phone rows carry as CONTACT_ID. */
	public String getId() {
		return contactId;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public String getDate() {
		return date;
	}
	
	public String getType() {
		return type;
	}
	
	public String getContactId() {
		return contactId;
	}
	
	public String getPhoneNumber() {
		return phoneNumber;
	}
	
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
