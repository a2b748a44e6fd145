/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): a password SSH session to a
 * server (JSch) for running commands and copying files over SFTP. Relative remote paths are
 * relative to the login user's home directory, for commands and file operations alike.
 */
package com.lorrevo.sdk.beans.ssh.utils;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteSSHClient {

    private static final Logger logger = LoggerFactory.getLogger(RemoteSSHClient.class);

    private static final int PORT = 22;

    private static final int TIMEOUT_MILLIS = 30000;

    private final String host;

    private final String user;

    private final String password;

    private Session session;

    public RemoteSSHClient(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    /** 登录服务器，成功返回 true */
    public boolean connect() {
        try {
            close();
            Session s = new JSch().getSession(user, host, PORT);
            s.setPassword(password);
            s.setConfig("StrictHostKeyChecking", "no");
            s.setConfig("PreferredAuthentications", "password,keyboard-interactive");
            s.setDaemonThread(true);
            s.connect(TIMEOUT_MILLIS);
            session = s;
            return true;
        } catch (JSchException e) {
            logger.error("SSH 登录 {}@{}:{} 失败: {}", user, host, PORT, e.getMessage());
            return false;
        }
    }

    public boolean fileExists(String remotePath) {
        ChannelSftp sftp = openSftp();
        try {
            sftp.stat(remotePath);
            return true;
        } catch (SftpException e) {
            if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) {
                return false;
            }
            throw new IllegalStateException("SFTP 查看 " + remotePath + " 失败: " + e.getMessage(), e);
        } finally {
            sftp.disconnect();
        }
    }

    /** 上传本地文件；remotePath 为已有目录时放入该目录（同名），否则作为目标文件名 */
    public void upload(String localFile, String remotePath) {
        ChannelSftp sftp = openSftp();
        try {
            sftp.put(localFile, remotePath);
        } catch (SftpException e) {
            throw new IllegalStateException("SFTP 上传 " + localFile + " 到 " + remotePath + " 失败: " + e.getMessage(), e);
        } finally {
            sftp.disconnect();
        }
    }

    /** 执行命令，逐行输出到 printer，返回命令的退出码 */
    public int executeCommand(String command, SSHOutputPrinter printer) {
        ChannelExec channel = null;
        LineOutputStream err = new LineOutputStream(printer);
        try {
            channel = (ChannelExec) requireSession().openChannel("exec");
            channel.setCommand(command);
            channel.setInputStream(null);
            channel.setErrStream(err, true);
            BufferedReader out = new BufferedReader(new InputStreamReader(channel.getInputStream(), StandardCharsets.UTF_8));
            channel.connect(TIMEOUT_MILLIS);
            String line;
            while ((line = out.readLine()) != null) {
                if (printer != null) {
                    printer.print(line);
                }
            }
            while (!channel.isClosed()) {
                Thread.sleep(50);
            }
            err.flushLine();
            return channel.getExitStatus();
        } catch (JSchException | IOException e) {
            throw new IllegalStateException("SSH 执行命令失败: " + command + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("SSH 执行命令被中断: " + command, e);
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
        }
    }

    public void close() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    private Session requireSession() {
        if (session == null || !session.isConnected()) {
            throw new IllegalStateException("SSH 未登录: " + host);
        }
        return session;
    }

    private ChannelSftp openSftp() {
        try {
            ChannelSftp sftp = (ChannelSftp) requireSession().openChannel("sftp");
            sftp.connect(TIMEOUT_MILLIS);
            return sftp;
        } catch (JSchException e) {
            throw new IllegalStateException("SFTP 连接 " + host + " 失败: " + e.getMessage(), e);
        }
    }

    /** 把错误输出按行交给 printer */
    private static final class LineOutputStream extends OutputStream {

        private final SSHOutputPrinter printer;

        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        LineOutputStream(SSHOutputPrinter printer) {
            this.printer = printer;
        }

        @Override
        public synchronized void write(int b) {
            if (b == '\n') {
                flushLine();
            } else {
                line.write(b);
            }
        }

        synchronized void flushLine() {
            if (line.size() > 0) {
                String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                line.reset();
                if (printer != null) {
                    printer.printError(text.endsWith("\r") ? text.substring(0, text.length() - 1) : text);
                }
            }
        }
    }
}
