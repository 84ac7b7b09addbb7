package com.zalnoren.data;

import java.io.Serializable;

/**
 * A player the user follows, with the user's notes, as stored on the device.
 */
public class FavoritePlayer implements Serializable {

	private static final long serialVersionUID = 1L;

	private String notes;
	private Player player;
	private boolean subscribed;

	public FavoritePlayer() {

	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

}
