/*
 * Plain mutable record of one event: id, level, type, time and remark, each with a getter and
 * setter and no checks.
 */
package com.calnenia.config2;

public class EventRecord {

    private int id;
    private int level;
    private int type;
    private String time;
    private String remark;


    /**
     * Unlike CarInfo's remark, this returns null when no remark was set.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public int getId(){
        return id;
    }

    public void setTime(String time){
        this.time = time;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getLevel(){
        return level;
    }

    public void setType(int type){
        this.type = type;
    }

    public String getTime(){
        return time;
    }

    public int getType(){
        return type;
    }
}
