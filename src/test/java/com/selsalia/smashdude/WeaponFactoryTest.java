/*
 * Opens the weapon factory screen for each FactoryType and repeats one path: loading text, sizing
 * the GL surface so the document builds a new weapon, tap text after idling, a touch while the GL
 * thread is busy, a red slider edit, and the create button. Both arrays are indexed by FactoryType
 * ordinal, so their order must follow the enum's declaration order.
 */
package com.selsalia.smashdude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsalia.smashdude.Project.FactoryType;
import com.selsalia.smashdude.factory.ElectricControls;
import com.selsalia.smashdude.factory.FireControls;
import com.selsalia.smashdude.factory.GunControls;
import com.selsalia.smashdude.factory.GunProControls;
import com.selsalia.smashdude.factory.LaserControls;
import com.selsalia.smashdude.factory.StickerControls;

import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WeaponFactoryTest
{
	@Test
	public void eachFactoryBuildsItsWeaponAndEditsItsSettings() throws Exception
	{
		// indexed by FactoryType: Electric, Gun, GunPro, Fire, Sticker, Laser
		int[] redSliders = { R.id.electric_core_red_slider, R.id.gun_red_slider, R.id.gunpro_red_slider,
				R.id.fire_start_red_slider, R.id.sticker_red_slider, R.id.laser_laser_red_slider };
		// Each supplier reads, from that factory's static settings, the colour its red slider
		// edits.
		IntSupplier[] colors = { () -> ElectricControls.getSettings().getCoreColor(), () -> GunControls.getSettings().getColor(),
				() -> GunProControls.getSettings().getColor(), () -> FireControls.getSettings().getStartColor(),
				() -> StickerControls.getSettings().getColor(), () -> LaserControls.getSettings().getLaserColor() };
		// Holds the last built weapon so each type is shown to build a new one.
		Object previousWeapon = null;
		for (FactoryType type : FactoryType.values())
		{
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmashDudeWeaponActivity.class).putExtra("FactoryType", type.toInt());
			Activity activity = Robolectric.buildActivity(SmashDudeWeaponActivity.class, intent).setup().get();
			SmashDudeDocument document = SmashDudeApplication.getDocument();
			assertEquals(type, document.getFactoryType());
			// Read from the class rather than an instance, so m_overlayText is a static field;
			// Support.field passes null as the owner for a Class.
			TextView overlay = Support.field(SmashDudeWeaponActivity.class, "m_overlayText");
			assertEquals(activity.getString(R.string.label_loading_text), overlay.getText().toString());

			GLSurfaceView.Renderer renderer = Support.field(Support.field(activity, "m_GLView"), "m_renderer");
			// Sizing the surface by hand is what makes the document build this type's weapon.
			renderer.onSurfaceChanged(Support.gl(), 480, 800);
			assertNotNull(type.name(), document.getWeapon());
			assertNotSame(previousWeapon, document.getWeapon());
			previousWeapon = document.getWeapon();
			// After the main looper runs, the overlay changes from the loading text to the tap
			// prompt.
			Support.idle();
			assertEquals(activity.getString(R.string.label_tap_text), overlay.getText().toString());
			WeaponGLView view = Support.field(activity, "m_GLView");
			// The view must report itself down even though touchWhileBusy turned the same event
			// into an UP before the GL thread ran.
			Support.touchWhileBusy(view);
			assertTrue(type.name(), Support.<Boolean>field(view, "m_isDown"));

			SeekBar red = activity.findViewById(redSliders[type.ordinal()]);
			// Progress 7 followed by stop-tracking must give a red channel of exactly 7 in the
			// settings colour.
			red.setProgress(7);
			Shadows.shadowOf(red).getOnSeekBarChangeListener().onStopTrackingTouch(red);
			assertEquals(type.name(), 7, Color.red(colors[type.ordinal()].getAsInt()));

			activity.findViewById(R.id.create_button).performClick();
			Intent create = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(CreateWeaponActivity.class.getName(), create.getComponent().getClassName());
			// The create screen is started with activityType 1 and the current factory type.
			assertEquals(1, create.getIntExtra("activityType", 0));
			assertEquals(type.toInt(), create.getIntExtra("FactoryType", -1));
		}
	}
}
