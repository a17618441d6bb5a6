/*
 * Main screen after sign-in: it shows the user's point total, a five-entry leaderboard and buttons
 * that open other screens, along with banner, interstitial and rewarded video ads. onCreate
 * attaches two persistent listeners, one on the database root that ranks every child holding a
 * point value, and one on the user's own point node; onDestroy detaches both through the saved
 * handles. A rewarded video adds 10 points by reading and then writing the same point node. The
 * user name from the application object keys every per-user path, so it must be set before this
 * activity starts.
 */
package com.valvinex.am;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.varia;

import java.util.ArrayList;

public class home extends AppCompatActivity implements RewardedVideoAdListener {
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    varia vari;
    LinearLayout btn;
    TextView pointText;
    String userr;
    ListView lvItems;
    ArrayList<Integer> arrayList;
    ArrayList<String> arrayListu;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    AdView adView;
    /**
     * Reset when a rewarded video is shown; onRewarded writes only on the first read callback
     * after the reset.
     */
    int add;
    /**
     * Handles returned by addValueEventListener, kept so that onDestroy removes these same
     * listener objects.
     */
    ValueEventListener topFive,myPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // This activity is registered as the rewarded-video listener before the first load is
        // requested.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        adView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Reloading on close makes isLoaded true again for the next navigation tap, because each
        // loaded interstitial is shown once.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });





        // Made visible by onRewardedVideoAdLoaded and hidden again by onRewarded.
        videoButton=findViewById(R.id.pubb);

        btn=findViewById(R.id.out);
        pointText=findViewById(R.id.textView);
        lvItems=findViewById(R.id.lvItems);
        vari=(varia) getApplicationContext();
        userr=vari.getUserName();


        //nav bar
        Toolbar myTool=findViewById(R.id.tool);
        myTool.setTitle("Welcome:  "+userr);
        setSupportActionBar(myTool);





        // Five placeholder names, so the ranking can call set on indices 0 to 4; set on an empty
        // list would throw IndexOutOfBoundsException.
        arrayListu = new ArrayList<>();
        arrayListu.add("a");
        arrayListu.add("a");
        arrayListu.add("a");
        arrayListu.add("a");
        arrayListu.add("a");


        // The listener covers the whole root, so a change anywhere in the database reruns the
        // ranking over all top-level children.
        topFive=database.getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                arrayList= new ArrayList<Integer>();


                // Each pass starts from five slots of score 0 and name a; any slot no user fills
                // is shown as a with score 0.
                for (int i = 0; i < 5; i++){
                    arrayList.add(0);
                    arrayListu.set(i,"a");
                }


                // A single pass inserts each child into a descending top five: the point value is
                // compared with slots 0 down to 4, the slots below the insertion point shift down
                // by one, and slot 4's old entry drops off. Children without a point child are
                // skipped.
                for(DataSnapshot s : dataSnapshot.getChildren()){
                    if (s.child("point").getValue(int.class)!=null){
                        int point = s.child("point").getValue(int.class);

                        // Example: scores [50,30,0,0,0] and point 40; 40 does not beat 50 but
                        // beats 30, so the second branch gives [50,40,30,0,0]. Because the
                        // comparison is strict, a tie keeps the earlier child ahead, and a point
                        // of 0 or less never enters.
                        if(point>arrayList.get(0)){
                            arrayList.set(4,arrayList.get(3));
                            arrayList.set(3,arrayList.get(2));
                            arrayList.set(2,arrayList.get(1));
                            arrayList.set(1,arrayList.get(0));
                            arrayList.set(0,point);

                            // Names shift in step with the scores, so index i of both lists always
                            // describes the same user.
                            arrayListu.set(4,arrayListu.get(3));
                            arrayListu.set(3,arrayListu.get(2));
                            arrayListu.set(2,arrayListu.get(1));
                            arrayListu.set(1,arrayListu.get(0));
                            arrayListu.set(0,s.getKey());

                        }
                        else if (point>arrayList.get(1)){
                            arrayList.set(4,arrayList.get(3));
                            arrayList.set(3,arrayList.get(2));
                            arrayList.set(2,arrayList.get(1));
                            arrayList.set(1,point);

                            arrayListu.set(4,arrayListu.get(3));
                            arrayListu.set(3,arrayListu.get(2));
                            arrayListu.set(2,arrayListu.get(1));
                            arrayListu.set(1,s.getKey());
                        }
                        else if (point>arrayList.get(2)){
                            arrayList.set(4,arrayList.get(3));
                            arrayList.set(3,arrayList.get(2));
                            arrayList.set(2,point);

                            arrayListu.set(4,arrayListu.get(3));
                            arrayListu.set(3,arrayListu.get(2));
                            arrayListu.set(2,s.getKey());
                        }
                        else if (point>arrayList.get(3)){
                            arrayList.set(4,arrayList.get(3));
                            arrayList.set(3,point);

                            arrayListu.set(4,arrayListu.get(3));
                            arrayListu.set(3,s.getKey());
                        }
                        else if (point>arrayList.get(4)){
                            arrayList.set(4,point);

                            arrayListu.set(4,s.getKey());
                        }
                    }

                }

