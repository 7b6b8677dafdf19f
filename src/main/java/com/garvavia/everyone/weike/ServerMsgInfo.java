/*
 * Holds a server reply to a file upload step, with fields for success, file ID, breakpoints and
 * message, all kept as strings.
 */
package com.garvavia.everyone.weike;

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
		// The four fields are printed under the label "DownloadInfo".
		return "DownloadInfo [Success=" + Success + ", FileID=" + FileID
				+ ", Breakpoints=" + Breakpoints + ", message=" + message + "]";
	}

}
