/*
 * Shows the signed-in user's invite code and lets them copy one. onCreate subscribes a live
 * listener on id/<uid> that rewrites the text view on every change. onDestroy detaches that
 * listener from the same path, so no update reaches a destroyed view. The copy button does not
 * read the displayed text; it copies the value returned by getUserName on the application object.
 */
package com.valvinex.am;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.varia;

public class referalcod extends AppCompatActivity {
    TextView cod;
   FirebaseAuth firebaseAuth;
   String userid;
   Button copie;
    AdView adView;
    /**
     * Kept so that onDestroy can remove exactly this listener; the reference it was added to is
     * rebuilt there from userid.
     */
    ValueEventListener idListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referalcod);
        Toolbar toolbar = findViewById(R.id.tool);
        toolbar.setTitle("Referal Page");
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        cod = findViewById(R.id.refcod);
        copie = findViewById(R.id.copie);
        firebaseAuth = FirebaseAuth.getInstance();
        // getUid returns null when no one is signed in, so this screen expects a signed-in user;
        // userid also keys the listener path and its removal.
        userid = firebaseAuth.getUid().toString();

        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        idListener=firebaseDatabase.getReference("id").child(userid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing node gives null, which leaves the text view showing nothing.
                    String s = dataSnapshot.getValue(String.class);
                    cod.setText(s);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(referalcod.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });

        copie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The application object must be a varia instance, or this cast throws
                // ClassCastException.
                varia m = ((varia) getApplicationContext());
                String inviteCode = m.getUserName();

                // The invite code replaces whatever the clipboard held before.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label",inviteCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(referalcod.this, "INV Cod Copied", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference("id").child(userid).removeEventListener(idListener);
    }
}
