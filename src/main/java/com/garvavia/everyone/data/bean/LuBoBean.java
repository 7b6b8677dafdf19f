/*
 * Describes one channel: its int id, name, int save mode and an M3U8 address string. Because it is
 * Serializable, it can travel inside an Intent extra or a Bundle.
 */
package com.garvavia.everyone.data.bean;

import java.io.Serializable;

public class LuBoBean implements Serializable {
	private int saveMode;
	private int channel_id;
	private String channel_name;
	/**
	 * The field name starts with a capital letter, and the accessors keep that spelling as
	 * getM3U8Addr and setM3U8Addr.
	 */
	private String M3U8Addr;
	public int getSaveMode() {
		return saveMode;
	}
	public void setSaveMode(int saveMode) {
		this.saveMode = saveMode;
	}
	public int getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	public String getM3U8Addr() {
		return M3U8Addr;
	}
	public void setM3U8Addr(String M3U8Addr) {
		this.M3U8Addr = M3U8Addr;
	}
}
