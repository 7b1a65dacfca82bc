/*
 * Waits for the login button, reads both fields and, if neither is empty, hands them to
 * FirebaseAuth's email-and-password sign-in. The result comes back through the task's listeners.
 * On success this starts Start and finishes the activity. On failure it shows the exception's
 * message in a styled toast and leaves the form as it was for another try.
 */
package com.obvolio.mydiary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.muddzdev.styleabletoastlibrary.StyleableToast;

/**
 * Launcher screen: signs in with email and password, then opens the notes list.
 */
public class Login extends AppCompatActivity {
    private EditText editText_email,editText_password;
    private Button button_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editText_email=findViewById(R.id.edit_email);
        editText_password=findViewById(R.id.edit_password);
        button_login=findViewById(R.id.button_login);
        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login(){
        String email=editText_email.getText().toString();
        String password=editText_password.getText().toString();
        // Only emptiness is tested, so a field holding just spaces passes and goes on to
        // FirebaseAuth; NotesTest matches the toast text below exactly.
        if(email.isEmpty() || password.isEmpty()){
            StyleableToast.makeText(getBaseContext(),"Please insert all Filedes",R.style.exampletoast).show();
            return;
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email,password)
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        startActivity(new Intent(Login.this,Start.class));
                        // finish takes Login off the back stack, so pressing Back on Start leaves
                        // the app rather than returning to the form.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        StyleableToast.makeText(Login.this,e.getMessage(),R.style.exampletoast).show();
                    }
                });
    }
}
