package app.dialer.search;

/** Put on a row's name view: the photo key the row was filled with. */
public class ContactTag {
    public final String key;

    public ContactTag(String key) {
        this.key = key;
    }
}
