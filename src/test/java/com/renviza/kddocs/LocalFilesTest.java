package com.renviza.kddocs;

import static com.renviza.kddocs.Ui.waitFor;
import static com.renviza.kddocs.FileJobs.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J20: the local folders, their categories and files, and the delete of the chosen files. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest extends StandInTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static ChildInfo child(ListView list, int position) {
        return (ChildInfo) list.getAdapter().getItem(position);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    @Test
    public void yearCategoryFilesAndTheDeleteOfTheChosenOnes() throws Exception {
        FileJobs.mountStorage();
        File year = new File(FileUtils.getTertiaryDirPath(app), "2025");
        File docs = new File(year, app.getString(R.string.word_resource));
        File a = png(new File(docs, "a.png"));
        File b = png(new File(docs, "b.png"));
        png(new File(year, "loose.png"));

        Activity folders = Robolectric.buildActivity(FileListActivity.class).setup().get();
        ListView list = folders.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("2025", child(list, 0).getName());
        tap(list, 0);
        Intent intent = shadowOf(folders).getNextStartedActivity();
        assertEquals(year.getPath(), intent.getStringExtra("ATTACH_PATH"));

        Activity categories = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        ListView rows = categories.findViewById(R.id.listview);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(app.getString(R.string.word_resource), child(rows, 1).getName());
        tap(rows, 1);
        intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(ItemListActivity.class.getName(), intent.getComponent().getClassName());

        Activity items = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
        ListView files = items.findViewById(R.id.item_list_items);
        waitFor(() -> files.getAdapter().getCount() == 2);
        int ofA = child(files, 0).getName().equals("a.png") ? 0 : 1;
        files.getAdapter().getView(ofA, null, files).findViewById(R.id.check_box).performClick();
        items.findViewById(R.id.item_list_send_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_primary).performClick();
        waitFor(() -> files.getAdapter().getCount() == 1);

        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals("b.png", child(files, 0).getName());
    }

    @Test
    public void deleteNeedsAChoiceAndSelectAllTogglesAllFiles() throws Exception {
        FileJobs.mountStorage();
        File dir = new File(FileUtils.getTertiaryDirPath(app), "2024/" + app.getString(R.string.excel_resource));
        File a = png(new File(dir, "a.png"));
        File b = png(new File(dir, "b.png"));
        Intent intent = new Intent(app, ItemListActivity.class).putExtra("ATTACH_PATH", dir.getPath());
        Activity items = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
        ListView files = items.findViewById(R.id.item_list_items);
        waitFor(() -> files.getAdapter().getCount() == 2);
        Dialog loading = ShadowDialog.getLatestDialog();
        View send = items.findViewById(R.id.item_list_send_button);
        View selectAll = items.findViewById(R.id.item_list_select_all_button);

        // A file ticked and unticked again, and select-all pressed twice, leave nothing chosen.
        View box = files.getAdapter().getView(0, null, files).findViewById(R.id.check_box);
        box.performClick();
        box.performClick();
        selectAll.performClick();
        selectAll.performClick();
        assertFalse(child(files, 0).getIsChecked() || child(files, 1).getIsChecked());
        send.performClick();
        assertEquals(app.getString(R.string.item_list_confirm_select_warn), ShadowToast.getTextOfLatestToast());
        assertSame(loading, ShadowDialog.getLatestDialog());

        selectAll.performClick();
        send.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_primary).performClick();
        waitFor(() -> files.getAdapter().getCount() == 0);
        assertFalse(a.exists() || b.exists());
        assertTrue(dir.isDirectory());
    }
}
