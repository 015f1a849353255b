/*
 * Robolectric tests for CreateWeaponActivity, always opened with the laser factory type, in create
 * mode (activityType 1) and edit mode (activityType 2). Creating charges the laser price of 15
 * golds and appends a CustomWeaponInfo holding the typed name, the creator and the current
 * LaserControls settings as JSON. It then finishes with RESULT_OK. With too few golds, a dialog
 * appears that can open GoldActivity, and nothing is charged or added. Editing renames the weapon
 * in place without charging.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsalia.smashdude.Project.FactoryType;
import com.selsalia.smashdude.factory.CustomWeaponInfo;
import com.selsalia.smashdude.factory.LaserControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateWeaponTest
{
	private static Activity open(int activityType)
	{
		// No "position" extra is set. The edit test relies on the weapon at index 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateWeaponActivity.class)
				.putExtra("activityType", activityType).putExtra("FactoryType", FactoryType.Factory_Laser.toInt());
		return Robolectric.buildActivity(CreateWeaponActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id)
	{
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void createChargesGoldsAndAddsTheWeaponWithItsSettings()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		project.setGolds(20);
		// The width is changed before opening, so the stored settings must equal the current
		// LaserControls JSON, not a default.
		LaserControls.getSettings().setLaserWidth(100);
		Activity activity = open(1);
		assertEquals(activity.getString(R.string.label_laser_default), text(activity, R.id.edit_name_text));
		// The price label for a laser factory reads 15.
		assertEquals("15", ((android.widget.TextView) activity.findViewById(R.id.create_price)).getText().toString());

		((EditText) activity.findViewById(R.id.edit_name_text)).setText("Zapper");
		// The clear button empties the creator field, and the weapon then stores "" as its
		// creator.
		activity.findViewById(R.id.created_by_clear_button).performClick();
		assertEquals("", text(activity, R.id.created_by_text));
		activity.findViewById(R.id.create_button).performClick();

		// 20 - 15 = 5 golds left after creating.
		assertEquals(5, project.getGolds());
		assertEquals(1, project.getCustomWeapons().size());
		CustomWeaponInfo weapon = project.getCustomWeapon(0);
		assertEquals(FactoryType.Factory_Laser, weapon.getFactoryType());
		assertEquals("Zapper", weapon.getName());
		assertEquals("", weapon.getCreatedBy());
		assertEquals(LaserControls.getSettings().toJSONObject().toString(), weapon.getSettings());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void notEnoughGoldsShowsTheDialogAndAnExactBalanceIsEnough()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		// 14 is one below the laser price of 15.
		project.setGolds(14);
		Activity activity = open(1);
		// An empty name is accepted. The weapon created at the end of this test has the name "".
		activity.findViewById(R.id.edit_name_clear_button).performClick();
		assertEquals("", text(activity, R.id.edit_name_text));
		activity.findViewById(R.id.create_button).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.dialog_goldsrequired_title), Shadows.shadowOf(dialog).getTitle().toString());
		// The refused create leaves golds, the weapon list and the activity untouched.
		assertEquals(14, project.getGolds());
		assertTrue(project.getCustomWeapons().isEmpty());
		assertFalse(activity.isFinishing());
		// The neutral button leads to GoldActivity.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Support.idle();
		assertEquals(GoldActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		project.setGolds(15);
		activity.findViewById(R.id.create_button).performClick();
		// An exact balance of 15 is enough and leaves 0.
		assertEquals(0, project.getGolds());
		assertEquals("", project.getCustomWeapon(0).getName());
	}

	@Test
	public void editRenamesTheWeapon()
	{
		Project project = SmashDudeApplication.getDocument().getProject();
		project.addCustomWeapon(new CustomWeaponInfo(FactoryType.Factory_Gun, "Old", "Me", "{}"));
		project.setGolds(50);
		Activity activity = open(2);
		assertEquals("Old", text(activity, R.id.edit_name_text));
		assertEquals("Me", text(activity, R.id.created_by_text));
		// In edit mode the create button is INVISIBLE, and firstButton saves instead.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.create_button).getVisibility());

		activity.findViewById(R.id.edit_name_clear_button).performClick();
		((EditText) activity.findViewById(R.id.edit_name_text)).setText("New");
		activity.findViewById(R.id.firstButton).performClick();

		// The rename keeps the creator, adds no second weapon and charges nothing (50 golds
		// remain).
		assertEquals("New", project.getCustomWeapon(0).getName());
		assertEquals("Me", project.getCustomWeapon(0).getCreatedBy());
		assertEquals(1, project.getCustomWeapons().size());
		assertEquals(50, project.getGolds());
		assertTrue(activity.isFinishing());
	}
}
