/*
 * Holds six per-player counters: assists, blocks, rebounds, steals, points and turnovers.
 * getStatistic fills them from JSON and leaves -1 for any counter it does not get. writeToParcel
 * and the Parcel constructor carry them in a shared order, and the class also implements
 * Serializable.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistic extends BaseEntity implements Serializable {

	/**
	 * Each counter starts at -1, so a value of -1 means the JSON had no value for it, as distinct
	 * from a real zero.
	 */
	private int assists = -1;
	private int blocks = -1;
	private int rebounds = -1;
	private int steals = -1;
	private int points = -1;
	private int turnovers = -1;

	/**
	 * @return the assists
	 */
	public int getAssists() {
		return assists;
	}

	/**
	 * @param assists
	 *            the assists to set
	 */
	public void setAssists(int assists) {
		this.assists = assists;
	}

	/**
	 * @return the blocks
	 */
	public int getBlocks() {
		return blocks;
	}

	/**
	 * @param blocks
	 *            the blocks to set
	 */
	public void setBlocks(int blocks) {
		this.blocks = blocks;
	}

	/**
	 * @return the rebounds
	 */
	public int getRebounds() {
		return rebounds;
	}

	/**
	 * @param rebounds
	 *            the rebounds to set
	 */
	public void setRebounds(int rebounds) {
		this.rebounds = rebounds;
	}

	/**
	 * @return the steals
	 */
	public int getSteals() {
		return steals;
	}

	/**
	 * @param steals
	 *            the steals to set
	 */
	public void setSteals(int steals) {
		this.steals = steals;
	}

	/**
	 * @return the points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * @param points
	 *            the points to set
	 */
	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * @return the turnovers
	 */
	public int getTurnovers() {
		return turnovers;
	}

	/**
	 * @param turnovers
	 *            the turnovers to set
	 */
	public void setTurnovers(int turnovers) {
		this.turnovers = turnovers;
	}

	/**
	 * The Parcel order is assists, blocks, points, rebounds, steals, turnovers, which differs from
	 * the field declaration order. The Parcel constructor follows this write order, not the
	 * declarations.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getAssists());
		dest.writeInt(getBlocks());
		dest.writeInt(getPoints());
		dest.writeInt(getRebounds());
		dest.writeInt(getSteals());
		dest.writeInt(getTurnovers());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Statistic createFromParcel(Parcel in) {
			return new Statistic(in);
		}

		public Statistic[] newArray(int size) {
			return new Statistic[size];
		}
	};

	public Statistic(Parcel in) {
		setAssists(in.readInt());
		setBlocks(in.readInt());
		setPoints(in.readInt());
		setRebounds(in.readInt());
		setSteals(in.readInt());
		setTurnovers(in.readInt());
	}

	public Statistic() {

	}

	/**
	 * Never returns null. A null obj gives a Statistic with every counter at -1. Absent or null
	 * keys keep -1, so {"Assists":3,"Points":null} yields assists 3 and -1 for the rest. A value
	 * getInt cannot convert throws, and then the later counters also stay -1.
	 */
	public static Statistic getStatistic(JSONObject obj) {
		Statistic r = new Statistic();
		if (obj != null) {
			try {
				if (!obj.isNull("Assists"))
					r.setAssists(obj.getInt("Assists"));
				if (!obj.isNull("Blocks"))
					r.setBlocks(obj.getInt("Blocks"));
				if (!obj.isNull("Points"))
					r.setPoints(obj.getInt("Points"));
				if (!obj.isNull("Rebounds"))
					r.setRebounds(obj.getInt("Rebounds"));
				if (!obj.isNull("Steals"))
					r.setSteals(obj.getInt("Steals"));
				if (!obj.isNull("Turnovers"))
					r.setTurnovers(obj.getInt("Turnovers"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
}
