/*
 * Robolectric tests of LogActivity together with ScanActivity and SimpleFileProvider. setUp
 * installs the provider at the logger authority, starts the activity and waits for its radio group
 * of log names to fill. Most tests then check the first radio button, click one button and inspect
 * the started intent, the provider's bytes, the file system or the latest toast. The last test
 * covers the messages shown when nothing is selected or the selected file does not exist.
 */
package com.pridevik.watcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    /**
     * The first listed name. writeLog creates this file with TEXT.
     */
    private static final String LOG = "com.car.jam.puzzle_1.3.1.txt";
    /**
     * Includes non-ASCII text, so reads through ScanActivity and the provider must decode UTF-8
     * correctly.
     */
    private static final byte[] TEXT = "log line\n日志".getBytes(StandardCharsets.UTF_8);

    private LogActivity activity;
    private RadioGroup group;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(SimpleFileProvider.class, "com.car.jam.puzzle.logger");
        activity = Robolectric.buildActivity(LogActivity.class).setup().get();
        group = activity.findViewById(R.id.radioGroup);
        // The group may fill after setup, so the loop idles the main looper and sleeps 20 ms in
        // turns until the group has children or 5 s pass. If it times out, the tests carry on with
        // an empty group.
        long end = System.currentTimeMillis() + 5000;
        while (group.getChildCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsPackageGameNameAndLogFiles() {
        assertEquals("包名:com.car.jam.puzzle", text(activity.findViewById(R.id.app_pkg)));
        String label = activity.getString(com.unity3d.ads.plugins.debugger.R.string.app_label);
        assertEquals("游戏名:" + label, text(activity.findViewById(R.id.app_name)));
        // Exactly two names, the plain log and the _net log in this order, are listed even though
        // no file has been written yet.
        assertEquals(2, group.getChildCount());
        assertEquals(LOG, text(group.getChildAt(0)));
        assertEquals("com.car.jam.puzzle_1.3.1_net.txt", text(group.getChildAt(1)));
    }

    @Test
    public void scanShowsFileText() throws Exception {
        writeLog();
        click(R.id.scanBtn);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LOG, intent.getStringExtra("fileName"));
        // scanText starts ScanActivity with the captured intent, so this checks the text shown for
        // the written file.
        assertEquals(new String(TEXT, StandardCharsets.UTF_8), scanText(intent));

        // Reusing the intent with a name that has no file in the directory must produce the
        // not-found text.
        intent.putExtra("fileName", "missing.txt");
        assertEquals("文件不存在！", scanText(intent));
    }

    @Test
    public void openSendsProviderUri() throws Exception {
        writeLog();
        click(R.id.openBtn);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.car.jam.puzzle.logger/" + LOG), send.getData());
        // Reading through the content resolver goes through SimpleFileProvider.openFile, and the
        // bytes must match TEXT exactly.
        try (InputStream in = activity.getContentResolver().openInputStream(send.getData())) {
            assertArrayEquals(TEXT, in.readAllBytes());
        }
    }

    @Test
    public void deleteRemovesFile() throws Exception {
        File file = writeLog();
        click(R.id.delBtn);
        assertFalse(file.exists());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsNeedCheckedExistingFile() {
        // With no radio button checked, each of the three buttons must show the select-first
        // toast.
        for (int id : new int[]{R.id.scanBtn, R.id.openBtn, R.id.delBtn}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("请先选中文件", ShadowToast.getTextOfLatestToast());
        }
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        // A name is now checked but no file was written, so open and delete must report the
        // missing file.
        for (int id : new int[]{R.id.openBtn, R.id.delBtn}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());
        }
        // Neither loop may have started any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private File writeLog() throws Exception {
        File file = new File(activity.getExternalFilesDir(null), LOG);
        Files.write(file.toPath(), TEXT);
        return file;
    }

    /**
     * Always selects the first entry, the LOG file, before clicking.
     */
    private void click(int id) {
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        activity.findViewById(id).performClick();
    }

    private String scanText(Intent intent) {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        ViewGroup content = scan.findViewById(android.R.id.content);
        // The content view's first child is ScanActivity's ScrollView, and that view's first child
        // is the TextView.
        return text(((ViewGroup) content.getChildAt(0)).getChildAt(0));
    }

    /**
     * Casts to TextView, so any other view fails with ClassCastException.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
