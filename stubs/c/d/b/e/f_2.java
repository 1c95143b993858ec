// Stand-in for the consent SDK's form load failure listener.
package c.d.b.e;

public interface f_2 {
    void onConsentFormLoadFailure(e_2 error);
}
