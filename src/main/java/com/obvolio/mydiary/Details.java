/*
 * Shows one note from the Intent extras "title", "description", "date", "time", "imageurl" and
 * "key" set by the list adapter, and lets the user delete it. Nothing is read back from the
 * database. Deletion removes the node at the current user's uid and the note's key, after a
 * confirmation dialog.
 */
package com.obvolio.mydiary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.squareup.picasso.Picasso;

public class Details extends AppCompatActivity {
    TextView textView_title,textView_description,textView_date,textView_time;
    ImageView imageView;
    ImageButton imageButton_delete;
    /**
     * Filled once in onCreate from the extras; key is the push key naming this note's node.
     */
    String title,description,date,time,imageurl,key;
    private FirebaseAuth mAuth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        mAuth=FirebaseAuth.getInstance();
        getSupportActionBar().hide();
        textView_title=findViewById(R.id.Dtitle);
        textView_description=findViewById(R.id.Ddescription);
        textView_date=findViewById(R.id.current_date);
        textView_time=findViewById(R.id.current_time);
        imageView=findViewById(R.id.Dimg);
        imageButton_delete=findViewById(R.id.image_delete);
        title=getIntent().getStringExtra("title");
        description=getIntent().getStringExtra("description");
        date=getIntent().getStringExtra("date");
        time=getIntent().getStringExtra("time");
        imageurl=getIntent().getStringExtra("imageurl");
        key=getIntent().getStringExtra("key");
        textView_title.setText(title);
        textView_description.setText(description);
        textView_date.setText(date);
        textView_time.setText(time);
        // When opened from the list, imageurl is never empty, because the adapter substitutes a
        // default image address.
        Picasso.with(this)
                .load(imageurl)
                .into(imageView);
        imageButton_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseUser currentuser=FirebaseAuth.getInstance().getCurrentUser();
                // The path mirrors where AddNote writes: the user's uid node, then the note's key.
                // It is built when the button is tapped, but nothing is removed until OK is
                // pressed.
                final DatabaseReference databaseReference= FirebaseDatabase.getInstance()
                        .getReference(currentuser.getUid()).child(key);
                AlertDialog.Builder builder=new AlertDialog.Builder(Details.this);
                builder.setTitle("Note")
                        .setMessage("You are sure to delete")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The removal is not awaited, and the screen stays open showing
                                // the deleted note until the user leaves.
                                databaseReference.removeValue();
                                StyleableToast.makeText(Details.this,"deleted succesfully",R.style.exampletoast).show();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // As in AddNote, Start is launched after the default back handling, so leaving this screen
        // always returns to Start.
        super.onBackPressed();
        Intent intent=new Intent(this,Start.class);
        startActivity(intent);
        finish();
    }
}
