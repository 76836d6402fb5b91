/*
 * Tests PictureActivity, the rows of ItemListActivity and GalleryActivity, all using real PNG
 * files written by FileJobs.png. showsTestImage tells a loaded image from a placeholder by the
 * bitmap's 8-pixel width; images load asynchronously, so those checks poll through waitFor. The
 * gallery takes its input as intent extras: CONTENT_LIST of ImageItem, SELECT_POSITION and
 * CAN_DELETE. The tests check the "n/total" counter, the pager position, which controls are
 * visible, and the broadcast that names a deleted item's id.
 */
package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static com.renviza.kddocs.FileJobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renviza.kddocs.model.ImageItem;
import com.renviza.kddocs.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J19 one picture and J23 the gallery, showing images from disk; the gallery's delete. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends StandInTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** True once the view shows the 8 x 6 test image (not a placeholder). */
    private static boolean showsTestImage(ImageView view) {
        // Only a BitmapDrawable whose bitmap is 8 pixels wide counts, which is the width png
        // writes. Any other drawable reads as not loaded yet.
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 8;
    }

    private static ImageItem item(long id, File file) {
        ImageItem item = new ImageItem();
        item.setId(id);
        item.setImagePath("file:///" + file.getPath());
        return item;
    }

    /** Two images on disk, with ids 7 and 9. */
    private ArrayList<ImageItem> twoImages() throws Exception {
        // The app's cache directory works without mounted storage.
        File dir = new File(app.getCacheDir(), "g");
        ArrayList<ImageItem> list = new ArrayList<>();
        // The distinct ids 7 and 9 let the delete tests tell which image was removed.
        list.add(item(7, png(new File(dir, "a.png"))));
        list.add(item(9, png(new File(dir, "b.png"))));
        return list;
    }

    @Test
    public void pictureShowsTheFileFromDisk() throws Exception {
        File file = png(new File(app.getCacheDir(), "p/one.png"));
        // The picture's location is passed as the URI built by FileUtils.toFileUri.
        Activity shown = Robolectric.buildActivity(PictureActivity.class, new Intent(app, PictureActivity.class)
                .putExtra("IMAGE_PATH", FileUtils.toFileUri(app, file.getPath()))).setup().get();
        assertEquals(app.getString(R.string.query_picture), ((TextView) shown.findViewById(R.id.tv_title)).getText());
        ImageView photo = shown.findViewById(R.id.picture_view);
        waitFor(() -> showsTestImage(photo));
    }

    @Test
    public void aFileRowOpensTheReadOnlyGalleryAtThatImage() throws Exception {
        // The tertiary directory is on external storage, so storage must be mounted before files
        // are written there.
        FileJobs.mountStorage();
        File dir = new File(FileUtils.getTertiaryDirPath(app), "2025/" + app.getString(R.string.ppt_resource));
        png(new File(dir, "a.png"));
        png(new File(dir, "b.png"));
        Activity items = Robolectric.buildActivity(ItemListActivity.class,
                new Intent(app, ItemListActivity.class).putExtra("ATTACH_PATH", dir.getPath())).setup().get();
        ListView files = items.findViewById(R.id.item_list_items);
        // The folder's two images show as two rows once the list has read the folder.
        waitFor(() -> files.getAdapter().getCount() == 2);
        // Taps the second row, position 1.
        files.performItemClick(null, 1, files.getAdapter().getItemId(1));

        Intent intent = shadowOf(items).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        TextView counter = gallery.findViewById(R.id.gallery_collection_button);
        // The counter shows the position plus one over the count, so position 1 of 2 reads "2/2".
        assertEquals("2/2", counter.getText().toString());
        // Opened from a file row, the gallery is read-only: delete is hidden and the page
        // indicator is shown.
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_delete_button).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_page_indicator).getVisibility());
        ViewPager pager = gallery.findViewById(R.id.gallery_view_pager);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> {
            // Pages are tagged with their item's id, so the page for item 1 is found by that tag.
            View page = pager.findViewWithTag(gallery.items.get(1).getId());
            return page instanceof ImageView && showsTestImage((ImageView) page);
        });

        // Moving the pager to position 0 updates the counter to "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());
    }

    @Test
    public void deleteRemovesTheShownImageTellsTheAlbumAndTheLastOneCloses() throws Exception {
        // Starts on position 1, the image with id 9, with delete allowed and ENTER_TYPE 2.
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("CONTENT_LIST", twoImages())
                .putExtra("SELECT_POSITION", 1).putExtra("CAN_DELETE", true).putExtra("ENTER_TYPE", 2);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        View delete = gallery.findViewById(R.id.gallery_delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // The application shadow records every broadcast sent; the last one recorded came from the
        // delete.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent told = sent.get(sent.size() - 1);
        assertEquals("com.renviza.kddocs.broadcast.filter.delete.gallerypicture", told.getAction());
        // The shown image's id, 9, goes out as DELETE_ID, and only id 7 stays in the list.
        assertEquals(9L, told.getLongExtra("DELETE_ID", -1));
        assertEquals(1, gallery.items.size());
        assertEquals(7L, (long) gallery.items.get(0).getId());
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.gallery_collection_button)).getText().toString());

        delete.performClick();
        // Deleting the only remaining image finishes the gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aStartPastTheEndShowsAndDeletesTheFirstImage() throws Exception {
        // SELECT_POSITION 2 lies past the last index, 1, of a two-item list, so the gallery falls
        // back to the first image and shows "1/2".
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class)
                .putExtra("CONTENT_LIST", twoImages()).putExtra("SELECT_POSITION", 2).putExtra("CAN_DELETE", true)).setup().get();
        TextView counter = gallery.findViewById(R.id.gallery_collection_button);
        assertEquals("1/2", counter.getText().toString());
        gallery.findViewById(R.id.gallery_delete_button).performClick();
        // The delete removed id 7 at position 0, leaving id 9.
        assertEquals(9L, (long) gallery.items.get(0).getId());
        assertEquals("1/1", counter.getText().toString());
    }
}
