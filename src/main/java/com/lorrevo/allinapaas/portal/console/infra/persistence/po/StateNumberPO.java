/*
 * Plain mutable holder of four int counters, with a getter and setter for each, so a mapper or
 * bean-copy step can fill it by property name. Every counter reads 0 until its setter is called.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

public class StateNumberPO {
    // 序列化编码
    private static final long serialVersionUID = 1L;

    private int number;
    private int hpError;
    private int hpInService;
    private int hpFinish;

    /**
     * Keeps a no-argument constructor for code that creates the object first and fills it through
     * the setters.
     */
    public StateNumberPO(){

    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getHpError() {
        return hpError;
    }

    public void setHpError(int hpError) {
        this.hpError = hpError;
    }

    public int getHpInService() {
        return hpInService;
    }

    public void setHpInService(int hpInService) {
        this.hpInService = hpInService;
    }

    public int getHpFinish() {
        return hpFinish;
    }

    public void setHpFinish(int hpFinish) {
        this.hpFinish = hpFinish;
    }
}
