/*
 * Checks the certification screen reached from the profile. It shows four certificate statuses,
 * sends a new certificate photo by camera or phone album, and asks before re-sending an approved
 * one. A photo taken while the screen is recreated must still be uploaded, and the degree status
 * must read the same on the edit, preview and certification screens and in the saved profile. A
 * status of 1 in the profile matches the in-review text on screen.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J16 certification: four statuses, a certificate photo goes in review. */
public class CertificationTest extends ProfileTestBase {

    /**
     * Reads a label's current text as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private PersonalAuthActivity openAuth(Activity from) {
        PersonalAuthActivity auth = next(from, PersonalAuthActivity.class);
        // The degree label is empty until the statuses have loaded from the server.
        waitFor(() -> text(auth, R.id.personal_degree_auth).length() > 0);
        return auth;
    }

    /** Answers the "approved, upload again?" question. */
    private static void answer(int button) {
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message ensures the dialog is the re-upload question and not another one.
        assertEquals("您的认证已经通过，确定要重新认证吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(button).performClick();
    }

    /** J16: the statuses from the profile; a photo of a certificate not yet sent goes in review. */
    @Test
    public void certificatePhotoGoesInReview() throws Exception {
        // The seeded profile has two approved, one in review and one unsent certificate.
        ActivityMain main = openMe("13800000001");
        main.findViewById(R.id.fm_authenticate).performClick();
        PersonalAuthActivity auth = openAuth(main);
        assertEquals("已认证", text(auth, R.id.personal_degree_auth));
        assertEquals("认证中", text(auth, R.id.personal_technical_post_auth));
        assertEquals("未认证", text(auth, R.id.personal_teacher_auth));
        assertEquals("已认证", text(auth, R.id.personal_id_auth));

        auth.findViewById(R.id.linearlayout_personal_auth_teacher_auth).performClick();
        // Item 0 of the source dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(auth, 0xff2e8b57);
        waitFor(() -> text(auth, R.id.personal_teacher_auth).equals("认证中"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The saved profile also marks the qualification as in review.
        assertEquals(1, profile().get("ConfirmQualificationStatus").getAsInt());

        // In review: no new upload, only a note.
        ShadowToast.reset();
        auth.findViewById(R.id.linearlayout_personal_auth_teacher_auth).performClick();
        assertEquals("正在认证中请耐心等待", ShadowToast.getTextOfLatestToast());
        // An item in review starts neither camera nor picker.
        assertNull(shadowOf(auth).getNextStartedActivity());

        auth.findViewById(R.id.left_btn).performClick();
        // The back button ends the screen with result code 1.
        assertEquals(1, shadowOf(auth).getResultCode());
    }

    /** J16: an approved certificate is sent again only after a yes; the ID card comes from the phone album. */
    @Test
    public void approvedCertificateAsksBeforeUploadingAgain() throws Exception {
        ActivityMain main = openMe("13800000001");
        main.findViewById(R.id.fm_authenticate).performClick();
        PersonalAuthActivity auth = openAuth(main);

        // The ID card is approved, so tapping it asks first.
        auth.findViewById(R.id.linearlayout_personal_auth_id).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No popup may have been created at all, hence the null case.
        assertTrue(popup == null || !popup.isShowing());

        auth.findViewById(R.id.linearlayout_personal_auth_id).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice.isShowing());
        // The second entry of the popup picks from the phone album, an ACTION_PICK intent.
        choice.getContentView().findViewById(R.id.textview_mode2).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked item's content URI is handed back as the result data.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture("Camera", 0xff8a2be2)));
        waitFor(() -> text(auth, R.id.personal_id_auth).equals("认证中"));
        assertEquals(1, profile().get("ConfirmIDCardStatus").getAsInt());
    }

    /** J16: a camera photo outlives the screen being recreated meanwhile; a phone-album entry that gives no file does not end the screen. */
    @Test
    public void cameraPhotoOutlivesRecreationAndAnEmptyPickIsBorne() throws Exception {
        ActivityMain main = openMe("13800000001");
        main.findViewById(R.id.fm_authenticate).performClick();
        // Built directly from main's intent so the controller stays available for recreate().
        ActivityController<PersonalAuthActivity> screen = Robolectric.buildActivity(PersonalAuthActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> text(screen.get(), R.id.personal_teacher_auth).length() > 0);
        screen.get().findViewById(R.id.linearlayout_personal_auth_teacher_auth).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Keeps the request code and the output path of the camera start.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The recreated screen must load its statuses again before the result arrives.
        PersonalAuthActivity auth = screen.recreate().get();
        waitFor(() -> text(auth, R.id.personal_teacher_auth).length() > 0);
        picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff2e8b57, 64, 48);
        // The camera result carries no data; the photo is only in the file the screen named before
        // recreation.
        shadowOf(auth).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> text(auth, R.id.personal_teacher_auth).equals("认证中"));
        assertEquals(1, profile().get("ConfirmQualificationStatus").getAsInt());

        auth.findViewById(R.id.linearlayout_personal_auth_degree).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The degree is approved, so the yes comes first; item 1 is the phone album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(auth).getNextStartedActivity();
        // A media row id with no stored picture behind it, so the pick gives no file path.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertFalse(auth.isFinishing());
        // This host's decoder makes a picture even of no path, so one still goes up; let it end here.
        waitFor(() -> text(auth, R.id.personal_degree_auth).equals("认证中"));
    }

