/*
 * Hosts a weapon test screen built entirely in code inside one RelativeLayout. A full-screen GL
 * view sits behind the chosen factory's controls at the bottom, the shared toolbar fragment on
 * top, and a text overlay between them. The factory type arrives as an int intent extra, is stored
 * on the application document, and picks which controls class is added. From the toolbar, the
 * create button opens CreateWeaponActivity for a result; RESULT_OK from it makes this activity
 * return RESULT_OK and finish too, while the back button returns RESULT_CANCELED. The overlay text
 * view is static so other code can switch it from the loading label to the tap label through
 * updateOverlayText.
 */
package com.selsalia.smashdude;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.smashdude.factory.ElectricControls;
import com.selsalia.smashdude.factory.FireControls;
import com.selsalia.smashdude.factory.GunControls;
import com.selsalia.smashdude.factory.GunProControls;
import com.selsalia.smashdude.factory.LaserControls;
import com.selsalia.smashdude.factory.StickerControls;
import com.google.android.gms.analytics.GoogleAnalytics;

/**  SmashDudeWeaponActivity is the activity class for trying out a weapon of a factory. */
public class SmashDudeWeaponActivity extends Activity
{
  /** Used for logging. */
  static final String TAG = "SmashDudeWeaponActivity";
    
  /** A reference to the toolbar fragment. */
  private ToolBarFragment m_toolbarFragment = null;
  
  /** A reference to the GLSurfaceView that does the rendering. */
  private WeaponGLView m_GLView = null;
    
  /** Determines whether to display the TitleBar. */
  private boolean m_displayTitleBarIfNecessary = true;
  
  /** The text shown over the GL view. */
  private static TextView m_overlayText = null;
  
  /**
   * Switches the overlay from its loading label to the tap label; it is callable without an
   * activity reference and does nothing before onCreate has built the text view.
   */
  public static void updateOverlayText()
  {
    if (m_overlayText != null)
    {
      m_overlayText.setText(R.string.label_tap_text);
    }
  }
    
  @Override
  protected void onActivityResult(int requestCode, 
                                  int resultCode, 
                                  Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    
    // The request code is not checked: any OK result is passed on to this activity's caller and
    // the screen closes, so a finished creation unwinds past the test screen as well.
    if (resultCode == RESULT_OK)
    {
      setResult(RESULT_OK);
      finish();
    }
  }
  
  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    
    //  make the window fullscreen
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Hardware volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // The title bar is kept only on API 11 and up, and then only below Ice Cream Sandwich or when
    // the device has no permanent menu key; in that case its height is recorded on the document by
    // screen density, otherwise the title is removed. m_displayTitleBarIfNecessary is true as
    // declared, so the SDK and menu-key test decides.
    if (m_displayTitleBarIfNecessary == true && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 &&
                                                (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ||
                                                 ViewConfiguration.get(this).hasPermanentMenuKey() == false))
    {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);      
  
