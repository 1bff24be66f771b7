package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevia.TestGeocoder;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J14 editing the own profile, J15 its preview. */
public class EditProfileTest extends ProfileTestBase {

    /**
     * Kept by openEdit and the opening test so a test can later check the Me tab that started the
     * editor.
     */
    private ActivityMain main;

    /**
     * Waiting for a non-empty name means the editor's profile request has answered, so every later
     * field assertion sees loaded values rather than the empty layout.
     */
    private EditPersonInfoActivity openEdit(String phone) {
        main = openMe(phone);
        main.findViewById(R.id.fm_personinfo).performClick();
        EditPersonInfoActivity edit = next(main, EditPersonInfoActivity.class);
        waitFor(() -> text(edit, R.id.teachermodify_name).length() > 0);
        return edit;
    }

    /**
     * The id must belong to a TextView or a subclass such as EditText or Button; any other view
     * makes the cast throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a field's input dialog, types and confirms. */
    private static AlertDialog type(Activity edit, int field, String value) {
        edit.findViewById(field).performClick();
        // This only finds the field's dialog because the click shows it synchronously; a dialog
        // opened later would leave an older one here.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.iid_et)).setText(value);
        dialog.findViewById(R.id.iid_certain).performClick();
        // The dialog is returned so callers can tell whether the value was accepted (dialog
        // dismissed) or refused (dialog still showing).
        return dialog;
    }

    private static void select(WheelView wheel, String[] items, String name) {
        // The name must be one of items, because indexOf gives -1 when it is absent.
        wheel.setCurrentItem(Arrays.asList(items).indexOf(name));
    }

    /** J14: each field, the class area from the wheels, the street, the tags; leaving refreshes the Me tab. */
    @Test
    public void editSavesEachPartOfTheProfile() throws Exception {
        // This account's stored profile carries the street and tags checked below, which later
        // tests also rely on.
        EditPersonInfoActivity edit = openEdit("13800000001");
        assertEquals("科技园南路8号", text(edit, R.id.teachermodify_street));
        assertEquals("耐心 幽默 提分快 ", text(edit, R.id.teachermodify_persontag));

        AlertDialog dialog = type(edit, R.id.teachermodify_name, "张明远");
        waitFor(() -> text(edit, R.id.teachermodify_name).equals("张明远"));
        // A valid value closes the dialog as well as updating the field.
        assertFalse(dialog.isShowing());
        type(edit, R.id.teachermodify_postyear, "8");
        waitFor(() -> text(edit, R.id.teachermodify_postyear).equals("8"));
        ((Spinner) edit.findViewById(R.id.teachermodify_sex)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.teachermodify_educational)).setSelection(5);
        // The spinners and the checkbox have no confirm step; the wait below polls until all three
        // changes have reached the server. Spinner index 1 is saved as "女" and index 5 as
        // EducationId 5.
        edit.findViewById(R.id.teachermodify_anonymous).performClick();
        waitFor(() -> profile().get("HideName").getAsInt() == 1 && profile().get("Sex").getAsString().equals("女")
                && profile().get("EducationId").getAsInt() == 5);
        JsonObject saved = profile();
        assertEquals("张明远", saved.get("Name").getAsString());
        assertEquals(8, saved.get("WorkYears").getAsInt());

