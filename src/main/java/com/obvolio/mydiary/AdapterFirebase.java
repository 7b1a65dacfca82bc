/*
 * Shows the signed-in user's diary notes from a Firebase Realtime Database query as cards in a
 * RecyclerView, and opens the Details screen when a card is tapped. FirebaseRecyclerAdapter hands
 * each parsed Note and its position to onBindViewHolder. onCreateViewHolder inflates the card
 * layout that NoteFirebaseHolder caches views from. The click handler copies the note's fields
 * into Intent extras whose key names Details reads back, so the two files must use the same names.
 */
package com.obvolio.mydiary;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.squareup.picasso.Picasso;

/**
 * Rows appear and update only while the adapter is listening, which FirebaseRecyclerAdapter leaves
 * to its owner to start and stop.
 */
public class AdapterFirebase extends FirebaseRecyclerAdapter<Note,AdapterFirebase.NoteFirebaseHolder> {
    public AdapterFirebase(@NonNull FirebaseRecyclerOptions<Note> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(NoteFirebaseHolder noteFirebaseHolder, int position, final Note note) {
        noteFirebaseHolder.textView_title.setText(note.getMtitle().toString());
        noteFirebaseHolder.textView_description.setText(note.getMdescription().toString());
        // An empty image URL is replaced by a fixed default image address, so every card shows a
        // picture. The launcher icon is shown while either image loads, and centerCrop with fit
        // scales it to the ImageView's measured size.
        if(note.getMimageurl().toString().isEmpty()){
            Picasso
                            .with(noteFirebaseHolder.textView_title.getContext())
                            .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/tmr%2Fic_launcher-web.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                            .placeholder(R.mipmap.ic_launcher )
                            .centerCrop()
                            .fit()
                            .into(noteFirebaseHolder.imageView);
        }else{
            Picasso
                    .with(noteFirebaseHolder.textView_title.getContext())
                    .load(note.getMimageurl())
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .fit()
                    .into(noteFirebaseHolder.imageView);
        }
        // The listener is set again on every bind and captures the final note parameter, so a
        // recycled card always opens the note currently bound to it.
        noteFirebaseHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(noteFirebaseHolder.textView_title.getContext(),Details.class);
                intent.putExtra("title",note.getMtitle().toString());
                intent.putExtra("description",note.getMdescription().toString());
                // Uses the same fallback as the card image, so Details always receives a URL it
                // can load.
                if(note.getMimageurl().toString().isEmpty()){
                    intent.putExtra("imageurl","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/tmr%2Fic_launcher-web.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                }
                else{
                    intent.putExtra("imageurl",note.getMimageurl().toString());
                }
                if(note.getMdate().toString().isEmpty()){
                   intent.putExtra("date","");
                }else{
                    intent.putExtra("date",note.getMdate().toString());
                }
                if(note.getMtime().toString().isEmpty()){
                    intent.putExtra("time","");
                }else{
                    intent.putExtra("time",note.getMtime().toString());
                }
                // The push key is the child name of this note under the user's uid node, and
                // Details needs it to delete exactly this entry.
                intent.putExtra("key",note.getKey().toString());
                // The view's context is the activity hosting the list, which is what starts the
                // Details screen.
                noteFirebaseHolder.textView_title.getContext().startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public NoteFirebaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still applies the layout params from the XML.
        View view= LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_noteitems,viewGroup,false);
        return new AdapterFirebase.NoteFirebaseHolder(view);
    }

    /**
     * Looks up each card's views once when it is inflated, so binding does not search the view
     * tree again on every scroll.
     */
    class NoteFirebaseHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView textView_title,textView_description,textView_date,textView_time;
        ImageView imageView;
        public NoteFirebaseHolder(@NonNull View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.cardviewNote);
            textView_title=itemView.findViewById(R.id.text_view_title);
            textView_description=itemView.findViewById(R.id.text_view_description);
            textView_date=itemView.findViewById(R.id.current_date);
            textView_time=itemView.findViewById(R.id.current_time);
            imageView=itemView.findViewById(R.id.image_view);
        }
    }
}
