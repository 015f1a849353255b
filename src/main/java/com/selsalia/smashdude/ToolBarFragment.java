/*
 * Inflates the toolbar shown at the top of the game's activities. It wires three navigation
 * buttons to FaceActivity, WeaponActivity and ChooseWeaponActivity, and fills the coin and gold
 * counters from the document's project. Host activities may rewire buttons once the view exists,
 * as both weapon screens turn the first one into a back arrow. As a PropertyChangeListener it
 * refreshes a counter when the project reports a coins or golds change, rereading the value from
 * the project rather than from the event.
 */
package com.selsalia.smashdude;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.common.Document;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ToolBarFragment extends Fragment implements PropertyChangeListener 
{ 
  /**
   * Fragments need a public no-argument constructor so the system can recreate them.
   */
  public ToolBarFragment() 
  {
    // Empty constructor
   }
    
  /**
   * Inflates without attaching to the container, because the fragment manager adds the returned
   * view itself; the buttons are wired before the view is returned.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                           Bundle savedInstanceState)
  {
    // Inflate the layout for this fragment
    final RelativeLayout toolbar = (RelativeLayout) inflater.inflate(R.layout.fragment_toolbar,
                                                                     container,
                                                                     false);
    
    //  set the background based on the app type
    if (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
    {
      // The SantaDude app type swaps in the snow background here and the snow second button below;
      // other app types keep the layout's images.
      ImageView background = (ImageView) toolbar.findViewById(R.id.toolbar_background);
      background.setImageResource(R.drawable.toolbarsnow);              
    }  
    ImageButton firstButton = (ImageButton) toolbar.findViewById(R.id.firstButton);
    firstButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        //  start the face activity
        Intent intent = new Intent(getActivity(), FaceActivity.class);
        startActivity(intent);
      }
    });
                    
    ImageButton secondButton = (ImageButton) toolbar.findViewById(R.id.secondButton);
    
    if (SmashDudeApplication.getDocument().getAppType() == Document.App.SantaDude)
    {
      secondButton.setImageResource(R.drawable.snowbutton);              
    }
    secondButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        //  start the weapon activity
        Intent intent = new Intent(getActivity(), WeaponActivity.class);
        startActivity(intent);
      }
    });
     ImageButton thirdButton = (ImageButton) toolbar.findViewById(R.id.thirdButton);
     thirdButton.setOnClickListener(new View.OnClickListener()
     {
       @Override
       public void onClick(View v)
       {
         //  start the choose weapon activity
         Intent intent = new Intent(getActivity(), ChooseWeaponActivity.class);
         startActivity(intent);
       }
     });              
              
     final TextView coinsText = (TextView) toolbar.findViewById(R.id.coinsText);
     // The counters show the values at inflation time; later changes arrive through
     // propertyChange.
     coinsText.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getCoins()));
     final TextView goldsText = (TextView) toolbar.findViewById(R.id.goldsText);
     goldsText.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getGolds()));
     return toolbar;
   } 
  
  /**
   * Handles only the coins and golds property names and ignores the rest. The fragment's view must
   * exist when this runs, which holds while it is registered, as WeaponActivity does between
   * onResume and onPause.
   */
  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    String propertyName = event.getPropertyName();
        
    if (propertyName.equals("coins"))
    {
      TextView coinText = (TextView) this.getView().findViewById(R.id.coinsText);
      coinText.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getCoins()));
    }
    else if (propertyName.equals("golds"))
    {
      TextView goldText = (TextView) this.getView().findViewById(R.id.goldsText);
      goldText.setText(String.valueOf(SmashDudeApplication.getDocument().getProject().getGolds()));
    }
  }
}