        // Class area: the wheels, then OK; the place is geocoded before it is saved.
        TestGeocoder.places.put("广东深圳市福田区", new double[]{22.541, 114.055});
        // Both the district alone and the full address are registered so that either lookup
        // resolves; the saved coordinates are the full address's 22.536 and 114.061, not the
        // district's.
        TestGeocoder.places.put("广东深圳市福田区福华路100号", new double[]{22.536, 114.061});
        edit.findViewById(R.id.teachermodify_downtown_area).performClick();
        // The area picker is a PopupWindow rather than a dialog, so it is fetched from the
        // application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Order matters: the city list is keyed by the chosen province and the district list by
        // the chosen city.
        select((WheelView) popup.getContentView().findViewById(R.id.id_province), edit.mProvinceDatas, "广东");
        select((WheelView) popup.getContentView().findViewById(R.id.id_city), edit.mCitisDatasMap.get("广东"), "深圳市");
        select((WheelView) popup.getContentView().findViewById(R.id.id_district), edit.mDistrictDatasMap.get("深圳市"), "福田区");
        popup.getContentView().findViewById(R.id.select_area_ok).performClick();
        waitFor(() -> !popup.isShowing());
        // The area label joins province, city and district with no separator, and ClassAddress
        // below appends the street to it the same way.
        assertEquals("广东深圳市福田区", text(edit, R.id.teachermodify_downtown_area));
        type(edit, R.id.teachermodify_street, "福华路100号");
        waitFor(() -> text(edit, R.id.teachermodify_street).equals("福华路100号"));
        saved = profile();
        assertEquals("广东深圳市福田区福华路100号", saved.get("ClassAddress").getAsString());
        assertEquals(22.536, saved.get("ClassLatitude").getAsDouble(), 1e-9);
        assertEquals(114.061, saved.get("ClassLongitude").getAsDouble(), 1e-9);

        // Tags: picked on their own screen, saved there, shown back here.
        edit.findViewById(R.id.teachermodify_persontag).performClick();
        // Peeking leaves the intent queued for next() while keeping a copy to return the tag
        // screen's result to the editor.
        Intent tagIntent = shadowOf(edit).peekNextStartedActivity();
        MyPersonTagActivity tags = next(edit, MyPersonTagActivity.class);
        GridView grid = (GridView) tags.findViewById(R.id.persontag_grid);
        // Grid positions 0 and 8 are toggled on. The stored tags end up as exactly those two, so
        // the account's earlier tags must have been deselected first.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 8, 0);
        tags.findViewById(R.id.right_btn).performClick();
        waitFor(tags::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"幽默\",\"学霸君\"]", profile().get("LabelList").toString());
        // Robolectric does not route results between activities, so the tag screen's result is
        // delivered to the editor by hand.
        shadowOf(edit).receiveResult(tagIntent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("幽默 学霸君 ", text(edit, R.id.teachermodify_persontag));

        // Leaving tells the Me tab, which loads the profile again.
        edit.findViewById(R.id.left_btn).performClick();
        // Advancing the main looper by 400 ms runs the delayed work after leaving, which makes the
        // Me tab reload and show the new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> text(main, R.id.teacher_name).equals("张明远"));
    }

    /** J14: the avatar from the camera or the gallery is cropped, uploaded and served back. */
    @Test
    public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
        EditPersonInfoActivity edit = openEdit("13800000001");
        // The URL before the change, so the upload can be shown to replace it.
        String before = profile().get("MyPhoto").getAsString();

        edit.findViewById(R.id.teachermodify_imghead).performClick();
        // Item 0 of the chooser is the camera and item 1 the gallery, as the ACTION_PICK check
        // below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(edit, 0xff3366cc);
        crop(edit);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String fromCamera = profile().get("MyPhoto").getAsString();
        assertTrue(!fromCamera.equals(before));
        // The centre of the picture the server now serves must match the colour passed to
        // takePhoto, proving the cropped photo itself was uploaded.
        assertTrue(alike(0xff3366cc, served(fromCamera)));

