package com.selsalia.smashdude;

import android.content.Intent;

import com.selsalia.common.ui.MainActivity;

/**
 * The launcher: after the consent dialog it opens the help screen on first run, else the game.
 */
public class SmashDudeMainActivity extends MainActivity
{
	@Override
	protected void initialize()
	{
		Intent intent = new Intent(this, SmashDudeAppActivity.class);
		if (SmashDudeApplication.getDocument().getProject().displayHelp())
		{
			intent = new Intent(this, HelpActivity.class);
			intent.putExtra("firstDisplay", true);
		}
		startActivity(intent);
		finish();
	}
}
