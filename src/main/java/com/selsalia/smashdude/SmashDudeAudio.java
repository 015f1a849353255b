/*
 * Registers the sound effects for one app variant in the inherited sound pool, each stored under a
 * name so callers can play it by name. The variant is fixed at construction and selects which set
 * loadSounds adds. SantaDude gets a subset of the SmashDude set, and any other variant adds
 * nothing here.
 */
package com.selsalia.smashdude;

import android.content.Context;

import com.selsalia.common.AppAudio;
import com.selsalia.common.Document;

public class SmashDudeAudio extends AppAudio
{

	/**
	 * Variant set at construction. loadSounds branches on it.
	 */
	private Document.App m_type;

	public SmashDudeAudio(Context appContext, Document.App type)
	{
		super(appContext);

		// Assigned before loadSounds is called, because that method chooses its sound set from
		// this value.
		m_type = type;

		loadSounds();

	}

	/**
	 * Each SoundPool.load returns a sample id, which is stored under a name, and the last argument
	 * is the load priority. Loading is asynchronous, so a sound may not play right after it is
	 * registered. A second put for the same name would replace the earlier id.
	 */
	@Override
	protected void loadSounds()
	{
		if (m_type == Document.App.SmashDude)
		{
			// Load class specific sounds
			m_sounds.put("cashregister", m_soundPool.load(m_context, R.raw.cashregister, 1));
			m_sounds.put("boltcut", m_soundPool.load(m_context, R.raw.boltcut, 1));
			m_sounds.put("ak47", m_soundPool.load(m_context, R.raw.ak47, 1));
			m_sounds.put("gunmachine", m_soundPool.load(m_context, R.raw.gunmachine, 1));
			m_sounds.put("kiss2", m_soundPool.load(m_context, R.raw.kiss2, 1));
			m_sounds.put("nailgun", m_soundPool.load(m_context, R.raw.nailgun, 1));
			m_sounds.put("paintball", m_soundPool.load(m_context, R.raw.paintball, 1));
			m_sounds.put("pistol", m_soundPool.load(m_context, R.raw.pistol, 1));
			m_sounds.put("punch1", m_soundPool.load(m_context, R.raw.punch1, 1));
			m_sounds.put("punch2", m_soundPool.load(m_context, R.raw.punch2, 1));
			m_sounds.put("punch3", m_soundPool.load(m_context, R.raw.punch3, 1));
			m_sounds.put("punch4", m_soundPool.load(m_context, R.raw.punch4, 1));
			m_sounds.put("punch5", m_soundPool.load(m_context, R.raw.punch5, 1));
			m_sounds.put("punch6", m_soundPool.load(m_context, R.raw.punch6, 1));
			m_sounds.put("saw", m_soundPool.load(m_context, R.raw.saw, 1));
			m_sounds.put("shotgun", m_soundPool.load(m_context, R.raw.shotgun, 1));
			m_sounds.put("snowballhit", m_soundPool.load(m_context, R.raw.snowballhit, 1));
			m_sounds.put("spacegun", m_soundPool.load(m_context, R.raw.spacegun, 1));
			m_sounds.put("splattomato", m_soundPool.load(m_context, R.raw.splattomato, 1));
			m_sounds.put("staple", m_soundPool.load(m_context, R.raw.staple, 1));
			m_sounds.put("sticker", m_soundPool.load(m_context, R.raw.sticker, 1));
			m_sounds.put("tack", m_soundPool.load(m_context, R.raw.tack, 1));
			m_sounds.put("tattooshort", m_soundPool.load(m_context, R.raw.tattooshort, 1));
			m_sounds.put("uzi", m_soundPool.load(m_context, R.raw.uzi, 1));
			m_sounds.put("airgun", m_soundPool.load(m_context, R.raw.airgun, 1));
			// The resource name starts with an underscore because Android resource names cannot
			// begin with a digit. The map key keeps the plain name.
			m_sounds.put("38mm", m_soundPool.load(m_context, R.raw._38mm, 1));
			m_sounds.put("silence", m_soundPool.load(m_context, R.raw.silence, 1));
			m_sounds.put("m16", m_soundPool.load(m_context, R.raw.m16, 1));
			m_sounds.put("lasergun", m_soundPool.load(m_context, R.raw.lasergun, 1));
			
		} else
		if (m_type == Document.App.SantaDude)
		{
			// Load class specific sounds
			m_sounds.put("cashregister", m_soundPool.load(m_context, R.raw.cashregister, 1));
			// Same name-to-resource pairs as the SmashDude branch but only fourteen of them, so
			// names outside this list are not registered for this variant.
			m_sounds.put("boltcut", m_soundPool.load(m_context, R.raw.boltcut, 1));
			m_sounds.put("kiss2", m_soundPool.load(m_context, R.raw.kiss2, 1));
			m_sounds.put("snowballhit", m_soundPool.load(m_context, R.raw.snowballhit, 1));
			m_sounds.put("splattomato", m_soundPool.load(m_context, R.raw.splattomato, 1));
			m_sounds.put("staple", m_soundPool.load(m_context, R.raw.staple, 1));
			m_sounds.put("sticker", m_soundPool.load(m_context, R.raw.sticker, 1));
			m_sounds.put("tack", m_soundPool.load(m_context, R.raw.tack, 1));
			m_sounds.put("airgun", m_soundPool.load(m_context, R.raw.airgun, 1));
			m_sounds.put("38mm", m_soundPool.load(m_context, R.raw._38mm, 1));
			m_sounds.put("silence", m_soundPool.load(m_context, R.raw.silence, 1));
			m_sounds.put("m16", m_soundPool.load(m_context, R.raw.m16, 1));
			m_sounds.put("lasergun", m_soundPool.load(m_context, R.raw.lasergun, 1));
			m_sounds.put("paintball", m_soundPool.load(m_context, R.raw.paintball, 1));
			
		}
			
	}

}
