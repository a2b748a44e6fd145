/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): receives the output of a remote
 * command line by line.
 */
package com.lorrevo.sdk.beans.ssh.io;

public interface SSHOutputPrinter {

    /** 标准输出的一行 */
    void print(String line);

    /** 错误输出的一行 */
    void printError(String line);
}
