/*
 * Runs the app under Robolectric with native graphics on a 360×800 dp screen, for a person to look
 * at rather than to assert. fillDevice loads contacts and call-log rows from a pipe-separated
 * resource, and start then launches MainActivity with either a main or a dial intent. Before each
 * screenshot and row dump, start waits until the data the screen needs has arrived. It optionally
 * opens CallDeatilsActivity the same way, taking the system properties number and details as its
 * inputs.
 */
package studio.awntech.wadialer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dialer.holder.ContactViewHolder;
import device.DeviceProvider;

/**
 * The host's part, not a test: fills the device stand-in from stubs/device/sample-device.txt,
 * starts the app (with a tel: dial intent for -Dnumber=...), opens the call details of
 * -Ddetails=... when given, prints what each list shows and writes screenshots to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Start extends AppTest {

    @Override
    protected void fillDevice() {
        grant(android.Manifest.permission.CALL_PHONE);
        // The resource name is resolved next to DeviceProvider's package, so the file must sit in
        // device/ on the class path. If the file is missing, the null stream makes
        // InputStreamReader throw a NullPointerException.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DeviceProvider.class.getResourceAsStream("sample-device.txt")))) {
            for (String line; (line = in.readLine()) != null; ) {
                // The -1 limit keeps trailing empty fields: "a|b|" gives ["a","b",""] rather than
                // ["a","b"], so an empty optional last field can still be indexed.
                String[] f = line.split("\\|", -1);
                // Lines of any other kind are skipped, and so are blank lines, whose only field is
                // "".
                if (f[0].equals("contact")) {
                    // Layout is contact|id|name|f3|colour|numbers. An empty name or colour becomes
                    // null, the colour must be in a form Color.parseColor accepts, and the numbers
                    // are comma-separated.
                    contact(Long.parseLong(f[1]), f[2].isEmpty() ? null : f[2], f[3],
                            f[4].isEmpty() ? null : Color.parseColor(f[4]), f[5].split(","));
                } else if (f[0].equals("call")) {
                    // Layout is call|number|long|int|int; a non-numeric field throws
                    // NumberFormatException and stops the load.
                    call(f[1], Long.parseLong(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]));
                }
            }
        } catch (IOException e) {
            // fillDevice declares no checked exceptions, so the read failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws IOException {
        String number = System.getProperty("number", "");
        // An absent or empty -Dnumber gives a plain launcher start; otherwise, for example,
        // 5550177 becomes ACTION_DIAL with tel:5550177.
        Intent intent = number.isEmpty() ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until the list is loaded and every contact's photoUri is a key in the photo cache.
        // An empty contact list passes as soon as it is non-null, because allMatch on nothing is
        // true.
        waitFor(() -> main.contactList != null && main.contactList.stream()
                .allMatch(c -> main.photoLoader.cache.containsKey(c.photoUri)));
        screenshot(main.getWindow().getDecorView(), "main");
        print("Contacts", main.findViewById(R.id.contactList));
        if (!number.isEmpty()) {
            // The dialpad screenshot waits for at least one search result row.
            waitFor(() -> main.pagerAdapter.dialpadFragment.searchAdapter.getItemCount() > 0);
            screenshot(main.getWindow().getDecorView(), "dialpad");
            print("Dialpad search for " + number, main.pagerAdapter.dialpadFragment.list);
        }
        String details = System.getProperty("details", "");
        if (!details.isEmpty()) {
            CallDeatilsActivity activity = Robolectric.buildActivity(CallDeatilsActivity.class,
                    new Intent().putExtra(CallDeatilsActivity.EXTRA_NUMBER, details)).setup().get();
            // Waits for both the call logs and at least one child in the ad container, whose ad
            // arrives through a post to the main looper.
            waitFor(() -> activity.callLogs != null && activity.binding.adContainer.getChildCount() > 0);
            screenshot(activity.getWindow().getDecorView(), "call-details");
            print("Calls with " + details, activity.binding.callList);
        }
    }

    /**
     * Prints only the rows attached as child views, meaning those laid out on screen, not every
     * adapter item. Rows that are not ContactViewHolder must have text1 and text2 TextViews.
     */
    private static void print(String title, RecyclerView list) {
        System.out.println("== " + title);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof ContactViewHolder) {
                System.out.println(((ContactViewHolder) row).nameView.getText() + " | " + ((ContactViewHolder) row).numberView.getText());
            } else {
                System.out.println(((TextView) row.itemView.findViewById(android.R.id.text1)).getText() + " | "
                        + ((TextView) row.itemView.findViewById(android.R.id.text2)).getText());
            }
        }
    }

    private static void screenshot(View root, String name) throws IOException {
        // Ten rounds of idling plus a 30 ms sleep give about 300 ms for asynchronous image loads
        // to finish.
        for (int i = 0; i < 10; i++) { // lets Glide put the photos in place
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        // The root must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
