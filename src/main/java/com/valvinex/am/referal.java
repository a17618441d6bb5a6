/*
 * Lets a newly registered user enter another user's code, which is used directly as a database
 * key. If that key holds an integer point count, 20 is added to it, the new user's own point count
 * is set to 20, and the app moves to home. onCreate must run first because it fills newUser from
 * the launching intent. test needs newUser both for the self-referral check and for the second
 * write path. skipe goes to home without writing anything.
 */
package com.valvinex.am;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class referal extends AppCompatActivity {
    // a name or code holding one of these can't be a database key
    static final String PATH_CHARACTERS = ".*[/.#$\\[\\]].*";
    Button ok;
    EditText referal;
    String ref;
    String userid;
    FirebaseAuth firebaseAuth;
    String newUser;
    /**
     * Counts successful reads across all taps and is never reset, so its value lasts for the
     * activity's lifetime.
     */
    int add = 0;

    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        referal = findViewById(R.id.referalid);
        ok = findViewById(R.id.refebtn);
        firebaseAuth = FirebaseAuth.getInstance();
        userid = firebaseAuth.getUid().toString();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry this extra, because newUser is used as the root key of
        // the new user's own record.
        newUser = extras.getString("STRING_I_NEED");
    }

    public void test(View view) {
        ref = referal.getText().toString();
        if (ref.matches(PATH_CHARACTERS)){
            Toast.makeText(this, "Wrong Cod", Toast.LENGTH_SHORT).show();
            return;
        }
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        final DatabaseReference referrerPoint = firebaseDatabase.getReference(ref).child("point");
        final DatabaseReference newUserPoint = firebaseDatabase.getReference(newUser).child("point");




        // A user who enters their own key is refused, so they cannot credit themselves.
        if (newUser.equals(ref)){
            Toast.makeText(this, "Wrong", Toast.LENGTH_SHORT).show();
        }else {


            referrerPoint.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(final DataSnapshot dataSnapshot) {
                    try {
                        // A missing point node unboxes null and throws, and a value that cannot
                        // convert to int also throws; both reach the catch below and show "Wrong
                        // Cod".
                        int value = dataSnapshot.getValue(int.class);

                        Toast.makeText(referal.this, "point add", Toast.LENGTH_SHORT).show();
                        add = add + 1;
                        // only the first callback credits the points
                        if (add == 1) {
                            // Example: a referrer holding 35 is written 55, while the new user's
                            // point is overwritten with 20 rather than increased by it.
                            referrerPoint.setValue(value + 20);
                            newUserPoint.setValue(20);
                            startActivity(new Intent(referal.this, home.class));
                            finish();
                        }
                    }catch (Exception e){
                        Toast.makeText(referal.this, "Wrong Cod", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(referal.this, "wrong", Toast.LENGTH_SHORT).show();
                }
            });



        }
    }

    public void skipe(View view) {
        startActivity(new Intent(this, home.class));
        finish();
    }
}
