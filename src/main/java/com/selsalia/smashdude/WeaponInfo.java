package com.selsalia.smashdude;

import com.selsalia.common.CommonHelper;
import com.selsalia.common.JSONable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One built-in weapon: its WeaponType number, its price in coins and whether it is bought.
 */
public class WeaponInfo implements JSONable
{
	/**
	 * The numbers are what saves and the native engine use, so they must not change.
	 */
	public enum WeaponType
	{
		Weapon_ElectricBlue(0),
		Weapon_ElectricRed(1),
		Weapon_ElectricPurple(2),
		Weapon_PaintBall_Blue(3),
		Weapon_PaintBall_Red(4),
		Weapon_PaintBall_Pink(5),
		Weapon_PaintBall_Green(6),
		Weapon_Bandage(7),
		Weapon_Staple(8),
		Weapon_Kiss(9),
		Weapon_Pistol(10),
		Weapon_Punch(11),
		Weapon_Tickle(12),
		Weapon_ThumbTack_Red(13),
		Weapon_ThumbTack_Green(14),
		Weapon_ThumbTack_Yellow(15),
		Weapon_ThumbTack_Blue(16),
		Weapon_PeaceBadge(17),
		Weapon_Barcode(18),
		Weapon_Artist(19),
		Weapon_Dirt(20),
		Weapon_YellowNote(21),
		Weapon_GreenNote(22),
		Weapon_BlueNote(23),
		Weapon_PurpleNote(24),
		Weapon_RedDart(25),
		Weapon_GreenDart(26),
		Weapon_BlueDart(27),
		Weapon_YellowDart(28),
		Weapon_Tomato(29),
		Weapon_HandprintRed(30),
		Weapon_HandprintGreen(31),
		Weapon_HandprintBlue(32),
		Weapon_HandprintPink(33),
		Weapon_MuddyShoe(34),
		Weapon_MuddyTrainer(35),
		Weapon_MuddyFoot(36),
		Weapon_Snowball(37),
		Weapon_Fire(38),
		Weapon_ShotGun(39),
		Weapon_Egg(40),
		Weapon_AutoPaintBall(41),
		Weapon_Tattoo(42),
		Weapon_Claw(43),
		Weapon_SpaceGunRed(44),
		Weapon_SpaceGunGreen(45),
		Weapon_SpaceGunBlue(46),
		Weapon_Uzi(47),
		Weapon_MachineGun(48),
		Weapon_NailGun(49),
		Weapon_AK47(50),
		Weapon_Laser_Green(51),
		Weapon_Laser_Blue(52),
		Weapon_Laser_Red(53),
		Weapon_Electric_Force(54),
		Weapon_NaughtyList(55),
		Weapon_NiceList(56),
		Weapon_RedBow(57),
		Weapon_GreenBow(58),
		Weapon_BlueBow(59),
		Weapon_SilverBow(60),
		Weapon_GoldBow(61),
		Weapon_GreenCandyCane(62),
		Weapon_RedCandyCane(63),
		Weapon_Holly(64),
		Weapon_GreenTag(65),
		Weapon_RedTag(66),
		Weapon_BlueTag(67),
		Weapon_BallBallRed(68),
		Weapon_BallBallGreen(69),
		Weapon_BallBallBlue(70),
		Weapon_DirtySnowball(71),
		Weapon_YellowSnowball(72),
		Weapon_WrappingPaperBallBall(73),
		Weapon_WrappingPaperCandy(74),
		Weapon_WrappingPaperHolly(75),
		Weapon_WrappingPaperFlake(76),
		Weapon_WrappingPaperTrees(77),
		Weapon_WrappingPaperSanta(78),
		Weapon_BlueLightShock(79),
		Weapon_RedLightShock(80),
		Weapon_GreenLightShock(81),
		Weapon_OrangeLightShock(82),
		Weapon_Tree(83),
		Weapon_SilverTinsel(84),
		Weapon_GreenTinsel(85),
		Weapon_BlueTinsel(86),
		Weapon_RedTinsel(87);
		private final int type;
		WeaponType(int type) { this.type = type; }
		public int type() { return type; }
	}

	public int type = 0;
	public int price = 0;
	public boolean purchased = false;

	public WeaponInfo()
	{
		super();
	}

	public WeaponInfo(int type, int price, boolean purchased)
	{
		this.type = type;
		this.price = price;
		this.purchased = purchased;
	}

	/**
	 * The id of the weapon's button in the weapon layouts, or -1 for an unknown type.
	 */
	public static int buttonForWeapon(int type)
	{
		return CommonHelper.getResId(resourceName(type), R.id.class);
	}

	/**
	 * The drawable shown on the button once the weapon is bought, or -1 for an unknown type.
	 */
	public static int unlockedResForWeapon(int type)
	{
		return CommonHelper.getResId(resourceName(type), R.drawable.class);
	}

	/**
	 * Resources are named after the constant in lower case, e.g. "weapon_ak47". An unknown type
	 * gives an empty name, which no resource has.
	 */
	private static String resourceName(int type)
	{
		for (WeaponType weaponType : WeaponType.values())
		{
			if (weaponType.type() == type)
			{
				return weaponType.name().toLowerCase(Locale.US);
			}
		}
		return "";
	}

	// serialization

	public void fromJSONObject(JSONObject jsonObject)
	{
		// Missing keys read as 0 and false.
		type = jsonObject.optInt("type");
		price = jsonObject.optInt("price");
		purchased = jsonObject.optBoolean("purchased");
	}

	public JSONObject toJSONObject()
	{
		JSONObject jsonObject = new JSONObject();

		try
		{
			jsonObject.put("type", type);
			jsonObject.put("price", price);
			jsonObject.put("purchased", purchased);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return jsonObject;
	}
}