        // Without the reset, the first upload's toast would satisfy the second wait at once.
        ShadowToast.reset();
        edit.findViewById(R.id.teachermodify_imghead).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture("Camera", 0xffcc6633)));
        crop(edit);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alike(0xffcc6633, served(profile().get("MyPhoto").getAsString())));
    }

    /** J14: a photo taken while the editor was recreated still goes to the crop. */
    @Test
    public void cameraPhotoOutlivesTheEditorBeingRecreated() throws Exception {
        openEdit("13800000001");
        // A second editor is built directly so its controller can recreate it; the one openEdit
        // started is not used further.
        ActivityController<EditPersonInfoActivity> edit = Robolectric.buildActivity(EditPersonInfoActivity.class).setup();
        waitFor(() -> text(edit.get(), R.id.teachermodify_name).length() > 0);
        edit.get().findViewById(R.id.teachermodify_imghead).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(edit.get()).getNextStartedActivity();
        Thread.sleep(1000); // the next photo name is a second later
        // Recreation destroys this instance. The photo is written afterwards to the path in the
        // camera intent's EXTRA_OUTPUT, so the new instance must still know that path.
        edit.recreate();
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff3366cc, 64, 48);
        shadowOf(edit.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // crop asserts that a CROP intent was started, so the test fails if the recreated editor
        // lost track of the photo.
        crop(edit.get());
    }

    /** J14: opening the editor sends no sex or education of its own; an avatar is taken even when the profile could not be read. */
    @Test
    public void openingKeepsSexAndEducationAndAvatarNeedsNoProfile() throws Exception {
        main = openMe("13800000002");
        synchronized (server) { // a slow server: the screen is laid out before the profile comes
            main.findViewById(R.id.fm_personinfo).performClick();
            next(main, EditPersonInfoActivity.class);
            // Idling 100 ms inside the block lets the editor lay out and run its spinner listeners
            // while the profile reply is still held back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // After the lock is released, the half second gives any save the editor might send time to
        // arrive. The stored sex and education (女, 4) must then be unchanged.
        Thread.sleep(500);
        assertEquals("女", profile().get("Sex").getAsString());
        assertEquals(4, profile().get("EducationId").getAsInt());

        // The server refuses the token "ended", so the editor opened next gets no profile and
        // shows "Token有错".
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("token", "ended").commit();
        main.findViewById(R.id.fm_personinfo).performClick();
        EditPersonInfoActivity edit = next(main, EditPersonInfoActivity.class);
        waitFor(() -> "Token有错".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.teachermodify_imghead).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // A gallery picture is still cropped and uploaded even though no profile was ever loaded
        // on this screen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(galleryPicture("Camera", 0xff336699)));
        crop(edit);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The crop screen returns the picked picture as a 150 x 150 bitmap in "data". */
    private static void crop(Activity edit) throws Exception {
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri uri = crop.getData();
        // A file URI gives its path directly. Otherwise the last path segment indexes
        // PhonePictures.pictures and element 0 is the file: for a URI ending in 3, the path is
        // pictures.get(3)[0].
        String path = uri.getScheme().equals("file") ? uri.getPath() : PhonePictures.pictures.get(Integer.parseInt(uri.getLastPathSegment()))[0];
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), 150, 150, true);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /** The centre colour of the picture the server stand-in serves at url. */
    private static int served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // The centre pixel is compared because it lies inside the picture whatever its size;
            // for a 150 x 150 image it is (75, 75).
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    /** J14: an empty field is refused; a street the geocoder does not find, or a geocoder out of reach, saves nothing. */
    @Test
    public void emptyFieldsAndUnknownStreetsAreNotSaved() throws Exception {
        EditPersonInfoActivity edit = openEdit("13800000001");
        AlertDialog dialog = type(edit, R.id.teachermodify_name, "");
        // An empty name is refused in place: the field carries an error and the dialog stays open.
        assertEquals("请填写姓名", ((EditText) dialog.findViewById(R.id.iid_et)).getError().toString());
        assertTrue(dialog.isShowing());

        // This street is not in TestGeocoder.places, so the lookup finds nothing and, as the check
        // after 500 ms shows, the dialog does not close.
        dialog = type(edit, R.id.teachermodify_street, "无此路1号");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dialog.isShowing());
        // The second confirm finds the geocoder out of reach and must show the network toast,
        // again keeping the dialog open.
        TestGeocoder.offline = true;
        dialog.findViewById(R.id.iid_certain).performClick();
        waitFor(() -> "请检查网络连接！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // Neither refused edit reached the server: the field text, the name and the class address
        // keep their stored values.
        assertEquals("科技园南路8号", text(edit, R.id.teachermodify_street));
        JsonObject saved = profile();
        assertEquals("张明", saved.get("Name").getAsString());
        assertEquals("广东深圳市南山区科技园南路8号", saved.get("ClassAddress").getAsString());
    }

    /** J14: tags are saved only with at least one picked, and at most eight can be picked. */
    @Test
    public void tagsNeedOneAndAtMostEight() throws Exception {
        EditPersonInfoActivity edit = openEdit("13800000001");
        edit.findViewById(R.id.teachermodify_persontag).performClick();
        MyPersonTagActivity tags = next(edit, MyPersonTagActivity.class);
        tags.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择个性标签！", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) tags.findViewById(R.id.persontag_grid);
        // Nine clicks: the first eight are picked, and the ninth is refused with the limit toast.
        for (int i = 0; i < 9; i++) {
            grid.performItemClick(null, i, 0);
        }
        assertEquals("不能超过8个", ShadowToast.getTextOfLatestToast());
        tags.findViewById(R.id.right_btn).performClick();
        waitFor(tags::isFinishing);
        // Saving afterwards stores exactly the eight that were accepted.
        assertEquals(8, profile().getAsJsonArray("LabelList").size());
    }

    /** J15: the preview shows the saved profile; a photo opens full screen. */
    @Test
    public void previewShowsSavedProfileAndPhotoFullScreen() throws Exception {
        EditPersonInfoActivity edit = openEdit("13800000001");
        // The editor's right button opens the preview, which loads the profile on its own.
        edit.findViewById(R.id.right_btn).performClick();
        PersonalInfoPeviewActivity preview = next(edit, PersonalInfoPeviewActivity.class);
        waitFor(() -> text(preview, R.id.info_peview_name).equals("张明"));
        assertEquals("大专", text(preview, R.id.info_peview_EducationId));
        assertEquals("中级教师", text(preview, R.id.info_peview_RanksId));
        assertEquals("6年", text(preview, R.id.info_peview_WorkYears));
        assertEquals("广东深圳市南山区科技园南路8号", text(preview, R.id.info_peview_ClassAddress));
        assertEquals("耐心 幽默 提分快 ", text(preview, R.id.info_peview_LabelList));
        assertTrue(((CheckBox) preview.findViewById(R.id.checkbox_id_auth)).isChecked());
        assertFalse(((CheckBox) preview.findViewById(R.id.checkbox_zige_auth)).isChecked());

        GridView photos = (GridView) preview.findViewById(R.id.info_peview_gridview);
        // The account has three photos; clicking position 1 opens that photo full screen.
        assertEquals(3, photos.getAdapter().getCount());
        photos.performItemClick(null, 1, 1);
        LookLargerImgActivity large = next(preview, LookLargerImgActivity.class);
        ImageView img = (ImageView) large.findViewById(R.id.lli_img);
        // The image loads asynchronously, so the test waits until its shown colour matches that
        // photo's colour.
        waitFor(() -> alike(0xff1abc9c, shownColor(img)));
        img.performClick();
        // A tap on the full-screen image finishes the activity.
        assertTrue(large.isFinishing());
    }

    /** J15: a refused request shows the server's reason. */
    @Test
    public void previewShowsWhyTheProfileWasRefused() {
        EditPersonInfoActivity edit = openEdit("13800000001");
        // The token is spoiled only after the editor has loaded, so only the preview's own request
        // is refused.
        PreferenceManager.getDefaultSharedPreferences(edit).edit().putString("token", "ended").commit();
        edit.findViewById(R.id.right_btn).performClick();
        PersonalInfoPeviewActivity preview = next(edit, PersonalInfoPeviewActivity.class);
        waitFor(() -> "Token有错".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the preview's fields empty.
        assertEquals("", text(preview, R.id.info_peview_name));
    }
}
