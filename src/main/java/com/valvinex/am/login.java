/*
 * Signs a user in with email and password through Firebase Authentication, then reads the user
 * name stored under id/<uid> in the Realtime Database. That name is saved under key user in the
 * private savefile preferences and passed to the application object through setUser. Only after
 * this lookup succeeds does the screen show a ready interstitial, start home and finish itself.
 */
package com.valvinex.am;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.varia;

public class login extends AppCompatActivity {
    FirebaseAuth firebaseAuth;
    EditText emailin,passin;
    Button btn_in;
    AdView adView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The interstitial is loaded here so that it may be ready by the time sign-in completes.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Loads a new ad after each close, so isLoaded can be true again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });


        firebaseAuth = FirebaseAuth.getInstance();
        emailin=findViewById(R.id.email_login);
        passin=findViewById(R.id.password_login);
        btn_in=findViewById(R.id.pass_login);
        // The email is checked first and then the password, so when both fields are empty only the
        // email error is shown.
        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailin.getText().toString();
                String pass = passin.getText().toString();

                if (email.isEmpty()){
                    emailin.setError("enter email");
                    emailin.requestFocus();
                }else if(pass.isEmpty()){
                    passin.setError("entrer pass");
                    passin.requestFocus();
                }else if (email.isEmpty() && pass.isEmpty()){
                    Toast.makeText(login.this,"error error..",Toast.LENGTH_SHORT).show();
                }
                else {

                    // Passing the activity scopes the completion listener to it; the Tasks API
                    // removes such a listener when the activity stops.
                    firebaseAuth.signInWithEmailAndPassword(email, pass).addOnCompleteListener(login.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // Every authentication failure gets the same toast, with no detail
                            // about the cause.
                            if (!task.isSuccessful()) {
                                Toast.makeText(login.this,"login error..",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // After a successful sign-in, getUid returns the signed-in user's
                                // id, which keys the id node.
                                String userID = firebaseAuth.getUid();
                                    FirebaseDatabase.getInstance().getReference("id").child(userID).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            // getValue is null when id/<uid> is absent; putString
                                            // with null removes the key instead of storing it.
                                            String getuser = dataSnapshot.getValue(String.class);
                                            SharedPreferences.Editor editor = getSharedPreferences("savefile",MODE_PRIVATE).edit();
                                            editor.putString("user",getuser);
                                            // apply writes the preferences asynchronously, so the
                                            // in-memory name set just below is what the next
                                            // screen can read right away.
                                            editor.apply();
                                            varia vari=(varia) getApplicationContext();
                                            vari.setUser(getuser);
                                            Intent i=new Intent(login.this,home.class);

                                            // The ad is shown only if already loaded; home starts
                                            // either way.
                                            if (mInterstitialAd.isLoaded()) {
                                                mInterstitialAd.show();
                                            }

                                            startActivity(i);
                                            finish();
                                        }


                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            // Reached when the name lookup is cancelled; the user
                                            // stays on this screen.
                                            Toast.makeText(login.this,"login error..",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            }
                        }
                    });
                }
            }
        });
    }
}
