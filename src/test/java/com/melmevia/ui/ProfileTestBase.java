/*
 * Gives the profile tests a simulated phone and a way to check what the server holds. Before each
 * test, phoneState() mounts the SD card, points the screens' static folder paths at it and
 * registers PhonePictures under the "media" authority, so MediaStore image queries reach the
 * in-memory picture list. picture(), takePhoto() and galleryPicture() create the one-colour image
 * files the screens read, and shownColor() with alike() checks what an ImageView shows despite
 * lossy decoding. call() and profile() post to the server with the token the app saved at login,
 * so a test can read the stored result directly.
 */
package com.melmevia.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevia.AppTestBase;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the profile tests share: the launch to the Me tab, pictures on the "phone" (files, the
 * camera's output, the MediaStore's picture list), place names the Geocoder knows, and the
 * teacher's data as the server stand-in now holds it.
 */
public abstract class ProfileTestBase extends AppTestBase {

    /** The phone's pictures as MediaStore lists them: [path, folder]. */
    public static class PhonePictures extends ContentProvider {
        /**
         * Static and shared by every query; index i is picture i, and phoneState() clears it
         * before each test.
         */
        static final List<String[]> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Nothing to set up; the list is filled by galleryPicture().
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are exactly the ones the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                // A Uri ending in "media" is the whole image list; a Uri ending in a number is the
                // one picture at that index.
                if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(String.valueOf(i))) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // The DATA column gets the file path; every other requested column gets
                        // the folder name.
                        row[c] = projection[c].equals(MediaStore.Images.Media.DATA) ? pictures.get(i)[0] : pictures.get(i)[1];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry is a PNG written by picture().
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone with its SD card mounted, no pictures yet, and a Geocoder that knows no places yet. */
    @Before
    public void phoneState() {
        // Screens that check for an SD card find it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screens keep their SD card folders in static fields, set once per run, while
        // Robolectric gives every test a new SD card.
        String sd = Environment.getExternalStorageDirectory().getPath();
        PersonalAuthActivity.RECORD_ROOT_PATH = sd + "/Exclusiveteacher/Authenticate";
        MyGalleryActivity.RECORD_ROOT_PATH = sd + "/Exclusiveteacher/PhotoGallery";
        ImageGridActivity.RECORD_ROOT_PATH = sd + "/Exclusiveteacher/PhotoGallery";
        PhonePictures.pictures.clear();
        // Registers the provider under authority "media", which MediaStore content Uris use.
        Robolectric.setupContentProvider(PhonePictures.class, "media");
    }

    /** Starts the app from its launcher (which seeds the local tables), logs in on the login screen and opens the Me tab. */
    protected ActivityMain openMe(String phone) {
        // The welcome screen seeds the local tables before login.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the welcome screen's timed work scheduled within the next 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(welcome).getNextStartedActivity(); // the first-run guide
        LoginActivityN login = Robolectric.buildActivity(LoginActivityN.class).setup().get();
        ((EditText) login.findViewById(R.id.textview_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.textview_passwd)).setText("abc123");
        login.findViewById(R.id.button_login).performClick();
        // Login is asynchronous; finishing means it succeeded.
        waitFor(login::isFinishing);
        ActivityMain main = next(login, ActivityMain.class);
        // The fourth bottom group is the Me tab; idling lets its fragment's views exist.
        main.findViewById(R.id.layout_bottom_groups4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A w x h picture of one colour written to file, as a camera or the gallery leaves it. */
    protected static File picture(File file, int color, int w, int h) throws IOException {
        // Creates the folder first, since the target may lie in a folder nobody has made yet.
        file.getParentFile().mkdirs();
        // ARGB_8888 keeps the colour exact before compression.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Takes the photo a started camera intent asks for and returns RESULT_OK to the screen. */
    protected static void takePhoto(Activity screen, int color) throws IOException {
        // Throws a NullPointerException if the screen started nothing.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            throw new AssertionError("expected the camera, started " + camera);
        }
        // The screen chose the output file; the photo is written where it expects it.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), color, 64, 48);
        // RESULT_OK comes with no data intent, so the screen must read the photo from its own
        // output Uri.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Adds a picture to the phone's gallery and returns its MediaStore content Uri. */
    protected static Uri galleryPicture(String folder, int color) throws IOException {
        // The file name takes the next index, so pic0.png is picture 0, and so on.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/pic" + PhonePictures.pictures.size() + ".png");
        picture(file, color, 64, 48);
        PhonePictures.pictures.add(new String[]{file.getAbsolutePath(), folder});
        // The index as last segment is what PhonePictures.query matches: the first picture gives
        // .../images/media/0.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(PhonePictures.pictures.size() - 1));
    }

    /** The colour in the middle of the bitmap an ImageView shows, or 0 while none is shown. */
    protected static int shownColor(ImageView view) {
        Drawable d = view.getDrawable();
        // Anything but a bitmap, including no drawable, reads as 0; an opaque colour is never 0.
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // OR with 0xff000000 sets alpha to opaque, so only RGB is compared.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xff000000;
    }

    /** Whether two colours are alike after lossy compression and RGB_565. */
    protected static boolean alike(int a, int b) {
        // Shifts 0, 8 and 16 take blue, green and red; alpha is ignored.
        for (int shift = 0; shift <= 16; shift += 8) {
            // Each channel may differ by at most 12: 0xff3366cc and 0xff3068d0 differ by 3, 2 and
            // 4, so they are alike.
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > 12) {
                return false;
            }
        }
        return true;
    }

    /** A call to the server stand-in with the logged-in teacher's token; the reply as JSON. */
    protected static JsonObject call(String path, String... params) {
        try {
            // Wrapping the IOException lets tests call this without declaring it.
            return post(path, params);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject post(String path, String... params) throws IOException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // UserId and token come from the preferences the app filled at login; missing ones are
        // sent empty.
        StringBuilder body = new StringBuilder("UserId=" + prefs.getString("UserId", "") + "&token=" + prefs.getString("token", ""));
        // params are name and value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < params.length; i += 2) {
            // Only the values are URL-encoded; names must already be valid form field names.
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // Setting doOutput and writing the body make this a form POST.
        conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws an IOException for an HTTP error status, which call() rethrows
        // unchecked.
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The logged-in teacher's profile as the server stand-in now holds it. */
    protected static JsonObject profile() {
        // The teacher's data is under "Data" in the reply.
        return call("/api/Setting/PostGetTeacherInfo").getAsJsonObject("Data");
    }
}