    /** J16: the degree status reads the same as ConfirmDegreeStatus, ConfirmEducationStatus and the JSON key. */
    @Test
    public void degreeStatusIsTheSameOnEveryScreen() throws Exception {
        ActivityMain main = openMe("13800000001");
        main.findViewById(R.id.fm_personinfo).performClick();
        EditPersonInfoActivity edit = next(main, EditPersonInfoActivity.class);
        // The checkbox is ticked once the approved degree status has loaded.
        CheckBox editDegree = (CheckBox) edit.findViewById(R.id.checkbox_education);
        waitFor(editDegree::isChecked);
        // The right button opens the preview of the same profile.
        edit.findViewById(R.id.right_btn).performClick();
        PersonalInfoPeviewActivity preview = next(edit, PersonalInfoPeviewActivity.class);
        waitFor(() -> ((CheckBox) preview.findViewById(R.id.checkbox_education)).isChecked());

        // The certification screen is opened here from the edit screen, not from the profile tab.
        edit.findViewById(R.id.btn_toauth).performClick();
        PersonalAuthActivity auth = openAuth(edit);
        assertEquals("已认证", text(auth, R.id.personal_degree_auth));
        auth.findViewById(R.id.linearlayout_personal_auth_degree).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        takePhoto(auth, 0xffdaa520);
        waitFor(() -> text(auth, R.id.personal_degree_auth).equals("认证中"));
        JsonObject saved = profile();
        // Both status fields go to 1 after one degree upload.
        assertEquals(1, saved.get("ConfirmEducationStatus").getAsInt());
        assertEquals(1, saved.get("ConfirmDegreeStatus").getAsInt());

        edit.findViewById(R.id.right_btn).performClick();
        PersonalInfoPeviewActivity again = next(edit, PersonalInfoPeviewActivity.class);
        waitFor(() -> text(again, R.id.info_peview_name).length() > 0);
        // A preview opened afterwards reads the in-review degree as unticked.
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_education)).isChecked());
        main.findViewById(R.id.fm_personinfo).performClick();
        EditPersonInfoActivity reopened = next(main, EditPersonInfoActivity.class);
        waitFor(() -> ((TextView) reopened.findViewById(R.id.teachermodify_name)).getText().length() > 0);
        // A freshly opened edit screen agrees with the preview.
        assertFalse(((CheckBox) reopened.findViewById(R.id.checkbox_education)).isChecked());
    }
}
