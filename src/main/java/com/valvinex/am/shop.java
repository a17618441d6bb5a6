/*
 * Runs a point shop with four priced tiers for the user whose root key comes from the application
 * object. Live listeners keep the user's point balance and each tier's price in fields. Each price
 * listener also watches the user's idfr node, so a tier shows its price only while no request is
 * pending, and the R.string.attent text otherwise. The four buy handlers read those fields; on
 * confirmation they store the entered text in idfr and write the reduced balance, and that idfr
 * write flips every tier's text through the idfr listeners. onDestroy detaches every listener
 * added in onCreate.
 */
package com.valvinex.am;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

public class shop extends AppCompatActivity {
    /**
     * One text view per tier; each shows either that tier's price or the pending text.
     */
    TextView dia1Text,dia3Text,dia5Text,dia10Text;
    FirebaseAuth firebaseAuth;
    varia vari;
    /**
     * userr is the root key of the user's record, used for every read and write here; userPoints
     * holds the balance as text and stays null until the first read arrives.
     */
    String userr;String userPoints;
    /**
     * Prices are stored as strings and parsed only when a buy button is tapped, so each database
     * value must be a plain decimal integer.
     */
    String dia1Price,dia3Price,dia5Price,dia10Price;

    AdView adView;
    /**
     * Stored so that onDestroy can remove them; the references are rebuilt there from the same
     * paths.
     */
    ValueEventListener pointListener,diaListener1,diaListener3,diaListener5,diaListener10;
    /**
     * At most one per tier is attached at a time, because each price update removes the old
     * listener before adding a new one.
     */
    ValueEventListener idfrListener1,idfrListener3,idfrListener5,idfrListener10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        Toolbar toolbar = findViewById(R.id.tool);
        toolbar.setTitle("Shop Page");
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        dia1Text = findViewById(R.id.diam);
        dia3Text = findViewById(R.id.dol);
        dia5Text = findViewById(R.id.d500);
        dia10Text = findViewById(R.id.d1000);
        // Declared final so the anonymous price listeners can reuse it when they re-attach their
        // idfr listeners.
        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        // The application object must be a varia instance; its getUserName value becomes the root
        // key for both reading and writing.
        vari = ((varia) getApplicationContext());

        userr = vari.getUserName();

