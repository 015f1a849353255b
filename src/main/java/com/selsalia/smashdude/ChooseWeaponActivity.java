/*
 * Lists the project's custom weapons and lets the player pick, edit or create one. Tapping a
 * weapon name makes it the project's current custom weapon and closes the screen. The edit action
 * opens CreateWeaponActivity for that list position, and the toolbar plus button opens
 * ChooseFactoryActivity to build a new weapon. A RESULT_OK from any child finishes this activity
 * with RESULT_OK, while RESULT_CANCELED only redraws the list.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.common.Document;
import com.selsalia.smashdude.factory.CustomWeaponInfo;
import com.selsalia.smashdude.factory.WeaponAdapter;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class ChooseWeaponActivity extends Activity implements WeaponAdapter.WeaponAdapterListener {

    static final String TAG = "ChooseWeaponActivity";

    private ToolBarFragment m_toolbarFragment = null;

    /**
     * Null when the project had no custom weapons at onCreate.
     */
    private WeaponAdapter m_adapter = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if(resultCode == RESULT_CANCELED){
            // The null check covers the empty-list case, where no adapter was created; otherwise
            // any cancelled child, such as a backed-out edit, causes the rows to be redrawn from
            // the adapter's data.
            if(m_adapter != null){
                m_adapter.notifyDataSetChanged();
            }
        }
    }

    // WeaponAdapter.WeaponAdapterListener
    @Override
    public void onClickEdit(CustomWeaponInfo weapon, int position){
        // Started for a result, so a RESULT_OK from the editor closes this screen too and a cancel
        // redraws the list.
        Intent intent = new Intent(this, CreateWeaponActivity.class);
        // The list position goes under "position".
        intent.putExtra("activityType",CreateWeaponActivity.EDIT_WEAPON);
        intent.putExtra("position",position);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickName(CustomWeaponInfo weapon, int position) {
        // The chosen weapon is stored on the project before the screen finishes; no result is set,
        // so the caller gets Android's default RESULT_CANCELED.
        SmashDudeApplication.getDocument().getProject().setCustomWeapon(weapon);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_choose_weapon);
        setTitle(R.string.activity_choose_weapon_title);

	    FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        m_toolbarFragment = new ToolBarFragment();
        transaction.add(R.id.weaponMainLayout, m_toolbarFragment);
        transaction.commit();

        // Only the SantaDude variant changes the background; other variants keep the layout's own.
        if (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.weaponMainLayout);
            layout.setBackgroundResource(R.drawable.wall_santa);
        }

        // When the list is empty none of the block below runs, so both views keep the visibility
        // set in the layout.
        ArrayList<CustomWeaponInfo> weapons = SmashDudeApplication.getDocument().getProject().getCustomWeapons();

        if(!weapons.isEmpty()){
            m_adapter = new WeaponAdapter(this,weapons);
            // This activity registers as the adapter's listener to receive name and edit clicks.
            m_adapter.addListener(this);
            ListView lw = (ListView) findViewById(R.id.chose_weapon_list);
            lw.setAdapter(m_adapter);
            lw.setVisibility(View.VISIBLE);
            LinearLayout layout = (LinearLayout) findViewById(R.id.emptylist_layout);
            // INVISIBLE rather than GONE keeps the space of the empty-list layout reserved.
            layout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        SmashDudeApplication.getDocument().getProject().removePropertyChangeListener(m_toolbarFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmashDudeApplication.getDocument().getProject().addPropertyChangeListener(m_toolbarFragment);
        // Assumes the toolbar fragment added in onCreate has its view by the time the screen
        // resumes.
        final View view = m_toolbarFragment.getView();
        ImageButton backButton = (ImageButton) view.findViewById(R.id.firstButton);
        backButton.setImageResource(R.drawable.backarrow);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The seventh toolbar slot acts as a plus button leading to factory choice; a RESULT_OK
        // passed up by ChooseFactoryActivity closes this screen as well.
        ImageButton buttonPlus = (ImageButton) view.findViewById(R.id.seventhButton);
        buttonPlus.setImageResource(R.drawable.plusbutton);
        buttonPlus.setVisibility(View.VISIBLE);
        buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseWeaponActivity.this, ChooseFactoryActivity.class);
                startActivityForResult(intent,0);
            }
        });


        // These large gold buttons live in the activity layout rather than the toolbar.
        ImageButton gold_button_large = (ImageButton) findViewById(R.id.create_buy_gold_button);
        gold_button_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseWeaponActivity.this, GoldActivity.class);
                ChooseWeaponActivity.this.startActivityForResult(intent,0);
            }
        });
        ImageButton earn_button_large = (ImageButton) findViewById(R.id.create_earn_gold_button);
        earn_button_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmashDudeApplication.getDocument().playHeyZapVideo(ChooseWeaponActivity.this);
            }
        });

        Typeface tp = Typeface.createFromAsset(getAssets(), "Fonts/pricedownbl.ttf");

        TextView goldsText = (TextView) view.findViewById(R.id.goldsText);
        // The gold count is read once per resume.
        goldsText.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getGolds()));
        goldsText.setVisibility(View.VISIBLE);
        goldsText.setTypeface(tp);

        ImageView goldsImage = (ImageView)view.findViewById(R.id.goldsImage);
        goldsImage.setVisibility(View.VISIBLE);
        goldsImage.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));
        goldsImage.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.coins_toolbar_size));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics visibility tracking follows onStart and onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


}
