package com.calnenia.pro808.entity;

/**
 * One group of the device tree. The tree links a group to its parent by comparing the parent's
 * id with the child's parent id.
 */
public class Terminal {
    private String groupId;
    private String name;
    /**
     * Numeric id of the parent group, matched against another group's id; groupId is a separate
     * string key.
     */
    private int parentId;
    private int id;
    private int type;
    private int level;

    /**
     * type and level are only stored and shown by toString; they have no getters.
     */
    public Terminal(String groupId, String name, int parentId, int id, int type, int level) {
        this.groupId = groupId;
        this.name = name;
        this.parentId = parentId;
        this.id = id;
        this.type = type;
        this.level = level;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public int getParentId() {
        return parentId;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Terminal{groupId=" + groupId + ", name=" + name + ", parentId=" + parentId
                + ", id=" + id + ", type=" + type + ", level=" + level + "}";
    }
}
