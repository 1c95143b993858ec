/*
 * Shows the call history of the number passed in the launch intent. onCreate builds the binding
 * and the call list. It loads the calls on a new thread at once if READ_CALL_LOG is granted, or
 * otherwise after the permission result. It also starts the mobile ads SDK with a native-ad
 * listener and asks the photo loader's thread for the photo of the contact with that number.
 */
package studio.awntech.wadialer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import app.dialer.CallLogsLoader;
import app.dialer.ContactPhotoLoader;
import app.dialer.ContactPhotoLookup;
import app.dialer.NativeAdLoadedListener;
import app.dialer.adapter.ContactListAdapter;
import app.dialer.data.CallLogRepository;
import app.dialer.databinding.ActivityCallDeatilsBinding;
import app.dialer.model.PhoneContact;

/** The calls with one number, the photo of its contact and a native ad. */
public class CallDeatilsActivity extends AppCompatActivity {
    /**
     * The intent extra key; ContactViewHolder puts the number under it.
     */
    public static final String EXTRA_NUMBER = "phoneNumber";
    public static final int REQUEST_CALL_LOG = 3;

    public String phoneNumber;
    public ArrayList<PhoneContact> callLogs;
    public c.d.b.b.a.d_2 adLoader;
    public ActivityCallDeatilsBinding binding;
    public ContactListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactPhotoLoader photoLoader = new ContactPhotoLoader(this);
        // The binding is created first, because the number, the call list and the photo callback
        // all write into its views.
        binding = ActivityCallDeatilsBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        phoneNumber = getIntent().getStringExtra(EXTRA_NUMBER);
        binding.phoneNumber.setText(phoneNumber);
        // The adapter is attached before any load starts, because the loader is handed this same
        // adapter.
        adapter = new ContactListAdapter();
        binding.callList.setLayoutManager(new LinearLayoutManager(this));
        binding.callList.setAdapter(adapter);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CALL_LOG);
        } else {
            loadCalls();
        }
        MobileAds.initialize(this, new NativeAdLoadedListener(this));
        // The lookup is posted to the photo loader's own thread. A null photo leaves whatever the
        // view already shows.
        photoLoader.thread.handler.post(new ContactPhotoLookup(photoLoader, phoneNumber, (photo, key, position) -> {
            if (photo != null) binding.contactPhoto.setImageDrawable(photo);
        }, 0));
    }

    public void loadCalls() {
        // Each call starts a fresh thread; the main-looper Handler gives the loader a way to reach
        // the UI thread.
        new Thread(new CallLogsLoader(this, new CallLogRepository(this),
                new Handler(Looper.getMainLooper()), adapter)).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, loads nothing.
        if (requestCode == REQUEST_CALL_LOG && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadCalls();
        }
    }
}