      // Heights follow the density ratios: low (120 dpi) gets 24, medium (160) gets 32, high (240)
      // gets 48, that is 0.75, 1 and 1.5 times the medium value. Any other density records nothing
      // and leaves the document's height unchanged.
      switch (displayMetrics.densityDpi)
      {
        case DisplayMetrics.DENSITY_MEDIUM :          
          SmashDudeApplication.getDocument().setTitleBarHeight(32);
          break;
        case DisplayMetrics.DENSITY_HIGH:          
          SmashDudeApplication.getDocument().setTitleBarHeight(48);
          break;          
        case DisplayMetrics.DENSITY_LOW:
          SmashDudeApplication.getDocument().setTitleBarHeight(24);
          break;          
        default:
          break;
      }
    }
    else
    {
      //  otherwise hide the title bar
      requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    Intent intent = getIntent();
    // A missing extra reads as 0; the document converts the int and hands it back below as a
    // factory constant, which chooses the controls.
    SmashDudeApplication.getDocument().setFactoryType(intent.getIntExtra("FactoryType", 0));
                    
    // Create a GL Surface to draw with.            
    m_GLView = new WeaponGLView(this);
    // Asks GLSurfaceView to keep its EGL context across onPause, so GL resources need not be
    // rebuilt on resume where the device allows it.
    m_GLView.setPreserveEGLContextOnPause(true);
        
    final LinearLayout toolBarLayout = new LinearLayout(this);                    
    toolBarLayout.setOrientation(LinearLayout.VERTICAL);
    // Views made in code have no id, so fixed ids are given here; the fragment transaction targets
    // this container by id, and the relative layout rules refer to it.
    toolBarLayout.setId(123456);
                             
    final FragmentManager fragmentManager = getFragmentManager();            
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    
    //  put the toolbar fragment on the top
    m_toolbarFragment = new ToolBarFragment();
    // The commit is carried out after onCreate returns, by which time setContentView has put this
    // container into the hierarchy; onResume depends on the fragment's view existing by then.
    fragmentTransaction.replace(toolBarLayout.getId(), m_toolbarFragment);
    fragmentTransaction.commit();        
            
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                                                                           LayoutParams.WRAP_CONTENT); 
        
    // Create a board for the bottom
    ImageView bottomBoard = new ImageView(this);
    bottomBoard.setImageResource(R.drawable.mediumbottomboard);
    bottomBoard.setLayoutParams(layoutParams);
    bottomBoard.setScaleType(ImageView.ScaleType.FIT_XY);      
        
    //  create the testcontrols object to put on this view                                            
    LinearLayout testLayout = new LinearLayout(this);
    testLayout.setId(654321);
    testLayout.setOrientation(LinearLayout.VERTICAL);
    testLayout.setGravity(Gravity.BOTTOM);
    RelativeLayout.LayoutParams testLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                                                                                   LayoutParams.WRAP_CONTENT);
    testLayoutParams.addRule(RelativeLayout.ABOVE, testLayout.getId());
    // Pins the controls strip to the bottom edge of the screen.
    testLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
     
    //  construct a testcontrols or its subclass
    switch (SmashDudeApplication.getDocument().getFactoryType())
    {
      case Factory_Gun:
        testLayout.addView(new GunControls(this));
        break;
      case Factory_GunPro:
        testLayout.addView(new GunProControls(this));
        break;
      case Factory_Fire:
        testLayout.addView(new FireControls(this));
        break;
      case Factory_Sticker:
        testLayout.addView(new StickerControls(this));
        break;
      case Factory_Laser:
        testLayout.addView(new LaserControls(this));
        break;
      case Factory_Electric:
        testLayout.addView(new ElectricControls(this));
        break;
      default:
        break;
      }
        
    m_overlayText = new TextView(this);  
    m_overlayText.setText(getResources().getString(R.string.label_tap_text));
    m_overlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tap_text_size));
    m_overlayText.setTextColor(getResources().getColor(R.color.semi_transparent));
    // The overlay first reads as the loading label; updateOverlayText later replaces it with the
    // tap label.
    m_overlayText.setText(R.string.label_loading_text);
    m_overlayText.setGravity(Gravity.CENTER);
        
    RelativeLayout.LayoutParams overlayLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                                                                                      LayoutParams.WRAP_CONTENT);
    // The overlay spans the band between the toolbar and the controls strip, so its centered text
    // sits over the middle of the GL view.
    overlayLayoutParams.addRule(RelativeLayout.ABOVE, testLayout.getId());
    overlayLayoutParams.addRule(RelativeLayout.BELOW, toolBarLayout.getId());      
        
    //  wrap all of the views in a relative layout
    RelativeLayout mainLayout = new RelativeLayout(this);
        
    // Children draw in the order they are added, so the GL view is the backdrop and the toolbar
    // container, added last, draws over everything else.
    mainLayout.addView(m_GLView);
    mainLayout.addView(testLayout, testLayoutParams);
    mainLayout.addView(m_overlayText, overlayLayoutParams);
    mainLayout.addView(toolBarLayout);
        
    // Set content to the main layout
    setContentView(mainLayout);
  }

  @Override
  protected void onPause()
  {
    super.onPause();

    //  stop all the sounds
    SmashDudeApplication.getDocument().getAppAudio().stopAllSounds();
        
    // Sounds are stopped before the GL view pauses rendering, so nothing keeps playing while the
    // screen is hidden.
    m_GLView.onPause();
  }
    
  @Override
  protected void onResume()
  {
    super.onResume();
        
    // Restarts rendering; this pairs with m_GLView.onPause in onPause.
    m_GLView.onResume();
     
    // The toolbar buttons are rewired on every resume; getView must already be non-null here,
    // which holds once the transaction committed in onCreate has run.
    View fragmentView = m_toolbarFragment.getView();
        
    ImageButton backButton = (ImageButton) fragmentView.findViewById(R.id.firstButton);
    // The first toolbar button normally opens FaceActivity; here it becomes a back arrow that
    // returns RESULT_CANCELED to the caller.
    backButton.setImageResource(R.drawable.backarrow);
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        //  go back one activity
        setResult(RESULT_CANCELED);
        finish();
      }
    });
        
    //  set the create weapon button
    ImageButton createWeaponButton = (ImageButton) fragmentView.findViewById(R.id.create_button);
    createWeaponButton.setVisibility(View.VISIBLE);
    createWeaponButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        //  start the create weapon activity
        Intent intent = new Intent(SmashDudeWeaponActivity.this, CreateWeaponActivity.class);
        // The factory type travels as its int form, the same encoding read from the FactoryType
        // extra in onCreate.
        intent.putExtra("activityType", CreateWeaponActivity.CREATE_WEAPON);        
        intent.putExtra("FactoryType", SmashDudeApplication.getDocument().getFactoryType().toInt());
        // Uses request code 0; the result comes back through onActivityResult above.
        startActivityForResult(intent, 0);
      }
    });    
  }
    
  @Override
  protected void onStart() 
  {
    super.onStart();

    // Start and stop reports are paired in onStart and onStop, so analytics sees the span during
    // which this screen is visible.
    GoogleAnalytics.getInstance(this).reportActivityStart(this);                        
  }
        
  @Override
  protected void onStop() 
  {
    super.onStop();

    GoogleAnalytics.getInstance(this).reportActivityStop(this);                        
  }
}