                // The balance updates live, so a buy handler parses the value most recently
                // received when it is tapped.
                pointListener = firebaseDatabase.getReference(userr).child("point").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A null result leaves userPoints null, which makes every buy handler
                        // return early instead of parsing.
                        Integer point = dataSnapshot.getValue(int.class);
                        userPoints = point == null ? null : point.toString();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });





        // All four tiers share one shape: a string price stored under shop/<tier>.
        DatabaseReference dia1 = firebaseDatabase.getReference("shop").child("dia1");
        DatabaseReference dia3 = firebaseDatabase.getReference("shop").child("dia3");
        DatabaseReference dia5 = firebaseDatabase.getReference("shop").child("dia5");
        DatabaseReference dia10 = firebaseDatabase.getReference("shop").child("dia10");
        // Fires once with the current price and again on every change, and each firing rebuilds
        // this tier's idfr listener.
        diaListener1 = dia1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 // Updated before the idfr listener is replaced, so the new listener's first
                 // callback already sees this price.
                 dia1Price = dataSnapshot.getValue(String.class);
                // Without this removal, each price change would stack another listener on idfr,
                // and onDestroy could detach only the last one.
                if (idfrListener1 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener1);
                }
                // A newly added value listener reports the current idfr state at once, so the text
                // refreshes right after every price change.
                idfrListener1 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // While idfr has no string value the tier shows its price; once a purchase
                        // writes idfr, this tier and the other three all switch to the pending
                        // text.
                        if (dataSnapshot.getValue(String.class) == null) {
                            dia1Text.setText(dia1Price);
                        }else {
                            dia1Text.setText(R.string.attent);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Same pattern as the first tier, driving dia3Text from shop/dia3.
        diaListener3 = dia3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 dia3Price = dataSnapshot.getValue(String.class);
                // Removing the old listener first keeps a single idfr listener for this tier, as
                // with the first tier.
                if (idfrListener3 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener3);
                }
                idfrListener3 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            dia3Text.setText(dia3Price);
                        }else {
                            dia3Text.setText(R.string.attent);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Same pattern for shop/dia5; the price stored here is also what dik compares against.
        diaListener5 = dia5.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 dia5Price = dataSnapshot.getValue(String.class);
                // Replaces rather than adds, so repeated price changes do not multiply idfr
                // callbacks.
                if (idfrListener5 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener5);
                }
                idfrListener5 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            dia5Text.setText(dia5Price);
                        }else {
                            dia5Text.setText(R.string.attent);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Same pattern for shop/dia10; dia reads this price when its button is tapped.
        diaListener10 = dia10.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 dia10Price = dataSnapshot.getValue(String.class);
                // Same removal step, which keeps onDestroy able to detach the only remaining idfr
                // listener for this tier.
                if (idfrListener10 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener10);
                }
                idfrListener10 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            dia10Text.setText(dia10Price);
                        }else {
                            dia10Text.setText(R.string.attent);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        // Each path repeats the one used in onCreate, so the matching listener is detached from
        // the same location.
        firebaseDatabase.getReference(userr).child("point").removeEventListener(pointListener);
        firebaseDatabase.getReference("shop").child("dia1").removeEventListener(diaListener1);
        firebaseDatabase.getReference("shop").child("dia3").removeEventListener(diaListener3);
        firebaseDatabase.getReference("shop").child("dia5").removeEventListener(diaListener5);
        firebaseDatabase.getReference("shop").child("dia10").removeEventListener(diaListener10);
        DatabaseReference idfr = firebaseDatabase.getReference(userr).child("idfr");
        // An idfr listener exists only after its tier's first price callback, so it may still be
        // null here.
        if (idfrListener1 != null) idfr.removeEventListener(idfrListener1);
        if (idfrListener3 != null) idfr.removeEventListener(idfrListener3);
        if (idfrListener5 != null) idfr.removeEventListener(idfrListener5);
        if (idfrListener10 != null) idfr.removeEventListener(idfrListener10);
    }

    /**
     * Buys the first tier, and returns without any message until both the balance and dia1Price
     * have loaded.
     */
    public void dim(View view) {
        if (userPoints == null || dia1Price == null) {
            return;
        }
   // parseInt throws NumberFormatException if either string is not a plain decimal integer.
   final     int points=Integer.parseInt(userPoints);
   final     int price=Integer.parseInt(dia1Price);


                        // An equal balance is enough: with 100 points and a price of 100 the
                        // dialog opens, and confirming writes 0.
                        if (points>=price) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(shop.this);
                            final EditText edittext = new EditText(shop.this);
                            // The button labelled R.string.close only dismisses the dialog; the
                            // purchase is carried out by the negative button, labelled
                            // R.string.ok.
                            builder.setMessage(R.string.id).setIcon(R.drawable.close).setView(edittext)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The entered text is stored in idfr unchanged, and its
                                    // presence is what marks a request as pending.
                                    String s = edittext.getText().toString();
                                    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                                    DatabaseReference databaseReference = firebaseDatabase.getReference(userr);
                                    databaseReference.child("idfr").setValue(s);
                                    // points and price were captured when the button was tapped,
                                    // so the written balance is that value minus the price; for
                                    // example, 150 and 100 write 50.
                                    databaseReference.child("point").setValue(points - price);
                                    // Set at once, so this tier shows as pending before the idfr
                                    // listener reports the write.
                                    dia1Text.setText(R.string.attent);
                                }
                            }).show();
                        } else {
                            // Shown when the balance is below the price; nothing is written on
                            // this path.
                            new AlertDialog.Builder(shop.this).setMessage("Not enough Point").setIcon(R.drawable.close)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).show();
                        }

    }

    /**
     * Same flow as dim for the dia3 tier; it returns early until the balance and dia3Price are
     * both known.
     */
    public void dit(View view) {
        if (userPoints == null || dia3Price == null) {
            return;
        }
       final     int points=Integer.parseInt(userPoints);
       final     int price=Integer.parseInt(dia3Price);


                        // Example: 250 points against a price of 300 fails this test and shows the
                        // not-enough dialog.
                        if (points>=price) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(shop.this);
                            final EditText edittext = new EditText(shop.this);
                            builder.setMessage(R.string.id).setIcon(R.drawable.close).setView(edittext)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String s = edittext.getText().toString();
                                    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                                    DatabaseReference databaseReference = firebaseDatabase.getReference(userr);
                                    databaseReference.child("idfr").setValue(s);
                                    // Writes the balance captured at tap time minus dia3Price.
                                    databaseReference.child("point").setValue(points - price);
                                    dia3Text.setText(R.string.attent);
                                }
                            }).show();
                        } else {
                            new AlertDialog.Builder(shop.this).setMessage("Not enough Point").setIcon(R.drawable.close)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).show();
                        }

    }

    /**
     * Same flow for the dia5 tier, gated on userPoints and dia5Price.
     */
    public void dik(View view) {
        if (userPoints == null || dia5Price == null) {
            return;
        }
       // Both strings must parse as decimal integers, or this line throws.
       final     int points=Integer.parseInt(userPoints);
       final     int price=Integer.parseInt(dia5Price);


                        if (points>=price) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(shop.this);
                            final EditText edittext = new EditText(shop.this);
                            builder.setMessage(R.string.id).setIcon(R.drawable.close).setView(edittext)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String s = edittext.getText().toString();
                                    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                                    DatabaseReference databaseReference = firebaseDatabase.getReference(userr);
                                    // Every tier writes this same idfr node, so any confirmed
                                    // purchase switches all four tiers to pending, not only this
                                    // one.
                                    databaseReference.child("idfr").setValue(s);
                                    databaseReference.child("point").setValue(points - price);
                                    dia5Text.setText(R.string.attent);
                                }
                            }).show();
                        } else {
                            new AlertDialog.Builder(shop.this).setMessage("Not enough Point").setIcon(R.drawable.close)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).show();
                        }

    }

    /**
     * Same flow for the dia10 tier, gated on userPoints and dia10Price.
     */
    public void dia(View view) {
        if (userPoints == null || dia10Price == null) {
            return;
        }
       final     int points=Integer.parseInt(userPoints);
       final     int price=Integer.parseInt(dia10Price);


                        // The balance may equal the price, in which case the remainder written is
                        // zero.
                        if (points >= price) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(shop.this);
                            final EditText edittext = new EditText(shop.this);
                            builder.setMessage(R.string.id).setIcon(R.drawable.close).setView(edittext)
                                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String s = edittext.getText().toString();
                                    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                                    DatabaseReference databaseReference = firebaseDatabase.getReference(userr);
                                    databaseReference.child("idfr").setValue(s);
                                    databaseReference.child("point").setValue(points - price);
                                    // Marks this tier pending at once; the idfr listeners then
                                    // update the other three.
                                    dia10Text.setText(R.string.attent);
                                }
                            }).show();
                        } else {
                            // The balance is lower than dia10Price here, and no database write
                            // happens.
                            new AlertDialog.Builder(shop.this).setMessage("Not enough Point").setIcon(R.drawable.close)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).show();
                        }

    }
}
