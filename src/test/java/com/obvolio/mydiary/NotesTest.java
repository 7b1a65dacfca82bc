/*
 * Covers Login, Start's list and Details. The field initialiser signs in one fixed user and
 * empties that user's node before each test, and write puts notes straight into the node, keyed by
 * title. signIn and notes are static so AddNoteTest reuses them; each notes call builds a new
 * Start and reads its adapter's snapshots.
 */
package com.obvolio.mydiary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.ObservableSnapshotArray;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the list on Start, and Details. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final DatabaseReference node = signIn("reader@mail.example");

    /** Signs a user in, with no notes yet. */
    static DatabaseReference signIn(String email) {
        // The returned Task is not awaited; the next line needs getCurrentUser to be set as soon
        // as this call returns.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret");
        DatabaseReference node = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // Clears notes that an earlier test left for this user.
        node.removeValue();
        return node;
    }

    /** The signed-in user's notes, as a new Start lists them. */
    static ObservableSnapshotArray<Note> notes() {
        // The new Start's adapter starts listening in onStart, which setup has already run, so the
        // snapshots hold the current notes.
        return ((AdapterFirebase) list(start()).getAdapter()).getSnapshots();
    }

    private static Start start() {
        return Robolectric.buildActivity(Start.class).setup().get();
    }

    private static RecyclerView list(Start start) {
        return start.findViewById(R.id.recyclerview_notes);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void write(String title) {
        // The title is both the child key and the key field, and the image value is empty;
        // children are kept in key order, so cards follow title order.
        node.child(title).setValue(new Note(title, "About " + title, "", "Monday", "09:30:00", title));
    }

    @Test
    public void signInOpensStartWithThatUsersNotes() {
        write("Mine");
        FirebaseAuth.getInstance().signOut();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText("reader@mail.example");
        // Only the email is filled, so this click must leave everyone signed out.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Please insert all Filedes", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        // Idling runs the success listener the sign-in task posted, which starts Start and
        // finishes Login.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(Start.class.getName(), next(login));
        // The note written before sign-out shows again because the same email gives the same uid.
        assertEquals("Mine", notes().get(0).getMtitle());
    }

    @Test
    public void startListsNotesAsTheyComeAndGo() {
        write("First");
        RecyclerView list = list(start());
        // Written after Start was built, so its card can only come from a live update.
        write("Second");
        shadowOf(Looper.getMainLooper()).idle();
        // Second sorts after First, so its card is child 1.
        assertEquals("Second", text(list.getChildAt(1), R.id.text_view_title));
        node.child("First").removeValue();
        shadowOf(Looper.getMainLooper()).idle();
        // With First removed, the remaining card has moved to child 0.
        assertEquals("About Second", text(list.getChildAt(0), R.id.text_view_description));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void startOpensAddNote() {
        Start start = start();
        start.findViewById(R.id.button_add).performClick();
        assertEquals(AddNote.class.getName(), next(start));
    }

    @Test
    public void cardOpensDetails() {
        write("Trip");
        Start start = start();
        list(start).getChildAt(0).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals("Trip", intent.getStringExtra("key"));
        // The note's image value was empty, yet the extra ends in this suffix, so the card passes
        // a default image URL in its place.
        assertTrue(intent.getStringExtra("imageurl").endsWith("ic_launcher-web.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        View details = Robolectric.buildActivity(Details.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("About Trip", text(details, R.id.Ddescription));
        assertEquals("Monday 09:30:00", text(details, R.id.current_date) + " " + text(details, R.id.current_time));
    }

    @Test
    public void detailsDeletesAfterAsking() {
        write("Trip");
        Details details = Robolectric.buildActivity(Details.class, new Intent().putExtra("key", "Trip")).setup().get();
        // The negative button goes first and must keep the note; only the positive one deletes it.
        for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(1, notes().size());
            details.findViewById(R.id.image_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, notes().size());
        assertEquals("deleted succesfully", ShadowToast.getTextOfLatestToast());
        details.onBackPressed();
        assertEquals(Start.class.getName(), next(details));
        assertTrue(details.isFinishing());
    }
}
