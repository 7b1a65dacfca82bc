/*
 * Shows the current user's notes in a vertical RecyclerView through AdapterFirebase, and opens
 * AddNote from the add button. onCreate fixes the query to the database node named by the user's
 * uid and wraps it in FirebaseRecyclerOptions for Note, so each child of that node becomes one
 * row.
 */
package com.obvolio.mydiary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Lists the signed-in user's notes as cards, from the same uid node that AddNote writes to.
 */
public class Start extends AppCompatActivity {
    private AdapterFirebase adapterFirebase;
    private RecyclerView recyclerView;
    private Button button_add;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        recyclerView=findViewById(R.id.recyclerview_notes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getCurrentUser is null when nobody is signed in, and getUid then throws
        // NullPointerException, so this screen may only open after a sign-in.
        FirebaseRecyclerOptions<Note> options=new FirebaseRecyclerOptions.Builder<Note>()
                .setQuery(FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid()),Note.class)
                .build();
        adapterFirebase=new AdapterFirebase(options);
        recyclerView.setAdapter(adapterFirebase);
        button_add=findViewById(R.id.button_add);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Start.this,AddNote.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list follows the database only while the screen is started.
        adapterFirebase.startListening();
    }

    @Override
    protected void onStop() {
        // stopListening runs before super.onStop, the reverse of onStart's order, so each start is
        // matched by a stop.
        adapterFirebase.stopListening();
        super.onStop();
    }
}
