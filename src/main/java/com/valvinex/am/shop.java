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
    TextView diamo,dola,dii,diii;
    FirebaseAuth firebaseAuth;
    varia vari;
    String userr;String ppp;
    String value,valuee,valueee,valueeee;

    AdView adView;
    ValueEventListener pointListener,diaListener1,diaListener3,diaListener5,diaListener10;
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
        diamo = findViewById(R.id.diam);
        dola = findViewById(R.id.dol);
        dii = findViewById(R.id.d500);
        diii = findViewById(R.id.d1000);
        final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        vari = ((varia) getApplicationContext());

        userr = vari.getUserName();

                pointListener = firebaseDatabase.getReference(userr).child("point").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Integer point = dataSnapshot.getValue(int.class);
                        ppp = point == null ? null : point.toString();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });





        DatabaseReference diaa = firebaseDatabase.getReference("shop").child("dia1");
        DatabaseReference dola = firebaseDatabase.getReference("shop").child("dia3");
        DatabaseReference d500 = firebaseDatabase.getReference("shop").child("dia5");
        DatabaseReference d1000 = firebaseDatabase.getReference("shop").child("dia10");
        diaListener1 = diaa.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 value = dataSnapshot.getValue(String.class);
                if (idfrListener1 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener1);
                }
                idfrListener1 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            diamo.setText(value);
                        }else {
                            diamo.setText(R.string.attent);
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
        diaListener3 = dola.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 valuee = dataSnapshot.getValue(String.class);
                if (idfrListener3 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener3);
                }
                idfrListener3 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            shop.this.dola.setText(valuee);
                        }else {
                            shop.this.dola.setText(R.string.attent);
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
        diaListener5 = d500.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 valueee = dataSnapshot.getValue(String.class);
                if (idfrListener5 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener5);
                }
                idfrListener5 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            dii.setText(valueee);
                        }else {
                            dii.setText(R.string.attent);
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
        diaListener10 = d1000.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                 valueeee = dataSnapshot.getValue(String.class);
                if (idfrListener10 != null) {
                    firebaseDatabase.getReference(userr).child("idfr").removeEventListener(idfrListener10);
                }
                idfrListener10 = firebaseDatabase.getReference(userr).child("idfr").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue(String.class) == null) {
                            diii.setText(valueeee);
                        }else {
                            diii.setText(R.string.attent);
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
        firebaseDatabase.getReference(userr).child("point").removeEventListener(pointListener);
        firebaseDatabase.getReference("shop").child("dia1").removeEventListener(diaListener1);
        firebaseDatabase.getReference("shop").child("dia3").removeEventListener(diaListener3);
        firebaseDatabase.getReference("shop").child("dia5").removeEventListener(diaListener5);
        firebaseDatabase.getReference("shop").child("dia10").removeEventListener(diaListener10);
        DatabaseReference idfr = firebaseDatabase.getReference(userr).child("idfr");
        if (idfrListener1 != null) idfr.removeEventListener(idfrListener1);
        if (idfrListener3 != null) idfr.removeEventListener(idfrListener3);
        if (idfrListener5 != null) idfr.removeEventListener(idfrListener5);
        if (idfrListener10 != null) idfr.removeEventListener(idfrListener10);
    }

    public void dim(View view) {
        if (ppp == null || value == null) {
            return;
        }
   final     int plus=Integer.parseInt(ppp);
   final     int pluss=Integer.parseInt(value);


                        if (plus>=pluss) {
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
                                    databaseReference.child("point").setValue(plus - pluss);
                                    diamo.setText(R.string.attent);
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

    public void dit(View view) {
        if (ppp == null || valuee == null) {
            return;
        }
       final     int plus=Integer.parseInt(ppp);
       final     int pluss=Integer.parseInt(valuee);


                        if (plus>=pluss) {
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
                                    databaseReference.child("point").setValue(plus - pluss);
                                    dola.setText(R.string.attent);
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

    public void dik(View view) {
        if (ppp == null || valueee == null) {
            return;
        }
       final     int plus=Integer.parseInt(ppp);
       final     int pluss=Integer.parseInt(valueee);


                        if (plus>=pluss) {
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
                                    databaseReference.child("point").setValue(plus - pluss);
                                    dii.setText(R.string.attent);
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

    public void dia(View view) {
        if (ppp == null || valueeee == null) {
            return;
        }
       final     int plus=Integer.parseInt(ppp);
       final     int pluss=Integer.parseInt(valueeee);


                        if (plus >= pluss) {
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
                                    databaseReference.child("point").setValue(plus - pluss);
                                    diii.setText(R.string.attent);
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
}
