/*
 * Every method has an empty body: open, upload and download always return false, and the
 * constructor, setMode and close do nothing with their arguments.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.net;

public class CoreFtpClient {

	public  CoreFtpClient(String ip, int port) {
  }

	public boolean open(String user, String pwd) {
    return false;
  }

	public void setMode(int mode) {
  }

	public boolean upload(String localFileName, String remoteFileName) {
    return false;
  }

	public boolean download(String remoteFileName, String localFileName) {
    return false;
  }

	public void close() {
  }

}
