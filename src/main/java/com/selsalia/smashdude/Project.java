/*
 * Keeps one player's saved game state: coin and gold balances, the help, GDPR and advert flags,
 * the dude type, the mouth image, a catalogue of built-in weapons keyed by weapon type with a
 * price and a purchased flag, the user's custom weapons, and which weapon is current. The
 * constructor seeds defaults for the running app, and fromJSONObject then layers saved data over
 * them; toJSONObject writes the same keys back, with nested objects and arrays stored as JSON
 * strings. One flag decides whether a built-in or a custom weapon is current, and each getter
 * returns null for the other kind. Most setters report changes through PropertyChangeSupport;
 * setDisplayHelp, setGdprAccepted and puchaseWeapon do not.
 */
package com.selsalia.smashdude;

import android.util.SparseArray;

import com.selsalia.common.Document;
import com.selsalia.common.JSONable;
import com.selsalia.smashdude.factory.CustomWeaponInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Project implements JSONable {

    /**
     * Each constant's int equals its declaration position, and fromJSONObject relies on that
     * because it restores with values()[index]; for example Dude_Robot saves 2 and comes back as
     * values()[2]. Reordering constants without renumbering would restore the wrong type.
     */
    public enum DudeType {
        Dude_Smash(0),
        Dude_Santa(1),
        Dude_Robot(2);
        private final int type;
        DudeType(int type) { this.type = type; }
        public int toInt() { return type; }
    }

    /**
     * getFactoryPrice gives the price of each constant; the shown code uses the ints only through
     * toInt.
     */
    public enum FactoryType {
        Factory_Electric(0),
        Factory_Gun(1),
        Factory_GunPro(2),
        Factory_Fire(3),
        Factory_Sticker(4),
        Factory_Laser(5);
        private final int type;
        FactoryType(int type) { this.type = type; }
        public int toInt() { return type; }
    }

    /**
     * Fires events with this project as the source. It suppresses an event when the old and new
     * values are equal and both non-null.
     */
    private PropertyChangeSupport m_Pcs = new PropertyChangeSupport(this);

    /**
     * Starts at 1 for a new project; only saved and restored here.
     */
    private int m_version = 1;
    private int m_coins = 0;
    private int m_golds = 0;
    private boolean m_displayHelp = true;
    private boolean m_isGdprAccepted = false;
    private boolean m_noAdvertBought = false;
    private boolean m_customWeaponSelected = false;
    /**
     * Set only by the constructor for the two handled apps, by fromJSONObject, or by setDudeType.
     */
    private DudeType m_dudeType;
    private String m_mouthImage;
    /**
     * Holds a separate object from the catalogue entry of the same type, so marking the catalogue
     * entry purchased does not change this object.
     */
    private WeaponInfo m_currentWeapon;
    /**
     * One entry per weapon type, keyed by the type's int value. SparseArray keeps its keys sorted,
     * so iteration runs in ascending type order.
     */
    private SparseArray<WeaponInfo> m_weapons = new SparseArray<>();
    private ArrayList<CustomWeaponInfo> m_customWeapons = new ArrayList<>();
    /**
     * Kept while a built-in weapon is current; getCurrentCustomWeapon hides it until the custom
     * flag is set again.
     */
    private CustomWeaponInfo m_currentCustomWeapon = null;

    /**
     * Seeds the starting dude, mouth image, current weapon and the full catalogue with prices for
     * the given app. Each app's catalogue starts with two weapons purchased: Electric Blue and
     * Snowball for SmashDude, Snowball and Green Candy Cane for SantaDude. Any other app gets an
     * empty catalogue and leaves the dude type, mouth image and current weapon null.
     */
    public Project(Document.App app) {
        if (app == Document.App.SmashDude) {
            m_dudeType = DudeType.Dude_Smash;
            m_mouthImage = "SmashDude/Mouth/smilemouth.png";
            // A new WeaponInfo with the same values as the first catalogue entry, not that entry
            // itself.
            m_currentWeapon = new WeaponInfo(
                    WeaponInfo.WeaponType.Weapon_ElectricBlue.type(), 50, true);
            addWeapon(WeaponInfo.WeaponType.Weapon_ElectricBlue.type(), 50, true);
            addWeapon(WeaponInfo.WeaponType.Weapon_ElectricRed.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_ElectricPurple.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_PaintBall_Blue.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_PaintBall_Red.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_PaintBall_Pink.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_PaintBall_Green.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Bandage.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Staple.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Kiss.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Pistol.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Punch.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Tickle.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_ThumbTack_Red.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_ThumbTack_Green.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_ThumbTack_Yellow.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_ThumbTack_Blue.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_PeaceBadge.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Barcode.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Artist.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Dirt.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_YellowNote.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenNote.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BlueNote.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_PurpleNote.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_RedDart.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenDart.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BlueDart.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_YellowDart.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Tomato.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintRed.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintGreen.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintBlue.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintPink.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_MuddyShoe.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_MuddyTrainer.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_MuddyFoot.type(), 250, false);
            // The second weapon that starts purchased in SmashDude, even though its price tier is
            // 500.
            addWeapon(WeaponInfo.WeaponType.Weapon_Snowball.type(), 500, true);
            addWeapon(WeaponInfo.WeaponType.Weapon_Fire.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_ShotGun.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Egg.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_AutoPaintBall.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Tattoo.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Claw.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_SpaceGunRed.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_SpaceGunGreen.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_SpaceGunBlue.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Uzi.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_MachineGun.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_NailGun.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_AK47.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Laser_Green.type(), 2500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Laser_Blue.type(), 2500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Laser_Red.type(), 2500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Electric_Force.type(), 5000, false);
        } else if (app == Document.App.SantaDude) {
            m_dudeType = DudeType.Dude_Santa;
            m_mouthImage = "SantaDude/Mouth/smilemouth.png";
            m_currentWeapon = new WeaponInfo(
                    WeaponInfo.WeaponType.Weapon_Snowball.type(), 50, true);
            addWeapon(WeaponInfo.WeaponType.Weapon_Snowball.type(), 50, true);
            addWeapon(WeaponInfo.WeaponType.Weapon_NaughtyList.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_NiceList.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_RedBow.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenBow.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BlueBow.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_SilverBow.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GoldBow.type(), 50, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenCandyCane.type(), 100, true);
            addWeapon(WeaponInfo.WeaponType.Weapon_RedCandyCane.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Holly.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Kiss.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Tickle.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenTag.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_RedTag.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BlueTag.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BallBallRed.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BallBallGreen.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BallBallBlue.type(), 100, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_DirtySnowball.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_YellowSnowball.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintRed.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintGreen.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintBlue.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_HandprintPink.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_WrappingPaperBallBall.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_WrappingPaperCandy.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_WrappingPaperHolly.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_WrappingPaperFlake.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_WrappingPaperTrees.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_WrappingPaperSanta.type(), 250, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Fire.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BlueLightShock.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_RedLightShock.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenLightShock.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_OrangeLightShock.type(), 500, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_Tree.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_SilverTinsel.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_GreenTinsel.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_BlueTinsel.type(), 1000, false);
            addWeapon(WeaponInfo.WeaponType.Weapon_RedTinsel.type(), 1000, false);
        }
    }

    /**
     * A later call with the same type replaces the earlier entry. Because of this, saved weapons
     * loaded in fromJSONObject overwrite the constructor's defaults, while types missing from the
     * saved data keep their defaults.
     */
    private void addWeapon(int type, int price, boolean purchased) {
        m_weapons.delete(type);
        m_weapons.put(type,
                new WeaponInfo(type, price, purchased));
    }

    /**
     * Appends the weapon and then makes it current through setCustomWeapon. That turns on the
     * custom flag and fires "currentCustomWeapon".
     */
    public void addCustomWeapon(CustomWeaponInfo customWeapon) {
        m_customWeapons.add(customWeapon);
        setCustomWeapon(customWeapon);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        m_Pcs.addPropertyChangeListener(propertyChangeListener);
    }

    public boolean customWeaponSelected() {
        return m_customWeaponSelected;
    }

    /**
     * The inverse of the no-advert purchase flag that removeAdvert sets.
     */
    public boolean displayAdvert() {
        return !m_noAdvertBought;
    }

    public boolean displayHelp() {
        return m_displayHelp;
    }

    @Override
    public void fromJSONObject(JSONObject json) {
        try {
            m_version = json.optInt("version");
            m_coins = json.optInt("coins");
            m_golds = json.optInt("golds");
            m_displayHelp = json.optBoolean("displayHelp");
            m_isGdprAccepted = json.optBoolean("isGdprAccepted");
            m_noAdvertBought = json.optBoolean("noAdvertBought");
            m_customWeaponSelected = json.optBoolean("customWeaponSelected");
            m_mouthImage = json.optString("mouthImage");
            // An index outside the enum throws ArrayIndexOutOfBoundsException, which the
            // JSONException handler does not catch.
            m_dudeType = DudeType.values()[json.optInt("dudeType")];
            m_currentWeapon = new WeaponInfo();
            // The weapon is stored as a JSON string, not as a nested object. A missing key yields
            // "", which new JSONObject rejects with a JSONException, so every later field is left
            // unloaded.
            m_currentWeapon.fromJSONObject(new JSONObject(json.optString("currentWeapon")));
            String currentCustomWeaponJSONString = json.optString("currentCustomWeapon");
            // An empty string is the marker toJSONObject writes when there is no custom weapon. In
            // that case the custom weapon already held in memory is kept rather than cleared.
            if (!currentCustomWeaponJSONString.isEmpty()) {
                m_currentCustomWeapon = new CustomWeaponInfo();
                m_currentCustomWeapon.fromJSONObject(new JSONObject(currentCustomWeaponJSONString));
            }
            // The array itself is stored as a string, and each element is another JSON string
            // holding one weapon.
            JSONArray weaponsJSONArray = new JSONArray(json.optString("weapons"));
            for (int i = 0; i < weaponsJSONArray.length(); i++) {
                String weaponJSONString = weaponsJSONArray.getString(i);
                WeaponInfo weaponInfo = new WeaponInfo();
                weaponInfo.fromJSONObject(new JSONObject(weaponJSONString));
                // Merges into the catalogue rather than replacing it, so entries created by the
                // constructor but absent from the save survive.
                addWeapon(weaponInfo.type, weaponInfo.price, weaponInfo.purchased);
            }
            // Cleared before loading so that a second call does not append duplicates.
            m_customWeapons.clear();
            JSONArray customWeaponsJSONArrayHolder = new JSONArray(json.optString("customWeapons"));
            for (int i = 0; i < customWeaponsJSONArrayHolder.length(); i++) {
                String customWeaponJSONString = customWeaponsJSONArrayHolder.getString(i);
                CustomWeaponInfo customWeaponInfo = new CustomWeaponInfo();
                customWeaponInfo.fromJSONObject(new JSONObject(customWeaponJSONString));
                m_customWeapons.add(customWeaponInfo);
            }
        } catch (JSONException e) {
            // Only JSONException is caught; loading stops at the failing step without any
            // rollback.
            e.printStackTrace();
        }
    }

    public int getCoins() {
        return m_coins;
    }

    public CustomWeaponInfo getCurrentCustomWeapon() {
        // Returns null whenever a built-in weapon is current, even if a custom weapon is stored.
        return !m_customWeaponSelected ? null : m_currentCustomWeapon;
    }

    public WeaponInfo getCurrentWeapon() {
        // Returns null while a custom weapon is current, so callers must check
        // customWeaponSelected or handle null.
        return m_customWeaponSelected ? null : m_currentWeapon;
    }

    public CustomWeaponInfo getCustomWeapon(int index) {
        return m_customWeapons.get(index);
    }

    /**
     * Returns the live list; changes made through it are saved but fire no property events.
     */
    public ArrayList<CustomWeaponInfo> getCustomWeapons() {
        return m_customWeapons;
    }

    public DudeType getDudeType() {
        return m_dudeType;
    }

    /**
     * A fixed price for each factory, for example Factory_Fire returns 10 and Factory_Laser
     * returns 15. Every declared constant has a case, so the initial 0 is returned only if a new
     * constant is added without one.
     */
    public int getFactoryPrice(FactoryType factoryType) {
        int output = 0;
        switch (factoryType){
            case Factory_Gun: output = 5; break;
            case Factory_Sticker: output = 5; break;
            case Factory_Fire: output = 10; break;
            case Factory_Electric:
            case Factory_Laser:
            case Factory_GunPro: output = 15; break;
        }
        return output;
    }

    public int getGolds() {
        return m_golds;
    }

    public String getMouthImage() {
        return m_mouthImage;
    }

    /**
     * Returns the live catalogue, not a copy.
     */
    public SparseArray<WeaponInfo> getWeapons() {
        return m_weapons;
    }

    public boolean isGdprAccepted() {
        return m_isGdprAccepted;
    }

    /**
     * The type must already be in the catalogue; otherwise get returns null and setting purchased
     * throws NullPointerException. The entry is changed in place, setValueAt stores the same
     * object back, and no event fires.
     */
    public void puchaseWeapon(int weaponType) {
        WeaponInfo weaponInfo = m_weapons.get(weaponType);
        weaponInfo.purchased = true;
        m_weapons.setValueAt(m_weapons.indexOfKey(weaponType), weaponInfo);

    }

    public void removeAdvert() {
        m_noAdvertBought = true;
        // The old value is always passed as false, so an event fires on every call, including
        // repeated ones.
        m_Pcs.firePropertyChange("noAdvert", false, m_noAdvertBought);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        m_Pcs.removePropertyChangeListener(propertyChangeListener);
    }

    public void setCoins(int coins) {
        int old = m_coins;
        m_coins = coins;
        // The values are boxed as Integer, so setting the same amount again, such as 100 when the
        // balance is already 100, fires no event.
        m_Pcs.firePropertyChange("coins", old, m_coins);
    }

    public void setCurrentWeapon(WeaponInfo weaponInfo) {
        // Clears the custom flag first so getCurrentWeapon returns the new weapon to listeners.
        // The old value passed is null, so the event fires even when the same weapon is set again.
        m_customWeaponSelected = false;
        m_currentWeapon = weaponInfo;
        m_Pcs.firePropertyChange("currentWeapon", null, m_currentWeapon);
    }

    public void setCustomWeapon(CustomWeaponInfo customWeaponInfo) {
        // Mirror of setCurrentWeapon: it sets the custom flag and fires with a null old value, so
        // the event always fires.
        m_customWeaponSelected = true;
        m_currentCustomWeapon = customWeaponInfo;
        m_Pcs.firePropertyChange("currentCustomWeapon",
                null, m_currentCustomWeapon);
    }

    public void setDisplayHelp(boolean displayHelp) {
        // Changes this flag without firing an event; it reaches storage only through toJSONObject.
        m_displayHelp = displayHelp;
    }

    public void setDudeType(DudeType dudeType) {
        DudeType old = m_dudeType;
        m_dudeType = dudeType;
        m_Pcs.firePropertyChange("dudeType", old, m_dudeType);
    }

    /**
     * Changes this flag without firing an event, just like setDisplayHelp.
     */
    public void setGdprAccepted(boolean gdprAccepted) {
        m_isGdprAccepted = gdprAccepted;
    }

    public void setGolds(int golds) {
        int old = m_golds;
        m_golds = golds;
        m_Pcs.firePropertyChange("golds", old, m_golds);
    }

    public void setMouthImage(String mouthImage) {
        String old = m_mouthImage;
        m_mouthImage = mouthImage;
        m_Pcs.firePropertyChange("mouthImage", old, m_mouthImage);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject output = new JSONObject();
        try {
            output.put("version", m_version);
            output.put("coins", m_coins);
            output.put("golds", m_golds);
            output.put("displayHelp", m_displayHelp);
            output.put("isGdprAccepted", m_isGdprAccepted);
            output.put("noAdvertBought", m_noAdvertBought);
            output.put("customWeaponSelected", m_customWeaponSelected);
            output.put("mouthImage", m_mouthImage);
            // Saves the int from toInt, which fromJSONObject uses as an index into values().
            output.put("dudeType", m_dudeType.toInt());
            output.put("currentWeapon", m_currentWeapon.toJSONObject().toString());
            if (m_currentCustomWeapon != null) {
                output.put("currentCustomWeapon", m_currentCustomWeapon.toJSONObject().toString());
            }
            else {
                // Writes an empty string rather than leaving the key out, which fromJSONObject
                // reads as "no custom weapon".
                output.put("currentCustomWeapon", "");
            }
            JSONArray weaponsJSONArrayHolder = new JSONArray();
            // Walks the catalogue in ascending key order, so the saved array is ordered by weapon
            // type rather than by insertion order.
            for (int i = 0; i < m_weapons.size(); i++) {
                int key = m_weapons.keyAt(i);
                WeaponInfo weaponInfo = m_weapons.get(key);
                weaponsJSONArrayHolder.put(weaponInfo.toJSONObject().toString());
            }
            output.put("weapons", weaponsJSONArrayHolder.toString());
            JSONArray customWeaponsJSONArrayHolder = new JSONArray();
            for (int i = 0; i < m_customWeapons.size(); i++) {
                customWeaponsJSONArrayHolder.put(
                        m_customWeapons.get(i).toJSONObject().toString());
            }
            // Like the weapons, the custom list is saved as a string holding an array of JSON
            // strings, in list order.
            output.put("customWeapons", customWeaponsJSONArrayHolder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Purchases every catalogue entry whose type is listed in WeaponType. Types belonging to the
     * other app are not in the catalogue, so the null check skips them and puchaseWeapon is never
     * called with a missing key. No events are fired.
     */
    public void unlockAllWeapons() {
        WeaponInfo.WeaponType[] weaponTypes = WeaponInfo.WeaponType.values();
        for (int i = 0; i < weaponTypes.length; i++) {
            WeaponInfo.WeaponType weaponType = weaponTypes[i];
            int weaponKey = weaponType.type();
            WeaponInfo weaponInfo = m_weapons.get(weaponKey);
            if (weaponInfo != null) {
                puchaseWeapon(weaponKey);
            }
        }
    }

    /**
     * Checks only types listed in WeaponType that have a catalogue entry, and stops at the first
     * unpurchased one. An empty catalogue, such as one for an unhandled app, returns true.
     */
    public boolean weaponsUnlocked() {
        WeaponInfo.WeaponType[] weaponTypes = WeaponInfo.WeaponType.values();
        for (int i = 0; i < weaponTypes.length; i++) {
            WeaponInfo.WeaponType weaponType = weaponTypes[i];
            int weaponKey = weaponType.type();
            WeaponInfo weaponInfo = m_weapons.get(weaponKey);
            if (weaponInfo != null) {
                if (!weaponInfo.purchased) {
                    return false;
                }
            }
        }
        return true;
    }
}
