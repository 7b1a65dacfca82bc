/*
 * Drives AddNote under Robolectric through picking a picture, saving with and without one, saving
 * offline, the about-us and share items, Back and log-out. Every test gets a new AddNote for a
 * user whose node NotesTest.signIn has just emptied. The initialisers name Robolectric's networks
 * and make one content URI serve PICTURE. Saved notes are read back through a new Start via
 * NotesTest.notes.
 */
package com.obvolio.mydiary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.database.ObservableSnapshotArray;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddNoteTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.obvolio.mydiary";
    private static final byte[] PICTURE = {1, 2, 3};
    { NotesTest.signIn("writer@mail.example"); }
    /**
     * Declared after the sign-in block because instance initialisers run in source order; moved
     * above it, AddNote would start before any user is signed in.
     */
    private final AddNote add = Robolectric.buildActivity(AddNote.class).setup().get();
    private final NetworkInfo[] networks = add.getSystemService(ConnectivityManager.class).getAllNetworkInfo();

    {
        // Robolectric leaves the type names of its networks, which AddNote checks, unset.
        for (NetworkInfo info : networks) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://pictures/1"), () -> new ByteArrayInputStream(PICTURE));
    }

    private void pick(String uri) {
        add.findViewById(R.id.image_add).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    /**
     * Idling the main looper runs the callbacks the save posted before the notes are read back;
     * when nothing was written the returned array is empty.
     */
    private ObservableSnapshotArray<Note> save(String title, String description) {
        ((EditText) add.findViewById(R.id.edit_title)).setText(title);
        ((EditText) add.findViewById(R.id.edit_description)).setText(description);
        shadowOf(add).clickMenuItem(R.id.icon_save);
        shadowOf(Looper.getMainLooper()).idle();
        return NotesTest.notes();
    }

    /**
     * Casts the latest dialog to AlertDialog and checks its title text; whether it is still
     * showing is left to the caller.
     */
    private AlertDialog dialog(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /**
     * Presses the given button of the about-us dialog, titled Note, and returns the activity that
     * press started, or null if it started none.
     */
    private Intent aboutUs(int button) {
        shadowOf(add).clickMenuItem(R.id.about_us);
        dialog("Note").getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(add).getNextStartedActivity();
    }

    @Test
    public void pickAPicture() throws Exception {
        ImageButton button = add.findViewById(R.id.image_add);
        Drawable before = button.getDrawable();
        pick("content://pictures/1");
        assertEquals("file ready", ShadowToast.getTextOfLatestToast());
        // Picasso decodes on its own thread, then hands the picture to the main looper.
        for (int i = 0; i < 100 && (button.getDrawable() == null || button.getDrawable() == before); i++) {
            // At most 100 rounds of a 20 ms sleep, about two seconds of real time, each followed
            // by 200 ms of looper time; the loop ends once the drawable changes.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // A null drawable and the unchanged one from before would each mean the picture never
        // arrived.
        assertNotNull(button.getDrawable());
        assertNotSame(before, button.getDrawable());
    }

    @Test
    public void saveWithoutPicture() {
        assertTrue(save("", "By the sea").isEmpty());
        assertEquals("Please insert all Filedes", ShadowToast.getTextOfLatestToast());
        ObservableSnapshotArray<Note> notes = save("Trip", "By the sea");
        Note note = notes.get(0);
        assertEquals("Note Added", ShadowToast.getTextOfLatestToast());
        // Appending getMimageurl with no separator makes this hold only for an empty string; null
        // would add the word null.
        assertEquals("Trip By the sea", note.getMtitle() + " " + note.getMdescription() + note.getMimageurl());
        assertEquals(notes.getSnapshot(0).getKey(), note.getKey());
        assertFalse(note.getMdate().isEmpty());
        assertTrue(note.getMtime().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void saveWithPicture() throws Exception {
        pick("content://pictures/1");
        // The note's URL names a file in a folder called Notebook holding exactly PICTURE's bytes,
        // so the picked content was copied whole.
        File stored = new File(Uri.parse(save("Photo", "A picture").get(0).getMimageurl()).getPath());
        assertEquals("Notebook", stored.getParentFile().getName());
        assertArrayEquals(PICTURE, Files.readAllBytes(stored.toPath()));
        // Picking content that cannot be read makes the next save fail its upload and add no
        // second note.
        pick("content://pictures/unreadable");
        assertEquals(1, save("Photo", "Another").size());
        assertEquals("upload failed ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSaveWritesNothing() {
        for (NetworkInfo info : networks) {
            shadowOf(info).setConnectionStatus(false);
        }
        assertTrue(save("Trip", "By the sea").isEmpty());
        assertTrue(dialog("check the internet").isShowing());
    }

    @Test
    public void aboutUsOpensTheStore() {
        assertEquals(STORE, aboutUs(DialogInterface.BUTTON_POSITIVE).getDataString());
        assertNull(aboutUs(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // checkActivities makes startActivity throw ActivityNotFoundException for an intent
        // nothing resolves, so this press takes AddNote's missing-handler path, shown by the
        // toast.
        shadowOf(add.getApplication()).checkActivities(true);
        aboutUs(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle"));
    }

    @Test
    public void shareSendsTheStoreUrl() {
        shadowOf(add).clickMenuItem(R.id.share);
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, the way a chooser
        // intent does.
        Intent send = shadowOf(add).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logOutAndBack() {
        add.onBackPressed();
        assertEquals(Start.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        shadowOf(add).clickMenuItem(R.id.logout);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Login.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
        assertEquals("log out successfully ", ShadowToast.getTextOfLatestToast());
    }
}
