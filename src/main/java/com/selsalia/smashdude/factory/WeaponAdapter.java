/*
 * Lists CustomWeaponInfo entries, showing one item_weapon row per entry with the weapon's name and
 * an edit button. The row's position is kept in the tags of the row and the button. A click reads
 * the tag back, fetches the weapon from the list at that moment, and tells every registered
 * WeaponAdapterListener. A row click sends onClickName and an edit click sends onClickEdit.
 */
package com.selsalia.smashdude.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsalia.smashdude.R;

import java.util.ArrayList;
import java.util.List;

public class WeaponAdapter extends BaseAdapter {
    private Context                 m_context;
    /**
     * Held by reference, so changes the caller makes to the list show up in getCount and getView.
     */
    private List<CustomWeaponInfo>  m_weaponsList;
    private LayoutInflater          m_inflater;
    
    private ArrayList<WeaponAdapterListener> m_listListener = new ArrayList<WeaponAdapterListener>();
    
    public interface WeaponAdapterListener {
        void onClickName( CustomWeaponInfo weapon, int iPosition );
        void onClickEdit( CustomWeaponInfo weapon, int iPosition );
    }

    public WeaponAdapter( Context context, List<CustomWeaponInfo> weaponList ) {
        m_context     = context;
        m_weaponsList = weaponList;
        m_inflater    = LayoutInflater.from( m_context );
    }
    
    private void sendListener( CustomWeaponInfo weapon, int iPosition, boolean isEdit ) {
        // Walks from the end, so the listener added last hears first.
        for ( int i = m_listListener.size() - 1; i >= 0; i-- ) {
            if ( isEdit ) {
                m_listListener.get( i ).onClickEdit( weapon, iPosition );
            } else {
                m_listListener.get( i ).onClickName( weapon, iPosition );
            }
        }
    }
    
    public void addListener( WeaponAdapterListener listener ) {
        m_listListener.add( listener );
    }
    
    @Override
    public int getCount() {
        return m_weaponsList.size();
    }

    @Override
    public Object getItem( int position ) {
        return m_weaponsList.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Row ids are just positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        RelativeLayout layoutView;
        
        // Recycled rows are reused. The tags and click listeners below are reset on every bind, so
        // a reused row never points at its old position.
        if ( convertView == null ) {
            layoutView = (RelativeLayout)m_inflater.inflate( R.layout.item_weapon, parent, false );
        } else {
            layoutView = (RelativeLayout)convertView;
        }

        TextView textName = (TextView)layoutView.findViewById( R.id.weapon_name_text );
        textName.setText( m_weaponsList.get( position ).getName() );
        
        ImageButton buttonEdit = (ImageButton)layoutView.findViewById( R.id.weapon_edit_button );
        // A boxed Integer tag carries the position to the click handler, which casts it back.
        buttonEdit.setTag( Integer.valueOf( position ) );
        buttonEdit.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Integer iPosition = (Integer) v.getTag();
                    // The weapon is looked up at click time, not bind time. If the list changed
                    // without the rows being rebound, the index can name a different entry or fall
                    // outside the list.
                    CustomWeaponInfo weapon = m_weaponsList.get( iPosition.intValue() );
                    sendListener( weapon, iPosition.intValue(), true );
                }
            }
        );
        
        layoutView.setTag( Integer.valueOf( position ) );
        layoutView.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Integer iPosition = (Integer) v.getTag();
                    CustomWeaponInfo weapon = m_weaponsList.get( iPosition.intValue() );
                    sendListener( weapon, iPosition.intValue(), false );
                }
            }
        );

        
        return layoutView;
    }

}
