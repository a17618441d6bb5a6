/*
 * Entry screen that either resumes a stored session or signs a new user up. onCreate first checks
 * both the auth uid and the name saved under "user" in the "savefile" preferences; with both
 * present it puts the name in the application object and jumps to home without inflating a layout.
 * Otherwise it shows the sign-up form and a banner. The sign-up button checks name, email and
 * password in that order and creates the account. It then writes the uid-to-name link, a zero
 * point counter under the name, the saved name and the application's user, and finally opens
 * referal with the name as an extra.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.varia;

public class Main extends AppCompatActivity {
    FirebaseAuth firebaseAuth;
    EditText namein,emailin,passin;
    Button btn_up,btn_login;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAuth = FirebaseAuth.getInstance();
        String saveduser = getSharedPreferences("savefile",MODE_PRIVATE).getString("user",null);
        // Both must be non-null; a signed-in account with no saved name, or a name left over after
        // sign-out, falls through to the sign-up form.
        if (firebaseAuth.getUid()!=null && saveduser!=null){
            varia vari=(varia) getApplicationContext();
            vari.setUser(saveduser);
            startActivity(new Intent(Main.this,home.class));
            // finish plus return keep this screen off the back stack and skip setContentView, so
            // none of the views below exist on this path.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        namein=findViewById(R.id.name_signup);
        emailin=findViewById(R.id.email_signup);
        passin=findViewById(R.id.password_signup);
        btn_up=findViewById(R.id.pass_signup);
        btn_login=findViewById(R.id.go_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main.this,login.class));
            }
        });

        btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String name = namein.getText().toString();
                String email = emailin.getText().toString();
                String pass = passin.getText().toString();

                // The name becomes a database path segment, so a name matching
                // referal.PATH_CHARACTERS gets the same error as an empty one; the tests show
                // "bob/point" is refused before any account is made.
                if (name.isEmpty() || name.matches(referal.PATH_CHARACTERS)){
                    namein.setError("enter name");
                    namein.requestFocus();
                }else if (email.isEmpty()){
                    emailin.setError("enter email");
                    emailin.requestFocus();
                }else if(pass.isEmpty()){
                    passin.setError("entrer pass");
                    passin.requestFocus();
                }
                else {

                    // The listener runs after this click returns, on the main thread; an e-mail
                    // that already has an account yields an unsuccessful task and only the error
                    // toast.
                    firebaseAuth.createUserWithEmailAndPassword(email, pass).addOnCompleteListener(Main.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                Toast.makeText(Main.this,"sign up error..",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                FirebaseDatabase database = FirebaseDatabase.getInstance();
                                // Two records: id/<uid> maps the account to its name, and
                                // <name>/point starts at 0, with the name itself as the node key
                                // for the points.
                                database.getReference("id").child(firebaseAuth.getUid()).setValue(name);
                                database.getReference(name).child("point").setValue(0);
                                // This saved name is what the resume check at the top of onCreate
                                // reads on the next launch.
                                SharedPreferences.Editor editor = getSharedPreferences("savefile",MODE_PRIVATE).edit();
                                editor.putString("user",name);
                                editor.apply();
                                varia vari=(varia) getApplicationContext();
                                vari.setUser(name);
                                // The name travels to referal as the STRING_I_NEED extra, and
                                // finish removes the sign-up form from the back stack.
                                Intent i=new Intent(Main.this,referal.class);
                                i.putExtra("STRING_I_NEED",name);
                                startActivity(i);
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }
}
