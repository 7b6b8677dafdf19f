/*
 * A plain holder for one server reply: success flag, file id, resume breakpoint and message, all
 * as strings. MainService compares the success flag with "1" and parses the breakpoint as a byte
 * offset with Integer.parseInt.
 */
package com.garvavia.everyone.data.https;

public class ServerMsgInfo {
	private String Success;
	private String FileID;
	private String Breakpoints;
	private String message;
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getFileID() {
		return FileID;
	}
	public void setFileID(String fileID) {
		FileID = fileID;
	}
	public String getBreakpoints() {
		return Breakpoints;
	}
	public void setBreakpoints(String breakpoints) {
		Breakpoints = breakpoints;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "DownloadInfo [Success=" + Success + ", FileID=" + FileID
				+ ", Breakpoints=" + Breakpoints + ", message=" + message + "]";
	}
	
	
}
