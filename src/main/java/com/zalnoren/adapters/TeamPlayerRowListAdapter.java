/*
 * Shows each Player as a team_player_row with name and number, showing "-" when the number is
 * null. A new row view is inflated on every call.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.BaseEntity;
import com.zalnoren.data.Player;
import com.zalnoren.library.R;

import java.util.List;

public class TeamPlayerRowListAdapter extends BaseAdapter{

	/**
	 * getItem and getView cast entries to Player, so every element must be a Player.
	 */
	private List<? extends BaseEntity>list;
	private Context context;
	
	public TeamPlayerRowListAdapter(List<? extends BaseEntity>list,Context context){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Player getItem(int position) {
		return (Player)list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rowView = inflater.inflate(R.layout.team_player_row, parent, false);
		Player player = (Player) list.get(position);
	
		TextView playerName = (TextView) rowView.findViewById(R.id.player_name);
		if(playerName != null){
			playerName.setText(player.getFirstName() + " " + player.getLastName());
		}
		
		TextView playerNumber = (TextView) rowView.findViewById(R.id.player_number);
		// Example: number 23 shows "23", and a null number shows "-".
		if(playerNumber != null && player.getNumber() != null){
			playerNumber.setText(String.valueOf(player.getNumber()));
		}else{
			playerNumber.setText("-");
		}

		
		return rowView;
	}

}
