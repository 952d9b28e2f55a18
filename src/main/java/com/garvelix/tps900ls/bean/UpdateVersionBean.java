/*
 * Plain holder for one softwarecode string, read and written through its getter and setter.
 */
package com.garvelix.tps900ls.bean;

/**
 * @Description 检查更新实体类
 */
public class UpdateVersionBean {
    private String softwarecode;

    public String getSoftwarecode() {
        return softwarecode;
    }

    public void setSoftwarecode(String softwarecode) {
        this.softwarecode = softwarecode;
    }
}