               // Each row is the name followed by the score, in rank order.
               ArrayList<String> li = new ArrayList<String>();
                for (int i = 0; i < 5; i++){
                   li.add(arrayListu.get(i)+" :     "+arrayList.get(i));
                }


                // A new adapter is built on every change, so the list shows the latest ranking.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(home.this,android.R.layout.simple_list_item_1, li);

                lvItems.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // Updates the on-screen total and mirrors it as a string under point/<user> whenever the
        // user's numeric point value changes.
        myPoint=database.getReference(userr).child("point").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Nothing is shown or mirrored while the user has no point value.
                if (dataSnapshot.getValue(int.class)==null){
                    return;
                }
                String point=dataSnapshot.getValue(int.class).toString();
                database.getReference("point").child(userr).setValue(point);
                pointText.setText(point);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });



        // After sign-out, finish removes this screen so that Back does not return to it.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAuth.getInstance().signOut();
                startActivity(new Intent(home.this,Main.class));
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeEventListener needs the same path and listener objects as in onCreate; otherwise
        // the root listener would keep running after the screen closes.
        database.getReference().removeEventListener(topFive);
        database.getReference(userr).child("point").removeEventListener(myPoint);
    }

    /**
     * Shows the interstitial only if one is ready, then starts the referral screen either way;
     * shoo and bbo do the same for the shop and bonus screens.
     */
    public void cod_page(View view){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        startActivity(new Intent(this,referalcod.class));


    }

    public void shoo(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        startActivity(new Intent(this,shop.class));}

    public void bbo(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        startActivity(new Intent(this,bonus.class));
    }

    public void obou(View view) {
        startActivity(new Intent(this,about.class));
    }

    LinearLayout videoButton;
    /**
     * A tap before a video has loaded does nothing; resetting add lets the reward below write
     * once.
     */
    public void pubb(View view) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            add=0;
        }

    }


    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The button appears only once a video is ready to show.
        videoButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video as soon as the current one is closed.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Reads the total once and writes it back plus 10, so 65 becomes 75; a user with no point
        // value gets no write.
        final DatabaseReference myv=database.getReference(userr).child("point");
        myv.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue(int.class)==null){
                    return;
                }
                int cur_val =dataSnapshot.getValue(int.class);
                Toast.makeText(home.this,"10 point add",Toast.LENGTH_SHORT).show();
                // Only the first read callback after pubb resets add performs the write.
                add=add+1;
                if ((add)==1){
                    myv.setValue(cur_val+10);}
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(home.this,"Faild",Toast.LENGTH_SHORT).show();
            }
        });
        // Hidden until the next video finishes loading.
        videoButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Same pattern as in the bonus screen: opens a fixed page only if an app can handle it.
     */
    public void face(View view) {
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        String facebookUrl = "https://messenger.example/app-page";
        facebookIntent.setData(Uri.parse(facebookUrl));
        if (facebookIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(facebookIntent);
        }
    }

    /**
     * Opens the app's store listing through a market URI.
     */
    public void ratt(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.am")));
    }

    /**
     * Sends the app link as plain text through the system chooser, so the user picks the target
     * app each time.
     */
    public void sharr(View view) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject Here");
        String app_url = "https://play.google.com/store/apps/details?id=com.example.am";
        intent.putExtra(android.content.Intent.EXTRA_TEXT,app_url);
        startActivity(Intent.createChooser(intent, "Share via"));
    }
}
