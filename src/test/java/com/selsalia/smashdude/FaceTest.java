/*
 * Robolectric tests for FaceActivity. Picking a mouth button stores the mouth image path and the
 * dude type in the project and finishes the screen. Robot faces depend on
 * Project.weaponsUnlocked(). While locked, the robot tab only shows the robot dude dialog. After
 * unlockAllWeapons, or a paid UNLOCK purchase confirmed through that dialog, the tab switches the
 * mouth buttons to robot drawables. The Santa dude swaps the labels, images and paths. tearDown
 * clears the paid flag after each test.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceTest
{
	/**
	 * Product id whose paid flag the OpenIabHelper test hook sets and clears.
	 */
	private static final String UNLOCK = "com.selsalia.smashdude.unlockweapons";

	@After
	public void tearDown()
	{
		OpenIabHelper.setPaid(UNLOCK, false);
	}

	@Test
	public void pickFaceSetsMouthAndDude()
	{
		FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
		face.findViewById(R.id.sad_button).performClick();
		Project project = SmashDudeApplication.getDocument().getProject();
		assertEquals("SmashDude/Mouth/sadmouth.png", project.getMouthImage());
		assertEquals(Project.DudeType.Dude_Smash, project.getDudeType());
		assertTrue(face.isFinishing());
	}

	@Test
	public void robotFacesLockedUntilWeaponsUnlocked()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
		face.findViewById(R.id.robotface_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(face.getString(R.string.dialog_robotdude_title), Shadows.shadowOf(dialog).getTitle());
		// Confirming without a paid flag leaves weapons locked, the robot tab unselected and the
		// smash sad drawable in place.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();
		assertFalse(project.weaponsUnlocked());
		assertFalse(face.findViewById(R.id.robotface_button).isSelected());
		assertEquals(R.drawable.sadbutton, shownRes(face, R.id.sad_button));

		project.unlockAllWeapons();
		face.findViewById(R.id.robotface_button).performClick();
		assertTrue(face.findViewById(R.id.robotface_button).isSelected());
		assertFalse(face.findViewById(R.id.smashface_button).isSelected());
		// On the robot tab the stitch button is GONE and the frown button shows the blue robot
		// mouth.
		assertEquals(View.GONE, face.findViewById(R.id.stitch_button).getVisibility());
		assertEquals(R.drawable.bluerobotmouthbutton, shownRes(face, R.id.frown_button));
		face.findViewById(R.id.frown_button).performClick();
		assertEquals(Project.DudeType.Dude_Robot, project.getDudeType());
		assertEquals("RobotDude/Mouth/robotmouthblue.png", project.getMouthImage());
		assertTrue(face.isFinishing());
	}

	@Test
	public void paidUnlockInDialogShowsRobotFaces()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
		face.findViewById(R.id.robotface_button).performClick();
		// The paid flag is set before the dialog's positive button is clicked, so the purchase is
		// found paid. The unlock then also turns adverts off.
		OpenIabHelper.setPaid(UNLOCK, true);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.idle();
		assertTrue(project.weaponsUnlocked());
		assertFalse(project.displayAdvert());
		assertTrue(face.findViewById(R.id.robotface_button).isSelected());
		assertEquals(R.drawable.redrobotmouthbutton, shownRes(face, R.id.sad_button));
	}

	@Test
	public void robotDudeOpensOnRobotFacesAndSantaPicksSantaFaces() throws Exception
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		project.unlockAllWeapons();
		project.setDudeType(Project.DudeType.Dude_Robot);
		FaceActivity face = Robolectric.buildActivity(FaceActivity.class).setup().get();
		// A project already on Dude_Robot opens the screen on the robot tab. Switching back to the
		// smash tab and picking stitch stores Dude_Smash.
		assertTrue(face.findViewById(R.id.robotface_button).isSelected());
		face.findViewById(R.id.smashface_button).performClick();
		face.findViewById(R.id.stitch_button).performClick();
		assertEquals(Project.DudeType.Dude_Smash, project.getDudeType());

		// Reassigned to the project of the document returned by useSantaDude, which the later
		// checks read.
		project = Support.useSantaDude().getProject();
		face = Robolectric.buildActivity(FaceActivity.class).setup().get();
		assertEquals(face.getString(R.string.button_face_santadude), ((Button) face.findViewById(R.id.smashface_button)).getText().toString());
		// The Santa screen hides the floor and uses the santa sad drawable and the SantaDude mouth
		// path.
		assertEquals(View.INVISIBLE, face.findViewById(R.id.floor).getVisibility());
		assertEquals(R.drawable.sadbutton_santa, shownRes(face, R.id.sad_button));
		face.findViewById(R.id.sad_button).performClick();
		assertEquals("SantaDude/Mouth/sadmouth.png", project.getMouthImage());
		assertEquals(Project.DudeType.Dude_Santa, project.getDudeType());
	}

	private static int shownRes(FaceActivity face, int id)
	{
		// Reads, through Robolectric's drawable shadow, the resource id the ImageView's drawable
		// was created from.
		return Shadows.shadowOf(((ImageView) face.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
