/*
 * Drives the teacher's photo album in Robolectric. It opens the album from the profile edit
 * screen, adds photos by camera or through the phone-album folder list and picker, pages through
 * and deletes them in the details pager, and checks both the grid and the album the server
 * returns. Each next screen is built by hand from the intent the previous screen started, and
 * pager results are handed back explicitly, so a test must take each started intent before another
 * start queues behind it. Grid counts include the trailing add cell: four cells mean three photos.
 */
package com.melmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.melmevia.exclusiveteacher.teacherversion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J17 the album: list, add from the camera or the phone album, page through, delete. */
public class AlbumTest extends ProfileTestBase {

    /**
     * The activity the given one started last, as a controller that can take it back to the front.
     * It gets a copy of the intent, as Android passes one: the album hands its own photo list on.
     */
    private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so calling this twice for one
        // start fails on the second call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Without the copy, the album and the pager would share one photo list object. Deletions
        // in the pager would then show up in the album even if no result were handed back.
        return Robolectric.buildActivity(cls, copy(intent)).setup();
    }

    /**
     * Writing the intent to a Parcel and reading it back gives a new Intent whose extras are
     * rebuilt, as they would be across a process boundary.
     */
    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise createFromParcel would start at the end of the written
        // data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycling is safe here because the copy was fully read out before it.
        parcel.recycle();
        return copy;
    }

    /** Hands the result the details page finished with back to the album, as Android does. */
    private static void returnResult(MyGalleryActivity gallery, LookPhotoDetailsActivity details) {
        // The details screen's own intent identifies the original request, so the album's
        // onActivityResult gets the matching request code. The result intent is copied for the
        // same reason as in started().
        shadowOf(gallery).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), copy(shadowOf(details).getResultIntent()));
    }

    /**
     * Set by openAlbum and reused later to open the album a second time from the same edit screen.
     */
    private EditPersonInfoActivity edit;

    /** Opens the album from the profile page and waits for the photos (and the add cell). */
    private ActivityController<MyGalleryActivity> openAlbum(String phone, int cells) {
        // The album is reached in three hops: the profile tab, the edit-info screen, then its
        // photo entry.
        ActivityMain main = openMe(phone);
        main.findViewById(R.id.fm_personinfo).performClick();
        edit = next(main, EditPersonInfoActivity.class);
        edit.findViewById(R.id.personinfo_photo).performClick();
        ActivityController<MyGalleryActivity> gallery = started(edit, MyGalleryActivity.class);
        // The adapter is null until the album has loaded. The count must equal the photos plus the
        // add cell, e.g. 4 for three served photos.
        waitFor(() -> grid(gallery.get()).getAdapter() != null && grid(gallery.get()).getAdapter().getCount() == cells);
        return gallery;
    }

    private static GridView grid(MyGalleryActivity gallery) {
        return (GridView) gallery.findViewById(R.id.release_mess_gridview);
    }

    private static ImageView cell(GridView grid, int position) {
        // Runs pending main-thread work so the grid has laid out its children; before layout,
        // getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return (ImageView) grid.getChildAt(position).findViewById(R.id.item_release_gridview_img);
    }

    /** Taps the add cell (the last) and picks an entry of the popup. */
    private static void add(MyGalleryActivity gallery, int entry) {
        GridView grid = grid(gallery);
        // The add cell is always the last position: with three photos, count 4 gives position 3.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The latest popup is the one the add cell just opened, and it must be showing before an
        // entry is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
    }

    private static JsonArray album() {
        // Reads the album straight from the server, independently of what the grid shows.
        return call("/api/NewClassManager/PostGetTeacherAlbum").getAsJsonArray("Data");
    }

    private static List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        // Ids are collected in server order, so the string comparisons below also check order.
        for (JsonElement photo : album()) {
            ids.add(photo.getAsJsonObject().get("id").getAsLong());
        }
        return ids;
    }

    /** J17: the album shows the served photos; a camera photo is added; the pager pages and deletes one. */
    @Test
    public void cameraPhotoIsAddedAndAPhotoDeleted() throws Exception {
        // Four cells mean three served photos plus the add cell.
        MyGalleryActivity gallery = openAlbum("13800000001", 4).get();
        ImageView first = cell(grid(gallery), 0);
        // The first cell must end up showing the seeded photo's colour, not only an empty
        // placeholder.
        waitFor(() -> alike(0xff9b59b6, shownColor(first)));

        add(gallery, R.id.item_popupwindows_camera);
        takePhoto(gallery, 0xffff8c00);
        // The camera photo brings the grid to 5: four photos plus the add cell.
        waitFor(() -> grid(gallery).getAdapter().getCount() == 5);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, album().size());
        // The new photo sits at position 3, after the three served ones and before the add cell.
        ImageView added = cell(grid(gallery), 3);
        waitFor(() -> alike(0xffff8c00, shownColor(added)));

        // Tapping position 1 opens the pager on the second of four photos, so its label reads 2/4.
        grid(gallery).performItemClick(null, 1, 1);
        LookPhotoDetailsActivity details = started(gallery, LookPhotoDetailsActivity.class).get();
        TextView page = (TextView) details.findViewById(R.id.tv);
        assertEquals("2/4", page.getText().toString());
        ((ViewPager) details.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Moving to index 2 should update the label at once, with no server call.
        assertEquals("3/4", page.getText().toString());
        details.findViewById(R.id.but).performClick();
        // Deleting the current photo at index 2 of four leaves three, and the pager stays on the
        // last one, giving 3/3.
        waitFor(() -> page.getText().toString().equals("3/3"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // The server keeps the other three photos in their order.
        assertEquals("[1, 2, 5]", ids().toString());

        // Back ends the pager with its result, and the album takes it in. The grid drops to three
        // photos plus the add cell.
        details.onBackPressed();
        returnResult(gallery, details);
        assertEquals(4, grid(gallery).getAdapter().getCount());
    }

    /** J17: photos picked in the phone album fill the album up to six; no more can be picked, and the add cell goes. */
    @Test
    public void phoneAlbumFillsTheAlbumUpToSix() throws Exception {
        // Four pictures in one folder, one more than the album has room for.
        for (int color : new int[]{0xff112233, 0xff445566, 0xff778899, 0xffaabbcc}) {
            galleryPicture("Camera", color);
        }
        ActivityController<MyGalleryActivity> gallery = openAlbum("13800000001", 4);
        add(gallery.get(), R.id.item_popupwindows_Photo);
        ActivityController<AlbumActivity> folders = started(gallery.get(), AlbumActivity.class);
        // The album is paused and stopped as if covered by the folder screen; it is resumed at the
        // end to reload.
        gallery.pause().stop();
        ListView list = (ListView) folders.get().findViewById(R.id.listview_album);
        // Folder rows show the folder name and its picture count.
        assertEquals("Camera(4)", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        ImageGridActivity picker = next(folders.get(), ImageGridActivity.class);
        folders.pause().stop();

        GridView pictures = (GridView) picker.findViewById(R.id.gv_img_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of the picker grid is the camera cell, so pictures start at 1. The fourth tap
        // is refused because three photos already fill three of the six places.
        for (int position = 1; position <= 4; position++) {
            pictures.getChildAt(position).findViewById(R.id.iv_img).performClick();
        }
        assertEquals("最多只能添加3张", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.gr_but).performClick();
        waitFor(picker::isFinishing);
        // The server now holds 3 + 3 = 6 photos.
        assertEquals(6, album().size());

        // Back through the phone album, which closes, to the album, which loads again.
        folders.restart().resume();
        // Once the picker is done, the folder screen finishes itself as soon as it is back in
        // front.
        assertTrue(folders.get().isFinishing());
        gallery.restart().resume();
        // Six cells with six photos means the add cell is gone.
        waitFor(() -> grid(gallery.get()).getAdapter().getCount() == 6);
    }

    /** J17: deleting the only photo closes the pager and leaves the add cell alone. */
    @Test
    public void deletingTheLastPhotoEmptiesTheAlbum() throws Exception {
        // Two cells: one photo plus the add cell.
        MyGalleryActivity gallery = openAlbum("13800000002", 2).get();
        grid(gallery).performItemClick(null, 0, 0);
        LookPhotoDetailsActivity details = started(gallery, LookPhotoDetailsActivity.class).get();
        details.findViewById(R.id.but).performClick();
        // Deleting the only photo finishes the pager without a back press.
        waitFor(details::isFinishing);
        assertEquals(0, album().size());
        // The pager's result carries the remaining photo ids, now none.
        assertEquals(0, ((List<?>) shadowOf(details).getResultIntent().getSerializableExtra("photoidlist")).size());
        returnResult(gallery, details);
        // Only the add cell remains.
        assertEquals(1, grid(gallery).getAdapter().getCount());
    }

    /** J17: the add cell still opens after a photo was tapped; an album emptied elsewhere lets six be picked again. */
    @Test
    public void addCellStaysAndAnEmptiedAlbumAllowsSix() throws Exception {
        MyGalleryActivity gallery = openAlbum("13800000001", 4).get();
        grid(gallery).performItemClick(null, 0, 0);
        // Checks that a photo tap starts the pager and consumes that intent, so the add cell's
        // later starts are not hidden behind it.
        assertEquals(LookPhotoDetailsActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // The cancel entry closes the popup. The assertion inside add() shows the add cell still
        // opened it after the photo tap.
        add(gallery, R.id.item_popupwindows_cancel);

        // Empties the album on the server, behind the open album screen.
        for (long id : ids()) {
            call("/api/Setting/PostDeletePhoto", "Data", String.valueOf(id));
        }
        edit.findViewById(R.id.personinfo_photo).performClick();
        MyGalleryActivity again = started(edit, MyGalleryActivity.class).get();
        // The fresh album screen loads an empty album, showing only the add cell.
        waitFor(() -> grid(again).getAdapter() != null && grid(again).getAdapter().getCount() == 1);
        add(again, R.id.item_popupwindows_Photo);
        // The picker is told that no photos are already in the album.
        assertEquals(0, shadowOf(again).getNextStartedActivity().getIntExtra("Selected", -1));
    }

    /** J17: a photo from the picker's camera cell is uploaded though the picker was recreated while the camera was open. */
    @Test
    public void cameraPhotoOutlivesThePickerBeingRecreated() throws Exception {
        // One picture so the folder list has a Camera entry to open.
        galleryPicture("Camera", 0xff112233);
        ActivityController<MyGalleryActivity> gallery = openAlbum("13800000001", 4);
        add(gallery.get(), R.id.item_popupwindows_Photo);
        AlbumActivity folders = started(gallery.get(), AlbumActivity.class).get();
        ((ListView) folders.findViewById(R.id.listview_album)).performItemClick(null, 0, 0);
        ActivityController<ImageGridActivity> picker = started(folders, ImageGridActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the camera feature, the picker's camera cell would start nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ((GridView) picker.get().findViewById(R.id.gv_img_list)).getChildAt(0).findViewById(R.id.iv_img).performClick();
        // Keeps the camera intent for the output path it names.
        Intent camera = shadowOf(picker.get()).getNextStartedActivity();
        // Recreating the picker drops its instance fields. The upload below can only work if the
        // capture target survives through saved state.
        picker.recreate();
        // Stands in for the camera app by writing an image file at the path the picker asked for.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0xff00ced1, 64, 48);
        // The result goes to the recreated instance, with no data intent, since the camera wrote
        // straight to the output file.
        shadowOf(picker.get()).callOnActivityResult(ImageGridActivity.ASK_CAPTURE_PHOTO, Activity.RESULT_OK, null);
        waitFor(picker.get()::isFinishing);
        // Pause and resume make the album load again.
        gallery.pause().resume();
        // Four photos plus the add cell.
        waitFor(() -> grid(gallery.get()).getAdapter().getCount() == 5);
    }

    /** J17: a delete the server refuses (the session ended) keeps the photo. */
    @Test
    public void refusedDeleteKeepsThePhoto() throws Exception {
        MyGalleryActivity gallery = openAlbum("13800000001", 4).get();
        grid(gallery).performItemClick(null, 0, 0);
        LookPhotoDetailsActivity details = started(gallery, LookPhotoDetailsActivity.class).get();
        // Saves a session token the server does not accept, so the delete request is refused.
        PreferenceManager.getDefaultSharedPreferences(details).edit().putString("token", "ended").commit();
        details.findViewById(R.id.but).performClick();
        waitFor(() -> "删除失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        // The pager still counts three photos and stays on the first.
        assertEquals("1/3", ((TextView) details.findViewById(R.id.tv)).getText().toString());
    }
}
