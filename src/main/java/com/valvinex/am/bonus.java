/*
 * Lets a signed-in user redeem one of three bonus codes for points kept in the Realtime Database.
 * onCreate listens to the three live codes under bonus (bon, bonn, bonnn). Once each code arrives,
 * it also listens to the code this user last redeemed for that slot (bo, boo, booo under the
 * user's node) and caches all six strings in fields. getc compares the typed text with those
 * cached fields, reads the user's point total and the slot's award (val, vall, valll), and writes
 * the sum back along with the redeemed code. Every per-user path is keyed by the name read from
 * the application object, so that name must be set before this screen opens.
 */
package com.valvinex.am;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.varia;

public class bonus extends AppCompatActivity {
    EditText editTex;
    Button button;
    FirebaseAuth firebaseAuth;
    FirebaseDatabase database;
    varia vari;
    /**
     * Three live codes and the code each slot last recorded for this user; all stay null until
     * their listeners fire, and since String.equals returns false for a null argument, getc then
     * reports a wrong code, while a null cod_userN lets that slot's redemption go ahead.
     */
    String user_nm,cod_bon,cod_bon2,cod_bon3,cod_user1,cod_user2,cod_user3;
    int user_point;
    /**
     * Per-user redeemed-code references, assigned only inside the bonus listeners; getc writes
     * through them, so each slot's write depends on its listener having run first.
     */
    DatabaseReference cod1,cod2,cod3;
    /**
     * Counts award callbacks since the last getc call; the inner callback writes only when this
     * reaches 1, so one tap adds points at most once.
     */
    int add=0;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);


        //nav bar
        Toolbar myTool=findViewById(R.id.tool);
        myTool.setTitle("Bonus Page");
        setSupportActionBar(myTool);

        // Banner ad load; it does not depend on any of the database reads below.
        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        


        editTex=findViewById(R.id.bonuscod);
        button=findViewById(R.id.bonusok);

        database=FirebaseDatabase.getInstance();
        firebaseAuth=FirebaseAuth.getInstance();
        // The cast throws ClassCastException if the app's Application object is not a varia; the
        // name it returns becomes the top-level key of this user's node.
        vari=(varia) getApplicationContext();
        user_nm=vari.getUserName();


        // Persistent listener: each time bonus/bon changes, the live code is refreshed and a
        // listener on the user's bo child is attached.
        database.getReference("bonus").child("bon").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue returns null when bonus/bon is absent, which leaves slot one
                // unmatchable in getc.
                cod_bon=dataSnapshot.getValue(String.class);
                cod1=database.getReference(user_nm).child("bo");
                cod1.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        cod_user1=dataSnapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Reached when the read is cancelled, for example when database rules deny it.
                Toast.makeText(bonus.this,"Error",Toast.LENGTH_SHORT).show();
            }
        });
        // Slot two follows the same pattern, pairing bonus/bonn with the user's boo child.
        database.getReference("bonus").child("bonn").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                cod_bon2=dataSnapshot.getValue(String.class);
                cod2=database.getReference(user_nm).child("boo");
                cod2.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        cod_user2=dataSnapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(bonus.this,"Error",Toast.LENGTH_SHORT).show();
            }
        });
        // Slot three pairs bonus/bonnn with the user's booo child.
        database.getReference("bonus").child("bonnn").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                cod_bon3=dataSnapshot.getValue(String.class);
                cod3=database.getReference(user_nm).child("booo");
                cod3.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        cod_user3=dataSnapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(bonus.this,"Error",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The if-chain tests slot one, then two, then three, so if two slots held the same code, only
     * the first is tried. Example: with bon = X and bo = Y, typing X adds points and then stores X
     * in bo; typing X again gives the already-used message.
     */
    public void getc(View view) {
        final String code=editTex.getText().toString();
        // Reset so that the award callback started by this tap is counted from zero.
        add=0;
        if (code.equals(cod_bon)){
            if(!code.equals(cod_user1)){
                // Points live at <user>/point; the reference is final so the nested callbacks can
                // write back to the same node.
                final DatabaseReference mypo=database.getReference(user_nm).child("point");
                mypo.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A user with no point value gets nothing, and no write is made.
                        if (dataSnapshot.getValue(int.class)==null){
                            return;
                        }
                        user_point=dataSnapshot.getValue(int.class);
                        // The award is read only after the current total has arrived, so the sum
                        // uses values from this tap.
                        database.getReference("bonus").child("val").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                int add_poi =dataSnapshot.getValue(int.class);
                                Toast.makeText(bonus.this,"point add",Toast.LENGTH_SHORT).show();
                                // Example: user_point 40 and val 25 store 65, then cod_bon is
                                // copied into bo so this code counts as used for this user.
                                add+=1;
                                if (add==1){
                                    mypo.setValue(user_point+add_poi);
                                    cod1.setValue(cod_bon);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(bonus.this,"wrong",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(bonus.this,"wrong",Toast.LENGTH_SHORT).show();
                    }
                });

            }
            else {
                // Shown when the typed code equals the code already recorded for slot one.
                Toast.makeText(this,"تم استخدام الكود من قيل",Toast.LENGTH_SHORT).show();
            }
        }
        else if (code.equals(cod_bon2)){
            if(!code.equals(cod_user2)){
                final DatabaseReference mypo=database.getReference(user_nm).child("point");
                mypo.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(int.class)==null){
                            return;
                        }
                        user_point=dataSnapshot.getValue(int.class);
                        database.getReference("bonus").child("vall").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                int add_poi =dataSnapshot.getValue(int.class);
                                Toast.makeText(bonus.this,"point add",Toast.LENGTH_SHORT).show();
                                add+=1;
                                if (add==1){
                                    mypo.setValue(user_point+add_poi);
                                    cod2.setValue(cod_bon2);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(bonus.this,"wrong",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(bonus.this,"wrong",Toast.LENGTH_SHORT).show();
                    }
                });

            }
            else {
                Toast.makeText(this,"تم استخدام الكود من قيل",Toast.LENGTH_SHORT).show();
            }
        }
        else if (code.equals(cod_bon3)){
            if(!code.equals(cod_user3)){
                final DatabaseReference mypo=database.getReference(user_nm).child("point");
                mypo.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(int.class)==null){
                            return;
                        }
                        user_point=dataSnapshot.getValue(int.class);
                        database.getReference("bonus").child("valll").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                int add_poi =dataSnapshot.getValue(int.class);
                                Toast.makeText(bonus.this,"point add",Toast.LENGTH_SHORT).show();
                                add+=1;
                                if (add==1){
                                    mypo.setValue(user_point+add_poi);
                                    cod3.setValue(cod_bon3);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(bonus.this,"wrong",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Toast.makeText(bonus.this,"wrong",Toast.LENGTH_SHORT).show();
                    }
                });

            }
            else {
                Toast.makeText(this,"تم استخدام الكود من قيل",Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // No slot matched; this also happens while the live codes have not loaded yet.
            Toast.makeText(this,"Wrong Cod",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a fixed web page with ACTION_VIEW; the resolveActivity check skips startActivity when
     * no installed app can handle the link, which would otherwise throw ActivityNotFoundException.
     */
    public void fb(View view) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = "https://fb.example/app-page";
        facebookIntent.setData(Uri.parse(facebookUrl));
        if (facebookIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(facebookIntent);
        }
    }
}
