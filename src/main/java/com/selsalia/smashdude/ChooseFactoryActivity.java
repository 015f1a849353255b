/*
 * Lets the player pick a weapon factory and opens the weapon screen for it, gated by the project's
 * gold balance. Each factory button calls openFactory, which opens SmashDudeWeaponActivity
 * directly when golds cover the factory price and otherwise asks whether to buy gold first. Every
 * child is started for a result, and a RESULT_OK coming back makes this activity finish with
 * RESULT_OK too, passing success up to its caller. The toolbar fragment is added in onCreate,
 * registered as a project property listener in onResume and unregistered in onPause.
 */
package com.selsalia.smashdude;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.common.Document;
import com.selsalia.common.ui.SquareButton;
import com.google.android.gms.analytics.GoogleAnalytics;

public class ChooseFactoryActivity extends Activity{
	
	static final String TAG = "ChooseFactoryActivity";

    /**
     * Created in onCreate; onResume and onPause rely on it being non-null.
     */
    private ToolBarFragment m_toolbarFragment = null;

	private void openFactory(final Project.FactoryType factoryType) {
        // Equal amounts pass: 50 golds against a price of 50 opens the factory without the dialog.
        if(SmashDudeApplication.getDocument().getProject().getGolds() >= SmashDudeApplication.getDocument().getProject().getFactoryPrice(factoryType)){
            Intent intent = new Intent(this, SmashDudeWeaponActivity.class);
            // The factory type is passed as its int form under the "FactoryType" key.
            intent.putExtra("FactoryType",factoryType.toInt());
            startActivityForResult(intent,0);
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the two buttons that were set are handled; any other value starts
                    // nothing.
                    switch(which){
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent_buy = new Intent(ChooseFactoryActivity.this, GoldActivity.class);
                            startActivityForResult(intent_buy,0);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // Choosing to buy later still opens the factory, the same as when the
                            // golds suffice.
                            Intent intent_create = new Intent(ChooseFactoryActivity.this, SmashDudeWeaponActivity.class);
                            intent_create.putExtra("FactoryType",factoryType.toInt());
                            startActivityForResult(intent_create,0);
                            break;
                    }
                }
            };

            // Both buttons share one listener, which tells them apart by the which argument.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_golds_title);
            builder.setMessage(R.string.dialog_golds_message)
                    .setPositiveButton(R.string.dialog_golds_buynow, dialogClickListener)
                    .setNegativeButton(R.string.dialog_golds_buylater, dialogClickListener).show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful child result closes this screen with RESULT_OK as well; a cancel leaves it
        // open so the player can pick again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_choose_factory);
        setTitle(R.string.activity_choose_factory_title);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        m_toolbarFragment = new ToolBarFragment();
        // The toolbar goes inside weaponMainLayout, so activity_choose_factory must contain that
        // layout.
        transaction.add(R.id.weaponMainLayout, m_toolbarFragment);
        transaction.commit();

        if (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.weaponMainLayout);
            layout.setBackgroundResource(R.drawable.wall_santa);
        }

        // The gun pro factory is hidden for SantaDude and wired only for SmashDude; for any other
        // app type its button stays visible but has no click listener.
        if(SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude){
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.gunprofactory_layout);
            layout.setVisibility(View.GONE);
        } else if (SmashDudeApplication.getDocument().getAppType() == Document.App.SmashDude){
            SquareButton button = (SquareButton) findViewById(R.id.gunprofactory_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFactory(Project.FactoryType.Factory_GunPro);
                }
            });
        }
        // The other five factory buttons are wired for every app type, each mapped to one factory
        // type.
        SquareButton button = (SquareButton) findViewById(R.id.electricfactory_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFactory(Project.FactoryType.Factory_Electric);
            }
        });

        button = (SquareButton) findViewById(R.id.firefactory_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFactory(Project.FactoryType.Factory_Fire);
            }
        });

        button = (SquareButton) findViewById(R.id.laserfactory_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFactory(Project.FactoryType.Factory_Laser);
            }
        });

        button = (SquareButton) findViewById(R.id.paintballfactory_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paintball button opens Factory_Gun, not a separately named paintball type.
                openFactory(Project.FactoryType.Factory_Gun);
            }
        });

        button = (SquareButton) findViewById(R.id.printfactory_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFactory(Project.FactoryType.Factory_Sticker);
            }
        });

	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the fragment gets no project changes while
        // paused.
        SmashDudeApplication.getDocument().getProject().removePropertyChangeListener(m_toolbarFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmashDudeApplication.getDocument().getProject().addPropertyChangeListener(m_toolbarFragment);
        // The fragment's view must already exist here, because its buttons are looked up on it;
        // the transaction committed in onCreate has to have run by now.
        final View view = m_toolbarFragment.getView();
        // The toolbar's first slot becomes a back button that cancels this screen.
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
        // The seventh slot opens the gold store, and its result goes through onActivityResult like
        // the factory screens.
        ImageButton gold_button = (ImageButton) view.findViewById(R.id.seventhButton);
        gold_button.setImageResource(R.drawable.storebutton);
        gold_button.setVisibility(View.VISIBLE);
        gold_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseFactoryActivity.this, GoldActivity.class);
                ChooseFactoryActivity.this.startActivityForResult(intent,0);
            }
        });

        // These large buttons belong to the activity layout, not the toolbar, so they are looked
        // up on the activity.
        ImageButton gold_button_large = (ImageButton) findViewById(R.id.create_buy_gold_button);
        gold_button_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseFactoryActivity.this, GoldActivity.class);
                ChooseFactoryActivity.this.startActivityForResult(intent,0);
            }
        });
        ImageButton earn_button_large = (ImageButton) findViewById(R.id.create_earn_gold_button);
        earn_button_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               SmashDudeApplication.getDocument().playHeyZapVideo(ChooseFactoryActivity.this);
            }
        });

        // The font is loaded from assets again on each resume.
        Typeface tp = Typeface.createFromAsset(getAssets(), "Fonts/pricedownbl.ttf");

        TextView goldsText = (TextView) view.findViewById(R.id.goldsText);
        // The balance is read once here and read again each time the screen resumes.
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
        // Analytics start and stop are reported in the matching lifecycle pair, onStart and
        // onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


}
