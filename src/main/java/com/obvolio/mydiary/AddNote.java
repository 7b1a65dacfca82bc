/*
 * Lets the user write a new note and store it under their own node in Firebase Realtime Database,
 * optionally with an image uploaded to Firebase Storage first. Picking an image goes through
 * openFileChooser and onActivityResult, which keep the chosen Uri in imageuri. The save menu item
 * then runs savenote, which checks connectivity, uploads the image if there is one, fetches its
 * download URL and writes a Note under a freshly pushed key. The menu also offers sign-out, an
 * about dialog and sharing the store link, and a banner ad lives as long as the activity.
 */
package com.obvolio.mydiary;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.muddzdev.styleabletoastlibrary.StyleableToast;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddNote extends AppCompatActivity {
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    /**
     * Assigned only in savenote, where it points at the node named by the current user's uid.
     */
    private DatabaseReference firebaseDatabase;
    /**
     * Every upload goes under the "Notebook" folder of the default storage bucket.
     */
    private StorageReference mStorageRef;
    private EditText editText_title,editText_description;
    private ImageButton imageButton;
    /**
     * Null until an image is picked, and savenote uses null to choose the path without an upload.
     * It is not cleared after a save, so a later save uploads the same image again under a new
     * name.
     */
    private Uri imageuri;
    private AdView mAdViewgoogle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        // Initialises the mobile ads SDK before the banner requests its first ad.
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mAdViewgoogle=findViewById(R.id.adViewgoogle);
        mAdViewgoogle.loadAd(new AdRequest.Builder().build());

        firebaseAuth= FirebaseAuth.getInstance();
        // Read once at creation; savenote asks firebaseAuth for the current user again at write
        // time instead of using this field.
        firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
        mStorageRef=FirebaseStorage.getInstance().getReference("Notebook");
        getSupportActionBar().setTitle("Add Your Note");
        editText_title=findViewById(R.id.edit_title);
        editText_description=findViewById(R.id.edit_description);
        imageButton=findViewById(R.id.image_add);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileChooser();
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        if(mAdViewgoogle!=null){
            mAdViewgoogle.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_note,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()){
            case R.id.icon_save:
                // The toast comes first because the upload and the database write finish
                // asynchronously, after savenote has returned.
                StyleableToast.makeText(getBaseContext(),"Please wait to add your note",R.style.exampletoast).show();
                savenote();
                return true ;
            case R.id.about_us:
                aboutus();
                return true;
            // After signing out, the activity finishes so back navigation cannot return here. This
            // case breaks instead of returning, so the superclass handler also runs and its result
            // is returned.
            case R.id.logout:
                firebaseAuth.signOut();
                Intent intent =new Intent(this,Login.class);
                startActivity(intent);
                finish();
                StyleableToast.makeText(getBaseContext(), "log out successfully ", R.style.exampletoast).show();
                break;
            case R.id.share:
                share();
                return true;
            }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        String storeUrl="https://play.google.com/store/apps/details?id=com.obvolio.mydiary";
        // A chooser lets the user pick any app that accepts plain text to send the store link.
        Intent sharingIntent=new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub="Sharing URL";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT,storeUrl);
        startActivity(Intent.createChooser(sharingIntent,"Share URL"));
    }

    private void aboutus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Note")
                .setMessage("dev1@mail.example\ndev2@mail.example")
                .setPositiveButton("go to us ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on a web URL throws ActivityNotFoundException when no app
                        // can open it. Catching it shows a toast instead of crashing.
                        try{
                            String storeUrl="https://play.google.com/store/apps/details?id=com.obvolio.mydiary";
                            Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(storeUrl));
                            startActivity(i);
                        }catch (ActivityNotFoundException e){
                            StyleableToast.makeText(AddNote.this, "No application can handle this request. Please install a webbrowser",R.style.exampletoast).show();
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    private  void openFileChooser(){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 101 is what onActivityResult matches to recognise the picker's reply.
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED and leaves imageuri unchanged. On success the
        // picked image is drawn into the add button itself as a preview.
        if(requestCode==101 && resultCode==RESULT_OK && data.getData()!=null) {
            imageuri = data.getData();
            Picasso
                    .with(this)
                    .load(imageuri)
                    .into(imageButton);
            StyleableToast.makeText(getBaseContext(), "file ready", R.style.exampletoast).show();
        }
    }
   /**
    * Asks the ContentResolver for the Uri's MIME type and maps it to a file extension, so
    * "image/png" gives "png".
    */
   private String getFileExtension(Uri uri){
        ContentResolver cR=getContentResolver();
        MimeTypeMap mime=MimeTypeMap.getSingleton();
       return mime.getExtensionFromMimeType(cR.getType(uri));
   }
    private void savenote(){
        Calendar calendarFordate= Calendar.getInstance();
        // The date uses the default locale's FULL style, and the time uses a 24-hour clock, so a
        // quarter past two in the afternoon is "14:15:00". Both are taken from the same Calendar
        // reading.
        String currentdate= DateFormat.getDateInstance(DateFormat.FULL).format(calendarFordate.getTime());
        SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
        String currenttime= timeFormat.format(calendarFordate.getTime());
        // Both fields are read now and made final so the upload callbacks see the text as it was
        // when Save was pressed.
        final String description=editText_description.getText().toString();
        final String title=editText_title.getText().toString();
            if(haveInternet()){
                if(imageuri!=null){
                    // The object name is the upload time in milliseconds plus the extension. If
                    // currentTimeMillis returns 5000 for a png, the file is "5000.png", so two
                    // uploads collide only within the same millisecond.
                    final StorageReference fileReference = mStorageRef.child(System.currentTimeMillis()+"."+getFileExtension(imageuri));

                    fileReference.putFile(imageuri)
                            .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                    // The download URL can be requested only once the upload has
                                    // succeeded. The note stores this URL rather than the storage
                                    // path, so the adapter and Details can load it directly.
                                    fileReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                        @Override
                                        public void onSuccess(Uri uri) {
                                            String imgurl = uri.toString();
                                            // Title and description are checked only after the
                                            // upload, so with either one empty the image is still
                                            // stored but no note is written.
                                            if (!title.isEmpty() && !description.isEmpty()) {  ///مينفعش ابقا نلاقي اي حاجه منهم فاضي
                                                firebaseDatabase = FirebaseDatabase.getInstance().getReference(firebaseAuth.getCurrentUser().getUid().toString());
                                                // push() generates a unique key on the client. The
                                                // same key is also saved inside the Note, so the
                                                // list and Details can address this node later.
                                                String key = firebaseDatabase.push().getKey();
                                                Note note = new Note(title, description, imgurl, currentdate, currenttime, key);
                                                // The write is not awaited: the "Note Added" toast
                                                // shows whether or not the server accepts it.
                                                firebaseDatabase.child(key).setValue(note);
                                                StyleableToast.makeText(getBaseContext(), "Note Added", R.style.exampletoast).show();

                                            } else {
                                                StyleableToast.makeText(getBaseContext(), "Please insert all Filedes", R.style.exampletoast).show();
                                            }
                                        }
                                    });
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    StyleableToast.makeText(AddNote.this, "upload failed ", R.style.exampletoast).show();
                                }
                            });
                }else{
                    // Without an image, the fields are checked before anything is written. The
                    // note then stores an empty image URL, which the adapter replaces with its
                    // default picture.
                    if (title.isEmpty() || description.isEmpty()) {
                        StyleableToast.makeText(getBaseContext(), "Please insert all Filedes", R.style.exampletoast).show();
                    } else {
                        firebaseDatabase = FirebaseDatabase.getInstance().getReference(firebaseAuth.getCurrentUser().getUid().toString());
                        String key = firebaseDatabase.push().getKey();
                        Note note = new Note(title, description, "", currentdate, currenttime, key);
                        firebaseDatabase.child(key).setValue(note);
                        StyleableToast.makeText(getBaseContext(), "Note Added", R.style.exampletoast).show();
                    }
                }
            }else{
                // When offline, nothing is uploaded or written; both dialog buttons only dismiss
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("check the internet")
                        .setMessage("you do not have access with the internet !!")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.create().show();
            }
    }
    /**
     * Scans every network the ConnectivityManager reports and returns true if any network of type
     * WIFI or MOBILE is connected. Other network types do not count.
     */
    private boolean haveInternet(){
        boolean haveConnectedWifi=false;
        boolean haveConnectedMobile=false;
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos=connectivityManager.getAllNetworkInfo();
        for(NetworkInfo info : networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI")){
                if(info.isConnected()){
                    haveConnectedWifi=true;
                }
            }
            if(info.getTypeName().equalsIgnoreCase("MOBILE")){
                if(info.isConnected()){
                    haveConnectedMobile=true;
                }
            }
        }
        return haveConnectedMobile||haveConnectedWifi;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, Start is launched explicitly, so
        // back always lands on Start.
        super.onBackPressed();
        Intent intent=new Intent(this,Start.class);
        startActivity(intent);
        finish();
    }
}
